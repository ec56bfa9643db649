/*
 * Lists the game plan of one competition. initialHeader reads the CompListBean passed in the
 * intent; it names the header and supplies the status and id. onCreate picks the list adapter from
 * that status. onLoad posts the request and fills the adapter with beans grouped under header
 * titles. Tapping a row opens CompDetailsActivity with that row's bean and the same CompListBean.
 */
package cc.md.esports.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import cc.md.base.SectActivity;
import cc.md.base.SectAdapter;
import cc.md.esports.adapter.CompList2Adapter;
import cc.md.esports.bean.CompBean;
import cc.md.esports.bean.CompListBean;
import cc.md.esports.custom.ViewPagerListView;
import cc.md.esports.util.HttpRequest;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import zlin.lane.cb.ResultMdJsonObject;

public class CompListActivity extends SectActivity {
    @ViewInject(id = R.id.lv, itemClick = "itemClick") ViewPagerListView lv;
    SectAdapter adapter;
    CompListBean compListBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getViewContent().setBackgroundColor(Color.WHITE);
        // The switch reads compListBean, so initialHeader must already have run by this point.
        // Statuses 1, 2 and 3 each build a CompList2Adapter, and any other status leaves adapter
        // unset.
        switch (compListBean.getStatus()) {
            case 1:
                adapter = new CompList2Adapter(this, lv);
                break;
            case 2:
                adapter = new CompList2Adapter(this, lv);
                break;
            case 3:
                adapter = new CompList2Adapter(this, lv);
                break;
        }
    }

    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        // The intent value is cast straight to CompListBean. This field feeds the title here, and
        // later the status, the request id and the detail screen.
        compListBean = (CompListBean) getIntentValue();
        btn_title.setText(compListBean.getName());
    }

    @Override
    public void onLoad() {
        httpPost(HttpRequest.gameplan(compListBean.getId() + "").minute(), true, new ResultMdJsonObject() {
            @Override
            public void success_jsono(int code, String msg, final JSONObject jsono, boolean progEnable) {
                LogUtils.e("content:" + jsono.optJSONObject("result").toString());
                final JSONObject object = jsono.optJSONObject("result");
                final TypeToken<List<CompBean>> tocken = new TypeToken<List<CompBean>>() {
                };
                List<CompBean> gBeans = new ArrayList<>();
                // Each key of result holds a JSON list string of CompBean. Blank values and empty
                // lists are skipped, and the first bean of each kept list gets the key as its
                // header title. For example, {"A":"[x,y]","B":"[]"} yields x titled A, then y, and
                // nothing for B.
                Iterator<String> iter = object.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = object.optString(key);
                    if (isBlank(value)) continue;
                    List<CompBean> beansOne = httpFormatList(value, tocken);
                    if (isBlank(beansOne)) continue;
                    beansOne.get(0).setHeaderTitle(key);
                    gBeans.addAll(beansOne);
                }
                adapter.setDatas(gBeans);
            }
        });
    }

    @Override
    public void btnClick(View v) {

    }

    @Override
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's current data, which is the flattened list built in
        // onLoad. The tapped bean and compListBean are both passed on.
        startActivity(CompDetailsActivity.class, adapter.getDatas().get(position), compListBean);
    }

    @Override
    public void onListener() {

    }
}
