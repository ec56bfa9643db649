/*
 * Gift shop screen: lists exchangeable goods in a grid, shows recommended goods in an image pager
 * and shows the user's coin count. onLoad fetches the first page with a progress bar and then
 * registers the pull handlers through pullDown. Pulling down fetches page one again with params,
 * and pulling up fetches the next page with endParams and appends it. scoreContainerBean keeps the
 * last first-page reply so a pager tap can find its recommended item, and the grid height is
 * recomputed after each change because the grid sits inside a scroll view.
 */
package cc.md.esports.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ScrollView;

import cc.md.base.SectActivity;
import cc.md.esports.adapter.ScoreAdapter;
import cc.md.esports.bean.ScoreBean;
import cc.md.esports.bean.ScoreContainerBean;
import cc.md.esports.custom.DoubleViewPager;
import cc.md.esports.custom.ImagePageAdapter;
import cc.md.esports.util.HttpRequest;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import zlin.lane.cb.ResultMdBean;
import zlin.tools.MinTool;

/**
 * 积分兑换
 * */
public class ScoreActivity extends SectActivity {

	ScoreAdapter adapter ;
	ImagePageAdapter adapter_image;
	/**
	 * params is the page-1 goods request used for pull-down; endParams, made from it by
	 * MinTool.mapClone, is the request for pull-up and gets its "page" value rewritten before each
	 * one.
	 */
	Map<String, String> params,endParams;
	/**
	 * Last first-page reply; the pager click reads its recommend list, so it is null until a load
	 * succeeds.
	 */
	ScoreContainerBean scoreContainerBean;
	
	@ViewInject(id=R.id.pull_refresh_scrollview)PullToRefreshScrollView pull_refresh_scrollview;
	@ViewInject(id=R.id.grid,itemClick="itemClick")GridView grid;
	@ViewInject(id=R.id.btn_score)Button btn_score;
	@ViewInject(id=R.id.viewpager)DoubleViewPager viewpager;
	@ViewInject(id=R.id.viewpoint)CirclePageIndicator viewpoint;//ViewPager的指示圆点
	/**
	 * Bound to btnClick by the annotation, which opens the exchange records.
	 */
	@ViewInject(id=R.id.btn_record,click = "btnClick")Button btn_record;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        ScrollView sv = pull_refresh_scrollview.getRefreshableView();
        sv.setVerticalScrollBarEnabled(false);
        adapter = new ScoreAdapter(this, grid);
        adapter_image = new ImagePageAdapter(This, viewpager);
        viewpoint.setViewPager(viewpager);
        // Indicator sizes are given in dp and scaled by density; a 3 dp radius is 9 px at density
        // 3, and a stroke width of 0 draws no outline.
        float density = getResources().getDisplayMetrics().density;
        viewpoint.setBackgroundColor(Color.TRANSPARENT);
        viewpoint.setRadius(3 * density);
        viewpoint.setPageColor(getResources().getColor(R.color.app_gray_light));
        viewpoint.setFillColor(getResources().getColor(R.color.app_blue));
        viewpoint.setStrokeColor(getResources().getColor(R.color.app_gray_light));
        viewpoint.setStrokeWidth(0 * density);
        
