/*
 * Shows a news list for a category or for a single topic, with a banner of recommended articles
 * above it. sortBean must be set before the view is built, because the header, inflation, loading
 * and creation steps all read it. A type of -2 marks a topic list: it loads by topic name, shows
 * its own header, blanks article topics and has no pull-to-refresh paging. onLoad fills the list
 * adapter from the articles and the banner from the recommendations, keeping the response in
 * newsBean for the click and page handlers. Tapping an item opens a nested topic list, the article
 * details or an image viewer, and records the item in a local database.
 */
package cc.md.esports.fragment;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.md.base.SectActivity;
import cc.md.base.SectFragment;
import cc.md.esports.adapter.NewsAdapter;
import cc.md.esports.bean.NewBean;
import cc.md.esports.bean.NewsBean;
import cc.md.esports.bean.NewsListBean;
import cc.md.esports.bean.SortBean;
import cc.md.esports.custom.DoubleViewPager;
import cc.md.esports.custom.ImagePageAdapter;
import cc.md.esports.main.ImageShowActivity;
import cc.md.esports.main.NewsDetailsActivity;
import cc.md.esports.main.R;
import cc.md.esports.util.HttpRequest;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import zlin.base.ForwardActivity;
import zlin.custom.HashMap;
import zlin.lane.cb.ResultMdBean;
import zlin.other.PullHelper;

public class NewsFragment extends SectFragment {

	ImagePageAdapter adapter_image;
	NewsAdapter adapter;
	NewsListBean newsBean;

	DoubleViewPager viewpager_banner;
	CirclePageIndicator indicator_banner;
	PullToRefreshListView refreshListView;
	ListView lv;
	RelativeLayout layout_header;
	TextView tv_title;
	ArrayList<String> have = new ArrayList<String>();
	ArrayList<String> allhave = new ArrayList<String>();
	ArrayList<String> nohave = new ArrayList<String>();
	String newsId;
	boolean isChoose = false;
	List<String> imageStr = new ArrayList<String>();

	/**
	 * Seeds the id lists. Calling it again appends duplicates to both lists.
	 */
	public void init() {
		have.add("1");
		have.add("2");
		have.add("4");

		allhave.add("1");
		allhave.add("2");
		allhave.add("3");
		allhave.add("4");
		allhave.add("5");
	}

	/**
	 * Removes only the first matching entry from have, then recomputes nohave.
	 */
	public void deleteBtn(String str) {
		have.remove(str);
		createUI();
	}

	public void addBtn(String str) {
		have.add(str);
		createUI();
	}

	/**
	 * nohave is rebuilt as the entries of allhave missing from have, in allhave order. For
	 * example, have {1,2,4} against allhave {1..5} gives nohave {3,5}.
	 */
	public void createUI() {
		nohave.clear();
		for (int i = 0; i < allhave.size(); i++) {
			if (!have.contains(allhave.get(i))) {
				nohave.add(allhave.get(i));
			}
		}

		for (int i = 0; i < have.size(); i++) {

		}

		for (int i = 0; i < nohave.size(); i++) {

		}

	}

	private SortBean sortBean;

	public SortBean getSortBean() {
		return sortBean;
	}

	public void setSortBean(SortBean sortBean) {
		this.sortBean = sortBean;
	}

