/*
 * Lists matches for the category held in sortBean, with a banner carousel of recommended matches
 * placed in a list header above them. onLoad posts a gamelist request for page 1, then fills the
 * list adapter with the games and the image adapter with each recommended entry's image.
 * compListBean keeps that response so that banner taps and page changes can look up recommended
 * entries by index. onCreate also wires pull-down refresh and pull-up paging through PullHelper,
 * which parse each response down to its games list. setSortBean must be called before onCreate and
 * onLoad, since both read sortBean.getId().
 */
package cc.md.esports.fragment;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.base.SectActivity;
import cc.md.base.SectFragment;
import cc.md.esports.adapter.CompAdapter;
import cc.md.esports.bean.CompContainerBean;
import cc.md.esports.bean.CompListBean;
import cc.md.esports.bean.SortBean;
import cc.md.esports.custom.DoubleViewPager;
import cc.md.esports.custom.ImagePageAdapter;
import cc.md.esports.main.CompListActivity;
import cc.md.esports.main.R;
import cc.md.esports.util.HttpRequest;
import cc.md.esports.util.LogManager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import zlin.custom.HashMap;
import zlin.lane.cb.ResultMdBean;
import zlin.other.PullHelper;

public class CompFragment extends SectFragment {
	
	PullToRefreshListView refreshListView;
	ListView lv;
	CompAdapter adapter;
	ImagePageAdapter adapter_image;
	RelativeLayout layout_header;
	DoubleViewPager viewpager_banner;
	CirclePageIndicator indicator_banner;
	TextView tv_title;
	/**
	 * Null until onLoad's first success; the banner tap and page-change listeners both index its
	 * recommend list.
	 */
	CompContainerBean compListBean; //最外层数据
	private SortBean sortBean;
	
	public SortBean getSortBean() {
		return sortBean;
	}
	
	public void setSortBean(SortBean sortBean) {
		this.sortBean = sortBean;
	}
	
	@Override
	public void onListener() {
		viewpager_banner.setOnSingleTouchListener(new DoubleViewPager.OnSingleTouchListener() {
			
			@Override
			public void onSingleTouch(int index) {
				// The banner index equals the position in the recommend list, because onLoad
				// builds the image list in that order.
				startActivity(CompListActivity.class, compListBean.getRecommend().get(index));
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view,
					int position,
					long id) {
				// Two header rows come before the data: the pull-to-refresh header and
				// layout_header. For example, position 2 maps to item 0. The header and footer
				// rows carry no match.
				if (position - 1 - 1 < 0 || position - 1 - 1 >= adapter.getCount()) return;
				CompListBean compBean = adapter.getItem(position - 1 - 1);
				startActivity(CompListActivity.class, compBean);
			}
		});
	}
	
	@Override
	public void onLoad() {
		// The category id is turned into a string for the request, and page 1 is asked for.
		HashMap params = HttpRequest.gamelist(sortBean.getId() + "", 1).minute5();
		LogManager.getLogger().d("CompFragment", "params:" + params);
		ResultMdBean<CompContainerBean> callback = new ResultMdBean<CompContainerBean>(
				CompContainerBean.class) {
			
			@Override
			public void success_bean(int code,
					String msg,
					CompContainerBean bean,
					boolean progEnable) {
				compListBean = bean;
				adapter.setDatas(compListBean.getGames());
				
				// Image i is the image of recommend entry i, so a page index can be used to look
				// up its entry.
				List<String> datas = new ArrayList<String>();
				for (CompListBean c : compListBean.getRecommend()) {
					datas.add(c.getRecommendimage());
				}
				adapter_image.setDatas(datas);
				if (!isBlank(datas)) { //轮播图
					// The pager starts on page 0, so the title starts with the first recommended
					// name.
					tv_title.setText(compListBean.getRecommend().get(0).getName());
				} else {
					// With no banner images, every child of the header is hidden; the header row
					// itself stays in the list, so the two-row offset in onItemClick still holds.
					for (int i = 0; i < layout_header.getChildCount(); i++) {
						layout_header.getChildAt(i).setVisibility(View.GONE);
					}
				}
			}
		};
		httpPost(params, false, callback);
	}
	
	@Override
	public void onCreate() {
		// The adapters bind to lv and viewpager_banner, which must be set by onInflaterView and
		// onViews before this runs.
		adapter = new CompAdapter(This, lv);
		adapter_image = new ImagePageAdapter(This, viewpager_banner);
		
		indicator_banner.setViewPager(viewpager_banner);
		// Sizes are in dp scaled by density; at density 2.0 the radius is 6 px, and the stroke
		// width stays 0.
		final float density = getResources().getDisplayMetrics().density;
		indicator_banner.setBackgroundColor(0x00000000);
		indicator_banner.setRadius(3 * density);
		indicator_banner.setPageColor(getResources().getColor(R.color.app_gray_light));
		indicator_banner.setFillColor(getResources().getColor(R.color.app_blue));
		indicator_banner.setStrokeColor(getResources().getColor(R.color.app_gray_light));
		indicator_banner.setStrokeWidth(0 * density);
		
		// The listener is set on the indicator, not on the pager: setViewPager made the indicator
		// the pager's listener, so setting one on the pager would replace it.
		indicator_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				tv_title.setText(compListBean.getRecommend().get(position).getName());
			}
			
			@Override
			public void onPageScrolled(int position,
					float positionOffset,
					int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		
		// A refresh resends page 1. The paging request comes from a separate gamelist map, with
		// its "page" key handled by PullHelper.
		PullHelper.pullDown(
				adapter,
				HttpRequest.gamelist(sortBean.getId() + "", 1),
				PullHelper.upPageParams(
						HttpRequest.gamelist(sortBean.getId() + "", 1),
						"page",
						20,
						1),
				refreshListView,
				new PullHelper.PullRespFormat<CompListBean>() {
					
					@Override
					public List<CompListBean> format(String response) {
						// Pull responses yield only the games list, so the banner keeps the data
						// from onLoad; null is returned when no result text can be taken out or it
						// does not parse.
						String json = SectActivity.tiquResult(response);
						if (!isBlank(json)) {
							CompContainerBean newListBean = httpFormat(
									json,
									CompContainerBean.class);
							if (newListBean != null) {
								return newListBean.getGames();
							}
						}
						return null;
					}
				});
	}
	
	@Override
	public View onInflaterView(LayoutInflater inflater) {
		refreshListView = (PullToRefreshListView) getLayoutInflater().inflate(
				R.layout.sect_part_pull_list,
				null);
		// BOTH allows a pull-up, which loads the next page.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		lv = refreshListView.getRefreshableView();
		lv.setDivider(new ColorDrawable(getContext().getResources().getColor(R.color.app_gray_light)));
		lv.setDividerHeight(1);
		lv.setVerticalScrollBarEnabled(false);
		
		layout_header = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.fragment_news_header,
				null);
		// This header follows the list's own pull-to-refresh header, which gives the two-row
		// offset used in onItemClick.
		lv.addHeaderView(layout_header);
		return refreshListView;
	}
	
	@Override
	public void onViews() {
		tv_title = (TextView) findViewById(zlin.base.R.id.tv_title);
		viewpager_banner = (DoubleViewPager) findViewById(zlin.base.R.id.viewpager);
		indicator_banner = (CirclePageIndicator) findViewById(zlin.base.R.id.viewpoint);
	}
}
