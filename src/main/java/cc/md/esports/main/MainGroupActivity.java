/*
 * Runs the app's main screen: five bottom radio tabs that swap the fragment in layout_container,
 * plus a guide dialog on first run. onCreate sets the layout, asks Umeng to check for updates and
 * posts the video-type request. onListener routes each tab change to doLoad. onLoad shows the
 * guide while the navFlag preference is false, stores that it was seen, then checks radio1 to load
 * the first tab. The guide dialog and the shared view field are used by both the pager callbacks
 * and the last guide page, and back presses ask before finishing.
 */
package cc.md.esports.main;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import cc.md.base.SectActivity;
import cc.md.base.SectFragment;
import cc.md.esports.bean.SortBean;
import cc.md.esports.fragment.ContainerSortFragment;
import cc.md.esports.fragment.MineFragment;
import cc.md.esports.util.ConsUsr;
import cc.md.esports.util.HttpRequest;

import com.umeng.update.UmengUpdateAgent;

import net.tsz.afinal.annotation.view.ViewInject;

import zlin.base.DialogCallback;
import zlin.lane.LaneDialog;
import zlin.util.ConsSys;

public class MainGroupActivity extends SectActivity {

	/**
	 * Guide dialog for first run; set to null after it is dismissed.
	 */
	Dialog dialog_tyro_nav;
	/**
	 * Preference key; false or absent means the guide has not been shown yet.
	 */
	public static final String navFlag="navFlag";
	
	@ViewInject(id=R.id.radio1)RadioButton radio1;
	@ViewInject(id=R.id.radio2)RadioButton radio2;
	@ViewInject(id=R.id.radio3)RadioButton radio3;
	@ViewInject(id=R.id.radio4)RadioButton radio4;
	@ViewInject(id=R.id.radio5)RadioButton radio5;
	
