/*
 * Shows the details of one vote, loaded by the vote id passed in the intent extras, and lets the
 * user choose options and submit them, open the statistics screen, or delete the vote if they
 * created it. initData binds the views and listeners, then getVoteDetail fetches a VoteEntity
 * asynchronously. On success, setData fills the header fields and voteSelect builds one of two
 * option lists: a selectable list, or a results list with progress bars, depending on voteStatus
 * and isVoted. The selected option texts collect in mCheckOption, which is shared by the row click
 * listener, the adapter's convert (it tints the submit button) and sendVote (it posts them). A
 * successful vote sets result code 21 and reloads the details; a successful delete sets result
 * code 20, but only when a position was passed, and then closes the screen.
 */
package com.eldero.zhixueu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.EvveTro.pictureviewer.ImagePagerActivity;
import com.EvveTro.pictureviewer.PictureConfig;
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.Interface.CallbackInterface;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.AssignmentRecyclerViewAdapter;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.bean.VoteEntity;
import com.eldero.zhixueu.bean.VoteOptionsEntity;
import com.eldero.zhixueu.bean.VoteParticulars;
import com.eldero.zhixueu.customlayout.NoScrollCategoryListview;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.LoadImage;
import com.eldero.zhixueu.utils.ToastUtil;
import com.eldero.zhixueu.utils.ToastUtils;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投票详情
 */
public class VoteFinishActivity extends BaseActivity implements CallbackInterface, View.OnClickListener {
    /**
     * Set to this activity in initData before anything else runs, because adapters, image loading
     * and toasts built later all read it.
     */
    private Context context;
    private ImageView rv_back_layout;
    private List<VoteParticulars.ArrayBean.VoteItemBean> vote_item;
    private TextView voteTongji, vote_tongji, vote_shanchu;
    private TextView voteShanchu;
    private ImageView voteImage;
    private TextView voteUsername;
    private TextView voteEndTime;
    private TextView tvSum;
    private TextView voteContent;
    private TextView select;
    private NoScrollCategoryListview rvOption;
    private TextView buttonToupiao, button_toupiao;
    private RelativeLayout ll_item;
    private RoundCornerProgressBar rcpb;
    private Dialog bottomDialog;
    private RecyclerView assignmentDetailRecyclerView;
    private LinearLayout wuxiaoxi, ll_toupiao;
    private ScrollView vote_scroll;
    private HashMap<String, String> checkedClass = new HashMap<>();
    private VoteParticulars.ArrayBean.VoteItemBean recor;
    private RadioButton radbut;
    private String vote_id;
    /**
     * Row index of this vote in the calling list, or -1 when the caller passed none; it is
     * returned to the caller in both result intents.
     */
    private int position;
    private VoteEntity mEntity;
    /**
     * Texts of the options the user has currently selected. Selection is tracked by the option
     * text, not by the row index, so every add, remove and comparison goes through
     * VoteOptionsEntity.option.
     */
    private List<String> mCheckOption = new ArrayList<>();
    /**
     * Replaced on each voteSelect call; the row click listener always refreshes whichever adapter
     * is current when the click happens.
     */
    private BaseListViewAdapter adapter;

    @Override
    public int getLayoutResource() {
        return R.layout.vote_finish_activity;
    }

