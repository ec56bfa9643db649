/*
 * Shows the user's favourites as three tabbed lists. onViews finds a tab indicator and a view
 * pager in a themed layout, and onCreate gives the pager an adapter whose pages are
 * BookListFragment instances with types 1 to 3. Each page builds an adapter for its type and posts
 * a favlist request with the stored access token to fill it. It also registers a pull-down refresh
 * that sends the same request, and a tap on a row opens the detail screen for that kind of item.
 * CONTENT sets both the tab titles and the number of pages.
 */
package cc.md.esports.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import cc.md.base.SectAdapter;
import cc.md.base.SectFragment;
import cc.md.esports.adapter.ForumAdapter;
import cc.md.esports.adapter.NewsAdapter;
import cc.md.esports.adapter.VideoAdapter;
import cc.md.esports.bean.ForumBean;
import cc.md.esports.bean.NewBean;
import cc.md.esports.bean.SortBean;
import cc.md.esports.bean.VideoBean;
import cc.md.esports.main.ForumDetailsActivity;
import cc.md.esports.main.NewsDetailsActivity;
import cc.md.esports.main.R;
import cc.md.esports.main.VideoDetailsActivity;
import cc.md.esports.util.HttpRequest;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

import zlin.custom.HashMap;
import zlin.lane.cb.ResultMdBeans;
import zlin.other.PullHelper;

public class BookFragment extends SectFragment {
	
