/*
 * Plays one student's recorded reading and shows its details with a paged comment list, where the
 * user can praise, comment, reply and share. initData sets up the views and the voice callbacks,
 * then calls getTapeDetailsdata(0). That fetches the detail, passes it to getCommentList, and ends
 * in setData, which fills the header and the list; load-more calls getCommentList with a null
 * detail so only comments change. page, mCommentList and mDetailEntity are shared by these steps,
 * while playState, isPlay and oneTrue keep the play button in step across clicks, voice callbacks
 * and onStop/onResume.
 */
package com.eldero.zhixueu.eightread;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.Interface.ClickEventCallBackInterface;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.activity.DynamicNewReadingActivity;
import com.eldero.zhixueu.adapter.CommentHolder;
import com.eldero.zhixueu.adapter.PinglunAdapter;
import com.eldero.zhixueu.bean.ArticleCommentEntity;
import com.eldero.zhixueu.bean.ArticleCommentItemEntity;
import com.eldero.zhixueu.bean.ReadArticleDetailEntity;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.CommonUtils;
import com.eldero.zhixueu.utils.EditTextUtils;
import com.eldero.zhixueu.utils.KeyBoardUtils;
import com.eldero.zhixueu.utils.LoadImage;
import com.eldero.zhixueu.utils.ResourceUtil;
import com.eldero.zhixueu.utils.ToastUtil;
import com.eldero.zhixueu.utils.VoiceManager;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.githang.statusbar.StatusBarCompat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the click listener for every header and input button, and as the
 * ClickEventCallBackInterface that PinglunAdapter reports comment taps to.
 */
public class LangDuPlayActivity extends BaseActivity implements View.OnClickListener, ClickEventCallBackInterface {

