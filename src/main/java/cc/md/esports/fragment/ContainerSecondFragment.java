/*
 * Hosts a set of tabbed list pages for one category, held in sortBean. For the video type,
 * onCreate first fetches the list of video types and makes one tab per type, named after it, with
 * the type's id as the page type. For any other type it makes three fixed tabs with types 1 to 3.
 * Every page is a ListSplitFragment given sortBean and its type.
 */
package cc.md.esports.fragment;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cc.md.base.SectFragment;
import cc.md.esports.bean.SortBean;
import cc.md.esports.main.R;
import cc.md.esports.util.ConsUsr;
import cc.md.esports.util.HttpRequest;

import com.google.gson.reflect.TypeToken;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

import zlin.lane.cb.ResultMdBeans;

public class ContainerSecondFragment extends SectFragment {
	
	private String[] CONTENT = new String[] { "最后回复", "  精华  ", "最新发布" };
	public ViewPager viewpager;
	public TabPageIndicator indicator;
	ImageButton ibtn_add;
	LinearLayout.LayoutParams params;
	List<SortBean> vedioTypeSorts = null;
	private SortBean sortBean;
	
	/**
	 * Binds a new adapter to the pager, refreshes the indicator's tabs and selects the first tab;
	 * viewpager and indicator must already be set by onViews.
	 */
	public void update() {
		ForumInnerAdapter adapter = new ForumInnerAdapter(getChildFragmentManager());
		viewpager.setAdapter(adapter);
		indicator.notifyDataSetChanged();
		indicator.setCurrentItem(0);
	}
	
	public SortBean getSortBean() {
		return sortBean;
	}
	
	public void setSortBean(SortBean sortBean) {
		this.sortBean = sortBean;
	}
	
	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
	}
	
	@Override
	public void onInit() {
		super.onInit();
	}
	
	@Override
	public void onListener() {
		
	}
	
	@Override
	public void onLoad() {}
	
	@Override
	public void onCreate() {
		if (sortBean.getType() == ConsUsr.TYPE_VEDIO) {
			TypeToken<List<SortBean>> tocken = new TypeToken<List<SortBean>>() {
			};
			ResultMdBeans<SortBean> callback = new ResultMdBeans<SortBean>(tocken) {
				
				@Override
				public void success_beans(int code,
						String msg,
						List<SortBean> beans,
						boolean progEnable) {
					// With four or more tabs, the indicator switches from the fixed width set in
					// onViews to full width.
					if (beans.size() >= 4) {
						params.width = LinearLayout.LayoutParams.MATCH_PARENT;
					}
					vedioTypeSorts = beans;
					// CONTENT is replaced before the adapter is built, because getCount and
					// getPageTitle read it; tab i is titled with the name of type i.
					CONTENT = new String[beans.size()];
					for (int i = 0; i < beans.size(); i++) {
						CONTENT[i] = beans.get(i).getName();
					}
					ForumInnerAdapter adapter = new ForumInnerAdapter(getChildFragmentManager());
					viewpager.setAdapter(adapter);
					indicator.setViewPager(viewpager);
				}
			};
			// Until this request succeeds, the pager has no adapter and no tabs are shown.
			httpPost(HttpRequest.videotype(), false, callback);
		} else {
			ForumInnerAdapter adapter = new ForumInnerAdapter(getChildFragmentManager());
			viewpager.setAdapter(adapter);
			indicator.setViewPager(viewpager);
		}
	}
	
	@Override
	public View onInflaterView(LayoutInflater inflater) {
		Context contextThemeWrapper = new ContextThemeWrapper(This, R.style.StyledIndicators_forum);
		LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
		View view = localInflater.inflate(R.layout.fragment_news_container, null);
		return view;
	}
	
	@Override
	public void onViews() {
		View view_hide = findViewById(zlin.base.R.id.view_hide);
		View view_other = findViewById(zlin.base.R.id.view_other);
		{
			view_hide.setVisibility(View.VISIBLE);
			view_other.setVisibility(View.GONE);
		}
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		viewpager = (ViewPager) findViewById(zlin.base.R.id.viewpager);
		ibtn_add = (ImageButton) findViewById(zlin.base.R.id.ibtn_add);
		ibtn_add.setVisibility(View.GONE);
		
		LinearLayout linear = (LinearLayout) findViewById(zlin.base.R.id.layout_1);
		
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) linear.getLayoutParams();
		linearParams.height = getPxs(40);
		linear.setBackgroundColor(Color.WHITE);
		
		params = (LinearLayout.LayoutParams) indicator.getLayoutParams();
		// Setting the weight to zero lets the fixed width of getPxs(240) take effect instead of
		// the indicator stretching.
		params.weight = 0f;
		params.width = getPxs(240);
		
	}
	
	private class ForumInnerAdapter extends FragmentPagerAdapter {
		
		public ForumInnerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int index) {
			// Position 0 maps to type 1. When video types are loaded, the position is taken back
			// out and that entry's id is used instead; for example, position 2 gives
			// vedioTypeSorts.get(2).getId().
			index += 1;
			
			if (vedioTypeSorts != null) {
				index = vedioTypeSorts.get(index - 1).getId();
			}
			ListSplitFragment fragment = new ListSplitFragment().setSortBean(sortBean).setType(
					index);
			return fragment;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside CONTENT; toUpperCase leaves Chinese titles
			// unchanged.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}
		
		@Override
		public int getCount() {
			return CONTENT.length;
		}
	}
}
