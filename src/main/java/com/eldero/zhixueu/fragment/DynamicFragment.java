/*
 * Shows the feed of posts for one class and lets the user act on them. A pull-to-refresh layout
 * drives paged GET requests, and every page is merged into array1, which the DynamicAdapter
 * displays. The adapter calls back into this fragment for likes, comments, replies, deletes and
 * reading playback, and each of these posts JSON and then updates the adapter. classIdStr2 and
 * page1 are shared by all loaders. The user can change them through the class dialog, a result
 * from the publish screen, or a DynamivUpData event, and each of these reloads from page 1.
 * initdata must run initView before the adapter and refresh listeners are set up, and the first
 * load is started by the delayed autoRefresh in setXiala.
 */
package com.eldero.zhixueu.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.eldero.zhixueu.Interface.OnLikeClickListener;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.activity.DynamicNewActivity;
import com.eldero.zhixueu.activity.DynamicRelatedNewsActivity;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.adapter.DynamicAdapter;
import com.eldero.zhixueu.bean.ClassEntity;
import com.eldero.zhixueu.bean.CommentEntity;
import com.eldero.zhixueu.bean.CommentListEntity;
import com.eldero.zhixueu.bean.DynamicItemEntiy;
import com.eldero.zhixueu.bean.DynamicListEntity;
import com.eldero.zhixueu.bean.PraiseEntity;
import com.eldero.zhixueu.eightread.LangDuPlayActivity;
import com.eldero.zhixueu.event.DynamivUpData;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.CommonUtils;
import com.eldero.zhixueu.utils.EditTextUtils;
import com.eldero.zhixueu.utils.KeyBoardUtils;
import com.eldero.zhixueu.utils.ToastUtil;
import com.eldero.zhixueu.utils.ToastUtils;
import com.eldero.zhixueu.views.dialog.CustomDialog;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * The fragment is the adapter's OnLikeClickListener and the click handler for the header views, so
 * all user actions come back here.
 */
public class DynamicFragment extends BaseFragment implements OnLikeClickListener, View.OnClickListener {
    private DynamicAdapter dynamicAdapter;
    private RecyclerView rvDunamic;
    private TextView dynamicQiehuan;
    private ImageView iv_jiaHao;

    /**
     * Holds every page loaded so far for the current class. It is the list given to the adapter,
     * and positions from delete and reading clicks index into it.
     */
    private List<DynamicItemEntiy> array1 = new ArrayList<>();
    private AlertDialog alertDialog;
    private BaseListViewAdapter adapter1;
    /**
     * Page number of the last request, starting at 1. Refresh, class switch and DynamivUpData
     * reset it to 1, and load-more raises it by one.
     */
    private int page1 = 1;
    private CustomDialog customDialog;
    private EditText ed_comment_content;
    private List<ClassEntity> classList = new ArrayList<>();

