/*
 * Demo home screen: it shows the intent's text and fills a list from a "#"-separated server reply.
 * onLoad posts the request and builds one MainBean per piece for MainAdapter. Tapping the sixth
 * row opens FlowerFragment inside ForwardActivity and pushes that row's index and content for it.
 * Any other row shows a hint dialog.
 */
package cc.md.esports.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cc.md.base.SectActivity;
import cc.md.esports.adapter.MainAdapter;
import cc.md.esports.bean.MainBean;
import cc.md.esports.fragment.FlowerFragment;
import cc.md.esports.util.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import zlin.base.ForwardActivity;
import zlin.lane.cb.ResultString;

public class MainActivity extends SectActivity {
	@ViewInject(id = R.id.lv, itemClick = "itemClick")
	ListView lv;
	@ViewInject(id = R.id.tv_content)
	TextView tv_content;

	MainAdapter adapter_main;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The intent value must be a String, or this cast fails.
		String value = (String) getIntentValue();
		tv_content.setText(value);
		adapter_main = new MainAdapter(this, lv);
	}

	@Override
	protected void initialHeader(Button btn_left, Button btn_title,
			Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_title.setText("主页");
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showText("你想去哪");
			}
		});
	}

	@Override
	public void onInit() {
		super.onInit();
	}

	@Override
	public void onListener() {
	}

	@Override
	public void onLoad() {
		httpPost(HttpRequest.loadData(), true, new ResultString() {
			@Override
			public void success_back(String response, boolean progEnable) {
				// Each "#"-separated piece becomes one row, titled by its 1-based position: a
				// reply of "a#b" gives two rows titled 标题1 and 标题2.
				String[] arrayString = response.split("#");
				List<MainBean> beans = new ArrayList<MainBean>();
				for (int i = 0; i < arrayString.length; i++) {
					MainBean bean = new MainBean();
					bean.setTitle("标题" + (i + 1));
					bean.setContent(arrayString[i]);
					bean.setIcon("http://img0.bdstatic.com/img/image/logo_cacece1e9a.png");
					beans.add(bean);
				}
				adapter_main.setDatas(beans);
			}
		});
	}

	@Override
	public void btnClick(View v) {

	}

	@Override
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 5 is the sixth row, the only one that leads on; this matches the hint dialog
		// shown for other rows.
		if (position == 5) {
			doloadFragment(position);
		} else {
			showAlertDialog("点击第6条记录可以进入下一个页面");
		}
	}

	public void doloadFragment(int position) {
		Class<ForwardActivity> c = ForwardActivity.class;
		FlowerFragment fragment = new FlowerFragment();
		startActivity(c, fragment);
		// Values are keyed by FlowerFragment's class; index is the position as text and content is
		// that row's text from the adapter's list.
		pushValue(FlowerFragment.class, "index", String.valueOf(position));
		pushValue(FlowerFragment.class, "content",
				adapter_main.getDatas().get(position).getContent());
	}
}
