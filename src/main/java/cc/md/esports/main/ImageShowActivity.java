/*
 * Shows a news item's images in a swipeable pager, with a caption and counter for the current
 * image and header buttons for comments, bookmarking and sharing. initialHeader reads the NewBean
 * passed in the intent; the share, bookmark, comment and caption code all read that bean. The
 * page-change listener records the current page in sharePosition, which the share handler uses to
 * pick the image to share. onInit builds the comment dialog once, and onListener opens it from
 * tv_comment. onLoad shows the caption for the first image, then attaches the NewsPagerAdapter.
 */
package cc.md.esports.main;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.md.base.SectActivity;
import cc.md.base.SectApplication;
import cc.md.esports.adapter.NewsPagerAdapter;
import cc.md.esports.bean.NewBean;
import cc.md.esports.bean.NewsImageBean;
import cc.md.esports.custom.HackyViewPager;
import cc.md.esports.custom.PhotoView;
import cc.md.esports.util.CustomShareUIUtils;
import cc.md.esports.util.HttpRequest;

import net.tsz.afinal.annotation.view.ViewInject;

import zlin.lane.cb.ResultMdString;

public class ImageShowActivity extends SectActivity{

	ViewPager dv_page;
	
	NewsPagerAdapter adapter_image;
	
	/**
	 * Index of the page now shown; set on each page selection and reset to 0 in onLoad, and used
	 * to pick the image and caption to share.
	 */
	int sharePosition=0;

	@ViewInject(id=R.id.ll_head)
	LinearLayout ll_head;
	
	@ViewInject(id=R.id.ll_share)
	LinearLayout ll_share;

	@ViewInject(id=R.id.ll_show)
	RelativeLayout ll_show;
	
	@ViewInject(id=R.id.sv_show)
	ScrollView sv_title;

	@ViewInject(id=R.id.tv_title_number)
	TextView tv_number;
	@ViewInject(id=R.id.tv_title)
	TextView tv_title;

	@ViewInject(id=R.id.tv_comment)
	TextView tv_comment;

	@ViewInject(id=R.id.cb_book)
	CheckBox cb_book;

	@ViewInject(id=R.id.cb_share)
	CheckBox cb_share;
	
	Dialog dialog_comment;
	Button btn_cancle,btn_send;
	EditText et_content;

	NewBean newBean;

	public int getSharePosition() {
		return sharePosition;
	}
	public void setSharePosition(int sharePosition) {
		this.sharePosition = sharePosition;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_show);
		
		dv_page=(HackyViewPager) findViewById(R.id.h_viewpager);
		dv_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				// Keep the share target in step with the visible page before the caption is
				// redrawn.
				setSharePosition(position);

				initImageTitle(getTitleNumber(position), position);
				
