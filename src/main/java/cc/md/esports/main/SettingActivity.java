/*
 * Shows and edits the logged-in user's profile. onLoad fills the fields from the stored user and
 * prefers a cached avatar URL kept under "imgUrl". Every row except the avatar opens EditActivity
 * with an EditBackBean that names the TextView to change. When backBean is called, the visible
 * field values are posted as a profile update and the user returned by the server is saved. The
 * avatar row opens a bottom dialog for album or camera. The chosen image is previewed rounded,
 * uploaded on a background thread, and its URL is posted as the new avatar. The exit text asks for
 * confirmation, then clears the stored user and closes the screen.
 */
package cc.md.esports.main;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.prilanix.anotation.OnBack;
import cc.md.base.SectActivity;
import cc.md.esports.adapter.ScoreAdapter;
import cc.md.esports.bean.EditBackBean;
import cc.md.esports.bean.UserBean;
import cc.md.esports.custom.ImagePageAdapter;
import cc.md.esports.util.AbSharedUtil;
import cc.md.esports.util.HttpRequest;
import cc.md.esports.util.LogManager;
import cc.md.esports.util.UploadImageUtil;

import java.io.File;
import java.util.Date;

import net.tsz.afinal.annotation.view.ViewInject;

import zlin.base.DialogCallback;
import zlin.lane.LaneBitmap;
import zlin.lane.cb.ResultMdBean;

/**
 * 个人信息
 */
public class SettingActivity extends SectActivity {

	ImagePageAdapter adapter_image;
	ScoreAdapter adapter;
	Dialog dialog;
	@ViewInject(id = R.id.iv_icon) ImageView iv_icon;
	@ViewInject(id = R.id.tv_name) TextView tv_name;
	@ViewInject(id = R.id.tv_age) TextView tv_age;
	@ViewInject(id = R.id.tv_sex) TextView tv_sex;
	@ViewInject(id = R.id.tv_email) TextView tv_email;
	@ViewInject(id = R.id.tv_sort) TextView tv_sort;
	@ViewInject(id = R.id.tv_exit) TextView tv_exit;
	
