/*
 * Lists the articles of one topic. The NewBean from the intent gives the topic, which becomes the
 * header title and is sent to articlelistbytopic in onLoad. The returned articles fill the list
 * below an inflated news header view.
 */
package cc.md.esports.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cc.md.base.SectActivity;
import cc.md.esports.adapter.NewsAdapter;
import cc.md.esports.bean.NewBean;
import cc.md.esports.bean.NewsListBean;
import cc.md.esports.util.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import zlin.lane.cb.ResultMdBean;

/**
 * 专题列表
 * */
public class NewsSpecialActivity extends SectActivity {
	
	NewsAdapter adapter ;
	/**
	 * Read from the intent in initialHeader; onLoad uses its topic, so it must be set first.
	 */
	NewBean newBean;
	@ViewInject(id=R.id.lv)ListView lv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        adapter = new NewsAdapter(this,lv);
	}
	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		newBean = (NewBean) getIntentValue();
		btn_title.setText(newBean.getTopic());
	}
	@Override
	public void onInit() {
		super.onInit();
		// Inflated with no parent, so layout parameters on the header layout's root are not
		// applied when it is added to the list.
		lv.addHeaderView(getLayoutInflater().inflate(R.layout.fragment_news_header, null));
	}

	@Override
	public void onListener() {
		
	}

	@Override
	public void onLoad() {
		httpPost(HttpRequest.articlelistbytopic(newBean.getTopic()), true, new ResultMdBean<NewsListBean>(NewsListBean.class) {
			@Override
			public void success_bean(int code, String msg, final NewsListBean newsBean,boolean progEnable) {
				// Replaces the list rows with the topic's articles.
				adapter.setDatas(newsBean.getArticles());
				List<String> datas = new ArrayList<String>();
				for (NewBean c : newsBean.getRecommend()) {
					datas.add(c.getImgage());
				}

			}
		});
	}
	
	@Override
	public void btnClick(View v) {
		
	}
	@Override
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

}