        adapter_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pager position indexes the recommend list directly, because the image list
				// is built from it in the same order.
				startActivity(ScoreDetailsActivity.class,scoreContainerBean.getRecommend().get(position));
			}
		});
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Read from the stored user on every resume, so the count is shown again whenever the
		// screen returns to the front.
		btn_score.setText("金币 " +getUser_2().getScroe());
	}
	
	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_title.setText("礼品商城");
	}
	@Override
	public void onInit() {
		super.onInit();
		params =HttpRequest.goodslist(getToken(),1) ;
		// Both maps are built once here, so later requests keep the token taken at this point.
		endParams = MinTool. mapClone(params);
	}

	@Override
	public void onListener() {
		
	}

	@Override
	public void onLoad() {
		httpPost(HttpRequest.goodslist(getToken(),1).second(), true, new ResultMdBean<ScoreContainerBean>(ScoreContainerBean.class) {
			@Override
			public void success_bean(int code, String msg,final ScoreContainerBean scoreContainerBean,boolean progEnable) {
				// A GridView inside a ScrollView does not scroll itself, so its height is set from
				// the item count to show every row.
				MinTool.calGridHeight(grid, getPxs(146), getPxs(10), scoreContainerBean.getList().size());
				ScoreActivity.this.scoreContainerBean =scoreContainerBean;
				adapter.setDatas(scoreContainerBean.getList());
				List<String> datas = new ArrayList<String>();
				for (ScoreBean c : scoreContainerBean.getRecommend()) {
					datas.add(c.getImages());
				}
				adapter_image.setDatas(datas);
				// With no recommended images, the pager and its dots are hidden.
				if(isBlank(datas)){
					viewpager.setVisibility(View.GONE);
					viewpoint.setVisibility(View.GONE);
				}
			}
		});
		// The pull handlers are set only once onLoad has run.
		pullDown();
	}

	@Override
	public void btnClick(View v) {
		startActivity(RecordActivity.class);
	}
	
	@Override
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid has no header rows, so position indexes the adapter data as it is.
		startActivity(ScoreDetailsActivity.class,adapter.getDatas().get(position));
	}
	
	/**
	 * Every success and failure callback below calls onRefreshComplete, so the pull spinner stops
	 * even when a request or parse fails.
	 */
	public void pullDown(){
		pull_refresh_scrollview.setOnRefreshListener(new  PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// 下拉刷新
				httpPost(params, false, new ResultMdBean<ScoreContainerBean>(ScoreContainerBean.class) {
					@Override
					public void success_bean(int code, String msg, ScoreContainerBean scoreContainerBean,boolean progEnable) {
						MinTool.calGridHeight(grid, getPxs(146), getPxs(10), scoreContainerBean.getList().size());
						ScoreActivity.this.scoreContainerBean =scoreContainerBean;
						adapter.setDatas(scoreContainerBean.getList());
						List<String> datas = new ArrayList<String>();
						for (ScoreBean c : scoreContainerBean.getRecommend()) {
							datas.add(c.getImages());
						}
						adapter_image.setDatas(datas);
						pull_refresh_scrollview.onRefreshComplete();
					}
					@Override
					public void on_parse_failed(String reason, String describe) {
						super.on_parse_failed(reason, describe);
						pull_refresh_scrollview.onRefreshComplete();
					}
					@Override
					public void on_web_failed(String code, String reason) {
						super.on_web_failed(code, reason);
						pull_refresh_scrollview.onRefreshComplete();
					}
				});
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// 上拉加载更多
				httpPost(reCaclEndParams(endParams), false, new ResultMdBean<ScoreContainerBean>(ScoreContainerBean.class) {
					@Override
					public void success_bean(int code, String msg, ScoreContainerBean scoreContainerBean,boolean progEnable) {
						// An empty page leaves the list and grid height unchanged; the spinner
						// still stops.
						if(!isBlank(scoreContainerBean.getList())){
							adapter.addDatas(scoreContainerBean.getList());
							// Height is taken from the total after appending, not from the page
							// size.
							MinTool.calGridHeight(grid, getPxs(146), getPxs(10), adapter.getDatas().size());
						}
						pull_refresh_scrollview.onRefreshComplete();
					}
					@Override
					public void on_parse_failed(String reason, String describe) {
						super.on_parse_failed(reason, describe);
						pull_refresh_scrollview.onRefreshComplete();
					}
					@Override
					public void on_web_failed(String code, String reason) {
						super.on_web_failed(code, reason);
						pull_refresh_scrollview.onRefreshComplete();
					}
				});
			};
		});
	}
	
	/**
	 * Works out the next page from how many goods are loaded, with 20 per page, and writes it into
	 * the given map. For example, 40 loaded items give (40 + 19) / 20 = 2, so "page" is set to 3;
	 * 35 items also give 2 and page 3; 0 items give page 1.
	 */
	private Map<String, String> reCaclEndParams(Map<String, String> endParams) {
		int dataSize = adapter.getDatas().size();
		int nextPage = (dataSize + 20 - 1) / 20;
		endParams.put("page", String.valueOf(nextPage+1));
		return endParams;
	}
}