	@ViewInject(click = "btnClick", id = R.id.layout_1) LinearLayout layout_1;
	@ViewInject(click = "btnClick", id = R.id.layout_2) LinearLayout layout_2;
	@ViewInject(click = "btnClick", id = R.id.layout_3) LinearLayout layout_3;
	@ViewInject(click = "btnClick", id = R.id.layout_4) LinearLayout layout_4;
	@ViewInject(click = "btnClick", id = R.id.layout_5) LinearLayout layout_5;
	@ViewInject(click = "btnClick", id = R.id.layout_6) LinearLayout layout_6;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setCrop(true);
		// The dialog is built here because btnClick calls dialog.show for layout_1 and expects it
		// to exist.
		initDialog();
	}
	
	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		
		btn_title.setText("个人设置");
		tv_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlertDialog("确认要退出当前账号吗?", "退出", "取消"
						, new DialogCallback() {
					@Override
					public void callback() {
						clearUser();
						finish();
					}
				});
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

		UserBean user = getUser_2();
		// The cached URL overrides the stored user's image, so an avatar saved by upImage is shown
		// even if the stored user still holds an older one.
		if(!TextUtils.isEmpty(AbSharedUtil.getString(SettingActivity.this, "imgUrl"))){
			user.setImg(AbSharedUtil.getString(SettingActivity.this, "imgUrl"));
		}
		
		imageLoadRound(iv_icon, user.getImg(), 200);
		// These fields re-read getUser_2 instead of using the local user, so only the image takes
		// the cached override.
		tv_name.setText(getUser_2().getNickname());
		tv_age.setText(getUser_2().getAge() + "");
		// Gender 0 shows 男; any other value shows 女.
		tv_sex.setText(getUser_2().getGender()==0?"男":"女");
		tv_email.setText(getUser_2().getEmail());
		tv_sort.setText(getUser_2().getJob());
		
	}
	/**
	 * The request is built from the TextViews' current text, not from backBean, which is never
	 * read.
	 */
	@OnBack
	public void backBean(EditBackBean backBean) {
		
		// 昵称
		String nickname = tv_name.getText().toString().trim();
		// 年龄
		String age = tv_age.getText().toString().trim();
		// 性别 0.男, 1.女
		String s = tv_sex.getText().toString().trim().equals("男")?"0":"1";
		// 头像
		String img = null;
		// 手机
		String mobile = null;
		// 生日
		String birth = null;
		// 城市
		String city = null;
		// 个性签名
		String sign = null;
		// 邮箱
		String email = tv_email.getText().toString().trim();
		// 职业
		String job = tv_sort.getText().toString().trim();
		
		
		// Fields this screen does not show are passed as null; upImage uses the same call with
		// only the image set.
		httpPost(HttpRequest.modify(getToken(), nickname, s, img, mobile , age, birth, city, sign, email , job)
				, false, new ResultMdBean<UserBean>(UserBean.class) {
					@Override
					public void success_bean(int code, String msg, UserBean userBean, boolean progEnable) {
						// The user saved is the bean the server returned, not one built from the
						// fields.
						saveLoginUser(userBean, null, null);
					}
				});
		
	}

	@Override
	public void animStart() {
		This.overridePendingTransition(R.anim.forward_north_emerge, R.anim.no_anim);
	}
	
	@Override
	public void btnClick(View v) {
		
		// A new bean is made on every click; the avatar branch leaves it unused.
		EditBackBean backBean = new EditBackBean();
		if(v==layout_1) {
			// 选择头像
			dialog.show();
		}else if(v==layout_2) {
			// 修改昵称
			backBean.setTv_content(tv_name);
			backBean.setHide("请输入昵称");
		}else if(v==layout_3) {
			// 修改年龄
			backBean.setTv_content(tv_age);
			backBean.setInputType(1);
			backBean.setHide("请输入年龄");
		}else if(v==layout_4) {
			// 修改性别
			backBean.setTv_content(tv_sex);
			backBean.setType(1);
			backBean.setHide("请选择性别");
		}else if(v==layout_5) {
			// 修改信箱
			backBean.setTv_content(tv_email);
			backBean.setHide("请输入邮箱");
		}else if(v==layout_6) {
			// 修改职业
			backBean.setTv_content(tv_sort);
			backBean.setHide("请输入职业");
		}
		
		// Any view other than layout_1 starts EditActivity; a view matching none of the rows sends
		// an empty bean.
		if(v!=layout_1) {
			startActivity(EditActivity.class, backBean);
		}
		
	}
	
	private void initDialog() {
		
		dialog = new Dialog(This, R.style.MyDialogStyleBottom);
		// The dialog spans the full screen width and wraps its height; these params take effect
		// through setContentView below.
		ViewGroup.LayoutParams  params=new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		View view = LayoutInflater.from(This).inflate(R.layout.dialog_photo, null);
		
		TextView tv_album = (TextView) view.findViewById(R.id.tv_album);
		TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
		TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancel);
		
		dialog.setCancelable(true);
		
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		tv_album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name comes from the current time in milliseconds, so each pick gets a new
				// cache path under TMP_ROOT_PATH.
				String imageName = new Date().getTime() + ".jpg";
				String cachePath = TMP_ROOT_PATH + File.separator + imageName;
				
				handleAlbum(cachePath);
				dialog.dismiss();
			}
		});

		tv_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String imageName = new Date().getTime() + ".jpg";
				String cachePath = TMP_ROOT_PATH + File.separator + imageName;
				
				handlePhoto(cachePath);
				dialog.dismiss();
			}
		});
		
		dialog.setContentView(view, params);
		Window window = dialog.getWindow();
		// Bottom gravity together with the bottom dialog style makes the picker slide up as a
		// sheet.
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
	}
	
	@Override
	public void albumCallback(Drawable drawalbe, final String path) {
		
		// The preview changes only when a drawable is given, but the upload below runs either way
		// with the path.
		if (drawalbe != null) {
			iv_icon.setImageBitmap(LaneBitmap.BitmapEdit.bitmapRounded(drawalbe, 200));
		}
		
		upImage(path);
	}
	
	private void upImage(final String path) {
		
		// The upload does network I/O, so it runs off the UI thread. The returned URL is stored
		// under "imgUrl", which onLoad reads on the next load, and sent to the profile.
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				// Sends the file at path as the form field "file" and keeps whatever URL comes
				// back, both in preferences and in the request.
				String url = UploadImageUtil.upLoadFile("http://upload.example/f/u", "file", path);	
				AbSharedUtil.putString(SettingActivity.this, "imgUrl", url);
				
				final UserBean userBean = new UserBean();
				userBean.setImg(url);
				// 新头像地址写入资料, 其它字段为空不修改
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						httpPost(HttpRequest.modify(getToken(), null, null, userBean.getImg(), null, null, null, null, null, null, null)
								, false, new ResultMdBean<UserBean>(UserBean.class) {
									@Override
									public void success_bean(int code, String msg, UserBean bean, boolean progEnable) {
										saveLoginUser(bean, null, null);
									}
								});
					}
				});
				
				// Logs the upload endpoint and the local path, not the returned URL.
				LogManager.getLogger().d("SettingActvity", "upImage:[lineUrl:" + "http://upload.example/f/u" + "path:" + path + "file]");
			}
		}).start();
		
	}

}
