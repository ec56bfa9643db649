/*
 * Wallet screen that titles the header and, in onLoad, shows the score held on the user from
 * getUser_2 without making a request of its own.
 */
package cc.md.esports.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.base.SectActivity;
import cc.md.esports.adapter.ScoreAdapter;
import cc.md.esports.custom.ImagePageAdapter;

import net.tsz.afinal.annotation.view.ViewInject;

/**钱包*/
public class PurseActivity extends SectActivity {
	
	ScoreAdapter adapter ;
	ImagePageAdapter adapter_image;
	
	@ViewInject(id=R.id.tv_score)TextView tv_score;
	@ViewInject(id=R.id.layout_1)LinearLayout layout_1 ;
	@ViewInject(id=R.id.layout_2)LinearLayout layout_2 ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purse);
	}
	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_title.setText("我的钱包");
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
		// The + "" turns the value into a String, so setText shows it as text and does not take a
		// number as a resource id.
		tv_score.setText(getUser_2().getScroe()+"");
	}
	
	@Override
	public void btnClick(View v) {
		
	}
	
	
}
