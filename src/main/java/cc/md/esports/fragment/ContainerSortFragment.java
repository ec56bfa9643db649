/*
 * Shows the categories of one content type as swipeable tabs, each page holding a child fragment
 * for one category. onViews binds the views and onCreate attaches the adapter to the pager and
 * indicator, so onViews must run before onCreate. onLoad then fetches the category list, pads the
 * names to a common display width, and hands them to the adapter. For forum and video types,
 * getItem records each page in sparseFragment so the record button and the album refresh can reach
 * the visible child. onResume passes values another screen left in CacheValue to the @OnBack
 * method flushSort.
 */
package cc.md.esports.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import cc.prilanix.anotation.OnBack;
import cc.md.base.SectFragment;
import cc.md.esports.bean.SortBean;
import cc.md.esports.main.ForumPublishActivity;
import cc.md.esports.main.MainGroupActivity;
import cc.md.esports.main.R;
import cc.md.esports.main.SortActivity;
import cc.md.esports.util.AbSharedUtil;
import cc.md.esports.util.ConsUsr;
import cc.md.esports.util.HttpRequest;

import com.google.gson.reflect.TypeToken;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import zlin.lane.cb.ResultMdBeans;
import zlin.lane.cb.ResultMdString;
import zlin.tools.CacheValue;
import zlin.tools.MinTool;
import zlin.util.ConsSys;

public class ContainerSortFragment extends SectFragment {

	// 容器类,左右滑动的分类容器
	ViewPager viewpager;
	ContainerSortAdapter adapter_sort_fragment;
	TabPageIndicator indicator;

	/**
	 * Selects which category list is requested, which page fragment getItem builds, and which
	 * radio id flushSort reloads. onViews reads it, so setType must be called before the views are
	 * built.
	 */
	int type;

	public ContainerSortFragment setType(int type) {
		this.type = type;
		return this;
	}

	/**
	 * onLoad looks this up with List.indexOf, so it depends on SortBean equality; if it is not
	 * found, the indicator keeps its current tab.
	 */
	SortBean defaultDisplaySort = null;

	/**
	 * 设置默认是哪个分类
	 */
	public ContainerSortFragment setDefaultDisplaySort(SortBean defaultDisplaySort) {
		this.defaultDisplaySort = defaultDisplaySort;
		return this;
	}

	/**
	 * Status codes that flushSort receives as its first argument.
	 */
	public static final int BACK_STAUS_SORT_CHAGNE = 1;
	public static final int BACK_STAUS_ALUML_UPDATE = 2;
	public static final int BACK_STAUS_SWITCH = 3;

