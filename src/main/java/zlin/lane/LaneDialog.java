/*
 * Wraps a Context to show short or long toasts, a titled confirm dialog and a progress dialog. The
 * shorter showAlertDialog overloads fill in a default positive label and leave out the cancel
 * button. listener() turns each optional callback into a click listener. Everything is shown at
 * once, so calls belong on the main thread.
 */
package zlin.lane;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import zlin.base.DialogCallback;

/**
 * 提示: Toast, 确认对话框, 进度对话框. 须用可显示窗口的 context (Activity)
 * <p>
 * 对话框参数顺序: (内容, 确定文字, 取消文字, 确定回调, 取消回调)
 */
public class LaneDialog {

	private Context context;

	private LaneDialog(Context context) {
		this.context = context;
	}

	public static LaneDialog create(Context context) {
		return new LaneDialog(context);
	}

	public void showText(Object text) {
		// String.valueOf accepts any object, and a null text shows as the word null.
		Toast.makeText(context, String.valueOf(text), Toast.LENGTH_SHORT).show();
	}

	public void showTextLong(Object text) {
		Toast.makeText(context, String.valueOf(text), Toast.LENGTH_LONG).show();
	}

	public void showAlertDialog(String message) {
		showAlertDialog(message, "确定", null, null, null);
	}

	public void showAlertDialog(String message, DialogCallback positiveCallback) {
		showAlertDialog(message, "确定", null, positiveCallback, null);
	}

	public void showAlertDialog(String message, String positive, DialogCallback positiveCallback) {
		showAlertDialog(message, positive, null, positiveCallback, null);
	}

	public void showAlertDialog(String message, String positive, String negative, DialogCallback positiveCallback) {
		showAlertDialog(message, positive, negative, positiveCallback, null);
	}

	/** negative 为 null 时不显示取消按钮 */
	public void showAlertDialog(String message, String positive, String negative,
			DialogCallback positiveCallback, DialogCallback negativeCallback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示").setMessage(message);
		// The positive button is always added; with a null callback, clicking it only closes the
		// dialog.
		builder.setPositiveButton(positive, listener(positiveCallback));
		if (negative != null) {
			builder.setNegativeButton(negative, listener(negativeCallback));
		}
		builder.show();
	}

	private DialogInterface.OnClickListener listener(final DialogCallback callback) {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A null callback makes the click do nothing beyond the dialog's default
				// dismissal.
				if (callback != null) {
					callback.callback();
				}
			}
		};
	}

	/** 返回已显示的进度对话框 */
	public ProgressDialog showProgressDialog() {
		return showProgressDialog("加载中...");
	}

	public ProgressDialog showProgressDialog(String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		// Touches outside the dialog do not close it, but the back key still can; the caller must
		// dismiss the returned dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		return dialog;
	}
}
