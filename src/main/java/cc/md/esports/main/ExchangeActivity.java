/*
 * Collects shipping details for redeeming one ScoreBean and submits the exchange. The recipient,
 * phone and address rows each open EditActivity with an EditBackBean naming the TextView to fill
 * and its hint. onLoad prefills name and phone from the saved user. The header's right button
 * checks the three fields in order and posts the exchange with the item id and token. On success
 * it stores the returned user, passes true to backObjects and closes once the dialog is
 * acknowledged.
 */
package cc.md.esports.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.prilanix.anotation.OnBack;
import cc.md.base.SectActivity;
import cc.md.esports.bean.EditBackBean;
import cc.md.esports.bean.ScoreBean;
import cc.md.esports.bean.UserBean;
import cc.md.esports.util.HttpRequest;

import net.tsz.afinal.annotation.view.ViewInject;

import zlin.base.DialogCallback;
import zlin.lane.cb.ResultMdBean;

public class ExchangeActivity extends SectActivity {
    @ViewInject(click = "btnClick", id = R.id.layout_1) LinearLayout layout_1;
    @ViewInject(click = "btnClick", id = R.id.layout_2) LinearLayout layout_2;
    @ViewInject(click = "btnClick", id = R.id.layout_3) LinearLayout layout_3;
    @ViewInject(id = R.id.tv_name) TextView tv_name;
    @ViewInject(id = R.id.tv_phone) TextView tv_phone;
    @ViewInject(id = R.id.tv_address) TextView tv_address;

    /**
     * The item being redeemed, taken from the intent in onCreate. Its id goes into the exchange
     * request as a string.
     */
    ScoreBean scoreBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        scoreBean = (ScoreBean) getIntentValue();
    }

    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        btn_title.setText("物流信息");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText("提交");
        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed before checking, so whitespace-only fields count as blank.
                // Only the first missing field is reported, in the order name, phone, address, and
                // nothing is posted until all three are present.
                final String nickname = tv_name.getText().toString().trim();
                final String phone = tv_phone.getText().toString().trim();
                final String address = tv_address.getText().toString().trim();
                if(isBlank(nickname)){
                    showAppText("请输入收件人");
                }else if(isBlank(phone)){
                    showAppText("请输入手机号");
                }else if(isBlank(address)){
                    showAppText("请输入地址");
                }else {
                    httpPost(HttpRequest.exchange(scoreBean.getId()+"",getToken(),nickname,address,phone), false, new ResultMdBean<UserBean>(UserBean.class) {
                        @Override
                        public void success_bean(int code, String msg, UserBean userBean, boolean progEnable) {
                            // The response body is a UserBean and is saved as the logged-in user
                            // before anything else. finish runs only from the dialog callback, so
                            // the screen stays open until the message is dismissed.
                            saveLoginUser(userBean, null, null);
                            ExchangeActivity.this.backObjects(true);
                            showAlertDialog(msg, new DialogCallback() {
                                @Override
                                public void callback() {
                                    finish();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onListener() {
    }

    @Override
    public void onLoad() {
        // Name and phone start from the saved user's nickname and mobile, while the address starts
        // empty.
        tv_name.setText(getUser_2().getNickname());
        tv_phone.setText(getUser_2().getMobile());
    }

    @OnBack public void backBean(EditBackBean backBean) {
    }

    @Override
    public void animStart() {
        // Uses the north-emerge animation for this screen's entry and no_anim for the other side
        // of the transition.
        This.overridePendingTransition(R.anim.forward_north_emerge, R.anim.no_anim);
    }

    @Override
    public void btnClick(View v) {
        // Each row hands its own TextView and hint to EditActivity, and the phone row also sets
        // input type 1. A view matching none of the rows still starts EditActivity, with an empty
        // EditBackBean.
        EditBackBean backBean = new EditBackBean();
        if (v == layout_1) {
            backBean.setTv_content(tv_name);
            backBean.setHide("请输入收件人");
        } else if (v == layout_2) {
            backBean.setTv_content(tv_phone);
            backBean.setInputType(1);
            backBean.setHide("请输入手机号");
        } else if (v == layout_3) {
            backBean.setTv_content(tv_address);
            backBean.setHide("请输入地址");
        }
        startActivity(EditActivity.class, backBean);
    }
}