	// 添加按钮,打开分类页面
	ImageButton ibtn_add;

	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
	}

	@Override
	public void onListener() {

		ibtn_add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the category screen and passes type along.
				startActivity(SortActivity.class, type);
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Holds the argument array a returning screen left behind; with nothing cached there is
		// nothing to dispatch.
		Object[] values = (Object[]) CacheValue.get(ConsSys.backObjects);
		if (isBlank(values))
			return;
		// 将返回的值交给带 @OnBack 注解的方法处理
		if (MinTool.invokeMethodByAnon(this, OnBack.class, values))
			CacheValue.clear(ConsSys.backObjects);
	}

	/**
	 * Called by reflection from onResume with the cached values as (status, position, list). A
	 * sort change joins the ids with commas, e.g. ids 3, 7, 9 become "3,7,9", posts them, and on
	 * success asks the host activity to reload this type's tab. An album update calls update on
	 * the child that getItem recorded for the visible page. A switch moves the indicator to
	 * position.
	 */
	@OnBack
	public void flushSort(int back_status, final int position, final List<SortBean> flushBeans) {

		switch (back_status) {
		case BACK_STAUS_SORT_CHAGNE:
			StringBuffer sb_sortIds = new StringBuffer();

			for (SortBean sortBean : flushBeans)
				sb_sortIds.append(sortBean.getId()).append(",");
			// Drops the trailing comma; an empty list leaves the string empty.
			if (sb_sortIds.length() > 0)
				sb_sortIds.deleteCharAt(sb_sortIds.length() - 1);

			httpPost(HttpRequest.updatesorts(type + "", getToken(), sb_sortIds.toString()), true, new ResultMdString() {
				@Override
				public void success_string(int code, String msg, String result, boolean progEnable) {
					// Position 0 or below leaves the bean null. Types 1 to 4 map to radio1 to
					// radio4, whose ids values/ids.xml keeps consecutive.
					SortBean desplaySortBean = null;
					if (position > 0)
						desplaySortBean = flushBeans.get(position);
					
					((MainGroupActivity) This).doLoad(R.id.radio1 + type - 1, desplaySortBean);
				}
			});

			break;
		case BACK_STAUS_ALUML_UPDATE:
			sparseFragment.get(viewpager.getCurrentItem()).update();

			break;
		case BACK_STAUS_SWITCH:
			indicator.setCurrentItem(position);

			break;
		}
	}

	/**
	 * 计算字符串的显示长度
	 * 
	 * @param value
	 *            进行数值判断的传入参数
	 */
	public static int length(String value) {
		// 可以判断value的长度,汉字占1个字符,英文占0.5个字符,向上取整
		double valueLength = 0;
		// Matches one character in the CJK range U+4E00 to U+9FA5. For "ab中" the width is 0.5 +
		// 0.5 + 1 = 2; for "abc" it is 1.5, rounded up to 2.
		String chinese = "[\u4e00-\u9fa5]";
		// 获取字段值的长度，如果含中文字符，则每个中文字符长度为1，否则为0.5(即：中文字符长度为英文字符长度的2倍)
		for (int i = 0; i < value.length(); i++) {
			// 获取一个字符
			String temp = value.substring(i, i + 1);
			// 判断是否为中文字符
			if (temp.matches(chinese)) {
				// 中文字符长度为1
				valueLength += 1;
			} else {
				// 其他字符长度为0.5
				valueLength += 0.5;
			}
		}
		// 进位取整
		return (int) Math.ceil(valueLength);
	}

	@Override
	public void onLoad() {
		// The anonymous subclass keeps the generic List<SortBean> type, so the response can be
		// parsed into beans.
		TypeToken<List<SortBean>> tocken = new TypeToken<List<SortBean>>() {
		};
		httpPost(HttpRequest.sort(type + "", getToken()).second(), false, new ResultMdBeans<SortBean>(tocken) {
			@Override
			public void success_beans(int code, String msg, List<SortBean> beans, boolean progEnable) {

				// ============== 找出所有字段值,所占的长度中最大的那一个 ===========
				int findMaxName = 0;

				// Null names become empty first, so length() and the padding below never see null.
				for (SortBean bean : beans) {

					if (bean.getName() == null)
						bean.setName("");

					if ((length(bean.getName()) > findMaxName))

						findMaxName = length(bean.getName());

				}
				// ===========字段长度补齐=================

				for (SortBean bean : beans) {
					// 然后就开始用空格来进行填充
					if (length(bean.getName()) < findMaxName) {
						// 名称前后都补齐空格
						int n = findMaxName - length(bean.getName());
						// Each space counts 0.5, so n spaces on each side add exactly n to the
						// width. For example, with a maximum of 4, "ab" (width 1) gets 3 spaces on
						// each side: 6 × 0.5 + 1 = 4.
						StringBuffer sb_space = new StringBuffer();
						for (int i = 0; i < n; i++) {
							sb_space.append(" ");
						}
						bean.setName(sb_space + bean.getName() + sb_space);

					}

				}

				// setData copies the list and notifies the pager; the indicator must be told
				// separately so it redraws the tab titles.
				adapter_sort_fragment.setData(beans);
				indicator.notifyDataSetChanged();
				// 设置默认分类
				if (defaultDisplaySort != null)
					if (beans.indexOf(defaultDisplaySort) != -1) {
						int index = beans.indexOf(defaultDisplaySort);
						indicator.setCurrentItem(index);
						Log.e("TestL", "index: " + index + "  " + defaultDisplaySort.getName());
					}
			}

		});

	}

	@Override
	public void onCreate() {
		// The child fragment manager is used because the pages live inside this fragment.
		adapter_sort_fragment = new ContainerSortAdapter(getChildFragmentManager());
		viewpager.setAdapter(adapter_sort_fragment);
		indicator.setViewPager(viewpager);
	}

	@Override
	public View onInflaterView(LayoutInflater inflater) {
		// Inflating through a themed context applies StyledIndicators to the tab indicator in this
		// layout.
		Context context = new ContextThemeWrapper(This, R.style.StyledIndicators);
		LayoutInflater localInflater = inflater.cloneInContext(context);
		return localInflater.inflate(R.layout.fragment_news_container, null);
	}

	@Override
	public void onViews() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);

		indicator = (TabPageIndicator) findViewById(R.id.indicator);

		ibtn_add = (ImageButton) findViewById(R.id.ibtn_add);

		btn_record = (Button) findViewById(R.id.btn_record);
		// Only the forum type shows and wires the record button; other types keep the layout's
		// visibility.
		if (type == ConsUsr.TYPE_FORUM) {
			btn_record.setVisibility(View.VISIBLE);

			btn_record.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// 采用SecondFragment中viewpager的当前页进行逻辑处理
					int inner_type = sparseFragment.get(viewpager.getCurrentItem()).viewpager.getCurrentItem() + 1;
					pushValue(ForumPublishActivity.class, "inner_type", inner_type);

					// 存放到本地
					AbSharedUtil.putInt(getActivity(), "inner_type", inner_type);

					// The publish screen receives the category bean of the visible tab.
					startActivity(ForumPublishActivity.class, adapter_sort_fragment.getData().get(viewpager.getCurrentItem()));

				}

			});

		}

	}

	Button btn_record;

	/**
	 * Keyed by pager position; only getItem fills it, and only for forum and video types.
	 */
	SparseArray<ContainerSecondFragment> sparseFragment = new SparseArray<ContainerSecondFragment>();

	// 分类页的适配器
	private class ContainerSortAdapter extends FragmentPagerAdapter {

		/**
		 * The adapter owns its list: setData clears it and copies from the caller, so later
		 * changes to the caller's list do not reach the pager.
		 */
		List<SortBean> beans_sort = new ArrayList<SortBean>();

		public ContainerSortAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setData(List<SortBean> beans_sort) {
			this.beans_sort.clear();
			this.beans_sort.addAll(beans_sort);
			adapter_sort_fragment.notifyDataSetChanged();
		}

		public List<SortBean> getData() {
			return this.beans_sort;
		}

		/**
		 * Builds a new page per call: news and competition types get NewsFragment and
		 * CompFragment, while forum and video types get ContainerSecondFragment and are stored in
		 * sparseFragment. The modulo keeps the index inside the list.
		 */
		@Override
		public Fragment getItem(int position) {

			SectFragment itemFragment = null;

			if (type == ConsUsr.TYPE_NEWS) {
				Log.e("getItem", "itemFragment:" + type);
				itemFragment = new NewsFragment();
				((NewsFragment) itemFragment).setSortBean(beans_sort.get(position % beans_sort.size()));
			} else if (type == ConsUsr.TYPE_COMP) {

				itemFragment = new CompFragment();
				((CompFragment) itemFragment).setSortBean(beans_sort.get(position % beans_sort.size()));
			} else {
				if (type == ConsUsr.TYPE_FORUM) {
					itemFragment = new ContainerSecondFragment();
					((ContainerSecondFragment) itemFragment).setSortBean(beans_sort.get(position % beans_sort.size()));
					sparseFragment.put(position, (ContainerSecondFragment) itemFragment);

				} else if (type == ConsUsr.TYPE_VEDIO) {

					itemFragment = new ContainerSecondFragment();
					((ContainerSecondFragment) itemFragment).setSortBean(beans_sort.get(position % beans_sort.size()));
					sparseFragment.put(position, (ContainerSecondFragment) itemFragment);
				}

			}
			return itemFragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are the names as padded in onLoad, so every tab has the same display width.
			Log.e("getPageTitle", "titleName:" + beans_sort.get(position % beans_sort.size()).getName());
			return beans_sort.get(position % beans_sort.size()).getName();
		}

		@Override
		public int getCount() {
			return beans_sort.size();
		}
	}

	@Override
	public void animStart() {
		This.overridePendingTransition(R.anim.forward_north_emerge, cc.md.esports.main.R.anim.no_anim);
	}

}
