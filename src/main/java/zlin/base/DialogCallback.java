/*
 * A single no-argument callback, which LaneDialog runs when a dialog button is clicked.
 */
package zlin.base;

/**
 * 对话框按钮回调
 */
public interface DialogCallback {
	void callback();
}