	@Override
	public void onInit() {
		super.onInit();
	}

	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		// Topic lists show the topic name as the title. Other types keep the base header text.
		if (sortBean.getType() == -2) {
			btn_title.setText(sortBean.getName());
		}
	}

	/**
	 * An article with a non-blank topic opens another NewsFragment in topic mode, named after that
	 * topic. An article without one goes straight to details.
	 */
	public void startNextFragment(NewBean newBean) {
		if (!isBlank(newBean.getTopic())) {
			NewsFragment fragment = new NewsFragment();
			SortBean sortBean = new SortBean();
			sortBean.setType(-2);
			sortBean.setName(newBean.getTopic());
			fragment.setSortBean(sortBean);
			startActivity(ForwardActivity.class, fragment);
		} else {
			startActivity(NewsDetailsActivity.class, newBean);
		}
	}

	@Override
	public void onListener() {

		viewpager_banner.setOnSingleTouchListener(new DoubleViewPager.OnSingleTouchListener() {

			@Override
			public void onSingleTouch(int position) {
				// position indexes getRecommend(), which is the order onLoad used to build the
				// banner images. newsBean stays null until the first load succeeds.
				startNextFragment(newsBean.getRecommend().get(position));
				Log.d("viewpager_banner", "-->" + newsBean.getRecommend().get(position));
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Two rows precede the first article, one of them layout_header added in
				// onInflaterView. For example, a tap on list position 2 maps to adapter item 0.
				position = position - 1 - 1;
				// The header and footer rows carry no article.
				if (position < 0 || position >= adapter.getCount()) return;
				NewBean newBean = adapter.getItem(position);
				// A showMode of "0" means a text article. Any other value opens the image viewer.
				if (newBean.getShowMode().equals("0")) {
					startNextFragment(newBean);
				} else {
					startActivity(ImageShowActivity.class, newBean);
				}
				// Marks the tapped row as current, and the redraw shows it.
				adapter.setCurrentItem(position);
				adapter.notifyDataSetChanged();
				isChoose = true;
				// Each tap saves a new row, so tapping the same article twice stores two records.
				saveListItem(newBean.getId() + "", isChoose);
			}
		});
	}

	@Override
	public void onLoad() {
		HashMap params = null;
		// Topic mode queries by topic name, while categories request page 1 of their id.
		if (sortBean.getType() == -2) {
			params = HttpRequest.articlelistbytopic(sortBean.getName());
		} else {
			params = HttpRequest.articlelist(sortBean.getId() + "", 1);
		}
		params.minute5();
		httpPost(params.minute5(), false, new ResultMdBean<NewsListBean>(NewsListBean.class) {

			@Override
			public void success_bean(int code, String msg, NewsListBean newsBean, boolean progEnable) {
				// Topics are blanked in topic mode so that startNextFragment opens details instead
				// of nesting another topic list.
				if (sortBean.getType() == -2) {
					if (!isBlank(newsBean.getArticles())) {
						for (NewBean bean : newsBean.getArticles()) {
							bean.setTopic("");
						}
					}
					if (!isBlank(newsBean.getRecommend())) {
						for (NewBean bean : newsBean.getRecommend()) {
							bean.setTopic("");
						}
					}
				}
				adapter.setDatas(newsBean.getArticles());
				// datas holds one banner image URL per recommendation. imageStr collects each
				// recommendation's image as well and keeps growing across loads.
				List<String> datas = new ArrayList<String>();
				if (!isBlank(newsBean.getRecommend())) {
					for (NewBean c : newsBean.getRecommend()) {
						datas.add(c.getRecommendimage());
						imageStr.add(c.getImgage());
					}
				}
				adapter_image.setDatas(datas);

				// With no recommendations, every child of the header is hidden, but the header row
				// itself stays in the list.
				if (!isBlank(datas)) {
					tv_title.setText(newsBean.getRecommend().get(0).getTitle());
				} else {
					for (int i = 0; i < layout_header.getChildCount(); i++) {
						layout_header.getChildAt(i).setVisibility(View.GONE);
					}
				}
				// Assigned last, so the banner handlers see the new data only after both adapters
				// are filled.
				NewsFragment.this.newsBean = newsBean;
			}
		});
	}

	@Override
	public void onCreate() {
		
		adapter = new NewsAdapter(This, lv);

		// 创建BannerAdapter
		adapter_image = new ImagePageAdapter(This, viewpager_banner);

		// Ties the dots to the banner pager that adapter_image was built on.
		indicator_banner.setViewPager(viewpager_banner); // 绑定指示源

		float density = getResources().getDisplayMetrics().density;
		indicator_banner.setBackgroundColor(0x00000000);
		// Radius and stroke width are given in dp and scaled by density into pixels. For example,
		// at density 2 the radius is 6 px.
		indicator_banner.setRadius(3 * density);
		indicator_banner.setPageColor(getResources().getColor(R.color.app_gray_light));
		indicator_banner.setFillColor(getResources().getColor(R.color.app_blue));
		indicator_banner.setStrokeColor(getResources().getColor(R.color.app_gray_light));
		indicator_banner.setStrokeWidth(0 * density);

		indicator_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the caption under the banner in step with the visible recommendation.
				tv_title.setText(newsBean.getRecommend().get(position).getTitle());
			}
		});

		// Paging is set up only for categories. The parser returns the articles from each page, or
		// null when the extracted result is blank or fails to parse.
		if (sortBean.getType() != -2) {
			PullHelper.pullDown(adapter, HttpRequest.articlelist(sortBean.getId() + "", 1),
					PullHelper.upPageParams(HttpRequest.articlelist(sortBean.getId() + "", 1), "page", 20, 1),
					refreshListView, new PullHelper.PullRespFormat<NewBean>() {

						@Override
						public List<NewBean> format(String response) {
							String data = SectActivity.tiquResult(response);
							if (!isBlank(data)) {
								NewsListBean newListBean = httpFormat(data, NewsListBean.class);
								if (newListBean != null) {
									return newListBean.getArticles();
								}
							}
							return null;
						}
					});
		}

	}

	@Override
	public View onInflaterView(LayoutInflater inflater) {
		refreshListView = (PullToRefreshListView) getLayoutInflater().inflate(R.layout.sect_part_pull_list, null);
		// BOTH enables pulling at the top and at the bottom of the list.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		lv = refreshListView.getRefreshableView();
		lv.setDivider(new ColorDrawable(getContext().getResources().getColor(R.color.app_gray_light)));
		lv.setDividerHeight(1);
		lv.setVerticalScrollBarEnabled(false);

		layout_header = (RelativeLayout) getLayoutInflater().inflate(R.layout.fragment_news_header, null);

		// This header becomes the first list row, which the click handler's offset accounts for.
		lv.addHeaderView(layout_header);

		// A topic list gets sect_header stacked above the list in a vertical layout. Categories
		// return the bare list.
		if (sortBean.getType() == -2) {
			LinearLayout layout = new LinearLayout(This);
			layout.setBackgroundColor(getResources().getColor(R.color.app_bg));
			layout.setOrientation(LinearLayout.VERTICAL);

			layout.addView(getLayoutInflater().inflate(R.layout.sect_header, null));
			layout.addView(refreshListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			return layout;
		} else {
			return refreshListView;
		}

	}

	@Override
	public void onViews() {

		tv_title = (TextView) findViewById(R.id.tv_title);

		viewpager_banner = (DoubleViewPager) findViewById(R.id.viewpager);

		indicator_banner = (CirclePageIndicator) findViewById(R.id.viewpoint);

	}

	/**
	 * A DbException is printed and swallowed, so a failed save never blocks the navigation that
	 * already happened.
	 */
	private void saveListItem(String newsId, boolean isChoose) {
		try {
			DbUtils db = DbUtils.create(getActivity());
			NewsBean newsBean = new NewsBean();
			newsBean.setNewsId(newsId);
			newsBean.setChoose(isChoose);
			db.save(newsBean);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
