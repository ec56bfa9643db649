/*
 * Composes and publishes a forum post made of a title and a rich text body with bold spans and
 * inline images. Bold spans are added to the editor selection, and pictures picked through a
 * bottom dialog are recorded in cacheImages under their file name. Publishing first prunes
 * cacheImages against the current text, then runHttpImage snapshots the text into msp and calls
 * getBoldContent, which rewrites spans as tags and must run after msp is set. doUpload then
 * uploads any image still lacking a short url, each image name is replaced by an img tag, and the
 * result is submitted.
 */
package cc.md.esports.main;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cc.md.base.SectActivity;
import cc.md.esports.bean.SortBean;
import cc.md.esports.bean.StringBean;
import cc.md.esports.custom.ImageEditText;
import cc.md.esports.fragment.ContainerSortFragment;
import cc.md.esports.util.AbSharedUtil;
import cc.md.esports.util.ConsUsr;
import cc.md.esports.util.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.tsz.afinal.annotation.view.ViewInject;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import zlin.base.DialogCallback;
import zlin.base.RootActivity;
import zlin.lane.LaneHttp;
import zlin.lane.cb.ResultMdString;
import zlin.util.ConsSys;

/**
 * Editor screen bound to layout views through ViewInject, with btn_get and btn_photo both routed
 * to btnClick.
 */
public class ForumPublishActivity extends SectActivity{
    @ViewInject(id=R.id.et_title) EditText et_title;
    @ViewInject(id=R.id.et_content) ImageEditText et_content;
    @ViewInject(id=R.id.cb_check) CheckBox cb_check;
    @ViewInject(click="btnClick",id=R.id.btn_get) Button btn_get;
    @ViewInject(click="btnClick",id=R.id.btn_photo) Button btn_photo;
    
    
    /**
     * Snapshot of the editor text taken in runHttpImage; getBoldContent reads span positions from
     * it, so it is null until the first publish attempt.
     */
    SpannableString msp = null;
    /**
     * Images inserted into the body, keyed by the name that also marks their place in the content
     * text; each bean keeps its local path and, once uploaded, its short url, so uploads survive a
     * retry.
     */
    Map<String,StringBean> cacheImages = new HashMap<String, StringBean>();
    
    List<BoldSE> bolds = new ArrayList<ForumPublishActivity.BoldSE>();
    
