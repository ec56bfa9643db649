/*
 * Renders the signed-in user's profile page and routes taps to the account screens. onResume
 * re-reads the stored user and switches the page between a logged-out placeholder and the user's
 * avatar, nickname and coin count. When a score-update preference flag is set, it also refetches
 * the user record. Taps on the sign label post a registration request and then refresh the user,
 * while the buttons open feature screens or send a logged-out user to login. The listeners and
 * onResume use the view fields that onViews assigns, so onViews must have run before either.
 */
package cc.md.esports.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cc.md.base.SectFragment;
import cc.md.esports.bean.UserBean;
import cc.md.esports.main.AboutActivity;
import cc.md.esports.main.LoginActivity;
import cc.md.esports.main.PurseActivity;
import cc.md.esports.main.R;
import cc.md.esports.main.ScoreActivity;
import cc.md.esports.main.SettingActivity;
import cc.md.esports.util.AbSharedUtil;
import cc.md.esports.util.ConsUsr;
import cc.md.esports.util.HttpRequest;
import cc.md.esports.util.LogManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import zlin.base.ForwardActivity;
import zlin.custom.HashMap;
import zlin.lane.cb.ResultMdBean;

public class MineFragment extends SectFragment {

	private static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()  
	.cacheInMemory(true)  
	.cacheOnDisk(true)  
	.build();
	ImageView iv_icon, iv_switch;
	TextView tv_name, tv_count, tv_sign, tv_alert;
	Button btn_0, btn_1, btn_2, btn_3;
	/**
	 * Snapshot taken in each onResume. Null means no one is logged in, and the click handlers test
	 * it to choose between the login screen and the feature screen.
	 */
	UserBean user;
	/**
	 * Avatar URL last drawn from the user record. onResume reloads the image only when this
	 * differs, and the logged-out branch resets it to "" so a later login draws the avatar again.
	 */
	String imageChangle = "";

	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
	}

	@Override
	public void animStart() {
		// Replaces the base transition with a north-emerge entry and no exit animation.
		// animSuperStart below still reaches the base transition.
		This.overridePendingTransition(zlin.base.R.anim.forward_north_emerge, R.anim.no_anim);
	}

	/**
	 * Used after opening settings, about and the logged-in feature screens, so those screens get
	 * the base transition instead of the override above.
	 */
	public void animSuperStart() {
		super.animStart();
	}

	@Override
	public void onListener() {
		tv_sign.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Two requests run in sequence. The nested request is sent only from the first
				// one's success callback.
				HashMap params = HttpRequest.registration(getToken());
				httpPost(params, false, new ResultMdBean<String>(String.class) {
					@Override
					public void success_bean(int code, String msg, String result, boolean progEnable) {
						showAppText(msg);
						
						// Every field is null here, and the response is parsed as a UserBean. That
						// bean is saved as the login user, so the coin count reflects the change
						// the registration made.
						httpPost(HttpRequest.modify(getToken(), null, null, null, null, null, null, null, null, null, null), false, new ResultMdBean<UserBean>(UserBean.class) {
							
							@Override
							public void success_bean(int code, String msg, UserBean userBean, boolean progEnable) {
								saveLoginUser(userBean, null, null);
								tv_count.setText(userBean.getScroe() + "金币");

							}
						});
					}
				});
			}
		});
		
		iv_switch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(SettingActivity.class);
				animSuperStart();
			}
		});

		btn_0.setOnClickListener(new View.OnClickListener() {
									@Override
				public void onClick(View v) {
				// user is the value from the last onResume, not a fresh read of the store.
				if (user == null) {
					startActivity(LoginActivity.class);
				} else {
					startActivity(ForwardActivity.class, new BookFragment());
					animSuperStart();
				}
			}
		});

		btn_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (user == null) {
					startActivity(LoginActivity.class);
				} else {
					startActivity(PurseActivity.class);
					animSuperStart();
				}
			}
		});

		btn_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (user == null) {
					startActivity(LoginActivity.class);
				} else {
					startActivity(ScoreActivity.class);
					animSuperStart();
				}
			}
		});

		btn_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(AboutActivity.class);
				animSuperStart();
			}
		});
		
		iv_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The avatar only reacts while logged out, as a shortcut to login.
				if (user == null) {
					startActivity(LoginActivity.class);
				}
			}
		});

	}

	@Override
	public void onLoad() {
		

	}

	@Override
	public void onCreate() {
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read on every resume, so a login or logout on another screen shows up when the user
		// returns here.
		user = getUser();
		if (user==null) {
			tv_sign.setVisibility(View.INVISIBLE);
			tv_alert.setVisibility(View.INVISIBLE);
			iv_switch.setVisibility(View.INVISIBLE);
			tv_count.setText("赢金币大礼");
			tv_name.setText("立即登录");
			iv_icon.setImageResource(R.drawable.mine_icon_header);
			// The placeholder uses zero padding, while loaded avatars use 2 px-converted units on
			// each side.
			iv_icon.setPadding(getPxs(0), getPxs(0), getPxs(0), getPxs(0));
			imageChangle = "";
		}else {
			tv_sign.setVisibility(View.VISIBLE);
			tv_alert.setVisibility(View.VISIBLE);
			iv_switch.setVisibility(View.VISIBLE);
			// A non-empty stored imgUrl overrides the record's image. It is copied into user and
			// always reloaded, bypassing the imageChangle comparison.
			String imgUrl = AbSharedUtil.getString(getActivity(), "imgUrl");//修改头像
			if (!TextUtils.isEmpty(imgUrl)) {//图片不为空
				user.setImg(imgUrl);
				iv_icon.setPadding(getPxs(2), getPxs(2), getPxs(2), getPxs(2));
				imageLoadRound(iv_icon, user.getImg(), 200);
				LogManager.getLogger().d("MaineFragment", "user.getImg():"+user.getImg());
			}else if (!TextUtils.equals(imageChangle, user.getImg())) {
				imageChangle = user.getImg();
				// A blank URL is still recorded in imageChangle, but no load is attempted and the
				// previous image stays.
				if (!isBlank(imageChangle)) {
					iv_icon.setPadding(getPxs(2), getPxs(2), getPxs(2), getPxs(2));
					imageLoadRound(iv_icon, user.getImg(), 200);
					LogManager.getLogger().d("MaineFragment", "user.getImg():"+user.getImg());
				}
			}
			tv_count.setText(user.getScroe() + "金币");
			tv_name.setText(user.getNickname());
			
			// The flag is cleared only inside the success callback. A failed refresh leaves it
			// true, so the next resume tries again.
			if (getPrefs().getBoolean(ConsUsr.PREFS_SCORE_UPDATE, false)) {
				httpPost(HttpRequest.modify(getToken(), null, null, null, null, null, null, null, null, null, null), false, new ResultMdBean<UserBean>(UserBean.class) {
					
					@Override
					public void success_bean(int code, String msg, UserBean userBean, boolean progEnable) {
						saveLoginUser(userBean, null, null);
						tv_count.setText(userBean.getScroe() + "金币");
						//修改分数情况
						getEditor().putBoolean(ConsUsr.PREFS_SCORE_UPDATE, false);
						getEditor().commit();
					}
				});
			}
		}
	}

	@Override
	public View onInflaterView(LayoutInflater inflater) {
		// Inflated with no parent, so the root view's layout params come from whoever attaches it.
		return inflater.inflate(R.layout.fragment_mine, null);
	}

	@Override
	public void onViews() {
		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		iv_switch = (ImageView) findViewById(R.id.iv_switch);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_sign = (TextView) findViewById(R.id.tv_sign);
		tv_alert = (TextView) findViewById(R.id.tv_alert);
		
		btn_0 = (Button) findViewById(R.id.btn_0);
		btn_1 = (Button) findViewById(R.id.btn_1);
		btn_2 = (Button) findViewById(R.id.btn_2);
		btn_3 = (Button) findViewById(R.id.btn_3);
		
	}
}