	/**
	 * The order must follow the page types: position 0 becomes type 1 (news), 1 becomes type 2
	 * (forum posts) and 2 becomes type 3 (videos).
	 */
	private String[] CONTENT = new String[] { "资讯", "帖子", "视频" };
	public ViewPager viewpager;
	public TabPageIndicator indicator;
	LinearLayout.LayoutParams params;
	List<SortBean> vedioTypeSorts = null;
	
	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_title.setText("我的收藏");
	}
	
	@Override
	public void onInit() {
		super.onInit();
	}
	
	@Override
	public void onListener() {}
	
	@Override
	public void onLoad() {}
	
	@Override
	public void onCreate() {
		// The child fragment manager is used because the pages are nested inside this fragment;
		// viewpager and indicator must already be set by onViews.
		ForumInnerAdapter adapter = new ForumInnerAdapter(getChildFragmentManager());
		viewpager.setAdapter(adapter);
		// The pager gets its adapter first, because TabPageIndicator.setViewPager reads the
		// pager's adapter to build the tabs.
		indicator.setViewPager(viewpager);
	}
	
	@Override
	public View onInflaterView(LayoutInflater inflater) {
		// Wrapping the context applies StyledIndicators_forum to every view inflated through the
		// cloned inflater, so the tab indicator takes that style; inflating with the plain
		// inflater would lose it.
		Context contextThemeWrapper = new ContextThemeWrapper(This, R.style.StyledIndicators_forum);
		LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
		View view = localInflater.inflate(R.layout.fragment_book, null);
		return view;
	}
	
	@Override
	public void onViews() {
		View view_hide = findViewById(zlin.base.R.id.view_hide);
		{
			view_hide.setVisibility(View.VISIBLE);
		}
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		viewpager = (ViewPager) findViewById(zlin.base.R.id.viewpager);
		
		LinearLayout linear = (LinearLayout) findViewById(zlin.base.R.id.layout_1);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) linear.getLayoutParams();
		// The header row is made getPxs(40) tall and given a white background.
		linearParams.height = getPxs(40);
		linear.setBackgroundColor(Color.WHITE);
		params = (LinearLayout.LayoutParams) indicator.getLayoutParams();
	}
	
	/**
	 * One page of favourites. type must be 1, 2 or 3. Any other value leaves adapter null, and
	 * onLoad then sends no request. The type is kept in the arguments, so a page that the
	 * fragment manager restores keeps it.
	 */
	public static class BookListFragment extends SectFragment {
		
		PullToRefreshListView refreshListView;
		ListView lv;
		/**
		 * Its runtime class is NewsAdapter, ForumAdapter or VideoAdapter, depending on type;
		 * onLoad and the click listener cast it to match.
		 */
		SectAdapter<?> adapter;
		int type;
		HashMap params = null;
		
		/**
		 * The type is stored in the field and in the arguments. The setter returns this so it can
		 * be chained after the constructor, and it must be called before the fragment is added,
		 * because Android rejects setArguments on an added fragment.
		 */
		public BookListFragment setType(int type) {
			this.type = type;
			Bundle args = new Bundle();
			args.putInt("type", type);
			setArguments(args);
			return this;
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The type is read back from the arguments because a page rebuilt by the fragment
			// manager is created without setType; this means setType must have been called at
			// least once.
			type = getArguments().getInt("type");
		}
		
		@Override
		protected void initialHeader(Button btn_left,
				Button btn_title,
				Button btn_right) {
			super.initialHeader(btn_left, btn_title, btn_right);
		}
		
		@Override
		public void onListener() {
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent,
						View view,
						int position,
						long id) {
					// Row 0 is the pull-to-refresh header, so the position moves back by one; for
					// example, position 1 opens data item 0.
					position -= 1;
					if (type == 2)
						startActivity(ForumDetailsActivity.class, adapter.getDatas().get(position));
					else if (type == 3) {
						// Videos are passed as an explicit VideoBean extra under "INTENT_BEAN";
						// the other two types go through the startActivity(class, bean) helper.
						Intent intent = new Intent(This, VideoDetailsActivity.class);
						intent.putExtra("INTENT_BEAN", (VideoBean) adapter.getDatas().get(position));
						startActivity(intent);
					} else if (type == 1) {
						startActivity(NewsDetailsActivity.class, adapter.getDatas().get(position));
					}
				}
			});
		}
		
		@Override
		public String getToken() {
			SharedPreferences prefs = getPrefs();
			// If no token has been stored, "" is returned.
			return prefs.getString("access_token", "");
		}
		
		@Override
		public void onLoad() {
			// The first load's request map is kept in the params field; pullDown below gets a new
			// favlist map for the same type and token.
			params = HttpRequest.favlist(type, getToken()).minute();
			// The three branches differ only in the bean type and the adapter cast, each of which
			// must match the class onCreate made for that type.
			if (type == 1) {
				TypeToken<List<NewBean>> tocken = new TypeToken<List<NewBean>>() {
				};
				ResultMdBeans<NewBean> callback = new ResultMdBeans<NewBean>(tocken) {
					
					@Override
					public void success_beans(int code,
							String msg,
							List<NewBean> beans,
							boolean progEnable) {
						((NewsAdapter) adapter).setDatas(beans);
					}
				};
				httpPost(params, false, callback);
				
				// null goes in the slot where CompFragment passes next-page parameters, which fits
				// the PULL_FROM_START mode set in onInflaterView.
				PullHelper.pullDown(
						(NewsAdapter) adapter,
						HttpRequest.favlist(type, getToken()),
						null,
						refreshListView,
						null,
						tocken,
						"result");
			}
			if (type == 2) {
				TypeToken<List<ForumBean>> tocken = new TypeToken<List<ForumBean>>() {
				};
				ResultMdBeans<ForumBean> callback = new ResultMdBeans<ForumBean>(tocken) {
					
					@Override
					public void success_beans(int code,
							String msg,
							List<ForumBean> beans,
							boolean progEnable) {
						((ForumAdapter) adapter).setDatas(beans);
					}
				};
				httpPost(params, false, callback);
				
				PullHelper.pullDown(
						(ForumAdapter) adapter,
						HttpRequest.favlist(type, getToken()),
						null,
						refreshListView,
						null,
						tocken,
						"result");
			}
			if (type == 3) {
				TypeToken<List<VideoBean>> tocken = new TypeToken<List<VideoBean>>() {
				};
				ResultMdBeans<VideoBean> callback = new ResultMdBeans<VideoBean>(tocken) {
					
					@Override
					public void success_beans(int code,
							String msg,
							List<VideoBean> beans,
							boolean progEnable) {
						((VideoAdapter) adapter).setDatas(beans);
					}
				};
				httpPost(params, false, callback);
				
				PullHelper.pullDown(
						(VideoAdapter) adapter,
						HttpRequest.favlist(type, getToken()),
						null,
						refreshListView,
						null,
						tocken,
						"result");
			}
			
		}
		
		@Override
		public void onCreate() {
			// Every adapter is bound to lv, so onInflaterView must have run first.
			if (type == 2)
				adapter = new ForumAdapter(This, lv);
			else if (type == 3)
				adapter = new VideoAdapter(This, lv);
			else if (type == 1)
				adapter = new NewsAdapter(This, lv);
		}
		
		@Override
		public View onInflaterView(LayoutInflater inflater) {
			refreshListView = (PullToRefreshListView) getLayoutInflater().inflate(
					R.layout.sect_part_pull_list,
					null);
			lv = refreshListView.getRefreshableView();
			// Only pull-down refresh is allowed; no load-more.
			refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			lv.setDivider(new ColorDrawable(getContext().getResources().getColor(R.color.app_gray_light)));
			lv.setDividerHeight(1);
			lv.setVerticalScrollBarEnabled(false);
			if (type == 2) {
				// Post lists drop the divider that was set just above.
				lv.setDivider(null);
			} else if (type == 3) {
			}
			
			return refreshListView;
		}
		
		@Override
		public void onViews() {}
	}
	
	/**
	 * FragmentPagerAdapter calls getItem only for a position that has no page in the fragment
	 * manager, so the pages keep the types they were given here.
	 */
	private class ForumInnerAdapter extends FragmentPagerAdapter {
		
		public ForumInnerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int index) {
			BookListFragment fragment = new BookListFragment();
			// A tab index becomes a type by adding one: index 0 gives type 1 and index 2 gives
			// type 3.
			fragment.setType(index + 1);
			return fragment;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			return CONTENT[position % CONTENT.length].toUpperCase();
		}
		
		@Override
		public int getCount() {
			return CONTENT.length;
		}
	}
}