    private ImageView langduPlayContentImage;//图片
    private TextView langduPlayContentTitle;//标题
    private TextView langduPlayGradeTitle;
    private SeekBar langduPlayJindutiao;//进度条
    private ImageButton langduPlayPlayStart;//开始
    /**
     * Stays true until the first start tap, which calls startPlay with voiceUrl once; later taps
     * only go through continueOrPausePlay.
     */
    private boolean isPlay = true;//开始播放
    /**
     * True means the button shows the play icon and the next tap is a start; false means playing.
     * It is written by onClick, the playStart and playFinish callbacks, onStop and onResume.
     */
    private boolean playState = true;//播放状态
    private VoiceManager voiceManager;
    private TextView comment;//点击评论
    private EditText comment_edittext;//输入评论内容
    private RecyclerView comment_recyclerview;//显示评论
    private LinearLayout pinglun_layout, huifu_layout;//评论整体布局、回复整体布局
    private TextView huifu_btn;//回复发送按钮
    private SmartRefreshLayout pingluShuaxin;
    private TextView langduBofangJindu, langduBofangShichang;
    private EditText huifu_edit;
    private TextView quxiao;
    private ImageView langdu_play_fengxiang;
    private Context context;
    private String studentId;
    private String readingId;
    private String classId;
    /**
     * Comes from the intent, with -1 when none is given; back and a failed detail load return
     * result 230 with it only when it is not -1.
     */
    private int position;
    /**
     * The 1-based comment page to request next; it is reset to 1 before a full reload and
     * increased by setData after a non-empty list.
     */
    private int page = 1;
    /**
     * Holds the comments of all pages loaded so far and is the list PinglunAdapter shows; it is
     * cleared only when page 1 answers.
     */
    private List<ArticleCommentItemEntity> mCommentList = new ArrayList<>();
    private PinglunAdapter pinglunAdapter;
    private String tape_id;
    private RelativeLayout mContentLayout;
    private ImageView mStudentAvatar;
    private TextView mStudentName;
    private TextView mTime;
    private LinearLayout mPraiseCountLayout;
    private ImageView mPraiseStatus;
    private TextView mPraiseNum;
    private TextView mListenerNum;
    private TextView mCommentNum;
    /**
     * The receiver fields are filled when another user's comment is tapped and are read by
     * commentArticle when a reply is sent.
     */
    private String receiverUserId;
    private String receiverName;
    private String receiverStudentId;
    /**
     * Starts from the "aha" intent extra (false if missing) and is set true by onStop, so onResume
     * adjusts the button only after a stop or when the extra was true.
     */
    private boolean oneTrue;//控制onResume()多次初始化
    /**
     * Stays false until the first playFinish, so the first completion is not counted and each
     * later one calls addPlayNum.
     */
    private boolean Isplsy = false;//是否播放完毕;
    /**
     * The last non-null detail, null until the detail request returns data; praise, play, share
     * and the avatar tap read its fields.
     */
    private ReadArticleDetailEntity mDetailEntity;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_lang_du_play;
    }

    @Override
    public void initData() {
        context = this;
        CommonAction.getInstance().addActivity(LangDuPlayActivity.this);
        StatusBarCompat.setStatusBarColor(LangDuPlayActivity.this, LangDuPlayActivity.this.getResources().getColor(R.color.color_00D8FF));
        initView();
        // Runs before voiceManager is set up; the request is asynchronous, so its result arrives
        // after the rest of initData has run.
        getTapeDetailsdata(0);
        //初始化语音播放
        voiceManager = VoiceManager.getInstance(context);
        // Hands the seek bar to the manager so progress and seeking are linked to playback.
        voiceManager.setSeekBarListener(langduPlayJindutiao);//进度条和播放管理联动
        voiceManager.setVoicePlayListener(new VoiceManager.VoicePlayCallBack() {
            @Override
            public void voiceTotalLength(long length, String voiceTotalLengthStr) {
                // Sets the total only while the label is empty or still "00:00", so a duration
                // already set by setData from data.duration is kept.
                if (langduBofangShichang != null) {
                    String str = langduBofangShichang.getText().toString().trim();
                    if (str.equals("00:00") || TextUtils.isEmpty(str)) {
                        langduBofangShichang.setText(voiceTotalLengthStr);
                    }
                }
            }

            @Override
            public void playDoing(long currentLength, String currentLengthStr) {
                if (langduBofangJindu != null)
                    langduBofangJindu.setText(currentLengthStr);
            }

            @Override
            public void playPause() {//暂停
                langduPlayPlayStart.setImageResource(R.drawable.icon_article_detail_play);
            }

            @Override
            public void playStart() {//开始播放
                langduPlayPlayStart.setImageResource(R.drawable.icon_article_detail_pause);
                playState = false;
            }

            @Override
            public void playFinish() {//播放完成
                // Trace: the first finish sees Isplsy false, sends nothing and sets it true; a
                // second finish of the same recording calls addPlayNum.
                if (Isplsy) {
                    addPlayNum();
                }
                Isplsy = true;
                if (langduPlayPlayStart != null)
                    langduPlayPlayStart.setImageResource(R.drawable.icon_article_detail_play);
                // Brings the button back to start mode; isPlay stays false, so the next tap
                // resumes through continueOrPausePlay without calling startPlay again.
                playState = true;
            }
        });
        setXiala();
        //屏蔽emoji
        EditTextUtils.shieldEmoji(huifu_edit);
        EditTextUtils.shieldEmoji(comment_edittext);
        // Caps both inputs at 100 characters, with a toast naming the limit for reply and for
        // comment.
        EditTextUtils.setEditextMax(huifu_edit, 100, "回复内容输入不得超出100个字符！");
        EditTextUtils.setEditextMax(comment_edittext, 100, "评论内容输入不得超出100个字符！");
        // A tap on the avatar opens the student's reading space using the loaded detail.
        mStudentAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoReadSpace();
            }
        });
    }


    private void initView() {
        langduPlayContentTitle = (TextView) findViewById(R.id.langdu_play_content_title);
        langduPlayGradeTitle = (TextView) findViewById(R.id.langdu_play_grade_title);
        langduPlayContentImage = (ImageView) findViewById(R.id.langdu_play_content_image);
        langduPlayJindutiao = (SeekBar) findViewById(R.id.langdu_play_jindutiao);
        langduPlayPlayStart = (ImageButton) findViewById(R.id.langdu_play_play_start);
        comment = (TextView) findViewById(R.id.comment);
        comment_edittext = (EditText) findViewById(R.id.comment_edittext);
        comment_recyclerview = (RecyclerView) findViewById(R.id.comment_recyclerview);

        langduBofangJindu = (TextView) findViewById(R.id.langdu_bofang_jindu);
        langduBofangShichang = (TextView) findViewById(R.id.langdu_bofang_zhongshichang);
        //下拉刷新
        pingluShuaxin = (SmartRefreshLayout) findViewById(R.id.pinglu_shuaxin);
        pinglun_layout = (LinearLayout) findViewById(R.id.pinglun_layout);
        huifu_layout = (LinearLayout) findViewById(R.id.huifu_layout);
        huifu_edit = (EditText) findViewById(R.id.huifu_edit);
        huifu_btn = (TextView) findViewById(R.id.huifu_btn);
        quxiao = (TextView) findViewById(R.id.quxiao_huifu);
        langdu_play_fengxiang = (ImageView) findViewById(R.id.langdu_play_fengxiang);
        mContentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        mStudentAvatar = findViewById(R.id.iv_student_avatar);
        mStudentName = findViewById(R.id.tv_student_name);
        mTime = findViewById(R.id.tv_time);
        mPraiseCountLayout = findViewById(R.id.ll_praise_count);
        mPraiseStatus = findViewById(R.id.iv_praise);
        mPraiseNum = findViewById(R.id.tv_praise_num);
        mListenerNum = findViewById(R.id.tv_listener_num);
        mCommentNum = findViewById(R.id.tv_comment_num);
        ImageView langdu_play_back = (ImageView) findViewById(R.id.langdu_play_back);//返回
        // The ids read here are used as request parameters, so initView has to run before
        // getTapeDetailsdata, as initData calls them.
        studentId = getIntent().getStringExtra("studentId");
        readingId = getIntent().getStringExtra("readingId");
        classId = getIntent().getStringExtra("classId");
        position = getIntent().getIntExtra("position", -1);
        tape_id = getIntent().getStringExtra("tape_id");
        oneTrue = getIntent().getBooleanExtra("aha", false);
        comment.setOnClickListener(this);
        huifu_btn.setOnClickListener(this);
        mPraiseCountLayout.setOnClickListener(this);
        quxiao.setOnClickListener(this);
        langduPlayPlayStart.setOnClickListener(this);//开始播放
        langdu_play_fengxiang.setOnClickListener(this);
        langdu_play_back.setOnClickListener(this);//返回
    }

    /**
     * 查看学生朗读空间
     */
    private void gotoReadSpace() {
        // Only studentId is checked; the name, class and avatar passed on come from mDetailEntity.
        if (TextUtils.isEmpty(studentId)) {
            ToastUtil.showToastS("数据异常,请稍后重试");
            return;
        }
        Intent intent = new Intent(context, ReadSpaceActivity.class);
        intent.putExtra("studentName", mDetailEntity.userName);
        intent.putExtra("className", mDetailEntity.className);
        intent.putExtra("studentId", studentId);
        intent.putExtra("classId", classId);
        intent.putExtra("avatar", mDetailEntity.avatar);
        startActivityByIntent(intent, false);
    }


    //增加播放量
    private void addPlayNum() {
        try {
            // The body is {"readingRecordId": readingId}; the count is then raised locally
            // whatever the answer.
            JSONObject object = new JSONObject();
            object.put("readingRecordId", readingId);
            OkGo.<BaseResponse<String>>post(API.READ_CHAPTER_PALY)
                    .upJson(object)
                    .execute(new RequestCallback<BaseResponse<String>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<String>> response) {
                            // Uses the loaded playCount when there is one, otherwise parses the
                            // label: "12" becomes "13" and an empty label becomes "1".
                            if (mDetailEntity != null) {
                                mDetailEntity.playCount ++;
                                mListenerNum.setText("" + mDetailEntity.playCount);
                            } else {
                                String num = mListenerNum.getText().toString().trim();
                                if (!TextUtils.isEmpty(num)) {
                                    int newNum = Integer.valueOf(num);
                                    mListenerNum.setText("" + (newNum + 1));
                                } else {
                                    mListenerNum.setText("1");
                                }
                            }
                        }

                        // Applies the same local increase as onSuccess, so the shown count goes up
                        // by one even when the request fails.
                        @Override
                        public void onError(Response<BaseResponse<String>> response) {
                            if (mDetailEntity != null) {
                                mDetailEntity.playCount ++;
                                mListenerNum.setText("" + mDetailEntity.playCount);
                            } else {
                                String num = mListenerNum.getText().toString().trim();
                                if (!TextUtils.isEmpty(num)) {
                                    int newNum = Integer.valueOf(num);
                                    mListenerNum.setText("" + (newNum + 1));
                                } else {
                                    mListenerNum.setText("1");
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pull-to-refresh resets page to 1 and reloads both the detail and the first comment page;
     * finishRefresh(300) closes the header after 300 ms without waiting for the requests.
     */
    private void setXiala() {
        pingluShuaxin.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getTapeDetailsdata(0);
                refreshlayout.finishRefresh(300);
            }
        });

        pingluShuaxin.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Passes 1, so only the next comment page is fetched and setData receives a null
                // detail, leaving the header as it is.
                getTapeDetailsdata(1);
            }
        });


    }

    //查询详情
    private void getTapeDetailsdata(int isEmpty) {
        // 0 means a full reload (detail, then comments); any other value skips the detail and
        // loads comments only.
        if (isEmpty == 0) {
            OkGo.<BaseResponse<ReadArticleDetailEntity>>get(API.READ_STUDENT_READING_DETAIL)
                    .params("studentId", studentId)
                    .params("readingId", readingId)
                    .execute(new RequestCallback<BaseResponse<ReadArticleDetailEntity>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<ReadArticleDetailEntity>> response) {
                            // Ends the indicator that commentArticle shows with showLoading before
                            // it reloads.
                            hideLoading();
                            // Only the Response is null-checked; body().data may be null, in which
                            // case mDetailEntity keeps its old value and getCommentList still
                            // runs.
                            if (response != null) {
                                mContentLayout.setVisibility(View.VISIBLE);
                                // mDetailEntity is set at once, so taps on the now visible content
                                // work; the header views are filled by setData once the comment
                                // request answers.
                                ReadArticleDetailEntity data = response.body().data;
                                if (data != null) {
                                    mDetailEntity = data;
                                }
                                getCommentList(data);
                            } else {
                                ToastUtil.showToastS("获取数据异常,请稍后重试");
                            }
                        }

                        @Override
                        public void onError(Response<BaseResponse<ReadArticleDetailEntity>> response) {
                            // A failed detail load closes the screen, setting result 230 with the
                            // position first when one was passed.
                            super.onError(response);
                            hideLoading();
                            if (-1 != position) {
                                Intent i = new Intent();
                                i.putExtra("position", position);
                                setResult(230, i);
                            }
                            finish();
                        }
                    });
        } else {
            getCommentList(null);
        }
    }

    private void getCommentList(final ReadArticleDetailEntity data) {
        // Asks for 10 comments on the current page for this reading and class.
        OkGo.<BaseResponse<ArticleCommentEntity>>get(API.READ_STUDENT_READING_DETAIL_COMMNET)
                .params("readingId", readingId)
                .params("classId", classId)
                .params("page", page)
                .params("size", 10)
                .execute(new RequestCallback<BaseResponse<ArticleCommentEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArticleCommentEntity>> response) {
                        hideLoading();
                        // Clearing on page 1 makes a refresh replace the list instead of appending
                        // to it.
                        if (page == 1) {
                            mCommentList.clear();
                        }
                        // Both branches pass the accumulated mCommentList, so setData checks all
                        // loaded items, not this page alone: with 10 items loaded, an empty page 2
                        // still rebuilds the adapter and moves page to 3.
                        if (response != null && !response.body().data.list.isEmpty()) {
                            mCommentList.addAll(response.body().data.list);
                            setData(data, mCommentList);
                        } else {//为空
                            setData(data, mCommentList);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<ArticleCommentEntity>> response) {
                        super.onError(response);
                        hideLoading();
                        // A null list means page does not advance and the adapter is not rebuilt,
                        // but setData still fills the header from data and ends the load-more
                        // footer.
                        setData(data, null);
                    }
                });
    }

    /**
     * Fills the header only when data is non-null, rebuilds the list and advances page only when
     * list has items, and ends the load-more footer on every path.
     */
    private void setData(ReadArticleDetailEntity data, List<ArticleCommentItemEntity> list) {
        if (data != null) {
            mDetailEntity = data;
            if (!TextUtils.isEmpty(data.name)) {
                langduPlayContentTitle.setText(data.name);
            } else {
                langduPlayContentTitle.setText("");
            }
            if (!TextUtils.isEmpty(data.bookName)) {
                langduPlayGradeTitle.setText(data.bookName);
            } else {
                langduPlayGradeTitle.setText("");
            }
            // A readingRecordType of 2 hides the share button; any other value shows it.
            if (data.readingRecordType == 2) {
                langdu_play_fengxiang.setVisibility(View.GONE);
            } else {
                langdu_play_fengxiang.setVisibility(View.VISIBLE);
            }
            LoadImage.loadRound(context, langduPlayContentImage, data.img, R.drawable.zhanwei_base);
            if (!TextUtils.isEmpty(data.avatar)) {
                LoadImage.loadTheCirclePicture(context, data.avatar, mStudentAvatar);
            } else {
                LoadImage.loadTheCirclePicture(context, R.drawable.zhanwei_touxiang, mStudentAvatar);
            }
            if (!TextUtils.isEmpty(data.userName)) {
                mStudentName.setText(data.userName);
            } else {
                mStudentName.setText("");
            }
            if (!TextUtils.isEmpty(data.createTime)) {
                mTime.setText(data.createTime);
            } else {
                mTime.setText("");
            }
            mListenerNum.setText(data.playCount+"");
            mPraiseNum.setText(data.praiseCount+"");
            // Only isPraise == 1 shows the pressed icon; any other value shows the normal one,
            // matching how onClick chooses between praise(0) and praise(1).
            if (1 == data.isPraise) {
                mPraiseStatus.setImageResource(R.drawable.icon_article_detail_praise_press);
            } else {
                mPraiseStatus.setImageResource(R.drawable.icon_article_detail_praise_normal);
            }
            // Formats commentCount through the article_comment_num string resource.
            mCommentNum.setText(ResourceUtil.getString(R.string.article_comment_num, data.commentCount));
            try {
                // "00:03:25" splits into three parts and shows "03:25"; "03:25" has two parts and
                // is shown as given. An exception leaves the label empty.
                if (!TextUtils.isEmpty(data.duration)) {
                    String[] split = data.duration.split(":");
                    if (split.length > 2) {
                        langduBofangShichang.setText(split[1] + ":" + split[2]);
                    } else {
                        langduBofangShichang.setText(data.duration);
                    }
                } else {
                    langduBofangShichang.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                langduBofangShichang.setText("");
            }
        }
        // Each non-empty result builds a new LinearLayoutManager and PinglunAdapter over the
        // shared mCommentList, instead of updating the existing adapter.
        if (list != null && !list.isEmpty()) {
            setAdapter();
            page++;
        }
        // The load-more footer is ended on every path through setData, including empty and failed
        // loads.
        pingluShuaxin.finishLoadmore();
    }

    private void setAdapter() {
        comment_recyclerview.setHasFixedSize(true);
        // Turns off nested scrolling for the RecyclerView, so it does not take part in nested
        // scrolling with its parent.
        comment_recyclerview.setNestedScrollingEnabled(false);
        comment_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        pinglunAdapter = new PinglunAdapter(context, mCommentList);
        comment_recyclerview.setAdapter(pinglunAdapter);
        // Registers this activity so comment taps reach OnItemClICKListener.
        pinglunAdapter.setListener(this);
        pinglunAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnItemClICKListener(final View v, final int position) {
        // position indexes mCommentList, the same list the adapter shows.
        ArticleCommentItemEntity entity = mCommentList.get(position);
        String originatorUserId = entity.originatorUserId;
        AccountUtils.getInstance(context);
        // Tapping your own comment does nothing; tapping another user's hides the comment bar,
        // shows the reply bar with a "回复"+name hint, stores the receiver and opens the keyboard.
        // getInstance(context) is called before the static getUser(), the same pairing used in
        // praise and commentArticle.
        if (!originatorUserId.equals(AccountUtils.getUser().userId)) {
            pinglun_layout.setVisibility(View.GONE);
            huifu_layout.setVisibility(View.VISIBLE);
            huifu_edit.setHint("回复" + entity.originatorName);
            receiverUserId = entity.originatorUserId;
            receiverName = entity.originatorName;
            receiverStudentId = entity.originatorStudentId;
            // The reply field is made focusable and focused before showSoftInput, so the keyboard
            // opens for that field.
            huifu_edit.setFocusable(true);
            huifu_edit.setFocusableInTouchMode(true);
            huifu_edit.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) huifu_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(huifu_edit, 0);
        }
    }

    /**
     * Holder callbacks are ignored here; only position taps are handled.
     */
    @Override
    public void OnItemClickHolderListener(CommentHolder holder, int position) {

    }

    /**
     * 分享
     */
    private void showShare() {
        // Builds the share sheet with an extra "动态" entry that opens DynamicNewReadingActivity
        // with this reading's ids and details; the other platforms get the title from the title
        // label and links built from readingId.
        OnekeyShare oks = new OnekeyShare();
        Bitmap enableLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.dh_dtzh);
        String label = "动态";
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, DynamicNewReadingActivity.class);

                intent.putExtra("studentId", studentId);
                intent.putExtra("classId", classId);
                intent.putExtra("readingRecordId", readingId);
                // The content title is bookName and name joined with no separator.
                intent.putExtra("readContentTitle", mDetailEntity.bookName + mDetailEntity.name);
                intent.putExtra("readStudentName", mDetailEntity.userName);
                intent.putExtra("readClassName", mDetailEntity.className);
                intent.putExtra("readImg", mDetailEntity.img);
                startActivityByIntent(intent, false);
            }
        };
        oks.setCustomerLogo(enableLogo, label, listener);
        oks.setDialogMode(false);
        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();
        oks.setTitle(langduPlayContentTitle.getText().toString().trim());
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                // Only the WechatMoments platform gets the title with a source line added; other
                // platforms keep the plain title.
                if ("WechatMoments".equals(platform.getName())) {
                    shareParams.setTitle(langduPlayContentTitle.getText().toString().trim() + "\n分享来自:晨曦App老师端");
                }
            }
        });
        // TitleUrl是标题的网络链接，仅在人人网和QQ空间使用
        oks.setTitleUrl(API.READ_SHARE + "tape_id=" + readingId);
        // text是分享文本，所有平台都需要这个字段
        oks.setText("分享来自:晨曦App老师端");
        oks.setImageUrl("http://admin.sharehost.example/uploads/logo/20180116132211.png");
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl(API.READ_SHARE + "tape_id=" + readingId);
        oks.show(LangDuPlayActivity.this);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStop sets playState false, so a resume after a stop normally goes to the else branch:
        // the play icon is shown and playState is set true, making the next tap a start.
        if (oneTrue) {
            if (playState) {
                langduPlayPlayStart.setImageResource(R.drawable.icon_article_detail_pause);
            } else {
                langduPlayPlayStart.setImageResource(R.drawable.icon_article_detail_play);
                playState = true;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops playback when the screen is hidden and sets playState false and oneTrue true, so
        // onResume resets the button on return.
        if (voiceManager != null) {
            voiceManager.stopPlay();
        }
        playState = false;
        oneTrue = true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.langdu_play_back://返回
                // Same result as a failed detail load: code 230 with the position when one was
                // passed, then close.
                if (-1 != position) {
                    Intent i = new Intent();
                    i.putExtra("position", position);
                    setResult(230, i);
                }
                finish();
                break;
            case R.id.langdu_play_fengxiang:
                showShare();//分享
                break;
            case R.id.langdu_play_play_start://开始
                // continueOrPausePlay is called on every tap. Trace: the first tap (playState
                // true, isPlay true) also calls startPlay with voiceUrl, shows pause and sets
                // playState false; the next tap shows play and sets playState true.
                if (voiceManager != null) {
                    voiceManager.continueOrPausePlay();//暂停或者播放
                }
                if (playState) {
                    if (isPlay) {
                        isPlay = false;
                        if (voiceManager != null) {
                            voiceManager.startPlay(mDetailEntity.voiceUrl);
                        }
                    }
                    langduPlayPlayStart.setImageResource(R.drawable.icon_article_detail_pause);
                    playState = false;

                } else {//暂停
                    langduPlayPlayStart.setImageResource(R.drawable.icon_article_detail_play);
                    playState = true;
                }
                break;
            case R.id.ll_praise_count://点赞
                // Reads the loaded detail: isPraise 1 sends a cancel (praise(0)), any other value
                // sends praise(1).
                if (1 == mDetailEntity.isPraise) {//已点赞，则取消
                    praise(0);
                } else {
                    praise(1);
                }
                break;
            case R.id.comment://评论
                if (CommonUtils.isNetWorkConnected(this)) {
                    // Sends the trimmed comment text; commentArticle rejects it if it is empty.
                    String commecnt_content = comment_edittext.getText().toString().trim();//点击评论时不要回复
                    commentArticle(commecnt_content, false);
                } else {
                    ToastUtil.showToast("网络不给力,请检查网络连接");
                }
                break;
            case R.id.huifu_btn://回复
                if (CommonUtils.isNetWorkConnected(this)) {
                    String trim = huifu_edit.getText().toString().trim();
                    commentArticle(trim, true);
                } else {
                    ToastUtil.showToast("网络不给力,请检查网络连接");
                }
                break;
            case R.id.quxiao_huifu:
                // Cancelling the reply brings back the comment bar and hides the reply bar; the
                // keyboard is closed through comment_edittext.
                pinglun_layout.setVisibility(View.VISIBLE);
                KeyBoardUtils.closeKeybord(comment_edittext, context);
                huifu_layout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 点赞、取消点赞
     * @param praise 0：取消点赞
     */
    private void praise(final int praise) {
        // The body always has readingId, plus the current user's name only when praising; the flag
        // also picks the praise or cancel endpoint.
        try {
            JSONObject object = new JSONObject();
            object.put("readingId", readingId);
            PostRequest<BaseResponse<String>> request;
            if (praise == 0) {
                request = OkGo.post(API.READ_STUDENT_PRAISE_CANCEL);
            } else {
                AccountUtils.getInstance(context);
                object.put("name", AccountUtils.getUser().name);
                request = OkGo.post(API.READ_STUDENT_PRAISE);
            }
            request.upJson(object)
                    .execute(new RequestCallback<BaseResponse<String>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<String>> response) {
                            // Trace: praiseCount 5 with isPraise 1, then a tap and a successful
                            // praise(0), gives a count of 4, isPraise 0 and the normal icon. On
                            // error nothing local changes.
                            if (praise == 0) {//已点赞，则取消
                                mPraiseStatus.setImageResource(R.drawable.icon_article_detail_praise_normal);
                                mDetailEntity.praiseCount --;
                                mDetailEntity.isPraise = 0;
                                mPraiseNum.setText("" + mDetailEntity.praiseCount);
                            } else {
                                mPraiseStatus.setImageResource(R.drawable.icon_article_detail_praise_press);
                                mDetailEntity.praiseCount ++;
                                mDetailEntity.isPraise = 1;
                                mPraiseNum.setText("" + mDetailEntity.praiseCount);
                            }
                        }

                        @Override
                        public void onError(Response<BaseResponse<String>> response) {
                            super.onError(response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 评论
     * @param content 评论的内容
     * @param reply 是不是回复
     */
    private void commentArticle(String content, final boolean reply) {
        // The empty check runs before any request, so blank or whitespace-only text only shows a
        // toast.
        if (TextUtils.isEmpty(content)) {
            if (reply) {
                ToastUtil.showToastS("请填写回复的内容");
            } else {
                ToastUtil.showToastS("请填写评论的内容");
            }
            return;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("readingId", readingId);
            // A reply adds the receiver stored by the last tapped comment; receiverStudentId is
            // sent only when it is non-empty.
            if (reply) {
                object.put("receiverUserId", receiverUserId);
                object.put("receiverName", receiverName);
                if (!TextUtils.isEmpty(receiverStudentId)) {
                    object.put("receiverStudentId", receiverStudentId);
                }
            }
            AccountUtils.getInstance(context);
            // The sender's name comes from the stored account user.
            object.put("originatorName", AccountUtils.getUser().name);
            object.put("content", content);
            OkGo.<BaseResponse<String>>post(API.READ_STUDENT_COMMENT)
                    .upJson(object)
                    .execute(new RequestCallback<BaseResponse<String>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<String>> response) {
                            if (reply) {
                                ToastUtil.showToastS("回复成功");
                                huifu_edit.setText("");
                                KeyBoardUtils.closeKeybord(huifu_edit, context);
                                pinglun_layout.setVisibility(View.VISIBLE);
                                huifu_layout.setVisibility(View.GONE);
                            } else {
                                KeyBoardUtils.closeKeybord(comment_edittext, context);
                                comment_edittext.setText("");
                                ToastUtil.showToastS("评论成功");
                            }
                            // After a successful post, page goes back to 1 and a full reload runs
                            // with the loading indicator, which refreshes the comment count and
                            // the first page together.
                            page = 1;
                            showLoading();
                            getTapeDetailsdata(0);
                        }

                        @Override
                        public void onError(Response<BaseResponse<String>> response) {
                            super.onError(response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback again when the activity is destroyed, in case onStop did not run first.
        if (voiceManager != null) {
            voiceManager.stopPlay();
        }
    }
}