    Dialog dialog;
    /**
     * Section the post belongs to, taken from the intent; its id is sent as the target of the
     * submit request.
     */
    SortBean sortBean;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_publish);
        sortBean = (SortBean) getIntentValue();
        initDialog();
    }
    
    @Override
    public void animFinish(){
        overridePendingTransition(R.anim.no_anim, 
                R.anim.forward_south_dismiss);
    }
    
    /**
     * Sets the header to a post title and a visible right button that validates and publishes.
     */
    @Override
    protected void initialHeader(Button btn_left, Button btn_title,Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        btn_title.setText("发帖");
        
        btn_right.setText("发表");
        btn_right.setVisibility(View.VISIBLE);
        
        btn_right.setTextColor(Color.WHITE);
        btn_right.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The title is checked before the body, so at most one error shows per click.
                if(isBlank(et_title.getText().toString())){
                    et_title.setError("请填写标题");
                }else if(isBlank(et_content.getText().toString())){
                    et_content.setError("请填写内容");
                }else{
                        // Images whose name no longer appears in the trimmed text were deleted by
                        // the user, so they are dropped and never uploaded or linked.
                        String content = et_content.getText().toString().trim();
                        List<String> removeFlag = new ArrayList<String>();
                        for(Map.Entry<String, StringBean> entry : cacheImages.entrySet()) {
                            if(content.contains(entry.getKey())==false){
                                removeFlag.add(entry.getKey());
                            }
                        }
                        for(String key : removeFlag){
                            cacheImages.remove(key);
                        }
                        
                        runHttpImage();
                }
            }

            
        });
    }
    
    
    /**
     * Returns the editor text with each kept bold span wrapped in B tags, using span offsets from
     * msp.
     */
    public String getBoldContent(){
        StringBuffer contentSB = new StringBuffer (et_content.getText().toString());
        
        StyleSpan[] spans = et_content.getText().getSpans(0, et_content.length(), StyleSpan.class);
        List<BoldSE> bolds = new ArrayList<ForumPublishActivity.BoldSE>();
        
        
        for (StyleSpan span : spans) {
            int start = msp.getSpanStart(span);
            int end = msp.getSpanEnd(span);
            showLog("StyleSpan",start+" "+end);
            
            BoldSE bold = new BoldSE(start, end);
            boolean findBold = false;
            // A span is kept only if neither its start nor its end falls inside an already kept
            // span, and no kept span lies inside it. This keeps the inserted tags from nesting.
            for(int i=0;i<bolds.size();i++){
                BoldSE bold_list = bolds.get(i);
                
                if((bold.start >= bold_list.start && bold.start <= bold_list.end) || 
                        (bold.end >= bold_list.start && bold.end <= bold_list.end) ||
                        (bold.start < bold_list.start && bold.end > bold_list.end)){
                    findBold = true;
                }else if(bold.start == bold.end){
                    findBold = true;
                }
                
            }
            if(!findBold){
                bolds.add(bold);
            }
            
        }
        
        // Sorting by start lets the loop below shift each insertion by a fixed amount per earlier
        // span.
        Collections.sort(bolds, new Comparator<BoldSE>() {
            public int compare(BoldSE object1, BoldSE object2) {
                return object1.start-object2.start;
            }
        });
        
        
        
        for(int i=0;i<bolds.size();i++){
            try{
                BoldSE bold_i = bolds.get(i);
                // every earlier "<B>" + "</B>" pair shifts positions by 7 characters
                int s_scroll = i*7;
                // The extra 3 accounts for this span's own opening tag. For spans (2,5) and
                // (8,10): i=0 puts the opening tag at 2 and the closing one at 8; i=1 puts them at
                // 15 and 20, which is where original positions 8 and 10 moved to.
                int e_scroll = (i*7+3);
                
                contentSB.insert(bold_i.start + s_scroll, "<B>");
                contentSB.insert(bold_i.end + e_scroll, "</B>");
                showLog("BoldSE",bold_i.start+" "+bold_i.end);
            }catch (Exception exc) {
                showError(exc);
            }
        }
        
        return contentSB.toString();
    }
    
    
    
    /**
     * Publishes the post, doing the span conversion and image uploads in the work object and the
     * submit request in the callback.
     */
    public void runHttpImage(){
        // Must be assigned before getBoldContent runs, since that method reads span offsets from
        // this field.
        msp = new SpannableString(et_content.getText());
        httpNoParams(new LaneHttp.ThreadWork() {
            public Object run() {
                String up_content = getBoldContent();
                // A null result tells the callback that at least one image has no short url.
                if(doUpload()){
                    for(Map.Entry<String, StringBean> entry : cacheImages.entrySet()){
                        StringBean sContent = entry.getValue();
                        // Each image name in the text becomes an img tag built from its short url.
                        up_content = up_content.replace(sContent.getName(), String.format("<img src=\"http://files.example/f/d/%s\">", sContent.getShorturl()));
                    }
                    return up_content;
                }
                return null;
            }
        }, new LaneHttp.ThreadCallback() {
            public void callback(Object result) {
            	// Post type comes from shared preferences under inner_type and is sent as text.
            	int type = AbSharedUtil.getInt(ForumPublishActivity.this, "inner_type");
                String hidden = "0";
                if(cb_check.isChecked()){
                    // Hidden flag is sent as the string 1 when the checkbox is ticked, otherwise
                    // 0.
                    hidden = "1";
                }
                if(result!=null){
                    httpPost(HttpRequest.submit(getToken(),sortBean.getId()+"", et_title.getText().toString().trim(),result.toString().trim(), hidden, type+""),true,new ResultMdString(){
                        @Override
                        public void success_string(int code, String msg, String result,boolean progEnable) {
                            Log.e("forumPublish",msg);
                            // On success the status is passed back, the reward is shown, both
                            // fields are cleared and the screen closes 1700 ms later.
                            backObjects(ContainerSortFragment.BACK_STAUS_ALUML_UPDATE, -1, new ArrayList<Object>());
                            showCommentSuccess(This,msg,result);
                            
                            et_content.setText("");
                            et_title.setText("");
                            ConsSys.handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1700);
                        }
                    });
                }else{
                    // Retry clicks the header publish button again, repeating validation and
                    // pruning; images already holding a short url are not uploaded again.
                    showAlertDialog("发表失败，是否重新发布?", "重试","返回", new DialogCallback() {
                        @Override
                        public void callback() {
                            getHeaderRight().performClick();
                        }
                    });
                }
            }
        }, true);
    }
    
    /**
     * Treats result as a score: 0 or an unparsable value (the error is shown, score stays 0) gives
     * a plain message, otherwise the score is shown with an icon and the score update flag is
     * committed to preferences.
     */
    public static void showCommentSuccess(RootActivity context,String msg,String result){
        int score = 0;
        try{
            score = Integer.parseInt(result);
        }catch (Exception exc) {
            context.showError(exc);
        }
        
        if(score==0){
            ((SectActivity) context).showAppText(msg);
        }else{
            String scoreText = "发帖成功  +"+result;
            ((SectActivity) context).showAppText(scoreText, R.drawable.score_icon_money);
            context.getEditor().putBoolean(ConsUsr.PREFS_SCORE_UPDATE,true);
            context.getEditor().commit();
        }
        
    }
    
    /**
     * Uploads every cached image that has no short url yet, storing the url when the response code
     * is 1, then returns true only if every image now has one; true for an empty map.
     */
    public boolean doUpload(){
        
        for(Map.Entry<String, StringBean> entry : cacheImages.entrySet()) {
            
            if(isBlank(entry.getValue().getShorturl())){
                try {
                    String resp = getEntity("http://files.example/f/u", 
                            null,
                            new File(entry.getValue().getPath()));
                    showLog("resp", resp);
                    StringBean respBean = httpFormat(resp,StringBean.class);
                    if(respBean!=null && respBean.getCode()==1){
                        entry.getValue().setShorturl(respBean.getShorturl());
                    }
                } catch (IOException e) {
                    // An IO failure leaves that image's url blank, so the final check returns
                    // false without stopping the other uploads.
                    showError(e);
                }    
            }
            
        }
        
        
        for(Map.Entry<String, StringBean> entry : cacheImages.entrySet()) {
            if(isBlank(entry.getValue().getShorturl())){
                return false;
            }
        }
        return true;
    }
    
    /**
     * Start and end offsets of one bold span in the editor text.
     */
    class BoldSE{
        int start,end;
        boolean deleteFlag = false;
        public BoldSE(int start,int end){
            this.start = start;
            this.end = end;
        }
        
        /**
         * Equality and hash include the enclosing activity as well as both offsets.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + getOuterType().hashCode();
            result = prime * result + end;
            result = prime * result + start;
            return result;
        }
        
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            BoldSE other = (BoldSE) obj;
            if (!getOuterType().equals(other.getOuterType()))
                return false;
            if (end != other.end)
                return false;
            if (start != other.start)
                return false;
            return true;
        }

        private ForumPublishActivity getOuterType() {
            return ForumPublishActivity.this;
        }
       
        
        
    }
    
    @Override
    public void onInit() {
        super.onInit();
    }
    
    
    @Override
    public void onListener() {
        
    }
    
    @Override
    public void onLoad() {
        
    }
    
    /**
     * Builds a full screen width bottom dialog offering album, camera or cancel.
     */
    private void initDialog(){
        dialog=new Dialog(This,R.style.MyDialogStyleBottom);
        
        android.view.ViewGroup.LayoutParams params = new LayoutParams(getScreenWidth(), LayoutParams.WRAP_CONTENT);
        
        View view = LayoutInflater.from(This).inflate(R.layout.dialog_photo, null);
        TextView tv_album = (TextView)view.findViewById(R.id.tv_album);
        TextView tv_photo = (TextView)view.findViewById(R.id.tv_photo);
        TextView tv_cancle = (TextView)view.findViewById(R.id.tv_cancel);
        
        dialog.setCancelable(true); 
        
        tv_cancle.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_album.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Both choices get a cache file named by the current time in milliseconds under
                // TMP_ROOT_PATH, so repeated picks do not overwrite each other.
                String imageName = new Date().getTime()+".jpg";
                String cachePath = TMP_ROOT_PATH + File.separator+imageName;
                handleAlbum(cachePath);
                dialog.dismiss();
            }
        });
        
        tv_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String imageName = new Date().getTime()+".jpg";
                String cachePath = TMP_ROOT_PATH + File.separator+imageName;
                handlePhoto(cachePath);
                dialog.dismiss();
            }
        });
        
        dialog.setContentView(view,params);
        Window window = dialog.getWindow();  
        window.setGravity(Gravity.BOTTOM);  
        window.setWindowAnimations(R.style.mystyle);  
    }
    
    @Override
    public void btnClick(View v){
        // Bold applies only to a non-empty selection; any other button opens the picture dialog.
        if(v == btn_get){
            int start = et_content.getSelectionStart();
            int end = et_content.getSelectionEnd();
            
            
            if(end-start>0){
                doLoadBolds(start, end);
            }
        }else{
            dialog.show();
        }
    }
    
    /**
     * Replaces the editor text with a copy carrying a new bold span; exclusive bounds keep text
     * typed at either edge from turning bold.
     */
    public void doLoadBolds(int start,int end){
        SpannableString msp = new SpannableString(et_content.getText());
        msp.setSpan(new StyleSpan(Typeface.BOLD),start,end , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_content.setText(msp);
    }

    /**
     * Builds the drawable from the file at path and registers the image under its name, which runs
     * from the last separator and so keeps the leading separator.
     */
    @Override
    public void albumCallback(Drawable drawalbe,String path) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(),path);
        String imageName = path.substring(path.lastIndexOf(File.separator));
        
        StringBean sBean = new StringBean();
        sBean.setName(imageName);
        sBean.setPath(path);
        cacheImages.put(imageName, sBean);
        showLog(imageName, path);
        // The pruning at publish and the img replacement both look for this name in the content
        // text.
        et_content.insertDrawable(drawable, imageName);
    }
    
    
    @Override
    public void itemClick(AdapterView<?> parent, View view, final int position, long id) {
        
        
    }
    
    /**
     * Posts a multipart form with an optional file part and returns the response body as UTF-8
     * text, or an empty string when the status is not 200.
     */
    private static String getEntity(String uri,Map<String,String> params,File file) throws IOException {
        String result = "";  
        // With no uri, the target is taken from the laneUrl entry of a copy of params and the rest
        // are sent as fields, so the caller's map is not changed.
        if(uri==null){
            Map<String,String> paramsTmp = new HashMap<String, String>();
            for(Map.Entry<String, String> entry : params.entrySet()) {
                paramsTmp.put(entry.getKey(), entry.getValue());
            }
            uri = paramsTmp.remove("laneUrl");
            params = paramsTmp;
        }
        
        
        HttpClient httpClient = new DefaultHttpClient();
        HttpProtocolParams.setUserAgent(httpClient.getParams(), 
                "Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.2)");
        // Socket reads time out after 16000 ms, which surfaces as an IOException to the caller.
        httpClient.getParams().setIntParameter("http.socket.timeout", 16000);
        HttpPost httpPost = new HttpPost(uri);
        StringBuffer sb = new StringBuffer();
        sb.append(uri + "");
        MultipartEntity entity = new MultipartEntity();
        if (params != null && !params.isEmpty()) {
            for (Entry<String, String> entry : params.entrySet()) {
                sb.append(entry.getKey()).append("=").append(entry.getValue())
                        .append("&");
                entity.addPart(entry.getKey(), new StringBody(entry.getValue(), Charset.forName("UTF-8")));
            }
        }
     
        // The file is sent under the part name file and only when it exists on disk; otherwise the
        // request carries no file.
        if (file != null && file.exists()) {
            Log.i("mylog", "file != null && file.exists()");
            entity.addPart("file", new FileBody(file));
        } 
        httpPost.setEntity(entity);
        HttpResponse response = null;
        HttpEntity respEntity = null;

        response = httpClient.execute(httpPost);
        if (response.getStatusLine().getStatusCode() == 200) {
            respEntity = response.getEntity();
        }
        if (respEntity != null) {
            result = EntityUtils.toString(respEntity, "utf-8");
            Log.i("mylog", "resp: "+ new String(result.getBytes("iso8859-1"),"gbk"));
        }
        // The client is created per call, so its connections are shut down before returning.
        httpClient.getConnectionManager().shutdown();
        return result;
    }
}
