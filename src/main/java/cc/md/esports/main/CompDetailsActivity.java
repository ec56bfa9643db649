/*
 * Shows one match: a header with both clubs, the score or start time, and four tabs picked by a
 * radio group. The tabs are two member lists, live data grouped by key, a betting panel and a
 * video list. Each tab fetches over HTTP only on first view, guarded by its own boolean flag.
 * Pull-to-refresh clears the checked tab's flag and reloads it, and every success or failure
 * handler ends the refresh animation. compBean, read from the intent in initialHeader, must be set
 * before onCreate and onLoad use it. Tapping one of the three odds labels opens a bottom dialog
 * that places a bet and then reloads the betting tab.
 */
package cc.md.esports.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.md.base.SectActivity;
import cc.md.base.SectAdapter;
import cc.md.esports.adapter.CompMemberAdapter;
import cc.md.esports.adapter.CompProAdapter;
import cc.md.esports.adapter.CompProOrderAdapter;
import cc.md.esports.adapter.CompVideoAdapter;
import cc.md.esports.bean.CompBean;
import cc.md.esports.bean.CompContainerBean;
import cc.md.esports.bean.CompListBean;
import cc.md.esports.bean.CompTeamBean;
import cc.md.esports.bean.CompUserBet;
import cc.md.esports.bean.UserBean;
import cc.md.esports.bean.VideoBean;
import cc.md.esports.util.HttpRequest;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import zlin.custom.NoScrollGridView;
import zlin.custom.NoScrollListView;
import zlin.lane.cb.ResultMdBean;
import zlin.lane.cb.ResultMdBeans;
import zlin.lane.cb.ResultMdJsonObject;
import zlin.tools.MinTool;

public class CompDetailsActivity extends SectActivity {

	SectAdapter adapter;

	@ViewInject(id = R.id.tv_video)
	TextView tv_video;
	@ViewInject(id = R.id.iv_left)
	ImageView iv_left;
	@ViewInject(id = R.id.tv_left)
	TextView tv_left;
	@ViewInject(id = R.id.tv_title)
	TextView tv_title;
	@ViewInject(id = R.id.iv_right)
	ImageView iv_right;
	@ViewInject(id = R.id.tv_right)
	TextView tv_right;
	@ViewInject(id = R.id.tv_count)
	TextView tv_count;

	@ViewInject(id = R.id.tv_alert)
	TextView tv_alert;

	@ViewInject(id = R.id.lv1)
	NoScrollListView lv1;
	@ViewInject(id = R.id.lv2)
	NoScrollListView lv2;
	@ViewInject(id = R.id.lv3)
	NoScrollListView lv3;
	@ViewInject(id = R.id.lv4)
	NoScrollListView lv4;
	@ViewInject(id = R.id.scroll)
	PullToRefreshScrollView pullToRefreshScrollView;

	@ViewInject(id = R.id.tv_1)
	TextView tv_1;
	@ViewInject(id = R.id.tv_2)
	TextView tv_2;

	@ViewInject(id = R.id.radiogroup)
	RadioGroup radiogroup;
	@ViewInject(id = R.id.radio1)
	RadioButton radio1;
	@ViewInject(id = R.id.radio2)
	RadioButton radio2;
	@ViewInject(id = R.id.radio3)
	RadioButton radio3;
	@ViewInject(id = R.id.radio4)
	RadioButton radio4;

	@ViewInject(id = R.id.layout_1)
	LinearLayout layout_1;
	@ViewInject(id = R.id.layout_2)
	LinearLayout layout_2;
	@ViewInject(id = R.id.layout_3)
	RelativeLayout layout_3;
	@ViewInject(id = R.id.layout_4)
	RelativeLayout layout_4;