				new PhotoView(This).setMidScale(1.75f);
				new PhotoView(This).updateView();//重置
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				new PhotoView(This).setMidScale(1.75f);
				new PhotoView(This).updateView();//重置
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				new PhotoView(This).setMidScale(1.75f);
				new PhotoView(This).updateView();//重置
			}
		});
	}

	@Override
	protected void initialHeader(Button btn_left, Button btn_title,
			Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);

		// The bean from the intent is stored for every later handler and for onLoad.
		newBean=(NewBean) getIntentValue();
		
		btn_title.setText(newBean.getTitle());
		btn_right.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
		btn_right.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		btn_right.setBackgroundResource(R.drawable.sect_header_coment);
		// The right header button shows the comment count and opens the comment list for this
		// bean.
		btn_right.setText(newBean.getComment()+"评论");
		btn_right.setPadding(0, 0, 0, getPxs(2));
		btn_right.setTextSize(12);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(NewsCommentActivity.class, newBean);
			}
		});
		
		cb_book.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id is turned into a string for the request; the server's message is shown
				// whatever it says.
				httpPost(HttpRequest.articlecollect(newBean.getId()+"", getToken()), true, new ResultMdString() {
					@Override
					public void success_string(int code, String msg, String result, boolean progEnable) {
						showAppText(msg);
					}
				});
				
			}
		});

		cb_share.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Shares the title in brackets, an article link built from the id, and the image
				// and caption at getSharePosition(). The image path has its "/120x120" segment
				// removed before SectApplication.ImageUrl is put in front.
				CustomShareUIUtils.shareContent(ImageShowActivity.this, R.id.cb_share, "【"+newBean.getTitle()+"】",
						"http://app.example/mobile/news/"+newBean.getId(),
						SectApplication.ImageUrl+newBean.getImages().get(getSharePosition()).getImage_url().replaceAll("/120x120", ""),
						newBean.getImages().get(getSharePosition()).getContent());
			}
		});
		
	}


	@Override
	protected void initHeadLayoutColor(LinearLayout header_layout) {
		super.initHeadLayoutColor(header_layout);
		header_layout.setBackgroundColor(getResources().getColor(R.color.head_background));
	}
	
	
	@Override
	public void onInit() {
		super.onInit();
		initDialog();
	}


	@Override
	public void onListener() {
		tv_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_comment.show();
				et_content.requestFocus();
			}
		});
	}

	//发送评论 dialog
	public void initDialog()
	{
		// The dialog and its views are looked up once here; onListener and the send handler reuse
		// these fields.
		dialog_comment = newCustomDialog(R.layout.dialog_comment);
		btn_cancle=(Button) dialog_comment.findViewById(R.id.btn_cancel);
		btn_send=(Button) dialog_comment.findViewById(R.id.btn_send);
		et_content=(EditText) dialog_comment.findViewById(R.id.et_content);
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_comment.dismiss();
			}
		});
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed text is checked: blank gives one error and fewer than 5 characters gives
				// another, so only 5 or more characters are posted.
				String content=et_content.getText().toString().trim();
				if(isBlank(content))
				{
					et_content.setError("评论内容不能为空 ");
				}else if(content.length()<5) {
					et_content.setError("评论内容不能少于4个字");
				}else {
					httpPost(HttpRequest.subarticlecomment(newBean.getId()+"", getToken(), content, null), true,
							new ResultMdString() {
								
								@Override
								public void success_string(int code, String msg, String result, boolean progEnable) {
									// On success the reply is shown, the box is cleared for the
									// next comment and the comment list opens.
									NewsCommentActivity.showCommentSuccess(This, msg, result);
									et_content.setText("");
                                    startActivity(NewsCommentActivity.class, newBean);
								}
							});
					// The dialog closes as soon as the request is sent, without waiting for the
					// reply.
					dialog_comment.dismiss();
				}
			}
		});
	}
	

	@Override
	public void onLoad()
	{

		// The listener from onCreate runs only on page changes, so the first page's share position
		// and caption are set here by hand, as number 1 at index 0.
		setSharePosition(0);
		
		initImageTitle(1, 0);

		adapter_image=new NewsPagerAdapter(this, newBean,ll_head,ll_share,sv_title);
		dv_page.setAdapter(adapter_image);
		
	}
	
	/**
	 * Turns a pager position into the number shown in the counter. A position inside the image
	 * list gives position+1, so with 5 images position 2 shows 3. A position at or past the list
	 * end gives position-1, so position 5 gives 4.
	 */
	private int getTitleNumber(int pagerPos)
	{
		
		int tPosition=0;
		if(pagerPos==0||pagerPos<newBean.getImages().size()){
			tPosition= pagerPos+1;
		}
		
		if(pagerPos>=newBean.getImages().size()){
			tPosition= pagerPos-1;
		}
		
		return tPosition;
	
	}
	
	private void initImageTitle(int pNumber,int pos)
	{

		// The caption is updated only when the list exists, is not empty and the image at pos has
		// text; otherwise the last caption stays. For example, number 3 of 5 images shows "3/5".
		if(newBean.getImages()!=null&&newBean.getImages().size()>0&&!TextUtils.isEmpty(newBean.getImages().get(pos).getContent()))
		{
			tv_number.setText(pNumber+"/"+newBean.getImages().size()+"  ");
			tv_title.setText("　　 "+newBean.getImages().get(pos).getContent());
		}
	}

}
