/*
 * Lists the user's exchange records in a pull-to-refresh list and opens a record's details when
 * one is tapped. onCreate hands pull refresh and paging to PullHelper, while onLoad fetches the
 * first page once without a progress bar and replaces the adapter data.
 */
package cc.md.esports.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cc.md.base.SectActivity;
import cc.md.esports.adapter.RecordAdapter;
import cc.md.esports.bean.ScoreBean;
import cc.md.esports.util.HttpRequest;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import zlin.lane.cb.ResultMdBeans;
import zlin.other.PullHelper;

/** 兑换记录*/
public class RecordActivity extends SectActivity {

	RecordAdapter adapter ;
	/**
	 * The ListView inside pull_refresh_list, taken in onCreate from getRefreshableView.
	 */
	ListView lv;
	@ViewInject(id=R.id.pull_refresh_list)PullToRefreshListView pull_refresh_list;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_refresh);
		lv = pull_refresh_list.getRefreshableView();
		// BOTH enables both pull-down refresh and pull-up loading.
		pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setDividerHeight(1);
		lv.setVerticalScrollBarEnabled(false);
		getViewContent().setBackgroundColor(Color.WHITE);
		adapter = new RecordAdapter(this,lv);
		
		// PullHelper gets the adapter, the first-page exchangelist request paged on the "page" key
		// with 20 and 1, the pull list, and a TypeToken that reads the records as a List of
		// ScoreBean under "result".
		PullHelper.pullDown(adapter, null, PullHelper.upPageParams(HttpRequest.exchangelist(getToken(),1),"page",20,1), pull_refresh_list, null, new TypeToken<List<ScoreBean>>(){}, "result");
	}
	
	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_title.setText("兑换记录");
	}

	@Override
	public void onListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions count the header view that the pull-to-refresh list adds, so
				// adapter index is position minus one; tapping the first record gives position 1
				// and index 0.
				startActivity(ScoreDetailsActivity.class,adapter.getDatas().get(position-1));
			}
		});
	}

	@Override
	public void onLoad() {
		TypeToken<List<ScoreBean>> tocken = new TypeToken<List<ScoreBean>>(){};
		// Loads page 1 without a progress bar and replaces whatever the adapter holds.
		httpPost(HttpRequest.exchangelist(getToken(),1).minute(), false, new ResultMdBeans<ScoreBean>(tocken) {
			@Override
			public void success_beans(int code, String msg, List<ScoreBean> beans,boolean progEnable) {
				adapter.setDatas(beans);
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
