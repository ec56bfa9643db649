/*
 * Shows a row of non-clickable radio buttons as page indicators for a ViewPagerKeep. init stores
 * the button drawable and builds the layout parameters shared by every button. keepViewPager
 * records the pager, creates one button per adapter page and adds a listener that checks the
 * button of each selected page. upSize calls selected, which reads the pager's adapter, so
 * keepViewPager must run after init and after the pager has an adapter.
 */
package zlin.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import zlin.lane.LaneCtxFun;

public class ViewPagerPoint extends RadioGroup {
	private RadioGroup.LayoutParams radio_params;
	private int drawable;
	private int magin;
	private int w,h;
	
	private ViewPagerKeep viewPager;
	
	public ViewPagerPoint(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ViewPagerPoint(Context context) {
		super(context);
	}
	
	public ViewPagerPoint init(int drawable,int magin,int w,int h){
		LaneCtxFun fun= LaneCtxFun.instance(getContext());
		// Positive sizes go through getPxs and zero becomes WRAP_CONTENT. Negative values pass
		// unchanged, so constants such as MATCH_PARENT (-1) still work.
		if(w>0){
			w=fun.getPxs(w);
		}else if(w==0){
			w=LayoutParams.WRAP_CONTENT;
		}
		if(h>0){
			h=fun.getPxs(h);
		}else if(h==0){
			h=LayoutParams.WRAP_CONTENT;
		}
		
		this.drawable=drawable;
		this.magin=fun.getPxs(magin);
		this.w=w;
		this.h=h;
		
		radio_params=new LayoutParams(this.w,this.h);
		// Only a left margin is set, so every button, including the first, gets the same space
		// before it.
		radio_params.setMargins(this.magin, 0, 0, 0);
		return this;
	}
	public void upSize(int size){
		this.removeAllViews();
		for (int i = 0; i <size; i++) {
			RadioButton radio = new RadioButton(getContext());
			radio.setButtonDrawable(drawable);
			// The buttons are not clickable, so their checked state changes only as the pager's
			// page changes.
			radio.setClickable(false);
			addView(radio, radio_params);
		}
		selected(0);
	}
	
	public void selected(int position) {
		int count=viewPager.getAdapter().getCount();
		if(count>position){
			RadioButton radio=(RadioButton) getChildAt(position);
			if(radio!=null){
				radio.setChecked(true);
			}
		}
	}
	
	public void keepViewPager(ViewPagerKeep viewPager){
		this.viewPager=viewPager;
		int count=viewPager.getAdapter().getCount();
		upSize(count);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				RadioButton radio=(RadioButton) getChildAt(position);
				if(radio!=null){
					radio.setChecked(true);
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
}
