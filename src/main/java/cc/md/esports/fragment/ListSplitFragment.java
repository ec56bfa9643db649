/*
 * Shows a pull-to-refresh list of forum posts or videos for one category, chosen by
 * sortBean.getType(). onInflaterView builds the list, onCreate creates the matching adapter, and
 * onLoad requests the first page and hands further paging to PullHelper. Tapping a row opens the
 * matching detail screen. setSortBean must be called before the view is inflated, since each of
 * these steps reads the bean.
 */
package cc.md.esports.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import cc.md.base.SectAdapter;
import cc.md.base.SectFragment;
import cc.md.esports.adapter.ForumAdapter;
import cc.md.esports.adapter.VideoAdapter;
import cc.md.esports.bean.ForumBean;
import cc.md.esports.bean.SortBean;
import cc.md.esports.bean.VideoBean;
import cc.md.esports.main.ForumDetailsActivity;
import cc.md.esports.main.R;
import cc.md.esports.main.VideoDetailsActivity;
import cc.md.esports.util.ConsUsr;
import cc.md.esports.util.HttpRequest;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import zlin.custom.HashMap;
import zlin.lane.cb.ResultMdBeans;
import zlin.other.PullHelper;

public class ListSplitFragment extends SectFragment {
	
	PullToRefreshListView refreshListView;
	ListView lv;

	SectAdapter<?> adapter;
	
	private SortBean sortBean;
	/**
	 * Sent together with the category id in every list request.
	 */
	int type;
	
	public ListSplitFragment setSortBean(SortBean sortBean) {
		this.sortBean = sortBean;
		return this;
	}
	
	public ListSplitFragment setType(int type) {
		this.type = type;
		return this;
	}
	
	HashMap params = null;

	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
	}

	@Override
	public void onListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 如果有头尾视图，需要减1位置
				position = position - 1;

				if (sortBean.getType() == ConsUsr.TYPE_FORUM) {
					startActivity(ForumDetailsActivity.class, adapter.getDatas().get(position));
				} else if (sortBean.getType() == ConsUsr.TYPE_VEDIO) {
					Intent intent = new Intent(This, VideoDetailsActivity.class);
					// The adapter's element type is a wildcard, so the item is cast to VideoBean
					// before it is put into the intent.
					intent.putExtra("INTENT_BEAN", (VideoBean) adapter.getDatas().get(position));
					startActivity(intent);
				}
			}
		});
	}

	
	@Override
	public void onLoad() {

		if (sortBean.getType() == ConsUsr.TYPE_FORUM) {
			// The first page is posted directly and replaces the adapter data. PullHelper then
			// gets its own requests built the same way, with the "page" parameter, and reads the
			// list from the "result" field on later pulls.
			params = HttpRequest.forumlist(sortBean.getId() + "", type + "", 1, getToken()).second();
			TypeToken<List<ForumBean>> tocken = new TypeToken<List<ForumBean>>() {
			};
			httpPost(params, false, new ResultMdBeans<ForumBean>(tocken) {
				public void success_beans(int code, String msg, List<ForumBean> beans, boolean progEnable) {
					((ForumAdapter) adapter).setDatas(beans);
				}
			});

			PullHelper.pullDown((ForumAdapter) adapter, HttpRequest.forumlist(sortBean.getId() + "", type + "", 1, getToken()),
					PullHelper.upPageParams(HttpRequest.forumlist(sortBean.getId() + "", type + "", 1, getToken()), "page", 20, 1),
					refreshListView, null, tocken, "result");

		} else if (sortBean.getType() == ConsUsr.TYPE_VEDIO) {
			params = HttpRequest.videolist(sortBean.getId() + "", type + "", 1).second();
			TypeToken<List<VideoBean>> tocken = new TypeToken<List<VideoBean>>() {
			};
			httpPost(params, false, new ResultMdBeans<VideoBean>(tocken) {
				public void success_beans(int code, String msg, List<VideoBean> beans, boolean progEnable) {
					((VideoAdapter) adapter).setDatas(beans);
				}
			});

			PullHelper.pullDown((VideoAdapter) adapter, HttpRequest.videolist(sortBean.getId() + "", type + "", 1),
					PullHelper.upPageParams(HttpRequest.videolist(sortBean.getId() + "", type + "", 1), "page", 20, 1), refreshListView, null,
					tocken, "result");
		}

	}

	@Override
	public void onCreate() {

		if (sortBean.getType() == ConsUsr.TYPE_FORUM) {
			// The adapter is bound to lv, so onInflaterView must already have run; any type other
			// than forum or video leaves adapter null.
			adapter = new ForumAdapter(This, lv);

		} else if (sortBean.getType() == ConsUsr.TYPE_VEDIO) {
			adapter = new VideoAdapter(This, lv);
		}

	}

	
	@Override
	public View onInflaterView(LayoutInflater inflater) {
		// Inflated with the fragment's own layout inflater rather than the passed one; the list
		// view inside it is the one the adapter and click listener use.
		refreshListView = (PullToRefreshListView) getLayoutInflater().inflate(cc.md.esports.main.R.layout.sect_part_pull_list, null);
		lv = refreshListView.getRefreshableView();
		// 两端刷新
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		// 设置ListView的分割线
		lv.setDivider(new ColorDrawable(getContext().getResources().getColor(R.color.app_gray_light)));
		// Every list starts with a one-pixel light gray divider, which the forum branch then
		// removes.
		lv.setDividerHeight(1);
		// 设置是否显示滚动条
		lv.setVerticalScrollBarEnabled(false);

		if (sortBean.getType() == ConsUsr.TYPE_FORUM) {
			// 论坛列表不显示分割线
			lv.setDivider(null);
		} else if (sortBean.getType() == ConsUsr.TYPE_VEDIO) {

		}

		return refreshListView;
	}

	@Override
	public void onViews() {

	}
}