    /**
     * Id of the class whose feed is shown. It is sent as agencyClassId and passed to the publish
     * and related-news screens.
     */
    private String classIdStr2;//班级ID切换
    private String className;//班级Name切换
    private Context context;
    /**
     * Adapter position of the post waiting for delete confirmation. After the server answers, it
     * is used as the index removed from array1.
     */
    private int deleteId;
    private LinearLayout showEmpty;
    private TextView tvRelatedNews;//相关消息
    private ImageView im_dynamic_image;//相关消息小图
    /**
     * Raw count string from the last list response. It is parsed as an int when the related-news
     * screen opens and when the indicator is updated.
     */
    private String count;
    private SmartRefreshLayout refreshLayout;
    /**
     * Holds only the page from the most recent response. It keeps its old value when the response
     * is null.
     */
    private List<DynamicItemEntiy> array;
    int dp12;
    int dp9;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_class_center;
    }

    @Override
    protected void initdata() {
        // The cached context is used later by the class-list adapter and the delete dialog.
        context = getContext();
        // Must run first, because rvDunamic, refreshLayout and the header views are looked up
        // there.
        initView();
        dynamicAdapter = new DynamicAdapter(getActivity());
        if (rvDunamic != null) {
            // Vertical scrolling of the RecyclerView itself is turned off, so the list moves only
            // with its parent layout.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            rvDunamic.setLayoutManager(layoutManager);
            rvDunamic.setAdapter(dynamicAdapter);
        }

        //点赞，评论，班级切换
        AccountUtils.getInstance(getActivity());
        // With no current class, classIdStr2 stays null and classList stays empty, so tapping the
        // class switch only shows a toast.
        ClassEntity e = AccountUtils.getCurrentClass();
        if (e != null) {
            if (dynamicQiehuan != null) {
                dynamicQiehuan.setText(e.name);
            }
            classIdStr2 = e.id;
            className = e.name;
            // The field list is cleared before copying the user's classes, so a second initdata
            // call does not add them twice.
            this.classList.clear();
            List<ClassEntity> classList = this.classList;
            AccountUtils.getInstance(getActivity());
            classList.addAll(AccountUtils.getUser().classList);
        }
        // setXiala starts the first load, and setClassAdapter builds adapter1 over the same
        // classList instance, so later isCheck changes show up after notifyDataSetChanged.
        setXiala();
        setClassAdapter();
        dynamicAdapter.setOnLikeClickListener(this);
        // The guard is needed because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        rvDunamic = (RecyclerView) findViewById(R.id.rv_dunamic);
        dynamicQiehuan = (TextView) findViewById(R.id.dynamic_qiehuan);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        showEmpty = (LinearLayout) findViewById(R.id.dynamic_wu_shuju);
        iv_jiaHao = (ImageView) findViewById(R.id.iv_JiaHao);
        tvRelatedNews = (TextView) findViewById(R.id.tv_dynamic_related_news);
        im_dynamic_image = (ImageView) findViewById(R.id.im_dynamic_image);
        iv_jiaHao.setOnClickListener(this);
        dynamicQiehuan.setOnClickListener(this);
        tvRelatedNews.setOnClickListener(this);
        // Pixel sizes are read from dimension resources once the fragment is attached.
        dp12 = getResources().getDimensionPixelOffset(R.dimen.field_textsize);
        dp9 = getResources().getDimensionPixelOffset(R.dimen.sidebar_text_size);
    }


    public void setXiala() {
        // 设置下拉刷新、上拉加载
        refreshLayout.autoRefresh(1000);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh always goes back to page 1 with fromBy 0, so initData clears array1
                // before adding the new page. It also rebuilds the class adapter.
                page1 = 1;
                getListPhoto(page1, 0);
                setClassAdapter();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more requests the next page with fromBy 1, which appends. For example,
                // after a refresh, two load-mores ask for pages 2 and 3, and with full 10-item
                // pages array1 grows to 30.
                page1 = page1 + 1;
                getListPhoto(page1, 1);
            }
        });
    }

    //加载listview列表
    public void getListPhoto(int page, int fromBy) {
        // Whatever the size of array1, the given page is requested for classIdStr2 with the same
        // fromBy.
        if (array1.size() < 6) {
            initData(page, classIdStr2, fromBy);
        } else {
            initData(page, classIdStr2, fromBy);
        }
    }

    private void initData(int page, String classIdStr2, final int fromBy) {
        // Asks for one page of 10 posts of the current class. The response body carries the
        // related-news count and the post list.
        OkGo.<BaseResponse<DynamicListEntity>>get(API.USER_CREATE_DYNAMIC)
                .params("page", page)
                .params("agencyClassId", classIdStr2)
                .params("size", 10)
                .execute(new RequestCallback<BaseResponse<DynamicListEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<DynamicListEntity>> response) {

                        // 关闭加载动画
                        hideLoading();
                        if (response != null) {
                            // The count string is parsed with Integer.valueOf, and setCoun shows
                            // the small indicator image when it is above 0.
                            count = response.body().data.count;
                            setCoun(Integer.valueOf(count));
                            array = response.body().data.dynamicList;
                        }


                        // fromBy 0 (refresh, class switch, event) replaces the list, and fromBy 1
                        // (load-more) appends to it.
                        if (fromBy == 0) {// 如果是下拉刷新，则先清空数据，然后加入新数据
                            array1.clear();
                        }

                        // The whole merged list is handed to the adapter, not just the new page.
                        if (array != null) {
                            array1.addAll(array);
                            dynamicAdapter.setList(array1);
                            dynamicAdapter.notifyDataSetChanged();
                        }
                        // Both animations are stopped because the callback does not know whether
                        // refresh or load-more started it.
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishRefresh();
                        }
                        // The empty placeholder depends on the merged list, so a load-more that
                        // returns nothing keeps the earlier posts visible.
                        if (array1.isEmpty()) {
                            showEmpty.setVisibility(View.VISIBLE);
                        } else {
                            showEmpty.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<DynamicListEntity>> response) {
                        // On failure only the loading indicator and animations are stopped. array1
                        // and page1 keep their values.
                        super.onError(response);
                        hideLoading();
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadMore();
                            refreshLayout.finishRefresh();
                        }
                    }
                });
    }


    //班级切换
    private void ChoiceClass() {
        // The dialog is shown before its window content is set, so the body is replaced by the
        // class-list layout instead of a builder-made one.
        alertDialog = new AlertDialog.Builder(getContext(), R.style.newPassword).create();
        final Window window = alertDialog.getWindow();
        alertDialog.show();
        window.setContentView(R.layout.dialog_dan_class_info);
        TextView txt = (TextView) window.findViewById(R.id.dialog_class_text);
        txt.setText("选择班级");
        ListView classListView = (ListView) window.findViewById(R.id.dialog_class_list_view);
        // adapter1 was built in setClassAdapter. onClick sets the isCheck flags just before this
        // dialog opens.
        classListView.setAdapter(adapter1);
        // Sized through the BaseActivity helper with the factors 0.7 and 0.5.
        BaseActivity.setDialogWindowAttr1(alertDialog, getContext(), 0.7, 0.5);
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Updates the states map and the tapped row's radio button before the selection is
                // applied.
                transfer(view, position);
                //修改班级
                dynamicQiehuan.setText(classList.get(position).name);
                className = classList.get(position).name;
                alertDialog.dismiss();
                // Switching class sets the new id, moves isCheck to the tapped row, empties array1
                // and reloads page 1 with fromBy 0.
                classIdStr2 = classList.get(position).id;
                // 点击后遍历class，将isCheck设置为false
                for (ClassEntity entity : classList) {
                    entity.isCheck = false;
                }
                // 将点击的设置为true
                classList.get(position).isCheck = true;
                // 清空listview,然后加载返回的班级ID的动态列表

                array1.clear();
                page1 = 1;
                initData(page1, classIdStr2, 0);
            }
        });
    }

    /**
     * 班级切换话框适配器
     **/
    private void setClassAdapter() {
        // Each row shows a class name and a radio button whose checked state mirrors that class's
        // isCheck flag.
        adapter1 = new BaseListViewAdapter(context, classList, R.layout.item_calss_info) {
            @Override
            public void convert(ViewHolder holder, Object item, final int position) {
                //填入基班级名字
                ClassEntity recor = (ClassEntity) item;
                String class_name = recor.name;
                holder.setText(R.id.item_class_info_tv, class_name);
                RadioButton radbut = (RadioButton) holder.getView(R.id.radbut);
                // Keeping the radio button unfocusable lets row taps reach the ListView's item
                // click listener.
                radbut.setFocusable(false);
                if (recor.isCheck) {//如果当前班级isCheck为true，则为选中状态
                    radbut.setChecked(true);
                } else {
                    radbut.setChecked(false);
                }
            }
        };

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 comes from the publish screen, whose result 200 carries class_id and
        // class_name. Code 300 comes from the related-news screen, whose result 400 carries a
        // count.
        switch (requestCode) {
            case 100:
                if (resultCode == 200) {
                    String class_id = data.getStringExtra("class_id");
                    String class_name = data.getStringExtra("class_name");
                    dynamicQiehuan.setText(class_name);
                    className = class_name;
                    classIdStr2 = class_id;// 添加最近的班级ID后左上角切换该班级
                    // 遍历class，只有当前班级的isCheck设置为true
                    for (ClassEntity entity : classList) {
                        // Only the class whose id matches the returned class_id ends up marked, so
                        // the dialog opens with it selected.
                        if (classIdStr2.equals(entity.id)) {
                            entity.isCheck = true;
                        } else {
                            entity.isCheck = false;
                        }
                    }
                    // The delayed auto refresh calls onRefresh, which loads page 1 of the newly
                    // selected class.
                    refreshLayout.autoRefresh(1000);//自动刷新
                }
                break;
            case 300://相关消息
                if (resultCode == 400) {
                    //新发的相关消息返回的数量
                    int count1 = data.getIntExtra("count", 0);
                    setCoun(count1);
                }
                break;
        }
    }

    /**
     * Keys are row positions as strings. All known keys are set to false and then the given one to
     * true. For example, with keys "0" and "2", clearStates(1) gives "0"=false, "2"=false,
     * "1"=true.
     */
    public void clearStates(int position) {
        for (String key : states.keySet()) {
            states.put(key, false);
        }
        states.put(String.valueOf(position), true);
    }

    /**
     * Returns null for a position that was never stored. In transfer it is always called right
     * after clearStates has stored that position.
     */
    public Boolean getStates(int position) {
        return states.get(String.valueOf(position));
    }

    public void setStates(int position, boolean isChecked) {
        states.put(String.valueOf(position), false);
    }

    /**
     * Maps a row position, as a string, to whether that row is selected in the class dialog.
     */
    private HashMap<String, Boolean> states = new HashMap<String, Boolean>();

    private void transfer(View view, int position) {

        // The view is the tapped row, so its own radio button is checked at once.
        // notifyDataSetChanged then rebinds every row from its isCheck flag.
        RadioButton mRB = (RadioButton) view.findViewById(R.id.radbut);
        clearStates(position);
        mRB.setChecked(getStates(position));
        adapter1.notifyDataSetChanged();
    }

    // 点赞
    @Override
    public void onLikeItemClick(View view, final int praise, int position) {
        //判断网络
        boolean netWorkConnected = CommonUtils.isNetWorkConnected(getContext());
        // Network state is checked first. Offline, only a toast is shown and no request is built.
        if (netWorkConnected == true) {
            try {
                JSONObject jsonObject = new JSONObject();
                // The post id comes from the adapter's getClass_circle_id1, not from the position
                // argument.
                jsonObject.put("dynamicId", dynamicAdapter.getClass_circle_id1());
                PostRequest<BaseResponse<PraiseEntity>> post;
                // A praise value of 0 calls the like endpoint with the user's name. Any other
                // value calls the cancel endpoint with only the post id.
                if (praise == 0) {
                    AccountUtils.getInstance(getActivity());
                    jsonObject.put("name", AccountUtils.getUser().name);
                    post = OkGo.post(API.USER_DYNAMIC_PRAISE);
                } else {
                    post = OkGo.post(API.USER_DYNAMIC_CANCEL_PRAISE);
                }
                post.upJson(jsonObject)
                        .execute(new RequestCallback<BaseResponse<PraiseEntity>>() {
                            @Override
                            public void onSuccess(Response<BaseResponse<PraiseEntity>> response) {
                                // The new like state is written onto the returned entity, 1 after
                                // liking and 0 after cancelling, before the adapter applies it
                                // with setLike.
                                if (praise == 0) {
                                    ToastUtil.showToast("点赞成功!");
                                    response.body().data.praiseStatus = 1;
                                } else {
                                    ToastUtil.showToast("取消点赞成功!");
                                    response.body().data.praiseStatus = 0;
                                }
                                dynamicAdapter.setLike(response.body().data);
                                dynamicAdapter.notifyDataSetChanged();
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
            //没有网络
            ToastUtils.showShort(getContext(), "网络连接失败，请检查您的网络！");
        }

    }

    //删除动态
    @Override
    public void onDeleteLisenter(View view, int position) {
        // Only the position is stored here. The request is sent after the user confirms in the
        // dialog.
        showDelete();
        deleteId = position;
    }

    private void showDelete() {
        // Built with the framework AlertDialog, with both buttons recolored after showing.
        android.app.AlertDialog deleteAlertDialog = new android.app.AlertDialog.Builder(context).setTitle("提示").setMessage("确定删除该动态吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //去网络数据删除接口
                dialog.dismiss();
                deltelDynamic();
            }

        }).create();
        deleteAlertDialog.show();
        // Dialog buttons can only be fetched after show(), which is why recoloring comes last.
        deleteAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.a2eb6e4));
        deleteAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.a2eb6e4));
    }

    /**
     * 评论Item
     *
     * @param position    条目所在动态数据集合的位置
     * @param mPostion    评论在该动态数据集合中的位置
     * @param mDisCussBen 该条动态数据集合对象
     */
    @Override
    public void onDiscussItemClick(int mPostion, int position, DynamicItemEntiy mDisCussBen) {
        // The reply target is the author of the tapped comment. Tapping one's own comment opens no
        // input.
        String replay_id = mDisCussBen.getCommentList().get(mPostion).originatorUserId;
        AccountUtils.getInstance(getActivity());
        if (!AccountUtils.getUser().userId.equals(replay_id)) {
            String pinglun = "reply";
            show(pinglun, mDisCussBen, dynamicAdapter.getClass_circle_id1(), mPostion, position);
        }
    }

    @Override
    public void onDiscussButtonClick(View view, int position) {
        // Any mode other than "reply" posts a top-level comment. The adapter's current bean is the
        // post, and position fills both index arguments.
        String pinglun = "r";
        show(pinglun, dynamicAdapter.bean, dynamicAdapter.getClass_circle_id1(), position, position);
    }

    @Override
    public void onDynamicReadingClick(View view, int position) {
        // Returns without navigating when the post has no reading attached.
        DynamicItemEntiy dynamicItemEntiy = array1.get(position);
        if (dynamicItemEntiy == null || dynamicItemEntiy.dynamicReading == null) {
            return;
        }
        // Opens reading playback with the student, class and reading ids of this post.
        Intent intent = new Intent(getActivity(), LangDuPlayActivity.class);
        intent.putExtra("studentId", dynamicItemEntiy.dynamicReading.studentId);
        intent.putExtra("classId", dynamicItemEntiy.dynamicReading.classId);
        intent.putExtra("readingId", dynamicItemEntiy.dynamicReading.readingId);
        startActivityByIntent(intent, false);
    }

    /**
     * @param pinglun        辨别是评论还是回复
     * @param mCommentbean   该条动态数据集合对象
     * @param mClassid       班级id
     * @param mCommentposition 评论在该动态数据集合中的位置
     * @param position       条目所在动态数据集合的位置
     */
    private void show(final String pinglun, final DynamicItemEntiy mCommentbean, final String mClassid, final int mCommentposition, int position) {
        // Builds a bottom sheet holding one input field and a send button.
        customDialog = new CustomDialog(getContext(), R.style.BottomDialog);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_editview, null);
        TextView btn_send = (TextView) contentView.findViewById(R.id.btn_publish_comment);
        ed_comment_content = (EditText) contentView.findViewById(R.id.input_comment);
        // Input is capped at 300 characters, with a message when the cap is hit, and emoji are
        // filtered out.
        EditTextUtils.setEditextMax(ed_comment_content, 300, "评论内容不得超过300字符");
        EditTextUtils.shieldEmoji(ed_comment_content);// 屏蔽emoji表情
        customDialog.setContentView(contentView);
        Window dialogWindow = customDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window spans the full screen width, offset 20 px on Y from its gravity position.
        lp.x = 0; // 新位置X坐标
        lp.y = -20; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度

        // measure(0, 0) means an unspecified size on both axes, so the window height is set to the
        // content's natural height.
        contentView.measure(0, 0);
        lp.height = contentView.getMeasuredHeight();
        dialogWindow.setAttributes(lp);
        customDialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        customDialog.show();
        // The keyboard is opened right away so the user can type without tapping the field.
        KeyBoardUtils.openKeybord(ed_comment_content, getContext());
        // For a reply, the hint names the author of the comment being replied to.
        if (pinglun.equals("reply")) {
            //回复的hint回复“用户名”
            ed_comment_content.setHint("回复" + mCommentbean.getCommentList().get(mCommentposition).originatorName);

        }
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFastClick()) {// 快速点击
                    // The text is read when send is tapped. Reply mode sends type 1, and any other
                    // mode sends type 0.
                    String s = ed_comment_content.getText().toString();
                    if (pinglun.equals("reply")) {
                        commentConnect(1, s, mCommentbean, mClassid, mCommentposition);
                    } else {
                        commentConnect(0, s, mCommentbean, mClassid, mCommentposition);
                    }
                }
            }
        });
    }


    /**
     * @param type           辨别是评论0还是回复1
     * @param content        发送的内容
     * @param class_circle_id 该条身动态id
     * @param mCommentbean   该条动态数据集合对象
     * @param position       评论在该动态数据集合中的位置(回复条目，所在评论的位置)
     */
    private void commentConnect(int type, String content, DynamicItemEntiy mCommentbean, String class_circle_id, int position) {
        try {
            JSONObject jsonObject = new JSONObject();
            // A reply adds the receiver's user id, name and student id, taken from the comment at
            // position. A plain comment sends none of these.
            if (type == 1) {
                //发给回复接口，新增参数，receiver
                jsonObject.put("receiverUserId", mCommentbean.getCommentList().get(position).originatorUserId);
                jsonObject.put("receiverName", mCommentbean.getCommentList().get(position).originatorName);
                jsonObject.put("receiverStudentId", mCommentbean.getCommentList().get(position).originatorStudentId);
            }
            // The class_circle_id argument holds the adapter's post id, which is sent as
            // dynamicId.
            jsonObject.put("dynamicId", class_circle_id);
            jsonObject.put("content", content);
            AccountUtils.getInstance(getActivity());
            jsonObject.put("originatorName", AccountUtils.getUser().name);
            // Comments and replies use the same endpoint and differ only by the receiver fields.
            OkGo.<BaseResponse<CommentEntity>>post(API.USER_DYNAMIC_COMMENT).upJson(jsonObject)
                    .execute(new RequestCallback<BaseResponse<CommentEntity>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<CommentEntity>> response) {
                            if (response != null) {
                                // On success the keyboard and dialog close, then the adapter gets
                                // the new comment count and the returned comment to show.
                                KeyBoardUtils.closeKeybord(ed_comment_content, getContext());
                                customDialog.dismiss();
                                dynamicAdapter.setRepalyNum(response.body().data.commentCount);
                                dynamicAdapter.setDynamicCommentBean(response.body().data);
                                dynamicAdapter.notifyDataSetChanged();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dynamic_qiehuan: //班级切换
                // Each class is marked checked only if its id equals classIdStr2, so the dialog
                // opens with the current class selected.
                if (classList != null) {      //classlist班级列表不为空
                    if (classList.size() > 0) {      //classlist班级列表里有班级(正常情况)
                        // 遍历class，只有当前班级的isCheck设置为true
                        for (ClassEntity list : classList) {
                            if (list.id.equals(classIdStr2)) {
                                list.isCheck = true;
                            } else {
                                list.isCheck = false;
                            }
                        }
                        ChoiceClass();    //班级切换
                    } else {
                        ToastUtil.showToast("当前没有可切换班级");
                    }

                } else {

                    ToastUtil.showToast("当前没有可切换班级");
                }
                break;
            case R.id.iv_JiaHao:   //点加号发动态
                // Opens the publish screen for the current class. Its result comes back through
                // requestCode 100.
                Intent intent = new Intent(mActivity, DynamicNewActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("class_id", classIdStr2);
                bundle1.putString("class_name", className);
                intent.putExtras(bundle1);
                startActivityForResult(intent, 100);
                break;
            case R.id.tv_dynamic_related_news:
                // Opens related news for the current class. Its result comes back through
                // requestCode 300.
                Intent intent1 = new Intent(getActivity(), DynamicRelatedNewsActivity.class);
                intent1.putExtra("classID", classIdStr2);
                // count stays null until the first list response arrives, and then no count extra
                // is sent.
                if (count != null) {
                    intent1.putExtra("count", Integer.valueOf(count));
                }
                startActivityForResult(intent1, 300);
                break;


        }
    }

    //删除动态
    private void deltelDynamic() {
        //判断网络
        boolean netWorkConnected = CommonUtils.isNetWorkConnected(getContext());
        if (netWorkConnected == true) {
            try {
                JSONObject jsonObject = new JSONObject();
                // The post id again comes from the adapter, while deleteId holds the list position
                // to remove.
                jsonObject.put("dynamicId", dynamicAdapter.getClass_circle_id1());
                OkGo.<BaseResponse<PraiseEntity>>post(API.USER_DYNAMIC_DELETE)
                        .upJson(jsonObject)
                        .execute(new RequestCallback<BaseResponse<PraiseEntity>>() {
                            @Override
                            public void onSuccess(Response<BaseResponse<PraiseEntity>> response) {
                                ToastUtil.showToast("删除成功");
                                // After the server answers, the post at deleteId is removed from
                                // array1 and the adapter is refreshed.
                                array1.remove(deleteId);
                                dynamicAdapter.notifyDataSetChanged();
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
            //没有网络
            ToastUtils.showShort(getContext(), "网络连接失败，请检查您的网络！");
        }
    }

    //相关消息数量
    private void setCoun(int count) {
        // The text is the same in both cases. Only the indicator image changes: hidden for 0 or
        // less, shown for any positive count.
        if (count <= 0) {
            tvRelatedNews.setText("相关消息");
            im_dynamic_image.setVisibility(View.GONE);
        } else {
            tvRelatedNews.setText("相关消息");
            im_dynamic_image.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the class dialog so its window does not outlive the fragment.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        // Matches the register call in initdata, so the destroyed fragment gets no more events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Any non-null DynamivUpData event reloads page 1 and replaces the list. With the default
     * thread mode, this runs on the thread that posted the event.
     */
    @Subscribe
    public void Events(DynamivUpData dynamivUpData) {
        if (dynamivUpData != null) {
            page1 = 1;
            getListPhoto(page1, 0);
        }
    }


}
