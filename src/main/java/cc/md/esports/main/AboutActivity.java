/*
 * Shows the app's settings screen. The header title is set to "设置", and the ViewInject annotations
 * route taps on both rows to btnClick, where each row shows a fixed message.
 */
package cc.md.esports.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cc.md.base.SectActivity;
import cc.md.esports.adapter.ScoreAdapter;
import cc.md.esports.custom.ImagePageAdapter;

import net.tsz.afinal.annotation.view.ViewInject;

public class AboutActivity extends SectActivity {
    @ViewInject(click = "btnClick", id = R.id.layout_1)
    LinearLayout layout_1;
    @ViewInject(click = "btnClick", id = R.id.layout_2)
    LinearLayout layout_2;
    ScoreAdapter adapter;
    ImagePageAdapter adapter_image;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }

    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        btn_title.setText("设置");
    }

    @Override
    public void onListener() {

    }

    @Override
    public void onLoad() {

    }

    @Override
    public void btnClick(View v) {
        // Rows are told apart by reference identity. layout_2 shows the about text, layout_1 shows
        // a not-yet-available notice, and any other view does nothing.
        if (v == layout_2) {
            showText("我们是电竞之家");
        }
        if (v == layout_1) {
            showText("暂未上架");
        }
    }

    @Override
    public void onInit() {
        super.onInit();
    }

}
