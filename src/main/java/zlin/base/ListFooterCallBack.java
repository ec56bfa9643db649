/*
 * A single no-argument hook, run when a list reaches its end, to load more items.
 */
package zlin.base;

/**
 * 列表滑到底部回调（加载更多）
 */
public interface ListFooterCallBack {
	void callBack();
}