	@ViewInject(id=R.id.radiogroup)RadioGroup radiogroup;
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maingroup);
		// Starts Umeng's update check each time this screen is created.
		UmengUpdateAgent.update(this);
		// 获取视频分类类型
		httpPost(HttpRequest.videotype(), false, null);
	}
	
	/**
	 * Each check change, including the one made by radio1.setChecked in onLoad, passes the checked
	 * button's view id to doLoad with no preset sort.
	 */
	public void onListener() {
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{	
			public void onCheckedChanged(RadioGroup radiogroup, int arg1)
			{
				showLog("onCheckedChanged", arg1);
				doLoad(arg1, null);
			}
		});
	}
	
	public void onLoad() {
		//首次安装显示导航页
		if(!getPrefs().getBoolean(navFlag,false))
		{
			// The guide layout is kept in the field view so that the last page's click handler can
			// animate it.
			view=getLayoutInflater().inflate(R.layout.sect_nav, null);
			ViewPager viewpager1=(ViewPager)view.findViewById(R.id.viewpager1);
			// The dialog cannot be canceled, so back does not close the guide; only the page
			// callbacks below dismiss it.
			dialog_tyro_nav=new Dialog(This,R.style.dialog_loadingdata);
			dialog_tyro_nav.setCancelable(false);
			dialog_tyro_nav.show();
			dialog_tyro_nav.setContentView(view);
			//引导图铺全屏
			viewpager1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
			viewpager1.setVisibility(View.VISIBLE);
			viewpager1.setAdapter(new NavPageAdapter());
			// The flag is committed as soon as the guide opens, so leaving before the last page
			// still keeps it from showing again.
			getEditor().putBoolean(navFlag, true);
			getEditor().commit();
			viewpager1.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{
				public void onPageSelected(int arg) 
				{
					if(arg==3)
					{
						// The dismissal waits 500 ms on ConsSys.handler, then clears the field.
						ConsSys.handler.postDelayed(new Runnable()
						{	
							public void run()
							{
								dialog_tyro_nav.dismiss();
								dialog_tyro_nav=null;
							}
						} , 500);
					}
				}
				
				public void onPageScrolled(int arg0, float arg1, int arg2){}
				
				public void onPageScrollStateChanged(int arg0){}
			});
		}
		
		// Runs whether or not the guide was shown; once the listener from onListener is set, this
		// check loads the first tab through doLoad.
		radio1.setChecked(true);
	}
	
	public void btnClick(View v) {
	}
	
	public void itemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}
	
	/**
	 * Sets all five tab labels to light gray, then colors the chosen tab blue and builds its
	 * fragment. radio1 to radio4 get a ContainerSortFragment with sortBean as the initial sort and
	 * a content type each, and radio5 gets MineFragment. For example, what == R.id.radio4 builds a
	 * video-type container.
	 */
	public void doLoad(int what,SortBean sortBean) {
		radio1.setTextColor(getResources().getColor(R.color.app_gray_light));
		radio2.setTextColor(getResources().getColor(R.color.app_gray_light));
		radio3.setTextColor(getResources().getColor(R.color.app_gray_light));
		radio4.setTextColor(getResources().getColor(R.color.app_gray_light));
		radio5.setTextColor(getResources().getColor(R.color.app_gray_light));
		
		SectFragment fragment = null;
		switch (what) {
		case R.id.radio1:
			radio1.setTextColor(getResources().getColor(R.color.app_blue));
			fragment = new ContainerSortFragment().setDefaultDisplaySort(sortBean).setType(ConsUsr.TYPE_NEWS);
			break;
			
		case R.id.radio2://贴吧
			radio2.setTextColor(getResources().getColor(R.color.app_blue));
			fragment = new ContainerSortFragment().setDefaultDisplaySort(sortBean).setType(ConsUsr.TYPE_FORUM);
			break;
			
		case R.id.radio3:
			radio3.setTextColor(getResources().getColor(R.color.app_blue));
			fragment = new ContainerSortFragment().setDefaultDisplaySort(sortBean).setType(ConsUsr.TYPE_COMP);
			break;
		case R.id.radio4://视频
			radio4.setTextColor(getResources().getColor(R.color.app_blue));
			fragment = new ContainerSortFragment().setDefaultDisplaySort(sortBean).setType(ConsUsr.TYPE_VEDIO);
			break;
			
		case R.id.radio5: // 个人
			radio5.setTextColor(getResources().getColor(R.color.app_blue));
			fragment = new MineFragment();
			break;
		}
		// The new fragment replaces whatever is in layout_container, and each switch goes onto the
		// back stack.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.layout_container, fragment);
		ft.addToBackStack(null);
		ft.commit();
	}
	
	/**
	 * Three-page adapter whose instantiateItem returns a bare View without adding it to the pager.
	 */
	class ImagePageAdapterGone extends PagerAdapter
	{
		public Parcelable saveState()
		{
			return null;
		}

		public void startUpdate(View arg) {}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {}
		
		public void finishUpdate(View arg) {}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;
		}

		public void destroyItem(View arg0, int arg1, Object arg2) {}

		public Object instantiateItem(View arg0, int arg1)
		{
			return new View(This);
		}

		public int getCount(){return 3;}
		
		public int getItemPosition(Object object)
		{
			return super.getItemPosition(object);
		}
	}
	
	/**
	 * Supplies the guide's pages. Positions 0, 1 and 2 become ImageViews with nav1, nav2 and nav3
	 * as backgrounds and are added to the pager. isViewFromObject matches a page to the view that
	 * was returned for it.
	 */
	class NavPageAdapter extends PagerAdapter
	{
		public Parcelable saveState()
		{
			return null;
		}

		public void startUpdate(View arg) {}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {}
		
		public void finishUpdate(View arg) {}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;
		}

		/** A page that leaves the pager's range is removed; instantiateItem adds it again. */
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView((View) arg2);
		}

		public Object instantiateItem(View arg0, int arg1)
		{
			ImageView iv=new ImageView(This);
			if(arg1==0){ iv.setBackgroundResource(R.drawable.nav1); }
			if(arg1==1){ iv.setBackgroundResource(R.drawable.nav2); }
			if(arg1==2)
			{ 
				iv.setBackgroundResource(R.drawable.nav3);
				// Only the third page handles clicks: a click plays anim_hide on the whole guide
				// view, and the dialog is dismissed and cleared when the animation ends.
				iv.setOnClickListener(new View.OnClickListener()
				{	
					public void onClick(View arg0)
					{
						Animation anim= AnimationUtils.loadAnimation(This,R.anim.anim_hide);
						view.startAnimation(anim);
						anim.setAnimationListener(new Animation.AnimationListener()
						{
							public void onAnimationStart(Animation arg0) {}
							public void onAnimationRepeat(Animation arg0) {}
							public void onAnimationEnd(Animation arg0)
							{
								dialog_tyro_nav.dismiss();
								dialog_tyro_nav=null;
							}
						});
					}
				});
			}
			((ViewPager)arg0).addView(iv);
			return iv;
		}

		public int getCount(){return 3;}
		
		public int getItemPosition(Object object){
			return super.getItemPosition(object);
		}
	}
	
	/**
	 * Root of the inflated guide layout, shared by onLoad and the last page's click handler.
	 */
	View view;
	
	/**
	 * Passes true and false to the base class whatever arguments it gets.
	 */
	public void animEnable(boolean _onCreate, boolean _onFinish) {
		super.animEnable(true, false);
	}

	/**
	 * Only the first back event, not auto-repeats, opens the exit confirmation; the method returns
	 * false in every case.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0)
		{
			dialog();
		}
		
		return false;
	}
	
	/**
	 * Confirming finishes the activity; canceling does nothing.
	 */
	private void dialog()
	{
		LaneDialog.create(This).showAlertDialog("是否退出", "确定", "取消", new DialogCallback() {
			public void callback() {
				finish();
			}
		}, new DialogCallback() {
			
			public void callback() {
			}
		});
	}
}
