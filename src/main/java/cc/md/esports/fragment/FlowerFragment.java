/*
 * Shows the content string handed over by the previous screen and loads a server response into a
 * web view. initialHeader titles the page with the passed "index" value and adds a right button
 * that shows a text. onViews initializes the web view that onLoad later fills.
 */
package cc.md.esports.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cc.md.base.SectFragment;
import cc.md.esports.main.R;
import cc.md.esports.util.HttpRequest;

import zlin.lane.cb.ResultString;
import zlin.tools.MinTool;

public class FlowerFragment extends SectFragment {

	TextView tv_content;

	WebView web;
	
	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);

		String index = (String) getIntentValue("index");

		btn_title.setText("标题 " + index);

		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showText("你想去哪");
			}
		});
	}

	@Override
	public void onListener() {

	}

	@Override
	public void onLoad() {
		String content = (String) getIntentValue("content");

		tv_content.setText("从前一个页面接到的内容是: " + content);
		
		httpPost(HttpRequest.loadData(), true, new ResultString() {
			@Override
			public void success_back(String response, boolean progEnable) {
				// The raw response body is displayed as web content through MinTool.
				MinTool.webViewLoad(web, response);
			}
		});
	}

	@Override
	public void onCreate() {

	}

	@Override
	public View onInflaterView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_flower, null);
	}

	@Override
	public void onViews() {
		tv_content = (TextView) findViewById(R.id.tv_content);
		web = (WebView) findViewById(R.id.web);
		MinTool.webViewInit(web);
	}

}
