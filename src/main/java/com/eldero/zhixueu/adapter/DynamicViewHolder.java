/*
 * Holds the views of one post row, looked up once when the row is created, plus the post, id and
 * title that the adapter sets on each bind. The share and avatar views both report taps to this
 * holder, but its click handler acts only on the share view. A share tap opens a share dialog
 * built one of two ways: a reading share when the post has a reading record, otherwise a post
 * share keyed by the post id. setBean must run before a tap, because a share tap does nothing
 * while the bean is null.
 */
package com.eldero.zhixueu.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.bean.DynamicItemEntiy;
import com.eldero.zhixueu.commentList.CommentListView;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.views.PraiseListView;
import com.eldero.zhixueu.views.ninelayout.NineGridlayout;

/**
 * Implements OnClickListener so that one handler serves both the share and avatar views.
 */
class DynamicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    RelativeLayout dynamic_video_relative_layout,dynamic_read_layout;
    Activity activity;
    ImageView classImage,dynamic_video_image,im_voice;
    TextView classUsername,classContent;
    TextView classTime;
    TextView classLike;
    TextView classMessage;
    TextView classShare;
    LinearLayout classLl;
    NineGridlayout dynamicNineGrid;
    LinearLayout classItemClick;
    PraiseListView tvPraiseTest;
    TextView classDelete;
    CommentListView mCommentListView;
    LinearLayout digdianzanBody;
    View fenGeXian;
    /**
     * Set by the adapter on every bind; class_circle_id becomes part of the post share link.
     */
    private String class_circle_id,title;
    TextView tv_dy_read_title,tv_dy_read_name,tv_dy_read_class;

    public void setClass_circle_id(String class_circle_id) {
        this.class_circle_id = class_circle_id;
    }

    /**
     * Post currently shown in this row; null until the first bind.
     */
    private DynamicItemEntiy bean;

    public void setBean(DynamicItemEntiy bean) {
        this.bean = bean;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    /**
     * Every id looked up here must exist in the fragment_dynamic layout the adapter inflates; a
     * missing one leaves its field null.
     */
    DynamicViewHolder(View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        classImage = itemView.findViewById(R.id.class_image);
        dynamic_video_image = itemView.findViewById(R.id.dynamic_video_imagee);
        classUsername = itemView.findViewById(R.id.class_username);
        classItemClick = itemView.findViewById(R.id.class_itemClick);
        classContent = itemView.findViewById(R.id.class_content);
        classTime = itemView.findViewById(R.id.class_time);
        classLike = itemView.findViewById(R.id.class_like);
        classMessage = itemView.findViewById(R.id.class_message);
        classShare = itemView.findViewById(R.id.class_share);
        classLl = itemView.findViewById(R.id.class_ll);
        tvPraiseTest = itemView.findViewById(R.id.praiseListView);
        dynamicNineGrid = itemView.findViewById(R.id.dynamic_nine_grid);
        mCommentListView = itemView.findViewById(R.id.commentList);
        digdianzanBody = itemView.findViewById(R.id.digdianzanBody);
        classDelete = itemView.findViewById(R.id.class_delete);
        dynamic_video_relative_layout =itemView.findViewById(R.id.dynamic_video_relative_layout);
        dynamic_read_layout =itemView.findViewById(R.id.dynamic_read_layout);
        fenGeXian = itemView.findViewById(R.id.fengexian);
        tv_dy_read_title =itemView.findViewById(R.id.tv_dy_read_title);
        tv_dy_read_name =itemView.findViewById(R.id.tv_dy_read_name);
        tv_dy_read_class =itemView.findViewById(R.id.tv_dy_read_class);
        im_voice = itemView.findViewById(R.id.im_voice);

        // Both views share this holder's onClick, which switches on the view id.
        classShare.setOnClickListener(this);
        classImage.setOnClickListener(this);
    }

    /**
     * Post share: the title is the post content, and both the title link and the link are the
     * circle share base plus the post id as class_circle_id.
     */
    private void showShare(DynamicItemEntiy bean, String class_circle_id) {
         OnekeyShare oks = new OnekeyShare();
         oks.setDialogMode(false);
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用

        oks.setTitle(bean.content);
        // On the WechatMoments platform only, the post-content title is replaced by the fixed
        // attribution text; other platforms keep the content.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                //微信朋友圈分享
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setTitle("分享来自:培勤App老师端");
                }
            }
        });
        oks.setTitleUrl(API.CIRCLE_SHARE + "class_circle_id=" + class_circle_id);
        oks.setText("分享来自:培勤App老师端");
        oks.setImageUrl("http://cdn.share-logo.example/uploads/logo/20180116132211.png");
        oks.setUrl(API.CIRCLE_SHARE + "class_circle_id=" + class_circle_id);
        // 启动分享GUI
        oks.show(activity);
    }

    /**
     * Reading share: needs bean.dynamicReading to be non-null, which onClick checks first; both
     * links use the reading's readingId as tape_id.
     */
    private void showShare(DynamicItemEntiy bean) {
        OnekeyShare oks = new OnekeyShare();
        oks.setDialogMode(false);
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(bean.dynamicReading.name);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                //微信朋友圈分享
                if ("WechatMoments".equals(platform.getName())) {
                    // On WechatMoments the reading name is kept and the attribution text is added
                    // on a second line.
                    paramsToShare.setTitle(bean.dynamicReading.name+"\n分享来自:培勤App老师端");
                }
            }
        });

        oks.setTitleUrl(API.READ_SHARE +"tape_id="+bean.dynamicReading.readingId);
        oks.setText("分享来自:培勤App老师端");
        oks.setImageUrl("http://cdn.share-logo.example/uploads/logo/20180116132211.png");
        oks.setUrl(API.READ_SHARE+"tape_id="+bean.dynamicReading.readingId);
        // 启动分享GUI
        oks.show(activity);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_share:
                if (bean!=null){

                    // A post with a reading record gets the reading share; otherwise the post
                    // share uses the id from the last bind.
                    if (bean.dynamicReading!=null){
                        showShare(bean);
                    }else {
                        showShare(bean, class_circle_id);
                    }
                }
                break;
        }
    }
}
