/*
 * Gives every screen shared behaviour: header buttons wired in onInit, a short-lived banner,
 * dialog and list header or footer inflation, parsing of server JSON replies into ConnBack, stored
 * login data, and getting a photo from the album or camera. handleAlbum or handlePhoto records
 * albumPath and starts a system activity. onActivityResult then either sends the image to the
 * system crop screen through handleZoom and setPicToView, or downsamples it with comp and
 * re-encodes it with compressImageAndBroad. Both routes hand the saved file path to albumCallback,
 * which subclasses override. albumPath is the state shared by these steps and survives recreation
 * through the instance-state methods.
 */
package cc.md.base;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.md.esports.bean.UserBean;
import cc.md.esports.util.FileUtil;

import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

import zlin.base.BaseActivity;
import zlin.base.R;
import zlin.lane.LaneLog;
import zlin.tools.JSONHelper;
import zlin.util.ConsSys;

/**
 * 实现所有Activity间通用方法抽象类
 * 
 */
public abstract class SectActivity extends BaseActivity {

	/** 文件的名字 */
	public static final String TMP_FILE_NAME = "tmp_icon_name.jpg";
	/**
	 * Built once from FileUtil.getAHDPath() when the class loads; both photo entry points fall
	 * back to it when given no path.
	 */
	public static final String TMP_WHOLE_PATH = FileUtil.getAHDPath() + File.separator + TMP_FILE_NAME;
	public static final String TMP_ROOT_PATH = FileUtil.getAHDPath();
	
	/**
	 * Request codes that let onActivityResult tell the album pick, the camera shot and the crop
	 * result apart.
	 */
	private static final int handleAlbum = 2001;
	private static final int handlePhoto = 2002;
	private static final int handleZoom = 2003;

	/**
	 * Target file for the current photo flow; handleAlbum or handlePhoto sets it, and
	 * onActivityResult, compressImageAndBroad and setPicToView read it later.
	 */
	private String albumPath;

	/**
	 * Reports the resume to the MobclickAgent analytics session; onPause sends the matching pause
	 * report.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/** 拍照期间界面可能被回收重建, 保存图片路径 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("albumPath", albumPath);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the path saved above, so a result that arrives after recreation still writes to
		// the same file.
		albumPath = savedInstanceState.getString("albumPath");
	}
	
	/**
	 * When true, a picked or shot image goes to the system crop screen; when false it is
	 * downsampled and compressed directly.
	 */
	boolean crop = false;
	public boolean isCrop() {
		return crop;
	}
	public void setCrop(boolean crop) {
		this.crop = crop;
	}
	
	/** 获取一对头部按钮 */
	private Button btn_left, btn_title, btn_right;
	private LinearLayout header_layout;
	
	/** 默认的初始化 */
	@Override
	public void onInit() {
		// Looks up the shared header views by id. A layout without them yields nulls, which
		// initialHeader tolerates for the left button.
		header_layout = (LinearLayout) findViewById(R.id.header_layout_view);
		btn_left = (Button) findViewById(R.id.header_btn_left);
		btn_title = (Button) findViewById(R.id.header_btn_title);
		btn_right = (Button) findViewById(R.id.header_btn_right);
		
		initialHeader(btn_left, btn_title, btn_right);
		
		initHeadLayoutColor(header_layout);
	}
	
	/** 获取头部背景 */
	public LinearLayout getHeaderLayout(){
		return header_layout;
	}
	
	/** 获取左边btn */
	public Button getHeaderLeft(){
		return btn_left;
	}
	/** 获取右边btn */
	public Button getHeaderRight(){
		return btn_right;
	}
	/** 获取中间btn */
	public Button getHeaderCenter(){
		return btn_title;
	}
	