    @Override
    public void initData() {
        context = this;
        CommonAction.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        voteTongji = (TextView) findViewById(R.id.vote_tongji);
        voteShanchu = (TextView) findViewById(R.id.vote_shanchu);
        voteImage = (ImageView) findViewById(R.id.vote_image);
        voteUsername = (TextView) findViewById(R.id.vote_username);
        voteEndTime = (TextView) findViewById(R.id.vote_end_time);
        tvSum = (TextView) findViewById(R.id.tv_sum);
        voteContent = (TextView) findViewById(R.id.vote_content);
        select = (TextView) findViewById(R.id.select);
        rvOption = (NoScrollCategoryListview) findViewById(R.id.rv_option);
        buttonToupiao = (TextView) findViewById(R.id.button_toupiao);
        assignmentDetailRecyclerView = (RecyclerView) findViewById(R.id.assignment_detail_recyclerView);
        vote_scroll = (ScrollView) findViewById(R.id.vote_scroll);
        wuxiaoxi = (LinearLayout) findViewById(R.id.wuxiaoxi);
        rv_back_layout = (ImageView) findViewById(R.id.rv_back_layout);
        // vote_shanchu, button_toupiao and vote_tongji look up the same ids as voteShanchu,
        // buttonToupiao and voteTongji, so each pair is one view: listeners go through the
        // snake-case fields, visibility and text changes through the camel-case ones.
        vote_shanchu = (TextView) findViewById(R.id.vote_shanchu);
        button_toupiao = (TextView) findViewById(R.id.button_toupiao);
        ll_toupiao = (LinearLayout) findViewById(R.id.ll_toupiao);
        vote_tongji = (TextView) findViewById(R.id.vote_tongji);


        //监听
        rv_back_layout.setOnClickListener(this);
        vote_shanchu.setOnClickListener(this);
        button_toupiao.setOnClickListener(this);
        ll_toupiao.setOnClickListener(this);
        vote_tongji.setOnClickListener(this);

        // Callers must put vote_id in the extras; position falls back to -1, which later stops
        // deleteVote from setting a result.
        Bundle bundle = getIntent().getExtras();
        vote_id = bundle.getString("vote_id");
        position = bundle.getInt("position", -1);
        // The listeners are already attached when loading starts, so the submit button can be
        // tapped before data arrives; onClick guards against a null mEntity in that case.
        getVoteDetail();

    }

