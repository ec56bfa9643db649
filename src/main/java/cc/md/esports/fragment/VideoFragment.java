/*
 * Shows a "content" value passed in the intent as a line of text and loads the body returned by
 * the loadData request into a WebView. The header is titled for video and shows a right button
 * that only displays a message.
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

public class VideoFragment extends SectFragment {

	TextView tv_content;
	WebView web;

	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_title.setText("视频");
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
		// A missing extra is concatenated as the text "null".
		String content = (String) getIntentValue("content");
		tv_content.setText("从前一个页面接到的内容是: " + content);

		// Runs with progress shown, and the raw response string is handed to the WebView loader
		// unparsed.
		httpPost(HttpRequest.loadData(), true, new ResultString() {

			@Override
			public void success_back(String response, boolean progEnable) {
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
		// Set up here so the WebView is ready before onLoad writes into it.
		MinTool.webViewInit(web);
	}
}
