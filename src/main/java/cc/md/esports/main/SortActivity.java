/*
 * Manages the SortBean entries for the type given in the intent. grid1 lists the user's chosen
 * entries, grid2 the remaining ones, and grid3 is an editable copy of the chosen list that is
 * shown while the checkbox is on. onLoad fetches the chosen list, then the full list, and removes
 * the chosen entries from the full list to form the rest. Tapping grid2 moves an entry into the
 * chosen list and tapping grid3 moves it back. A cell change in grid3 copies its order into grid1,
 * and tapping grid1 records the position and closes. onPause reports any change through
 * backObjects.
 */
package cc.md.esports.main;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import cc.md.base.SectActivity;
import cc.md.esports.adapter.SortAdapter;
import cc.md.esports.bean.SortBean;
import cc.md.esports.custom.FlyGridView;
import cc.md.esports.fragment.ContainerSortFragment;
import cc.md.esports.util.HttpRequest;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import zlin.custom.NoScrollGridView;
import zlin.lane.cb.ResultMdBeans;

/**
 * 标签选择
 */
public class SortActivity extends SectActivity {

	@ViewInject(id = R.id.layout_top) LinearLayout layout_top;
	@ViewInject(id = R.id.cb_select) CheckBox cb_select;
	@ViewInject(id = R.id.grid1) NoScrollGridView grid1;
	@ViewInject(id = R.id.grid2) NoScrollGridView grid2;
	@ViewInject(id = R.id.grid3) FlyGridView<?> grid3;
	
	SortAdapter adapter_me, adapter_no, adapter_switch;
	List<SortBean> bean_me, bean_no;
	/**
	 * These flags and select_position decide in onPause whether anything is reported and with
	 * which status.
	 */
	boolean isSwitch = false, isSortChange = false;
	int select_position = 0;
	int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sort);
		this.adapter_me = new SortAdapter(this, this.grid1);
		this.adapter_no = new SortAdapter(this, this.grid2);
		this.adapter_switch = new SortAdapter(this, this.grid3, true);
		grid3.setVisibility(View.GONE);
		cb_select.post(new Runnable() {
			@Override
			public void run() {
				
			}
		});
	}
	
	@Override
	public void animFinish() {
		// Closing slides the screen away southward, the reverse of an opening from below.
		overridePendingTransition(R.anim.no_anim, R.anim.forward_south_dismiss);
	}
	
	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		
		// type selects which lists both requests in onLoad fetch.
		type = (Integer)getIntentValue();
	}
	
	@Override
	public void onInit() {
		super.onInit();
	}
	
	@Override
	public void onListener() {
		
		cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checked switches to edit mode, hiding the top layout and grid1 area in favour of
				// grid3; unchecked restores them.
				if(isChecked){
					cb_select.setText("完成");
                    layout_top.setVisibility(View.GONE);
					grid3.setVisibility(View.VISIBLE);
				} else {
					cb_select.setText("排序删除");
					layout_top.setVisibility(View.VISIBLE);
					grid3.setVisibility(View.GONE);
				}
			}
		});
		
		grid3.setOnCellChangerListener(new FlyGridView.CellChangerListener() {
			@Override
			public void change() {
				// Copies grid3's new order into grid1, which keeps the two lists in the same
				// order.
				adapter_me.setDatas(adapter_switch.getDatas());
				showLog("adapter_switch-------");
				
				isSortChange = true;
			}
		});
		
		grid3.setOnItemLongClickListener(null);
		
		grid3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The grid3 position indexes adapter_me's list, which works because change() keeps
				// both lists in the same order. The entry is moved to the end of the remaining
				// list.
				adapter_no.getDatas().add(adapter_me.getDatas().remove(position));
				adapter_switch.setDatas(adapter_me.getDatas());
				adapter_no.notifyDataSetChanged();
				adapter_me.notifyDataSetChanged();
				
				isSortChange = true;
			}
		});
		
		grid1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing an entry ends the screen; onPause then reports this position.
				isSwitch = true;
				select_position = position;
				finish();
			}
		});
		
		grid2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Mirrors the grid3 handler: the tapped entry is appended to the end of the chosen
				// list.
				adapter_me.getDatas().add(adapter_no.getDatas().remove(position));
				adapter_switch.setDatas(adapter_me.getDatas());
				adapter_no.notifyDataSetChanged();
				adapter_me.notifyDataSetChanged();
				
				isSortChange = true;
			}
		});
		
	}
	
	@Override
	public void onLoad() {
		
		final TypeToken<List<SortBean>> tocken = new TypeToken<List<SortBean>>() {
		};
		
		httpPost(HttpRequest.sort(type + "", getToken()), true, 
				new ResultMdBeans<SortBean>(tocken) {
			@Override
			public void success_beans(int code, String msg, List<SortBean> beans,
					boolean progEnable) {
				Log.e("SortActivity", "sort:" + HttpRequest.sort(type + "", getToken()));
				bean_me = beans;
				
				// The second request is nested so that bean_me is already set when removeAll runs.
				httpPost(HttpRequest.allsort(type + ""), true, 
						new ResultMdBeans<SortBean>(tocken) {
					@Override
					public void success_beans(int code, String msg,
							List<SortBean> beans, boolean progEnable) {
						Log.e("SortActivity", "allsort:" + HttpRequest.allsort(type + ""));
						// removeAll matches entries through SortBean.equals; what is left becomes
						// the remaining list.
						beans.removeAll(bean_me);
						bean_no = beans;
						adapter_me.setDatas(bean_me);
						adapter_no.setDatas(bean_no);
						// grid1 and grid3 start from the same chosen list.
						adapter_switch.setDatas(bean_me);
					}
				});
			}
		});
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// A sort change takes precedence. If the user added an entry and then tapped grid1 at
		// position 2, the status is the sort-change one, and position 2 and the chosen list are
		// still sent.
		if(isSortChange || isSwitch) {
			int status = isSortChange ? ContainerSortFragment.BACK_STAUS_SORT_CHAGNE
					: ContainerSortFragment.BACK_STAUS_SWITCH;
			backObjects(status, select_position, adapter_me.getDatas());
		}
		
	}
	
	@Override
	public void btnClick(View v) {
	}
	
	@Override
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	
}
