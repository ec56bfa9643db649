/*
 * Shows one score-shop item passed in through the intent. Its image and score cost are shown
 * straight from that item, and its HTML description is fetched from the server and rendered in a
 * WebView. The get button asks for confirmation, then opens ExchangeActivity with the same item.
 * The @OnBack method disables that button.
 */
package cc.md.esports.main;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cc.prilanix.anotation.OnBack;
import cc.md.base.SectActivity;
import cc.md.esports.bean.ScoreBean;
import cc.md.esports.util.HttpRequest;

import net.tsz.afinal.annotation.view.ViewInject;

import zlin.base.DialogCallback;
import zlin.lane.cb.ResultMdBean;
import zlin.tools.MinTool;

/**
 * 积分商品详情界面
 */
public class ScoreDetailsActivity extends SectActivity {

	@ViewInject(id = R.id.btn_get) Button btn_get;
	@ViewInject(id = R.id.tv_score) TextView tv_score;
	@ViewInject(id = R.id.iv_icon) ImageView iv_icon;
	@ViewInject(id = R.id.web) WebView web;
	
	ScoreBean scoreBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_score_details);
	}
	
	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		
		// scoreBean is set here, and onLoad and the get-button listener both read it, so they rely
		// on it having been set first.
		scoreBean = (ScoreBean)getIntentValue();
		btn_title.setText("商品详情");
	}
	
	@Override
	public void onInit() {
		super.onInit();
	}
	
	@Override
	public void onListener() {
		
		btn_get.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlertDialog(String.format("兑换该商品将消耗%s金币, 确认兑换吗 ?", scoreBean.getScroe()) , "确定", "取消"
						, new DialogCallback() {
					@Override
					public void callback() {
						startActivity(ExchangeActivity.class, scoreBean);
					}
				});
			}
		});
	}
	
	@Override
	public void onLoad() {
		
		imageLoad(iv_icon, scoreBean.getImages());
		tv_score.setText(scoreBean.getScroe() + "");
		
		// Only the description comes from this request; the image and cost above are drawn from
		// the bean passed in.
		httpPost(HttpRequest.goods(scoreBean.getId()+"", getToken()).minute(), false, 
				new ResultMdBean<ScoreBean>(ScoreBean.class) {
			@Override
			public void success_bean(int code, String msg, ScoreBean bean,
					boolean progEnable) {
				
				// The WebView is set up only once the response arrives, so it stays empty if the
				// request fails.
				MinTool.webViewInit(web);
				MinTool.webViewLoad(web, MinTool.webImageAutoWidth(bean.getDescription()));
				web.setHorizontalScrollBarEnabled(false);
			}
		});
	}
	
	@OnBack
	public void exchangeSucess(boolean success) {
		// The success flag is ignored: any call disables the button, so the item cannot be
		// exchanged again from this screen.
		btn_get.setEnabled(false);
	}
	
	@Override
	public void btnClick(View v) {
	}
	
	@Override
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	
}