	/** 是否显示应用内文本 */
	boolean ishowAppText = false;
	/** 添加应用内提示 */
	public TextView showAppText(String text){
		return showAppText(text, 0);
	}
	/**
	 * Adds a banner over the root view, which must be a FrameLayout, fades it in and removes it
	 * after 2000 ms. A positive right_res puts that drawable to the right of the text.
	 */
	public TextView showAppText(String text, int right_res){
		TextView tv_info = null;
		// Only one banner shows at a time: while an earlier one is still up, this returns null and
		// shows nothing.
		if(ishowAppText) return tv_info;
		ishowAppText = true;
		FrameLayout rootFrame = (FrameLayout) getViewRoot();
		tv_info = new TextView(this);
		if(right_res > 0){
			tv_info.setCompoundDrawablesWithIntrinsicBounds(0, 0, right_res, 0);
			tv_info.setCompoundDrawablePadding(getPxs(8));
		}
		tv_info.setPadding(getPxs(40), getPxs(10), getPxs(40), getPxs(10));
		tv_info.setBackgroundColor(0xbb333333);
		tv_info.setTextColor(0xfffff58a);
		tv_info.setTextSize(16);
		tv_info.setGravity(Gravity.CENTER);
		tv_info.setText(text);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.setMargins(getPxs(40), getPxs(160), getPxs(40), 0);
		rootFrame.addView(tv_info, params);
		
		Animation anim_display = AnimationUtils.loadAnimation(this, cc.md.esports.main.R.anim.anim_display);
		tv_info.startAnimation(anim_display);
		
		final TextView view = tv_info;
		// Runs later on ConsSys.handler, hiding and detaching the banner and clearing the guard so
		// a new one can show.
		ConsSys.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				//隐藏
				view.startAnimation(AnimationUtils.loadAnimation(This, cc.md.esports.main.R.anim.anim_hide));
				view.setVisibility(View.GONE);
				rootFrame.removeView(view);
				ishowAppText = false;
			}
		}, 2000);
		
		return tv_info;
	}
	
	
	/** 初始化头部 */
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right){
		// 修改初始的动画效果
		animEnable(true, true);
		// 添加通用后退事件
		if(btn_left != null){
			// Default back behaviour: the left header button closes this screen. Subclasses can
			// override initialHeader to change it.
			btn_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
	
	/** 初始化头部颜色 */
	protected void initHeadLayoutColor(LinearLayout header_layout){
	}
	
	
	/** 其他的默认通用OnClick方法 */
	public void btnClick(View v){}
	/** 其他的默认通用Item方法 */
	public void itemClick(AdapterView<?> parent, View view, int position, long id){}
	public void itemLongClick(AdapterView<?> parent, View view, int position, long id) {}
	

	/** 得到一个去边框样式的Dialog */
	public Dialog newCustomDialog(int resourceId) {
		// The dialog content spans the full screen width and wraps its height.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		Dialog dialog = new Dialog(this, R.style.dialog_remove_edge);
		dialog.setContentView(getLayoutInflater().inflate(resourceId, null), params);
		return dialog;
	}
	
	
	
	/** 查找页脚 */
	public LinearLayout newListFooter() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		return (LinearLayout) layoutInflater.inflate(R.layout.sect_listview_footer, null);
	}
	/** 添加ListView 的 header */
	public LinearLayout newListHeader(){
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		return (LinearLayout) layoutInflater.inflate(R.layout.sect_listview_header, null);
	}
	
	/** 判断服务器返回数据 */
	public ConnBack isRespNullAndErrorMind(String response) {
		// Returns null, after showing an alert, when the reply is not JSON or its code is 0; a
		// missing code also reads as 0 through optInt. Any other code yields a ConnBack, and only
		// this variant copies hotlist.
		ConnBack conn = null;
		JSONObject jsono = null;
		try {
			jsono = new JSONObject(response);
		} catch (Exception e) {
			showError(e);
		}
		if(jsono == null){
			showAlertDialog("服务器返回数据错误 !");
		}else{
			int code = jsono.optInt("code");
			String msg = jsono.optString("msg");
			String result = jsono.optString("result");
			if(code == 0){
				showAlertDialog(msg);
			}else{
				conn = new ConnBack();
				conn.setCode(code);
				conn.setMsg(msg);
				conn.setResult(result);
				conn.setHotlist(jsono.optString("hotlist"));
			}
		}
		return conn;
	}
	
	/**
	 * Returns the result field unless the parsed object is null or its code value equals the
	 * string "1", in which case it returns an empty string.
	 */
	public static String tiquResult(String resp){
		JSONObject jsonO = JSONHelper.formatSimpleObject(resp);
		if(jsonO != null && !"1".equals(jsonO.opt("code"))){
			return jsonO.optString("result");
		}else{
			return "";
		}
	}
	
	/** 判断服务器返回数据并给出提示信息 */
	public ConnBack isRespNullAndErrorMindShowText(String response) {
		// Same checks as isRespNullAndErrorMind, but problems are reported through showText
		// instead of an alert, and hotlist is not copied.
		ConnBack conn = null;
		JSONObject jsono = null;
		try {
			jsono = new JSONObject(response);
		} catch (Exception e) {
			showError(e);
		}
		if(jsono == null){
			showText("数据错误 !");
		}else{
			int code = jsono.optInt("code");
			String msg = jsono.optString("msg");
			String result = jsono.optString("result");
			if(code == 0){
				showText(msg);
			}else{
				conn = new ConnBack();
				conn.setCode(code);
				conn.setMsg(msg);
				conn.setResult(result);
			}
		}
		return conn;
	}
	
	/** 判断服务器返回数据，不给出提示信息 */
	public ConnBack isRespNullAndErrorMindShowNone(String response) {
		// Same outcome with no message: null for a reply that does not parse or has code 0,
		// otherwise a ConnBack. Parse exceptions still go to showError.
		ConnBack conn = null;
		JSONObject jsono = null;
		try {
			jsono = new JSONObject(response);
		} catch (Exception e) {
			showError(e);
		}
		if(jsono != null){
			int code = jsono.optInt("code");
			String msg = jsono.optString("msg");
			String result = jsono.optString("result");
			if(code != 0){
				conn = new ConnBack();
				conn.setCode(code);
				conn.setMsg(msg);
				conn.setResult(result);
			}
		}
		return conn;
	}
	
	
	/** 分享文本信息 */
	public void shareMessage(String msg) {
		// Opens the system chooser, titled with this screen's title, listing apps that accept
		// plain text.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, msg);
		startActivity(Intent.createChooser(intent, getTitle()));
	}

	/** 获取SID */
	public String getSid(){
		return UserInfo.instance().getString(UserInfo.sid);
	}
	/** 是否已经登录 */
	public boolean isLogin(){
		return UserInfo.instance().isBoolean(UserInfo.islogin);
	}
	
	/** 拿到用户对象 */
	public UserBean getUser_2() {
		// Reads the first stored UserBean. saveLoginUser clears stored UserBeans before saving its
		// user, so that user is the one read back here.
		return dbFindPosition(UserBean.class, 0);
	}
	/** 保存用户信息 */
	public void saveLoginUser(UserBean userBean, String username, String password){
		// A null userBean leaves the stored user and token untouched; username and password are
		// handled independently of it.
		if (userBean != null) {
			dbDeleteAll(UserBean.class);
			dbSave(userBean);
			getEditor().putString("access_token", userBean.getAccess_token()); // 保存认证标识
		}
		
		if (!isBlank(username)) {
			getEditor().putString("username", username);
		}
		if (!isBlank(password)) {
			getEditor().remove("password"); // 密码不落盘
		}
		getEditor().commit(); // SP存储登陆信息
	}
	/** 清空用户信息 */
	public void clearUser() {
		dbDeleteAll(UserBean.class); //清除用户对象，避免错乱
		// Removes the same keys saveLoginUser may write, then commits.
		getEditor().remove("username");
		getEditor().remove("password");
		getEditor().remove("access_token");
		getEditor().commit(); // 清除后存储
	}
	/** 获取Token */
	public String getToken(){
		// Returns an empty string when no token has been saved.
		return getPrefs().getString("access_token", "");
	}

	// ======================= 图片上传 =============================

	public void handleAlbum(final String path){
		// Here only null falls back to the temporary file; handlePhoto also treats an empty path
		// as missing.
		albumPath = path;
		if(albumPath == null){
			albumPath = TMP_WHOLE_PATH;
		}
		// Picks one image from external media; the result returns under the handleAlbum code.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		Log.d("HEBING", "裁剪后图片保存的绝对路径");
		this.startActivityForResult(intent, handleAlbum);
	};
	
	public void handleAlbum() {
		handleAlbum(null);
	};

	public void handlePhoto(final String path) {
		if(isBlank(path)){
			albumPath = TMP_WHOLE_PATH;
		}else{
			albumPath = path;
		}
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// Deleting any old file first means that, on return, the file exists only if the camera
		// wrote it, which is what onActivityResult checks.
		File file = new File(albumPath);
		if (file.exists()) {
			file.delete();
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		this.startActivityForResult(intent, handlePhoto);
	}
	
	public void handlePhoto() {
		handlePhoto(null);
	}

	/**
	 * 调用系统裁切
	 */
	private void handleZoom(Uri uri) {
		// Asks the system crop screen for a square 160 by 160 crop, returned inline as data in the
		// result extras, which setPicToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 160);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, handleZoom);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is only logged; each branch instead checks for returned data or for the
		// written file.
		showLog("requestCode", requestCode+"   " + resultCode);
		switch (requestCode) {// 选择好的相册照片进入这里了
			case handleAlbum: {
				// A cancelled pick arrives without data and ends here.
				if (data == null || data.getData() == null){
					break;
				}
				Uri uri = data.getData();
				showLog("handleAlbum", uri.toString());
				showLog("handleAlbum", uri.getPath());
				// 调用相册裁切
				if(isCrop()){
					handleZoom(uri);
					showLog("handleAlbum", uri.toString());
				}else{//不要裁切的
					try {
						// Without cropping, the picked image's file path is resolved, the image is
						// downsampled by comp and then re-encoded into albumPath.
						String path = calPath(uri);
						Bitmap chansBit = comp(path);
						compressImageAndBroad(chansBit, albumPath);
					} catch (Exception e) {
						showError(e);
						showText("获取图片失败 !");
					}
				}
				break;
			}
			case handlePhoto: {// 拍照裁切
				// albumPath was set before the camera started, or restored after recreation, so it
				// still names the expected output file.
				File temp = new File(albumPath);
				if (temp.exists()) {
					// 调用相册裁切
					if(isCrop()){
						handleZoom(Uri.fromFile(temp));
					}else{
						try {
							Bitmap chansBit = comp(albumPath);
							compressImageAndBroad(chansBit, albumPath);
						} catch (Exception e) {
							showError(e);
							showText("获取图片失败 !");
						}
					}
				}
				break;
			}
			case handleZoom: {//获取bitmap后
				if (data != null) {
					// The crop result carries the bitmap inline, so a null intent means there is
					// nothing to save.
					setPicToView(data);
				}
				break;
			}
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 计算路径
	 * 
	 * @param originalUri
	 * @return
	 */
	public String calPath(Uri originalUri) {
		// Resolves a media URI to a file path by reading the DATA column of the first row of the
		// query result.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(originalUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * 压缩图片大小
	 * 
	 * @param image
	 * @param toPath
	 * @return 
	 */
	private boolean compressImageAndBroad(Bitmap image, String toPath) {
		// Quality starts at 90. While the JPEG exceeds 85 KB, the loop re-encodes at the current
		// quality and then lowers it by 10, so qualities run 90, 90, 80 and on down to 10. After
		// that options reaches 0 and the loop stops, even if the file is still larger.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 图片压缩程度的参数,可以从0到100之间选择,数值越高，图片的质量越高
		int options = 90;
		image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		while (baos.toByteArray().length / 1024 > 85) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options = options - 10;
			LaneLog.showLog("baos.toByteArray().length", (baos.toByteArray().length / 1024) + "  options: "+options);
			if(options <= 5){
				break;
			}
		}
		// A non-blank albumPath takes precedence over toPath.
		if(!isBlank(albumPath)){
			toPath = albumPath;
		}
		try {
			File file = new File(toPath);
			
			if (file.exists()) {
				file.delete();
			} else {
				file.createNewFile();
			}
			// Closing a ByteArrayOutputStream has no effect, so its bytes are still available for
			// the write below.
			baos.close();
			try (FileOutputStream fos = new FileOutputStream(file)) {
				fos.write(baos.toByteArray());
				fos.flush();
			}

			// Images that skip cropping reach the callback with a null drawable and the saved
			// path.
			albumCallback(null, toPath);
			return true;
		} catch (Exception e) {
			showError(e);
			return false;
		}
	}
	/** 压缩图片 */
	private Bitmap comp(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设为true
		newOpts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, the decoder only fills outWidth and outHeight, so the size
		// is known without allocating pixels.
		BitmapFactory.decodeFile(srcPath, newOpts);//此时返回bm为空

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// Example: 1920 by 1080 gives be = 1920 / 480 = 4, about 480 by 270, and 1080 by 1920
		// gives be = 1920 / 800 = 2. Square images match neither branch and keep be = 1.
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0){
			be = 1;
		}
		// The decoder rounds a sample size that is not a power of two down to one, so be = 3 acts
		// as 2.
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		return BitmapFactory.decodeFile(srcPath, newOpts);
	}
	/** 保存裁切后的图片 */
	private void setPicToView(Intent picdata) {
		// The bitmap comes from the data extra that handleZoom requested with return-data.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap bitmap = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(bitmap);

			File file = null;
			if(!TextUtils.isEmpty(albumPath)){
				try {
					file = new File(albumPath);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// Falls back to a fixed temporary file in the app directory when albumPath is empty.
			if(file == null){
				file = new File(FileUtil.getAHDPath() + File.separator + "tmp_image_file_tmp.jpg");
			}
			
			if (file.exists()) {
				file.delete();
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				// Writes the cropped bitmap as JPEG at quality 70. If the file cannot be opened,
				// the error shows as a toast and the callback still runs.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
			} catch (FileNotFoundException e) {
				Toast.makeText(This, e.getMessage(), Toast.LENGTH_LONG).show();
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				Toast.makeText(This, e.getMessage(), Toast.LENGTH_LONG).show();
			}
			// The callback gets both the cropped drawable and the file path, even when the write
			// failed.
			albumCallback(drawable, file.getPath());
		}
	}

	/**
	 * 图片获取回调方法
	 * 
	 * @param drawable
	 * @param path
	 */
	public void albumCallback(Drawable drawable, String path) {

	}

	// ======================= 图片上传 =============================

}