	@ViewInject(id = R.id.tv_3)
	TextView tv_3;
	@ViewInject(id = R.id.tv_4)
	TextView tv_4;
	@ViewInject(id = R.id.tv_5)
	TextView tv_5;
	/**
	 * The three odds labels route clicks to btnClick; each label's tag is sent as the side of the
	 * bet.
	 */
	@ViewInject(click = "btnClick", id = R.id.tv_6)
	TextView tv_6;
	@ViewInject(click = "btnClick", id = R.id.tv_7)
	TextView tv_7;
	@ViewInject(click = "btnClick", id = R.id.tv_8)
	TextView tv_8;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comp_details);
		// Clearing the flag for the checked tab lets its loader's guard pass, so a real request
		// goes out instead of reusing cached data.
		pullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						switch (radiogroup.getCheckedRadioButtonId()) {
						case R.id.radio1:
							onLoad1 = false;
							onLoad1();
							onLoad1 = true;
							break;
						case R.id.radio2:
							onLoad2 = false;
							onLoad2();
							onLoad2 = true;
							break;
						case R.id.radio3:
							onLoad3 = false;
							onLoad3();
							onLoad3 = true;
							break;
						case R.id.radio4:
							onLoad4 = false;
							onLoad4();
							onLoad4 = true;
							break;
						default:
							break;
						}
					}
				});
		// lv1 lists home members and lv2 away members, matching the tv_1 and tv_2 column titles
		// set below.
		adapter1 = new CompMemberAdapter(this, lv1);
		adapter2 = new CompMemberAdapter(this, lv2);
		// Either club may be null, so each title is set only when its club exists.
		if (compBean.getHomeclub() != null) {
			tv_1.setText(compBean.getHomeclub().getName());
		}
		if (compBean.getAwayclub() != null) {
			tv_2.setText(compBean.getAwayclub().getName());
		}

		// adapter_order fills the key grid and adapter_pro shows the rows stored under the
		// selected key.
		adapter_order = new CompProOrderAdapter(this, grid3);
		adapter_pro = new CompProAdapter(this, lv3);
		adapter4 = new CompVideoAdapter(this, lv4);
		// The bet dialog is built once here and reused by every showThrowDialog call.
		initDialog();
	}

	@Override
	protected void initialHeader(Button btn_left, Button btn_title,
			Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		// Intent value 0 is the match shown here; value 1 is the list it came from and only
		// supplies the header title.
		compBean = (CompBean) this.getIntentValue(0);
		compListBean = (CompListBean) this.getIntentValue(1);
		btn_title.setText(compListBean.getName());
	}

	@Override
	public void onLoad() {
		tv_title.setText(compBean.getName());
		// Scores are joined as home:away, so 2 and 1 show as "2:1".
		tv_count.setText(compBean.getHome_scroe() + ":"
				+ compBean.getAway_scroe());
		if (compBean.getHomeclub() != null) {
			tv_left.setText(compBean.getHomeclub().getName());
		}
		if (compBean.getHomeclub() != null) {
			// The + "" turns the logo into a string, so a null logo is passed on as the text
			// "null".
			imageLoad(iv_left, compBean.getHomeclub().getLogo() + "");
		}
		if (compBean.getAwayclub() != null) {
			tv_right.setText(compBean.getAwayclub().getName());
		}

		if (compBean.getAwayclub() != null) {
			imageLoad(iv_right, compBean.getAwayclub().getLogo() + "");
		}

		// For any status other than 3, tv_video becomes plain grey text showing the formatted
		// start time; for status 3 it keeps its layout look.
		if (compBean.getStatus() != 3) {
			tv_video.setBackgroundColor(Color.TRANSPARENT);
			tv_video.setTextColor(getResources().getColor(R.color.app_gray_dark));
			tv_video.setText(SectAdapter.getTime(compBean.getStarttime()));
		}

		// If onListener has already set the change listener, this opens the first tab through
		// doLoad.
		radio1.setChecked(true);
	}

	@Override
	public void btnClick(View v) {
		showThrowDialog(v);
	}

	@Override
	public void onListener() {
		// Every tab switch goes through doLoad, which resets all panels before showing the chosen
		// one.
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showLog("onCheckedChanged", checkedId);
				doLoad(checkedId);
			}
		});

		lv4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes adapter4's data, so the VideoBean passed as INTENT_BEAN is
				// the tapped row.
				Intent intent = new Intent(This, VideoOnlyActivity.class);
				intent.putExtra("INTENT_BEAN",
						adapter4.getDatas().get(position));
				startActivity(intent);
			}
		});

		grid3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Marks the tapped key, redraws the grid, and shows that key's group from
				// liveGroups.
				adapter_order.setSelect_position(position);
				adapter_order.notifyDataSetChanged();
				adapter_pro.setDatas(liveGroups.get(adapter_order.getDatas()
						.get(position)));
			}
		});
	}

	/**
	 * Hides the alert, greys all four tabs and hides all four panels, then highlights, shows and
	 * loads only the chosen one. This keeps a stale no-data message from one tab off another.
	 */
	public void doLoad(int id) {
		tv_alert.setVisibility(View.GONE);
		radio1.setTextColor(getResources().getColor(R.color.app_gray_light));
		radio2.setTextColor(getResources().getColor(R.color.app_gray_light));
		radio3.setTextColor(getResources().getColor(R.color.app_gray_light));
		radio4.setTextColor(getResources().getColor(R.color.app_gray_light));
		layout_1.setVisibility(View.GONE);
		layout_2.setVisibility(View.GONE);
		layout_3.setVisibility(View.GONE);
		layout_4.setVisibility(View.GONE);
		switch (id) {
		case R.id.radio1:
			radio1.setTextColor(getResources().getColor(R.color.app_blue));
			layout_1.setVisibility(View.VISIBLE);
			onLoad1();
			break;
		case R.id.radio2:
			radio2.setTextColor(getResources().getColor(R.color.app_blue));
			layout_2.setVisibility(View.VISIBLE);
			onLoad2();
			break;
		case R.id.radio3:
			radio3.setTextColor(getResources().getColor(R.color.app_blue));
			layout_3.setVisibility(View.VISIBLE);
			onLoad3();
			break;
		case R.id.radio4:
			radio4.setTextColor(getResources().getColor(R.color.app_blue));
			layout_4.setVisibility(View.VISIBLE);
			onLoad4();
			break;
		default:
			break;
		}
	}

	/**
	 * True after a successful member load; while it is true, onLoad1 sends no request.
	 */
	boolean onLoad1 = false;
	CompMemberAdapter adapter1;
	CompMemberAdapter adapter2;

	CompBean compBean;
	CompListBean compListBean;

	/**
	 * Requests members by match id. A failure leaves the flag false, so the next visit to the tab
	 * retries.
	 */
	public void onLoad1() {
		if (!onLoad1) {
			zlin.custom.HashMap params = HttpRequest.members(compBean.getId() + "")
					.second();
			httpPost(params, false, new ResultMdBean<CompContainerBean>(
					CompContainerBean.class) {
				@Override
				public void success_bean(int code, String msg,
						CompContainerBean bean, boolean progEnable) {
					onLoad1 = true;
					// The response carries home and away lists, which go to the two column
					// adapters.
					adapter1.setDatas(bean.getHomelist());
					adapter2.setDatas(bean.getAwaylist());
					pullToRefreshScrollView.onRefreshComplete();
				}

				@Override
				public void on_parse_failed(String reason, String describe) {
					super.on_parse_failed(reason, describe);
					pullToRefreshScrollView.onRefreshComplete();
				}

				@Override
				public void on_web_failed(String code, String reason) {
					super.on_web_failed(code, reason);
					pullToRefreshScrollView.onRefreshComplete();
				}
			});
		}
	}

	boolean onLoad2 = false;
	CompProOrderAdapter adapter_order;
	CompProAdapter adapter_pro;
	@ViewInject(id = R.id.grid3)
	NoScrollGridView grid3;

	/**
	 * orderBeans keeps the keys in the order they were read, and liveGroups maps each key to its
	 * parsed rows. Both are cleared and rebuilt on every successful load.
	 */
	List<String> orderBeans = new ArrayList<String>();
	Map<String, List<CompTeamBean>> liveGroups = new HashMap<String, List<CompTeamBean>>();

	/**
	 * When already loaded, only the no-data alert is restored, because doLoad hid it. Otherwise
	 * the live data is fetched.
	 */
	public void onLoad2() {
		if (onLoad2) {
			if (isBlank(orderBeans)) {
				tv_alert.setText("无比赛数据");
				tv_alert.setVisibility(View.VISIBLE);
			}
		} else {
			httpPost(
					HttpRequest.liveForGame(compBean.getId() + "").second(),
					false, new ResultMdJsonObject() {
						@Override
						public void success_jsono(int code, String msg,
								JSONObject jsono, boolean progEnable) {
							onLoad2 = true;
							orderBeans.clear();
							liveGroups.clear();

							// Each non-blank key of "result" becomes a grid entry, and its value
							// is parsed as a list of CompTeamBean.
							JSONObject object = jsono.optJSONObject("result");
							TypeToken<List<CompTeamBean>> tocken = new TypeToken<List<CompTeamBean>>() {
							};
							Iterator<String> iter = object.keys();
							while (iter.hasNext()) {
								String key = iter.next();
								if (isBlank(key)) {
									continue;
								}
								String value = object.optString(key);
								orderBeans.add(key);
								List<CompTeamBean> beansOne = httpFormatList(
										value, tocken);
								liveGroups.put(key, beansOne);
							}
							// With no keys, the alert shows and the row list is emptied; otherwise
							// the hidden views are revealed.
							adapter_order.setDatas(orderBeans);
							if (isBlank(orderBeans)) {
								tv_alert.setText("无比赛数据");
								tv_alert.setVisibility(View.VISIBLE);
								adapter_pro.setDatas(null);
							} else {
								CompDetailsActivity.this
										.findViewById(R.id.view_hide)
										.setVisibility(View.VISIBLE);
								CompDetailsActivity.this
										.findViewById(R.id.view_other)
										.setVisibility(View.VISIBLE);
								// The earlier selection is kept if still in range. If index 3 was
								// selected but only 2 keys came back, the rows of key 0 are shown,
								// although the grid's selected index itself stays 3.
								if (adapter_order.getSelect_position() < orderBeans
										.size()) {
									adapter_pro.setDatas(liveGroups
											.get(orderBeans.get(adapter_order
													.getSelect_position())));
								} else {
									adapter_pro
											.setDatas(liveGroups.get(orderBeans
													.get(0)));
								}
							}

							pullToRefreshScrollView.onRefreshComplete();
						}

						@Override
						public void on_parse_failed(String reason,
								String describe) {
							super.on_parse_failed(reason, describe);
							pullToRefreshScrollView.onRefreshComplete();
						}

						@Override
						public void on_web_failed(String code, String reason) {
							super.on_web_failed(code, reason);
							pullToRefreshScrollView.onRefreshComplete();
						}

						// After the base parsing runs, an empty key list marks the tab loaded and
						// shows the alert. Later visits then show the message without fetching
						// again.
						@Override
						protected void parseResponse(String response,
								boolean progEnable) {
							super.parseResponse(response, progEnable);
							if (isBlank(orderBeans)) {
								onLoad2 = true;
								tv_alert.setText("无比赛数据");
								tv_alert.setVisibility(View.VISIBLE);
							}
						}
					});
		}
	}

	boolean onLoad3 = false;

	/**
	 * Requests the betting summary with the match id and the user token.
	 */
	public void onLoad3() {
		if (!onLoad3) {
			zlin.custom.HashMap params = HttpRequest.getPlanBet(compBean.getId()+"", getToken());
			httpPost(params, false, new ResultMdBean<CompUserBet>(
					CompUserBet.class) {
				@Override
				public void success_bean(int code, String msg,
						CompUserBet bean, boolean progEnable) {
					onLoad3 = true;
					List<CompUserBet.OddsInfo> oddsInfo = bean.getOdds();

					// Each score carries a trailing newline so the count or amount sits on a
					// second line of the same label.
					String score1 = bean.getHome_score() + "\n";
					String score2 = bean.getOdds_score() + "\n";
					String score3 = bean.getAway_score() + "\n";
					String people1 = "共" + bean.getHome_count() + "人";
					String people2 = "共" + bean.getOdds_count() + "人";
					String people3 = "共" + bean.getAway_count() + "人";
					String per1 = "押胜:"
							+ MinTool.formatDouble(compBean.getHome_odds(), 1) + "\n";
					String per2 = "押平:" + MinTool.formatDouble(compBean.getOdds(), 1)
							+ "\n";
					String per3 = "押胜:"
							+ MinTool.formatDouble(compBean.getAway_odds(), 1) + "\n";
					String push1 = "";
					String push2 = "";
					String push3 = "";
					if (!isBlank(oddsInfo)) {
						// Odds 1 is the home side, 0 the draw and 2 the away side, matching tv_6,
						// tv_7 and tv_8. A later entry for the same side overwrites an earlier
						// one.
						for (CompUserBet.OddsInfo info : oddsInfo) {
							if (info.getOdds() == 1) {
								push1 = "已下注" + info.getScore() + "金币";
							}
							if (info.getOdds() == 0) {
								push2 = "已下注" + info.getScore() + "金币";
							}
							if (info.getOdds() == 2) {
								push3 = "已下注" + info.getScore() + "金币";
							}
						}
					}

					// A draw odds of 0 means no draw is offered, so the middle labels show dashes
					// and "无平局". showThrowDialog then ignores taps on that label.
					if (compBean.getOdds() == 0) {
						score2 = "——";
						people2 = "";
						per2 = "无平局";
						push2 = "";
					}

					int color_orange = getResources().getColor(
							R.color.app_orange);

					SpannableString msp1 = new SpannableString(score1
							+ people1);
					SpannableString msp2 = new SpannableString(score2
							+ people2);
					SpannableString msp3 = new SpannableString(score3
							+ people3);

					// The part after the score line is shrunk. For score1 "120\n" (length 4) plus
					// "共5人", characters 4 to 7 are drawn at 0.8 size.
					msp1.setSpan(new RelativeSizeSpan(0.8f), score1.length(),
							msp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					msp2.setSpan(new RelativeSizeSpan(0.8f), score2.length(),
							msp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					msp3.setSpan(new RelativeSizeSpan(0.8f), score3.length(),
							msp3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					// The score lines are orange; the people counts keep the default color.
					msp1.setSpan(new ForegroundColorSpan(color_orange), 0,
							score1.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					msp2.setSpan(new ForegroundColorSpan(color_orange), 0,
							score2.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					msp3.setSpan(new ForegroundColorSpan(color_orange), 0,
							score3.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					SpannableString msp_1 = new SpannableString(per1 + push1);
					SpannableString msp_2 = new SpannableString(per2 + push2);
					SpannableString msp_3 = new SpannableString(per3 + push3);

					// In the odds labels the odds text stays normal, and the bet amount after it
					// is shrunk and orange.
					msp_1.setSpan(new RelativeSizeSpan(0.8f), per1.length(),
							msp_1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					msp_2.setSpan(new RelativeSizeSpan(0.8f), per2.length(),
							msp_2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					msp_3.setSpan(new RelativeSizeSpan(0.8f), per3.length(),
							msp_3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					msp_1.setSpan(new ForegroundColorSpan(color_orange),
							per1.length(), msp_1.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					msp_2.setSpan(new ForegroundColorSpan(color_orange),
							per2.length(), msp_2.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					msp_3.setSpan(new ForegroundColorSpan(color_orange),
							per3.length(), msp_3.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					tv_3.setText(msp1);
					tv_4.setText(msp2);
					tv_5.setText(msp3);

					tv_6.setText(msp_1);
					tv_7.setText(msp_2);
					tv_8.setText(msp_3);

					pullToRefreshScrollView.onRefreshComplete();
				}

				@Override
				public void on_parse_failed(String reason, String describe) {
					super.on_parse_failed(reason, describe);
					pullToRefreshScrollView.onRefreshComplete();
				}

				@Override
				public void on_web_failed(String code, String reason) {
					super.on_web_failed(code, reason);
					pullToRefreshScrollView.onRefreshComplete();
				}
			});
		}
	}

	boolean onLoad4 = false;
	CompVideoAdapter adapter4;

	/**
	 * Same lazy pattern as onLoad2: when loaded, only the no-video alert is restored if the list
	 * is empty.
	 */
	public void onLoad4() {
		if (onLoad4) {
			if (isBlank(adapter4.getDatas())) {
				tv_alert.setText("无视频数据");
				tv_alert.setVisibility(View.VISIBLE);
			}
		} else {
			TypeToken<List<VideoBean>> tocken = new TypeToken<List<VideoBean>>() {
			};
			httpPost(
					HttpRequest.videoForGame(compBean.getId() + "").second(),
					false, new ResultMdBeans<VideoBean>(tocken) {
						@Override
						public void success_beans(int code, String msg,
								List<VideoBean> beans, boolean progEnable) {
							onLoad4 = true;
							// The alert is checked against the adapter's data after setting it, so
							// an empty or null result shows "无视频数据".
							adapter4.setDatas(beans);
							if (isBlank(adapter4.getDatas())) {
								tv_alert.setText("无视频数据");
								tv_alert.setVisibility(View.VISIBLE);
							}
							pullToRefreshScrollView.onRefreshComplete();
						}

						@Override
						public void on_parse_failed(String reason,
								String describe) {
							super.on_parse_failed(reason, describe);
							pullToRefreshScrollView.onRefreshComplete();
						}

						@Override
						public void on_web_failed(String code, String reason) {
							super.on_web_failed(code, reason);
							pullToRefreshScrollView.onRefreshComplete();
						}
					});
		}
	}

	/**
	 * v is the odds label that opened the dialog; its tag is the side sent with the bet. userBean
	 * is the user read when the dialog opened.
	 */
	Dialog dialog;
	TextView tv_score;
	TextView tv_score1;
	TextView tv_ok;
	EditText et_input;
	View v;
	UserBean userBean;

	/**
	 * A label containing "无平" is the draw-less middle option, so it opens no dialog. v is stored
	 * before the dialog shows so tv_ok bets on the tapped side.
	 */
	public void showThrowDialog(View v) {
		if (!((TextView) v).getText().toString().contains("无平")) {
			this.v = v;
			dialog.show();
			userBean = getUser_2();
			if (userBean != null) {
				// Shows the current coin balance that tv_ok checks the entered amount against.
				tv_score1.setText(userBean.getScroe() + "");
			}
		}

	}

	/**
	 * Builds a cancelable dialog as wide as the screen, anchored to the bottom with its own
	 * animation. Tapping its root view dismisses it.
	 */
	private void initDialog() {
		dialog = new Dialog(This, R.style.MyDialogStyleBottom);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		View view = LayoutInflater.from(This).inflate(R.layout.dialog_throw,
				null);
		et_input = (EditText) view.findViewById(R.id.et_input);
		tv_score = (TextView) view.findViewById(R.id.tv_score);
		tv_score1 = (TextView) view.findViewById(R.id.tv_score1);
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		dialog.setCancelable(true);
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// With no user read at open time, only a login prompt is shown.
				if (userBean == null) {
					showText("请先登录");
				} else {
					// A blank or non-numeric entry leaves the amount at 0, so it falls to the
					// enter-amount prompt; a non-numeric one also reports the parse error.
					int input_score = 0;
					try {
						String s_score = et_input.getText().toString().trim();
						if (!isBlank(s_score)) {
							input_score = Integer.parseInt(s_score);
						}
					} catch (Exception e) {
						showError(e);
					}
					if (input_score == 0) {
						showText("请输入下注金币");
					} else if (input_score > userBean.getScroe()) {
						showText("您的金币不足");
					} else {
						// Sends the match id, amount, side from the label's tag, and the token.
						httpPost(HttpRequest.bet(compBean.getId() + "",
								input_score + "", v.getTag() + "",
								getToken()), false, new ResultMdBean<UserBean>(
								UserBean.class) {
							@Override
							public void success_bean(int code, String msg,
									UserBean userBean, boolean progEnable) {
								// The returned user is saved as the logged-in user. The field
								// userBean is shadowed here and updates only on the next
								// showThrowDialog.
								saveLoginUser(userBean, null, null);
								showText(msg);
								et_input.setText("");
								// Clearing the flag forces onLoad3 to refetch, so the counts and
								// bet amounts reflect the new bet.
								CompDetailsActivity.this.onLoad3 = false;
								CompDetailsActivity.this.onLoad3();
							}
						});
						// The dialog closes right after sending, without waiting for the response.
						dialog.dismiss();
					}
				}
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view, params);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
	}

}
