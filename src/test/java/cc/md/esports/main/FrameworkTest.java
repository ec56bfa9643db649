/*
 * Tests of the shared plumbing: HttpRequest parameter maps, envelope parsing in the ResultMd
 * callbacks, the request cache that httpPost reads and fills, and MinTool's dispatch of results to
 * @OnBack methods by argument types. Most tests start AboutActivity as the context, so toasts and
 * the database can be used.
 */
package cc.md.esports.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.reflect.TypeToken;

import cc.md.esports.bean.SortBean;
import cc.md.esports.util.HttpRequest;
import cc.prilanix.anotation.OnBack;
import zlin.custom.HashMap;
import zlin.http.HttpTool;
import zlin.lane.cb.ResultMdBean;
import zlin.lane.cb.ResultMdBeans;
import zlin.lane.cb.ResultMdString;
import zlin.tools.CacheHelper;
import zlin.tools.CachesBean;
import zlin.tools.MinTool;

/** The rules every job rests on: request maps, reply envelopes, the request cache, results handed back. */
public class FrameworkTest extends AppHarness {

	@Test
	public void requestMapDropsEmptyValuesAndTakesTheLastPreset() {
		// The empty second value is dropped from the map. Chaining minute() then second() leaves
		// what second() sets, "2000" under CacheHelper.EXPIRED.
		HashMap params = HttpRequest.sort("1", "").minute().second();
		assertFalse(params.containsKey("access_token"));
		assertEquals("1", params.get("type"));
		assertEquals("2000", params.get(CacheHelper.EXPIRED));
		// Putting null removes the key instead of storing null.
		params.put("type", (String) null);
		assertFalse(params.containsKey("type"));
	}

	static class Beans extends ResultMdBeans<SortBean> {
		/**
		 * Starts non-null so that the later null check proves success_beans ran with a null list.
		 */
		List<SortBean> beans = Arrays.asList(new SortBean());

		Beans() {
			super(new TypeToken<List<SortBean>>() {
			});
		}

		@Override
		public void success_beans(int code, String msg, List<SortBean> beans, boolean progEnable) {
			this.beans = beans;
		}
	}

	@Test
	public void replyEnvelopes() {
		AboutActivity act = start(AboutActivity.class);
		Beans beans = new Beans();
		// Code 1 means success; the result array is parsed through the TypeToken given to the
		// constructor.
		beans.onDistribute(act, false, "{\"code\":1,\"msg\":\"\",\"result\":[{\"id\":3,\"name\":\"DOTA2\"}]}");
		assertEquals("DOTA2", beans.beans.get(0).getName());
		beans.onDistribute(act, false, "{\"code\":1,\"msg\":\"\",\"result\":null}");
		assertNull(beans.beans);
		// The "unset" value proves success_bean was called, with null, rather than skipped.
		final Object[] bean = { "unset" };
		new ResultMdBean<SortBean>(SortBean.class) {
			@Override
			public void success_bean(int code, String msg, SortBean sort, boolean progEnable) {
				bean[0] = sort;
			}
		}.onDistribute(act, false, "{\"code\":1,\"msg\":\"\",\"result\":null}");
		assertNull(bean[0]);
		final String[] got = new String[1];
		ResultMdString string = new ResultMdString() {
			@Override
			public void success_string(int code, String msg, String json, boolean progEnable) {
				got[0] = json;
			}
		};
		// Code 0 shows msg as a toast and never calls success_string.
		string.onDistribute(act, false, "{\"code\":0,\"msg\":\"请先登录\",\"result\":\"x\"}");
		assertNull(got[0]);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// A reply that is not JSON brings the format-error toast.
		string.onDistribute(act, false, "<html>");
		assertEquals("服务器数据格式错误 !", ShadowToast.getTextOfLatestToast());
		string.onDistribute(act, false, "{\"code\":1,\"msg\":\"ok\",\"result\":null}");
		// A null result on a success reply reaches the string callback as "".
		assertEquals("", got[0]);
	}

	/** A fresh cached reply is handed over at once; an expired one stands in when the request fails, even with another request under way. */
	@Test
	public void requestCache() {
		AboutActivity act = start(AboutActivity.class);
		final List<String> got = new ArrayList<String>();
		ResultMdString callback = new ResultMdString() {
			@Override
			public void success_string(int code, String msg, String json, boolean progEnable) {
				got.add(json);
			}
		};
		HashMap params = new HashMap();
		params.put(act.getUrlKey(), "http://files.example/f/d/none.png");
		params.minute();
		CachesBean row = new CachesBean();
		// The cache row is keyed by the printed request and its hashCode, so the row must be built
		// from the same map httpPost receives.
		String request = HttpTool.formatePrintParams(params);
		row.setReq(request);
		row.setHsCode(request.hashCode());
		row.setResp("{\"code\":1,\"msg\":\"\",\"result\":\"cached\"}");
		row.setTimeStamp(System.currentTimeMillis());
		act.dbSave(row);
		act.httpPost(params, false, callback);
		// A fresh row is handed over before httpPost returns, without going to the network.
		assertEquals(Arrays.asList("cached"), got);

		got.clear();
		// Aged by 120000 ms (two minutes), the row counts as expired under minute() and is no
		// longer handed over at once.
		row.setTimeStamp(System.currentTimeMillis() - 120000);
		act.dbUpdate(row);
		act.httpPost(params, false, callback);
		HashMap uncached = new HashMap();
		uncached.put(act.getUrlKey(), "http://files.example/f/d/other.png");
		// A second request with no cache row is started, so two requests are under way together.
		act.httpPost(uncached, false, callback);
		assertTrue(got.isEmpty());
		// The file URL has nothing to serve, and when that request fails the expired row's reply
		// is delivered.
		waitFor(() -> !got.isEmpty());
		assertEquals(Arrays.asList("cached"), got);
	}

	/** A reply that the server gave is kept for the next request of the same map. */
	@Test
	public void repliesAreCached() {
		AboutActivity act = start(AboutActivity.class);
		act.httpPost(HttpRequest.loadData().minute(), false, new ResultMdString() {
			@Override
			public void success_string(int code, String msg, String json, boolean progEnable) {
			}
		});
		// The server's reply to loadData is saved as exactly one cache row.
		waitFor(() -> act.dbFindAll(CachesBean.class).size() == 1);
		assertTrue(act.dbFindAll(CachesBean.class).get(0).getResp().contains("#"));
	}

	static class Screen {
		List<Object> got = new ArrayList<Object>();

		@OnBack
		void flushSort(int status, int position, List<SortBean> list) {
			got.add(status);
		}

		@OnBack
		void exchangeSucess(boolean success) {
			got.add(success);
		}
	}

	@Test
	public void resultsReachTheOnBackMethodThatFits() {
		Screen screen = new Screen();
		// Arguments (2, -1, list) fit flushSort only, and true fits exchangeSucess. A String fits
		// neither method, so the call returns false.
		assertTrue(MinTool.invokeMethodByAnon(screen, OnBack.class, 2, -1, new ArrayList<SortBean>()));
		assertTrue(MinTool.invokeMethodByAnon(screen, OnBack.class, true));
		assertFalse(MinTool.invokeMethodByAnon(screen, OnBack.class, "other"));
		// Each method records its first argument, so the list shows which method ran for each
		// call.
		assertEquals(Arrays.asList((Object) 2, true), screen.got);
	}
}
