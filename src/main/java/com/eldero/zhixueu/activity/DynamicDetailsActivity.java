/*
 * Shows one class-circle post, looked up by the "dynamicId" intent extra. The screen has the
 * author header, one media layout (a reading card, a video cover or an image grid), the row of
 * users who liked the post, and its comment list. getDynamicDetails fills everything once. Liking,
 * commenting and replying each send a request, and the server's answer carries a fresh count and a
 * full list. That list replaces the shared backing list before the matching adapter is created or
 * refreshed. Comment text passes a sensitive-word check before it is posted, and a successful like
 * or comment posts a DynamivUpData event on EventBus.
 */
package com.eldero.zhixueu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.EvveTro.pictureviewer.ImagePagerActivity;
import com.EvveTro.pictureviewer.PictureConfig;
import com.bumptech.glide.Glide;
import com.eldero.zhixueu.Interface.OnClickListenerCallbackInterface;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.AlbumPhotoExhibitionAdapter;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.adapter.DynamicPraiseUserAdapter;
import com.eldero.zhixueu.bean.CommentEntity;
import com.eldero.zhixueu.bean.CommentListEntity;
import com.eldero.zhixueu.bean.DynamicItemEntiy;
import com.eldero.zhixueu.bean.DynamicReadingEntity;
import com.eldero.zhixueu.bean.PraiseEntity;
import com.eldero.zhixueu.bean.PraiseListEntity;
import com.eldero.zhixueu.eightread.LangDuPlayActivity;
import com.eldero.zhixueu.event.DynamivUpData;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.CommonUtils;
import com.eldero.zhixueu.utils.KeyBoardUtils;
import com.eldero.zhixueu.utils.LoadImage;
import com.eldero.zhixueu.utils.ToastUtil;
import com.eldero.zhixueu.utils.ToastUtils;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.hyphenate.easeui.EASY_API;
import com.hyphenate.easeui.bean.SensitiveWordBean;
import com.hyphenate.easeui.utils.DynamicViodeActivity;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DynamicDetailsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView im_user_head;
    private TextView tv_user_name;
    private TextView tv_create_dy_time;
    private RecyclerView rv_dynamic_image;
    private RelativeLayout rl_read_div;
    private ImageView im_read_album;
    private TextView tv_read_title;
    private TextView tv_read_user_name;
    private TextView tv_read_user_class;
    private RelativeLayout rl_video_div;
    private ImageView im_video_image;
    private TextView tv_dy_content;
    private ImageView im_video_play;
    private RecyclerView rv_praise_user;
    private ListView lv_comment_content;
    private EditText ed_input_comment;
    private TextView tv_publish_comment;
    /**
     * Each adapter is built over the list declared just below it. The code always clears and
     * refills these lists in place, never reassigns them, and then calls notifyDataSetChanged on
     * the adapter built from them.
     */
    private AlbumPhotoExhibitionAdapter imageRvAdapter;
    private List<String> imageListData = new ArrayList<>();
    private DynamicPraiseUserAdapter praiseUserAdapter;
    private List<PraiseListEntity> praiseUserListData = new ArrayList<>();
    private BaseListViewAdapter dyCommentAdapter;
    private List<CommentListEntity> commentListData = new ArrayList<>();
    /**
     * The comment the user last tapped, set in onItemClick. commentConnect reads its originator
     * fields as the receiver when it sends a reply (type 1).
     */
    private CommentListEntity commentListEntity;
    private TextView class_like;
    private TextView class_share;
    private TextView class_message;
    /**
     * Assigned only when the post has a non-empty movieUrl. It is handed to the video screen as
     * the "media" extra.
     */
    private String movieUrl;
    private String dynamicId;
    /**
     * 1 when the current user has liked the post, otherwise 0. Only showClassLick and the like
     * callback write it, and classLike reads it to choose between the praise and cancel endpoints.
     */
    private int praiseState;
    private Context context;
    private DynamicItemEntiy dynamicItemEntiy;
    /**
     * Non-null only when the post is a reading. The reading card's click handler checks it before
     * opening the player.
     */
    private DynamicReadingEntity dynamicReading;
    /**
     * "reply" after the user taps someone else's comment, otherwise empty. The publish button
     * turns it into the request type: "reply" gives 1, anything else gives 0.
     */
    private String pinglun = "";
    private String studentId;


    @Override
    public int getLayoutResource() {
        return R.layout.activity_dynamic_details;
    }

    @Override
    public void initData() {
        initView();
    }

    /**
     * Binds every view and registers this activity as the click listener. It then starts the
     * detail request with the "dynamicId" and "commentId" extras.
     */
    private void initView() {
        context = this;
        TextView middleTitle = (TextView) findViewById(R.id.base_middle_bar);
        im_user_head = (ImageView) findViewById(R.id.im_user_head);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_create_dy_time = (TextView) findViewById(R.id.tv_create_dy_time);
        rv_dynamic_image = (RecyclerView) findViewById(R.id.rv_dynamic_image);
        rl_read_div = (RelativeLayout) findViewById(R.id.rl_read_div);
        im_read_album = (ImageView) findViewById(R.id.im_read_album);
        tv_read_title = (TextView) findViewById(R.id.tv_read_title);
        tv_read_user_name = (TextView) findViewById(R.id.tv_read_user_name);
        tv_read_user_class = (TextView) findViewById(R.id.tv_read_user_class);
        rl_video_div = (RelativeLayout) findViewById(R.id.rl_video_div);
        im_video_image = (ImageView) findViewById(R.id.im_video_image);
        tv_dy_content = (TextView) findViewById(R.id.tv_dy_content);
        im_video_play = (ImageView) findViewById(R.id.im_video_play);
        rv_praise_user = (RecyclerView) findViewById(R.id.rv_praise_user);
        lv_comment_content = (ListView) findViewById(R.id.lv_comment_content);
        tv_publish_comment = (TextView) findViewById(R.id.tv_publish_comment);
        ed_input_comment = (EditText) findViewById(R.id.ed_input_comment);
        class_like = (TextView) findViewById(R.id.class_like);
        class_share = (TextView) findViewById(R.id.class_share);
        class_message = (TextView) findViewById(R.id.class_message);
        findViewById(R.id.base_img_fanhui).setOnClickListener(this);
        class_like.setOnClickListener(this);
        class_share.setOnClickListener(this);
        tv_publish_comment.setOnClickListener(this);
        im_video_play.setOnClickListener(this);
        rl_read_div.setOnClickListener(this);

        class_message.setOnClickListener(this);

        // dynamicId is kept in a field because the like, comment and share actions all use it
        // later. commentId is only passed through to the detail request.
        dynamicId = getIntent().getStringExtra("dynamicId");
        String commentId = getIntent().getStringExtra("commentId");
        getDynamicDetails(dynamicId, commentId);

        middleTitle.setText("动态详情");
    }


    /**
     * Called each time the image list is refilled. The layout manager is replaced on every call,
     * while the adapter is created once and only notified afterwards. The click callback is
     * re-registered each time.
     */
    private void setDyImageRvAdapter() {

        LinearLayoutManager grm = new GridLayoutManager(this, 3) {//禁止recyclerView纵向滑动，使其固定
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        grm.setOrientation(LinearLayoutManager.VERTICAL);
        rv_dynamic_image.setLayoutManager(grm);
        if (imageRvAdapter == null) {
            imageRvAdapter = new AlbumPhotoExhibitionAdapter(this, imageListData);
            rv_dynamic_image.setAdapter(imageRvAdapter);
        } else {
            imageRvAdapter.notifyDataSetChanged();
        }
        imageRvAdapter.setClickListenerCallbackInterface(new OnClickListenerCallbackInterface() {
            @Override
            public void onItemClickListener(View v, int position) {
                // The pager gets the whole image list plus the tapped index. Tapping the third
                // thumbnail opens the viewer on position 2 with all images swipeable.
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(imageListData)
                        .setPosition(position)
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .build();
                ImagePagerActivity.startActivity(context, config);
            }

            @Override
            public void onLongItemClickListener(View v, int position) {

            }
        });

    }

    /**
     * Lays likers out in one horizontal row. The first call creates the layout manager and
     * adapter; later calls only notify the adapter that the list changed.
     */
    private void setDyPraise() {
        if (praiseUserAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_praise_user.setLayoutManager(layoutManager);
            praiseUserAdapter = new DynamicPraiseUserAdapter(context, praiseUserListData);
            rv_praise_user.setAdapter(praiseUserAdapter);
        } else {
            praiseUserAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Creates the adapter lazily over commentListData using the item_details_comment row layout.
     * Each call re-registers this activity as the item click listener, which drives reply mode.
     */
    private void setCommentListAdapter() {
        if (dyCommentAdapter == null) {
            dyCommentAdapter = new BaseListViewAdapter(context, commentListData, R.layout.item_details_comment) {
                @Override
                public void convert(ViewHolder holder, Object item, int position) {
                    CommentListEntity commentListEntity = (CommentListEntity) item;
                    TextView tvCommentName = (TextView) holder.getView(R.id.tv_comment_name);
                    TextView tvComment = (TextView) holder.getView(R.id.tv_comment);
                    // An empty receiverUserId marks a top-level comment, shown as "name：". A reply
                    // reads "A回复B：", and only the "回复" right after the commenter name is
                    // colored. For "A回复B：" that span runs from index 1 to 3, end exclusive.
                    if (TextUtils.isEmpty(commentListEntity.receiverUserId)) {
                        tvCommentName.setText(commentListEntity.originatorName + "：");
                    } else {
                        String conten = commentListEntity.originatorName + "回复" + commentListEntity.receiverName + "：";
                        Spannable span = EaseSmileUtils.getSmiledText(context, conten);
                        // String.valueOf keeps start in step with the concatenated text when
                        // originatorName is null. Both then read "null", so start is 4.
                        int start = String.valueOf(commentListEntity.originatorName).length();
                        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), start, start + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tvCommentName.setText(span);
                    }

                    // The body is set as plain text, while the name line goes through
                    // EaseSmileUtils.getSmiledText.
                    tvComment.setText(commentListEntity.content);
                }
            };
            lv_comment_content.setAdapter(dyCommentAdapter);
        } else {
            dyCommentAdapter.notifyDataSetChanged();
        }
        lv_comment_content.setOnItemClickListener(this);
    }

    /**
     * 获取动态内容
     *
     * @param dynamicId
     * @param commentId
     */
    private void getDynamicDetails(String dynamicId, String commentId) {
        // The loading indicator is hidden in both onSuccess and onError, so it never stays up
        // after the request ends.
        showLoading();
        HttpParams params = new HttpParams();
        params.put("dynamicId", dynamicId);
        params.put("commentId", commentId);
        OkGo.<BaseResponse<DynamicItemEntiy>>get(API.DYNAMIC_DETAIL)
                .params(params)
                .execute(new RequestCallback<BaseResponse<DynamicItemEntiy>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<DynamicItemEntiy>> response) {
                        BaseResponse<DynamicItemEntiy> body = response.body();
                        hideLoading();
                        // A null body or null data only hides the loader and leaves the layout
                        // untouched.
                        if (body != null) {
                            dynamicItemEntiy = body.getData();
                            if (dynamicItemEntiy != null) {
                                LoadImage.loadTheCirclePicture(context, dynamicItemEntiy.avatar, im_user_head);
                                tv_user_name.setText(dynamicItemEntiy.name);
                                tv_create_dy_time.setText(dynamicItemEntiy.createdTime);
                                tv_dy_content.setText(dynamicItemEntiy.content);
                                showDynamicContent(dynamicItemEntiy);
                                // The praise and comment lists are replaced only when the server
                                // sends them. A null list keeps the previous rows, and on first
                                // load no adapter is created.
                                if (dynamicItemEntiy.praiseList != null) {
                                    praiseUserListData.clear();
                                    praiseUserListData.addAll(dynamicItemEntiy.praiseList);
                                    setDyPraise();
                                }
                                if (dynamicItemEntiy.commentList != null) {
                                    commentListData.clear();
                                    commentListData.addAll(dynamicItemEntiy.commentList);
                                    setCommentListAdapter();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<DynamicItemEntiy>> response) {
                        super.onError(response);
                        hideLoading();
                    }
                });
    }


    /**
     * Chooses the media layout with a fixed precedence: reading first, then video, then images. A
     * post with both a movieUrl and an imgList shows the video, with the first image as its cover.
     * Every branch sets all three containers so that only one, or none, stays visible.
     */
    private void showDynamicContent(DynamicItemEntiy data) {
        studentId = data.studentId;
        class_message.setText(data.commentCount);
        showClassLick(data.praiseState, data.praiseCount);

        if (data.dynamicReading != null) {
            dynamicReading = data.dynamicReading;
            rv_dynamic_image.setVisibility(View.GONE);
            rl_read_div.setVisibility(View.VISIBLE);
            rl_video_div.setVisibility(View.GONE);
            tv_read_title.setText(data.dynamicReading.bookName + data.dynamicReading.name);
            tv_read_user_name.setText(data.dynamicReading.studentName);
            tv_read_user_class.setText(data.dynamicReading.className);
            // Prefixing "" turns a null img into the text "null" instead of passing null to Glide.
            // The voice icon serves as both the placeholder and the error image.
            Glide.with(context).load("" + data.dynamicReading.img).
                    placeholder(R.drawable.icon_dy_vioce).error(R.drawable.icon_dy_vioce).
                    into(im_read_album);
        } else if (!TextUtils.isEmpty(data.movieUrl)) {
            rv_dynamic_image.setVisibility(View.GONE);
            rl_read_div.setVisibility(View.GONE);
            rl_video_div.setVisibility(View.VISIBLE);
            movieUrl = data.movieUrl;
            List<String> picture = data.imgList;
            // The cover is loaded only from a non-empty list. Otherwise im_video_image keeps
            // whatever the layout gives it.
            if (picture != null && picture.size() > 0) {
                LoadImage.loadPicture(context, picture.get(0), im_video_image);
            }
        } else {
            // A null or empty image list hides all three containers, so the post shows as text
            // only.
            if (data.imgList != null) {
                if (data.imgList.size() > 0) {
                    rv_dynamic_image.setVisibility(View.VISIBLE);
                    rl_read_div.setVisibility(View.GONE);
                    rl_video_div.setVisibility(View.GONE);
                    imageListData.clear();
                    imageListData.addAll(data.imgList);
                    setDyImageRvAdapter();
                } else {
                    rv_dynamic_image.setVisibility(View.GONE);
                    rl_read_div.setVisibility(View.GONE);
                    rl_video_div.setVisibility(View.GONE);
                }
            } else {
                rv_dynamic_image.setVisibility(View.GONE);
                rl_read_div.setVisibility(View.GONE);
                rl_video_div.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the value 1 counts as liked; any other value is stored as 0. This keeps praiseState to
     * exactly two values for classLike.
     */
    private void showClassLick(int praiseState, String praiseCount) {
        class_like.setText(praiseCount);
        if (praiseState == 1) {
            this.praiseState = 1;
            Drawable rightDrawable = getResources().getDrawable(R.drawable.dt_xh1);
            // setCompoundDrawables does not size the drawable itself, so the bounds must be set
            // first or the icon has no size. The icon goes in the left slot.
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            class_like.setCompoundDrawables(rightDrawable, null, null, null);
        } else {
            this.praiseState = 0;
            Drawable rightDrawable = getResources().getDrawable(R.drawable.dt_xh);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            class_like.setCompoundDrawables(rightDrawable, null, null, null);
        }
    }


    /**
     * 班级圈点赞
     */
    private void classLike() {
        // Checks the network first. Offline, only a toast is shown and no request is sent.
        boolean netWorkConnected = CommonUtils.isNetWorkConnected(context);
        if (netWorkConnected) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("dynamicId", dynamicId);
                PostRequest<BaseResponse<PraiseEntity>> post;
                // Captured as final so the callback knows which of the two requests it is
                // answering, even though praiseState may be read again later.
                final boolean praising = praiseState == 0;
                if (praising) {
                    // The result of getInstance(context) is discarded, and the static getUser() is
                    // called after it. The same pair appears in commentConnect and onItemClick.
                    AccountUtils.getInstance(context);
                    // Only the praise request carries the user's name. The cancel request sends
                    // just the dynamicId.
                    jsonObject.put("name", AccountUtils.getUser().name);
                    post = OkGo.<BaseResponse<PraiseEntity>>post(API.USER_DYNAMIC_PRAISE);
                } else {
                    post = OkGo.<BaseResponse<PraiseEntity>>post(API.USER_DYNAMIC_CANCEL_PRAISE);
                }
                post.upJson(jsonObject)
                        .execute(new RequestCallback<BaseResponse<PraiseEntity>>() {
                            @Override
                            public void onSuccess(Response<BaseResponse<PraiseEntity>> response) {
                                // praiseState is set only here, from the request that was sent,
                                // after the server has answered. A second tap before the answer
                                // therefore sends the same request as the first.
                                if (praising) {
                                    ToastUtil.showToast("点赞成功!");
                                    praiseState = 1;

                                } else {
                                    ToastUtil.showToast("取消点赞成功!");
                                    praiseState = 0;
                                }
                                // The answer supplies both the new like count and the full list of
                                // likers, which replace the local ones rather than being merged.
                                showClassLick(praiseState, response.body().data.praiseCount);
                                praiseUserListData.clear();
                                praiseUserListData.addAll(response.body().data.list);
                                setDyPraise();

                                // Posted only after the screen has been updated, and only on
                                // success.
                                EventBus.getDefault().post(new DynamivUpData());

                            }

                            @Override
                            public void onError(Response<BaseResponse<PraiseEntity>> response) {
                                super.onError(response);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showShort(context, "网络不给力,请检查网络连接");
        }
    }

    /**
     * 敏感词检测，通过后发送评论
     */
    private void sensitiveWords(int type, String text) {
        // Sends the raw text as the "content" query parameter. The comment is posted only when the
        // answer says it has no sensitive word. Blocked text is wiped from the input. On a request
        // error nothing is posted and the input keeps its text.
        OkGo.<BaseResponse<SensitiveWordBean>>get(EASY_API.SENSITIVE_WORD_FILTERING)
                .params("content", text)
                .execute(new RequestCallback<BaseResponse<SensitiveWordBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<SensitiveWordBean>> response) {
                        if (response.body().data.isHaveSensitiveWord) {
                            Toast.makeText(context, "该条信息包涵敏感词汇，发送失败", Toast.LENGTH_SHORT).show();
                            ed_input_comment.setText("");
                        } else {
                            // type passes through unchanged: 1 posts a reply to commentListEntity,
                            // 0 posts a top-level comment.
                            commentConnect(type, text);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<SensitiveWordBean>> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 评论发送
     */
    private void commentConnect(int type, String text) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Type 1 adds the receiver fields from commentListEntity, which onItemClick sets
            // before it arms reply mode. A top-level comment leaves these keys out entirely.
            if (type == 1) {
                jsonObject.put("receiverUserId", commentListEntity.originatorUserId);
                jsonObject.put("receiverName", commentListEntity.originatorName);
                jsonObject.put("receiverStudentId", commentListEntity.originatorStudentId);
            }
            jsonObject.put("dynamicId", dynamicId);
            jsonObject.put("content", text);
            AccountUtils.getInstance(context);
            jsonObject.put("originatorName", AccountUtils.getUser().name);
            OkGo.<BaseResponse<CommentEntity>>post(API.USER_DYNAMIC_COMMENT)
                    .upJson(jsonObject)
                    .execute(new RequestCallback<BaseResponse<CommentEntity>>() {

                        @Override
                        public void onSuccess(Response<BaseResponse<CommentEntity>> response) {
                            if (response != null) {
                                // The server returns the new comment count and the full comment
                                // list, which replace the local ones. Then the input is cleared,
                                // the hint goes back to "评论" and the keyboard closes.
                                class_message.setText(response.body().data.commentCount);
                                commentListData.clear();
                                commentListData.addAll(response.body().data.list);
                                ed_input_comment.setText("");
                                ed_input_comment.setHint("评论");
                                KeyBoardUtils.closeKeybord(ed_input_comment, context);
                                setCommentListAdapter();

                                // Tells other EventBus subscribers the post changed. It fires only
                                // after a successful comment.
                                EventBus.getDefault().post(new DynamivUpData());

                            }
                        }

                        @Override
                        public void onError(Response<BaseResponse<CommentEntity>> response) {
                            super.onError(response);

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a share sheet whose title link and target link are both API.CIRCLE_SHARE followed by
     * "class_circle_id=" and the dynamicId. The callback swaps in a title only for WechatMoments,
     * since the default title is empty.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.setDialogMode(false);
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("");
        //定制分享的内容，按分享平台区分
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                //判断来源，朋友圈
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setTitle("分享来自:示例App家长端");
                }
            }
        });
        // titleUrl是标题的网络链接
        oks.setTitleUrl(API.CIRCLE_SHARE + "class_circle_id=" + dynamicId);
        // text是分享文本
        oks.setText("分享来自:示例App家长端");
        //分享网络图片
        oks.setImageUrl("http://admin.example/uploads/logo/20180116132211.png");
        // 分享链接
        oks.setUrl(API.CIRCLE_SHARE + "class_circle_id=" + dynamicId);
        // 启动分享菜单
        oks.show(context);
    }

    @Override
    public void onClick(View view) {
        // Dispatches every registered click by view id. Ids with no case fall through and do
        // nothing.
        switch (view.getId()) {
            case R.id.base_img_fanhui:
                finish();
                break;
            case R.id.rl_read_div:
                // Opens the reading player only for a reading post, passing its studentId, classId
                // and readingId.
                if (dynamicReading != null) {
                    Intent intent = new Intent(context, LangDuPlayActivity.class);
                    intent.putExtra("studentId", dynamicReading.studentId);
                    intent.putExtra("classId", dynamicReading.classId);
                    intent.putExtra("readingId", dynamicReading.readingId);
                    startActivityByIntent(intent, false);
                }
                break;
            case R.id.im_video_play:
                // Passes movieUrl as set by showDynamicContent. It is null if the post was never
                // shown as a video.
                Intent intentVideo = new Intent(context, DynamicViodeActivity.class);
                intentVideo.putExtra("media", movieUrl);
                startActivity(intentVideo);
                break;
            case R.id.class_share:
                showShare();
                break;

            case R.id.class_message:
                // Only opens the keyboard on the input. Reply mode and the hint are left as they
                // are.
                KeyBoardUtils.openKeybord(ed_input_comment, context);
                break;
            case R.id.class_like:
                classLike();
                break;

            case R.id.tv_publish_comment:

                String s = ed_input_comment.getText().toString();
                // Blank or whitespace-only input sends nothing. Otherwise the untrimmed text is
                // what gets checked and posted.
                if (TextUtils.isEmpty(s.trim())) {
                    break;
                }

                // Reply mode lasts for one send. pinglun is cleared as soon as the check starts,
                // so the next send is top-level unless another comment is tapped first.
                if (pinglun.equals("reply")) {

                    sensitiveWords(1, s);
                    pinglun = "";
                } else {

                    sensitiveWords(0, s);
                }

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // i indexes commentListData directly. commentListEntity is overwritten on every tap,
        // whichever branch follows.
        commentListEntity = commentListData.get(i);
        String replay_id = commentListEntity.originatorUserId;

        AccountUtils.getInstance(context);
        // Tapping another user's comment arms reply mode and shows "回复" plus their name as the
        // hint. Tapping one's own comment cancels reply mode and restores the plain hint.
        if (!AccountUtils.getUser().userId.equals(replay_id)) {
            pinglun = "reply";
            ed_input_comment.setHint("回复" + commentListEntity.originatorName);
            KeyBoardUtils.openKeybord(ed_input_comment, context);
        } else {
            pinglun = "";
            ed_input_comment.setHint("评论");
        }
    }


}