    /**
     * 请求网络获取投票(问卷)详情
     */
    private void getVoteDetail() {
        // Paired with hideLoading in both callbacks so the spinner ends whether the request
        // succeeds or fails.
        showLoading();
        OkGo.<BaseResponse<VoteEntity>>get(API.CLASS_VOTE_DETAIL)
                .params("voteId", vote_id)
                .execute(new RequestCallback<BaseResponse<VoteEntity>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<VoteEntity>> response) {
                        hideLoading();
                        // A response without data switches the screen to the empty-state layout
                        // and hides the scrolling content.
                        if (response == null || response.body().getData() == null) {
                            vote_scroll.setVisibility(View.GONE);
                            wuxiaoxi.setVisibility(View.VISIBLE);
                        } else {
                            // Clears an empty state left by an earlier load, so a later successful
                            // reload shows the content again.
                            if (wuxiaoxi.getVisibility() == View.VISIBLE) {
                                wuxiaoxi.setVisibility(View.GONE);
                            }
                            vote_scroll.setVisibility(View.VISIBLE);
                            // mEntity is replaced on every successful load, including the reload
                            // after voting, and setData rebuilds every view from it.
                            mEntity = response.body().getData();
                            setData();
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<VoteEntity>> response) {
                        // On failure the views keep their current visibility; no empty state is
                        // shown.
                        super.onError(response);
                        hideLoading();
                    }
                });
    }

    private void setData() {
        // The statistics link appears only when isSecret is 0 and voteStatus is 0, the same status
        // voteSelect labels as ended; for example isSecret 0 with voteStatus 1 keeps it hidden.
        if (0 == mEntity.isSecret) {
            if (mEntity.voteStatus == 0) {
                voteTongji.setVisibility(View.VISIBLE);
            } else {
                voteTongji.setVisibility(View.GONE);
            }
        } else {
            //不允许查看统计
            voteTongji.setVisibility(View.GONE);
        }

        String userId = mEntity.userId;
        // getInstance is called with the context before the static getUser lookup, and its return
        // value is not used. The delete link is shown only when the creator's userId equals the
        // current user's.
        AccountUtils.getInstance(context);
        if (userId.equals(AccountUtils.getUser().userId)) {
            voteShanchu.setVisibility(View.VISIBLE);
        } else {
            voteShanchu.setVisibility(View.GONE);
        }

        // Null or empty fields are set to "" rather than skipped, so a reload never leaves text
        // from the previous data.
        if (!TextUtils.isEmpty(mEntity.username)) {
            voteUsername.setText(mEntity.username);
        } else {
            voteUsername.setText("");
        }
        if (!TextUtils.isEmpty(mEntity.avatar)) {
            LoadImage.loadTheCirclePictureHander(context, mEntity.avatar, voteImage);
        } else {
            LoadImage.loadTheCirclePicture(context, R.drawable.zhanwei_touxiang, voteImage);
        }
        if (!TextUtils.isEmpty(mEntity.content)) {
            voteContent.setText(mEntity.content);
        } else {
            voteContent.setText("");
        }
        // The image list is set up only when images exist. This activity is registered as the
        // adapter's listener, so image taps reach OnImageClICKlisten.
        if (mEntity.imgList != null && !mEntity.imgList.isEmpty()) {
            AssignmentRecyclerViewAdapter adapter = new AssignmentRecyclerViewAdapter(this, mEntity.imgList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            assignmentDetailRecyclerView.setLayoutManager(linearLayoutManager);
            assignmentDetailRecyclerView.setAdapter(adapter);
            adapter.setListener(this);
        }
        if (!TextUtils.isEmpty(mEntity.deadLine)) {
            voteEndTime.setText(mEntity.deadLine);
        } else {
            voteEndTime.setText("");
        }
        // Concatenating with "" forces the String overload of setText instead of the int
        // resource-id overload.
        tvSum.setText(mEntity.votedCount + "");

        // All three types build the same option list. Any type other than 1 or 2 is labelled
        // "at most 2", and the click handler in voteSelect enforces that limit.
        if (1 == mEntity.type) {
            //单选 1:单选 2:多选 3:投票最多2项
            voteSelect(mEntity);
            select.setText("单选");
        } else if (2 == mEntity.type) {
            voteSelect(mEntity);
            select.setText("多选");
        } else {
            voteSelect(mEntity);
            select.setText("最多选2项");
        }
    }

    /**
     * 选项列表的设置
     */
    @SuppressLint("ResourceAsColor")
    private void voteSelect(VoteEntity array) {
        // With no options nothing is rebuilt, and any adapter and listener already on the list
        // stay attached.
        if (array.optionList == null || array.optionList.isEmpty()) {
            return;
        }
        // Options can be selected only while voteStatus is 1 and the user has not voted; every
        // other combination goes to the results branch below.
        if (1 == array.voteStatus && array.isVoted == 0) {//允许投票
            //判断是否选中
            rvOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SuppressLint("ResourceAsColor")
                public void onItemClick(AdapterView<?> adapterView, final View view, final int i, long l) {
                    // Type 1 is single choice. Before the tapped row is toggled, an option already
                    // held in mCheckOption is cleared, so at most one stays selected.
                    if (1 == array.type) {
                        //只允许选一个
                        if (!mCheckOption.isEmpty() && !array.optionList.get(i).option.equals(mCheckOption.get(0).toString())) {
                            // Finds the held option by its text, clears its flag and empties the
                            // list. For example, with A selected, a tap on B clears A, then the
                            // toggle below adds B, giving [B]. A tap on the held option itself
                            // skips this and is deselected by the toggle.
                            for (VoteOptionsEntity entity : array.optionList) {
                                if (entity.option.equals(mCheckOption.get(0).toString())) {
                                    entity.isSelect = false;
                                    //有一个选中了别的选项,就清楚之前选中的
                                    mCheckOption.remove(mCheckOption.get(0).toString());
                                    break;
                                }
                            }
                        }
                        //规则判断完,再执行点击事件
                        if (array.optionList.get(i).isSelect) {
                            //此时是选中状态,需求变为未选中状态
                            array.optionList.get(i).isSelect = false;
                            // Removal is by option text, matching how entries were added.
                            if (!mCheckOption.isEmpty()) {
                                mCheckOption.remove(array.optionList.get(i).option);
                            }
                        } else {
                            //未选中,需求变为选中状态
                            array.optionList.get(i).isSelect = true;
                            mCheckOption.add(array.optionList.get(i).option);
                        }

                    } else {
                        // Types other than 1 and 2 are capped at two. A tap on an unselected row
                        // is refused when two options are already held, but deselecting is always
                        // allowed. For example, with [A, B], tapping C shows a toast and changes
                        // nothing, while tapping A leaves [B]. Type 2 skips the cap.
                        if (2 != array.type && !array.optionList.get(i).isSelect && mCheckOption.size() >= 2) {
                            ToastUtils.showShort(context, "最多选2项");
                            return;
                        }
                        if (array.optionList.get(i).isSelect) {
                            //此时是选中状态,需求变为未选中状态
                            array.optionList.get(i).isSelect = false;
                            if (!mCheckOption.isEmpty()) {
                                mCheckOption.remove(array.optionList.get(i).option);
                            }
                        } else {
                            //未选中,需求变为选中状态
                            array.optionList.get(i).isSelect = true;
                            mCheckOption.add(array.optionList.get(i).option);
                        }
                    }
                    //刷新数据
                    adapter.notifyDataSetChanged();
                }
            });
            // Selectable list: convert reads each entity's isSelect flag, so row colour and radio
            // state follow the flags the click listener changed once notifyDataSetChanged runs.
            adapter = new BaseListViewAdapter(context, array.optionList, R.layout.adapter_vote_only) {
                @SuppressLint("ResourceAsColor")
                @Override
                public void convert(ViewHolder holder, Object item, int position) {
                    //首先设置需要展示数据
                    VoteOptionsEntity option = (VoteOptionsEntity) item;
                    holder.setText(R.id.id_name, option.option);
                    // radbut and ll_item are overwritten for every row bound, so they only hold
                    // the row currently being drawn.
                    radbut = (RadioButton) holder.getView(R.id.id_select);
                    ll_item = (RelativeLayout) holder.getView(R.id.ll_item);
                    //然后再设置是否做了选择
                    if (option.isSelect) {
                        ll_item.setBackgroundColor(getResources().getColor(R.color.text_light_blue));
                        radbut.setChecked(true);
                    } else {
                        ll_item.setBackgroundColor(getResources().getColor(R.color.custom_progress_background));
                        radbut.setChecked(false);
                    }

                    // Runs for every row on every refresh, so the submit button shows the active
                    // background whenever at least one option is held, and the greyed one
                    // otherwise.
                    if (!mCheckOption.isEmpty()) {
                        buttonToupiao.setBackgroundResource(R.drawable.toupiao_canyuanniu);
                    } else {
                        buttonToupiao.setBackgroundResource(R.drawable.toupiao_canyuanniuzhihiui);
                    }
                }
            };

            // Both the listener above and this adapter are needed: the listener changes the flags,
            // and the adapter draws them.
            rvOption.setAdapter(adapter);
        } else {//查看结果
            // Removes the selection listener so result rows no longer react to taps.
            rvOption.setOnItemClickListener(null);

            // The results list is built when the vote has ended or the user has voted; if neither
            // holds, no adapter is set here and the list keeps whatever it had.
            if (array.voteStatus == 0 || 1 == array.isVoted) {
                adapter = new BaseListViewAdapter(context, array.optionList, R.layout.adapter_vote_only1) {
                    @SuppressLint("ResourceAsColor")
                    @Override
                    public void convert(ViewHolder holder, Object item, int position) {
                        //首先设置需要展示数据
                        VoteOptionsEntity option = (VoteOptionsEntity) item;
                        rcpb = (RoundCornerProgressBar) holder.getView(R.id.rcpb);
                        // Rows for options the user voted for get the blue progress colours; all
                        // other rows get the grey pair.
                        if (array != null && !array.optionList.isEmpty()) {
                            //自己已经投票
                            if (1 == option.isVoted) {
                                rcpb.setProgressColor(getResources().getColor(R.color.aB4E4F6));
                                rcpb.setProgressBackgroundColor(getResources().getColor(R.color.aD5EFFB));
                            } else {
                                rcpb.setProgressBackgroundColor(getResources().getColor(R.color.AEAECED));
                                rcpb.setProgressColor(getResources().getColor(R.color.ad9dcdf));
                            }
                        } else {
                            rcpb.setProgressBackgroundColor(getResources().getColor(R.color.AEAECED));
                            rcpb.setProgressColor(getResources().getColor(R.color.ad9dcdf));
                        }
                        holder.setText(R.id.tv_title, option.option);
                        // count is a String; it is shown as the row's number and also parsed below
                        // as the bar value.
                        holder.setText(R.id.sum, option.count);
                        //总人数
                        int size = 0;
                        // The total votes are summed over all options each time a row is bound.
                        // Every count must be an integer string, or Integer.valueOf throws. For
                        // example, counts "3", "1", "0" give a max of 4, so the first bar is three
                        // quarters full.
                        for (int j = 0; j < array.optionList.size(); j++) {
                            size += (Integer.valueOf(array.optionList.get(j).count)).intValue();
                        }
                        // The int total goes through a String to become the float that setMax
                        // takes; when every count is 0, both max and progress are 0.
                        rcpb.setMax(Float.parseFloat(size + ""));
                        rcpb.setProgress(Float.parseFloat(option.count));

                    }
                };

                rvOption.setAdapter(adapter);
                // The button label tells an ended vote ("已结束") apart from one the user has already
                // voted in ("已投票").
                if (array.voteStatus == 0) {
                    buttonToupiao.setText("已结束");
                } else {
                    buttonToupiao.setText("已投票");
                }
            }
        }
    }

    /**
     * 发送投票(问卷)
     */
    private void sendVote() {
        showLoading();
        try {
            JSONObject jsonObject = new JSONObject();
            // The request body is voteId, options (a JSON array of the held option texts, for
            // example ["A","B"]) and the current user's name.
            JSONArray array = new JSONArray(mCheckOption);
            jsonObject.put("voteId", mEntity.id);
            jsonObject.put("options", array);
            AccountUtils.getInstance(this);
            jsonObject.put("name", AccountUtils.getUser().name);
            OkGo.<BaseResponse<String>>post(API.CLASS_VOTE_SELECTED)
                    .upJson(jsonObject.toString())
                    .execute(new RequestCallback<BaseResponse<String>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<String>> response) {
                            hideLoading();
                            // Clearing the selection makes a second tap on the submit button show
                            // a toast instead of sending again; the reload then rebuilds the list
                            // from the server's state.
                            mCheckOption.clear();
                            ToastUtil.showToastS("投票成功");
                            buttonToupiao.setBackgroundResource(R.drawable.toupiao_canyuanniuzhihiui);
                            buttonToupiao.setText("已投票");
                            //刷新
                            Intent intent = new Intent();
                            intent.putExtra("position", position);
                            // Result code 21 with the row position lets the caller refresh that
                            // row when this screen closes; unlike delete, it is set even when
                            // position is -1.
                            setResult(21, intent);

                            getVoteDetail();
                        }

                        @Override
                        public void onError(Response<BaseResponse<String>> response) {
                            super.onError(response);
                            hideLoading();
                        }
                    });

        } catch (Exception e) {
            // Catches exceptions thrown while building the JSON body and hides the spinner, since
            // no callback will run.
            e.printStackTrace();
            hideLoading();
        }

    }


    private void show() {
        // Each call creates a new dialog and stores it in bottomDialog; the OK and cancel handlers
        // close the most recent one.
        bottomDialog = new Dialog(this, R.style.BottomDialog);
        @SuppressLint("InflateParams")
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_bottom, null);
        Button PopupOk = (Button) contentView.findViewById(R.id.popup_ok);
        PopupOk.setText("删除");
        Button PopupCancel = (Button) contentView.findViewById(R.id.popup_cancel);
        // Both dialog buttons are routed to this activity's onClick, which tells them apart by id.
        PopupOk.setOnClickListener(this);
        PopupCancel.setOnClickListener(this);

        bottomDialog.setContentView(contentView);
        Window dialogWindow = bottomDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) uses unspecified specs, which gives the content's natural height; the
        // window is sized to that height and the full screen width.
        contentView.measure(0, 0);
        lp.height = contentView.getMeasuredHeight();
        dialogWindow.setAttributes(lp);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }


    @Override
    public void onClick(View view) {
        // One listener serves the toolbar, the dialog buttons and the vote controls, dispatching
        // on view id.
        switch (view.getId()) {
            case R.id.popup_ok:
                // The confirmation dialog is closed before the delete request starts.
                bottomDialog.cancel();
                deleteVote();
                break;
            case R.id.popup_cancel:
                bottomDialog.cancel();
                break;
            case R.id.rv_back_layout:
                finish();
                break;
            case R.id.ll_toupiao:
                // Tapping ll_toupiao only shows a hint; it never submits.
                ToastUtils.showShort(this, "请投票");
                break;
            case R.id.vote_tongji:
                //投票统计
                Intent intent = new Intent(this, VoteAllActivity.class);
                // The statistics screen receives the same vote_id extra this screen was opened
                // with.
                Bundle bundle1 = new Bundle();
                bundle1.putString("vote_id", vote_id);
                intent.putExtras(bundle1);
                startActivity(intent);
                break;
            case R.id.vote_shanchu:
                show();
                break;
            case R.id.button_toupiao:
                // A non-empty selection is submitted. Otherwise a toast explains why, checked in
                // order: vote ended, already voted, nothing chosen. If the details have not loaded
                // yet, nothing happens.
                if (!mCheckOption.isEmpty()) {
                    sendVote();
                } else {
                    if (mEntity == null) {
                        break;
                    }
                    if (mEntity.voteStatus == 0) {
                        ToastUtils.showShort(this, "投票已结束");
                    } else {
                        if (1 == mEntity.isVoted) {
                            ToastUtils.showShort(this, "您已投票");
                        } else {
                            ToastUtils.showShort(this, "请选择");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 前提条件是投票发起者
     * 删除当前投票，请求网络
     */
    private void deleteVote() {
        showLoading();
        try {
            JSONObject jsonObject = new JSONObject();
            // The delete uses vote_id from the intent, not mEntity.id.
            jsonObject.put("voteId", vote_id);
            OkGo.<BaseResponse<String>>post(API.CLASS_VOTE_DELETE)
                    .upJson(jsonObject.toString())
                    .execute(new RequestCallback<BaseResponse<String>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<String>> response) {
                            hideLoading();
                            ToastUtils.showShort(getApplicationContext(), "删除成功");
                            // Result code 20 is set only when the caller passed a position, but
                            // the screen closes either way; the toast uses the application context
                            // because this activity is finishing.
                            if (position != -1) {
                                Intent intent = new Intent();
                                intent.putExtra("position", position);
                                setResult(20, intent);
                            }
                            finish();
                        }

                        @Override
                        public void onError(Response<BaseResponse<String>> response) {
                            super.onError(response);
                            hideLoading();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
        }

    }


    @Override
    public void OnItemClickBack(int position) {

    }

    @Override
    public void OnImageClICKlisten(View v, int posion) {
        // Opens the image viewer over the whole imgList, starting at the tapped index, with a
        // number indicator and long-press saving enabled.
        PictureConfig picCofig = new PictureConfig.Builder()
                .setListData(mEntity.imgList)//图片数据List<String> list
                .setPosition(posion)//图片下标（从第position张图片开始浏览）
                .setIsShowNumber(true)//是否显示数字下标
                .needDownload(true)//是否长按保存
                .build();
        ImagePagerActivity.startActivity(this, picCofig);
    }

    @Override
    public void onImageClickBig(View v, String url, int urlList) {
    }
}
