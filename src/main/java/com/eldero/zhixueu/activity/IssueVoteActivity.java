/*
 * Collects a new vote from a form and posts it to the server as one multipart request. The form
 * has a title, two fixed option fields, up to seven added options, a single-or-multiple choice
 * type, an end time, an anonymity switch, target classes and up to nine pictures. Picture and
 * class choices come back through onActivityResult, and the resulting lists and class id string
 * are kept in fields. Tapping the finish view runs addData to validate, then publishInitData
 * compresses any pictures off the main thread, then publish joins the options and sends them. On
 * success the activity returns RESULT_OK with a refresh flag and closes.
 */
package com.eldero.zhixueu.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.EvveTro.pictureviewer.ImagePagerActivity;
import com.EvveTro.pictureviewer.PictureConfig;
import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.Interface.CallBackCloseLisenter;
import com.eldero.zhixueu.Interface.CallBackItemLisenter;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.PhotoAdapter;
import com.eldero.zhixueu.bean.ClassEntity;
import com.eldero.zhixueu.bean.VoteNewBean;
import com.eldero.zhixueu.customlayout.CustomDatePicker;
import com.eldero.zhixueu.customlayout.NoScrollCategoryListview;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.util.ImageUtil;
import com.eldero.zhixueu.utils.CommonUtils;
import com.eldero.zhixueu.utils.DateUtils;
import com.eldero.zhixueu.utils.EditTextUtils;
import com.eldero.zhixueu.utils.ToastUtil;
import com.eldero.zhixueu.views.IosLikeToggleButton;
import com.example.liangmutian.mypicker.DataPickerDialog;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Handles every clickable view of the form itself through onClick, dispatching on the view id.
 */
public class IssueVoteActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Local paths of the chosen pictures, shown by photoAdapter and by the preview pager; kept
     * index-aligned with paths1.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Vote type labels loaded from the string array resource, offered by the type picker dialog.
     */
    private List<String> SelectType = new ArrayList<>();
    private RecyclerView recyclerViewPicker;

    private TextView tvSelect;
    private TextView tvTime;
    private Context context;
    /**
     * Sent as isSecret; the toggle listener sets it to "1" when switched on and "0" when off.
     */
    public String vote_anonymous = "0";//默认记名
    private CustomDatePicker customDatePicker1;
    /**
     * Adapter for the extra option rows; it shares the items list, so changes to items need
     * notifyDataSetChanged.
     */
    private VoteOptionAdapter1 voteOptionAdapter1;
    /**
     * Extra options beyond the two fixed fields; each bean's number holds the text typed in its
     * row.
     */
    public List<VoteNewBean> items = new ArrayList<>();
    private EditText etXuanxiang1;
    private EditText etXuanxiang2;

    private IosLikeToggleButton toggleBtn; //开关控件
    private NoScrollCategoryListview rvVote;
    private ArrayList<ImageItem> paths1 = new ArrayList<>();//上传图片的数据
    private ArrayList<ImageItem> paths = new ArrayList<>();//点击图片跳转回来之后同步的图片路径
    private TextView tvClass;
    /**
     * Comma-joined ids of the selected classes, sent as agencyClassIdList; reset to empty whenever
     * the class picker is opened.
     */
    private String mClassId;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_lssue_vote;
    }

    private PhotoAdapter photoAdapter;
    private DateUtils dateUtils;
    private String title;
    private String vote_type;
    private String vote_end_time;
    private String tv_class;
    /**
     * End time used by the validity check in addData: current time at start-up, then the picked
     * value with ":00" seconds appended.
     */
    private String time1;
    private EditText lssueVoteContentEt;//主题
    private TextView voteWancheng;
    /**
     * Option texts for one submission, rebuilt on each addData call so repeated taps do not
     * accumulate earlier options.
     */
    private List<String> temp;

    @Override
    public void initData() {
        // Kept as a field so the anonymous listeners and the preview launcher can use the activity
        // as a Context.
        this.context = this;
        CommonAction.getInstance().addActivity(this);
        voteWancheng = (TextView) findViewById(R.id.vote_wancheng);//完成

        lssueVoteContentEt = (EditText) findViewById(R.id.lssue_vote_content_et);//标题
        etXuanxiang1 = (EditText) findViewById(R.id.et_xuanxiang1);
        etXuanxiang2 = (EditText) findViewById(R.id.et_xuanxiang2);
        tvSelect = (TextView) findViewById(R.id.tv_select);

        ImageView tv_select1 = (ImageView) findViewById(R.id.tv_select1);

        tvTime = (TextView) findViewById(R.id.tv_time);
        ImageView tv_time1 = (ImageView) findViewById(R.id.tv_time1);

        tvClass = (TextView) findViewById(R.id.tv_class);

        ImageView tv_class1 = (ImageView) findViewById(R.id.tv_class1);
        ImageView vote_fanhui = (ImageView) findViewById(R.id.vote_fanhui);
        // Looks up the same view as voteWancheng; this local copy is the one that gets the click
        // listener.
        TextView vote_wancheng = (TextView) findViewById(R.id.vote_wancheng);
        ImageView vote_add = (ImageView) findViewById(R.id.vote_add);
        TextView vote_add1 = (TextView) findViewById(R.id.vote_add1);

        toggleBtn = (IosLikeToggleButton) findViewById(R.id.toggle_btn);
        recyclerViewPicker = (RecyclerView) findViewById(R.id.recycler_view_picker);
        rvVote = (NoScrollCategoryListview) findViewById(R.id.rv_vote1);

        tvSelect.setOnClickListener(this);
        tv_select1.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tv_time1.setOnClickListener(this);
        tvClass.setOnClickListener(this);
        tv_class1.setOnClickListener(this);
        vote_fanhui.setOnClickListener(this);
        vote_wancheng.setOnClickListener(this);
        vote_add.setOnClickListener(this);
        vote_add1.setOnClickListener(this);
        //初始化list数据
        voteOptionAdapter1 = new VoteOptionAdapter1(this);
        // The adapter is handed the same list instance, so the add and delete handlers below only
        // mutate items and refresh.
        voteOptionAdapter1.setAaa(items);

        voteOptionAdapter1.setOnItemClickListener(new VoteOptionAdapter1.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Removes the tapped row's bean; the returned text is not used.
                items.remove(position).getNumber();//删除选项
                voteOptionAdapter1.notifyDataSetChanged();
            }

        });
        voteOptionAdapter1.setOnEditListener(new VoteOptionAdapter1.OnEditListener() {
            @Override
            public void onEditChange(int position, String s) {
                // A position past the end of items throws; the exception is printed instead of
                // propagating out of the edit callback.
                try {
                    items.get(position).setNumber(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rvVote.setAdapter(voteOptionAdapter1);
        dateUtils = new DateUtils();
        time1 = dateUtils.getAllTime();

        String[] data = getResources().getStringArray(R.array.list);
        for (String str : data) {
            SelectType.add(str);
        }
        // The toggle is forced off before its listener is attached, matching the default
        // vote_anonymous of "0".
        toggleBtn.isChecked();
        toggleBtn.setChecked(false);
        initView();

        //开关按钮监听事件
        toggleBtn.setOnCheckedChangeListener(new IosLikeToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IosLikeToggleButton buttonView, boolean isChecked) {
                if (isChecked) {
                    vote_anonymous = "1";
                } else {
                    vote_anonymous = "0";
                }
            }
        });
        initDatePicker();

        // 屏蔽表情
        EditTextUtils.shieldEmoji(lssueVoteContentEt);
        EditTextUtils.shieldEmoji(etXuanxiang1);
        EditTextUtils.shieldEmoji(etXuanxiang2);

        //标题不得超过80个字，选项不得超过20个字
        EditTextUtils.setEditextMax(lssueVoteContentEt, 80, "标题不得超过80个字符！");
        EditTextUtils.setEditextMax(etXuanxiang1, 20, "选项不得超过20个字符！");
        EditTextUtils.setEditextMax(etXuanxiang2, 20, "选项不得超过20个字符！");
    }

    private void initView() {
        // Sets up the image picker through the base activity before the grid is built.
        imagePickers(true, 9, false);

        // Four-column grid with its own vertical scrolling disabled, so the grid does not scroll
        // on its own.
        GridLayoutManager grm = new GridLayoutManager(this, 4) {
            //重写canScrollHorizontally或canScrollVertically方法，依据recyclerview滑动类型，如水平滚动的话重写canScrollHorizontally()方法，并且return false
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        grm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewPicker.setLayoutManager(grm);
        //设置适配器
        photoAdapter = new PhotoAdapter(9, this, list);
        recyclerViewPicker.setAdapter(photoAdapter);
        //-----------图片关闭事件----------------
        photoAdapter.setCallBackLisenter(new CallBackCloseLisenter() {
            @Override
            public void onColseButton(View v, int postion) {
                // Removes the same index from both lists so list and paths1 stay aligned for
                // preview and for upload.
                list.remove(postion);//进行删除--->刷新列表
                paths1.remove(postion);
                photoAdapter.notifyDataSetChanged();
            }
        });
        //----------监听--------图片点击事件----------------以及加号
        photoAdapter.setCallBackItemLisenter(new CallBackItemLisenter() {
            @Override
            public void onItemLisenter(View v, int position) {
                // View type 1 is the add tile, which opens the album with the current selection;
                // any other tile opens the preview at that index.
                if (photoAdapter.getItemViewType(position) == 1) {
                    //是1   进行相册选择
                    choosePhoto(IssueVoteActivity.this, paths1);
                } else {
                    //进行图片浏览
                    imageLiuLan(position);
                }
            }
        });
    }

    //图片浏览
    private void imageLiuLan(int position) {

        // Opens the full-screen pager over all chosen paths, starting at the tapped picture and
        // showing its number.
        PictureConfig config = new PictureConfig.Builder()
                .setListData(list)
                .setPosition(position)
                .setIsShowNumber(true)
                .needDownload(true)//若需要下载功能必须在此处打开
                .build();
        ImagePagerActivity.startActivity(context, config);
    }


    /**
     * Validates the form and starts publishing only when every check passes; each failure shows
     * one toast and stops.
     */
    private void addData() {
        // Seeded with the two fixed options so publish can append the non-blank extra options
        // after them.
        temp = new ArrayList<>();
        if (!CommonUtils.isNetWorkConnected(this)) {
            ToastUtil.showToast("当前无网络");
        } else {
            title = lssueVoteContentEt.getText().toString();
            tv_class = tvClass.getText().toString();
            vote_type = tvSelect.getText().toString();
            vote_end_time = tvTime.getText().toString();
            String Xuanxiang1 = etXuanxiang1.getText().toString();
            temp.add(Xuanxiang1);
            String Xuanxiang2 = etXuanxiang2.getText().toString();
            temp.add(Xuanxiang2);
            //判断空.标题选项时间任选其一
            if (TextUtils.isEmpty(title.trim())) {
                ToastUtil.showToast("请输入标题");
            } else if (title.length() < 2){
                ToastUtil.showToast("标题最少输入两个字");
            }else if (TextUtils.isEmpty(Xuanxiang1.trim())) {
                ToastUtil.showToast("请输入选项");
            } else if (TextUtils.isEmpty(Xuanxiang2.trim())) {
                ToastUtil.showToast("请至少填写两个选项");
            } else {
                String time = dateUtils.getAllTime();
                // Compares the current time with time1; when the current time is the later one,
                // the end time has already passed and submission stops.
                boolean dateOneBigger = dateUtils.isDateOneBigger(time, time1);
                if (dateOneBigger) {
                    ToastUtil.showToast("结束时间应大于当前时间");
                } else if (tv_class.equals("请选择班级")) {
                    ToastUtil.showToast("请选择班级");
                } else {
                    publishInitData();
                }
            }

        }
    }

    /**
     * 发布初始化数据
     */
    private void publishInitData() {
        // The loading indicator stays up until one of the callbacks below ends the request.
        showLoading();
        // Disabled to block a second submission while uploading; only the error paths turn it
        // back on.
        voteWancheng.setEnabled(false);
        //图片处理
        final List<File> imags = new ArrayList<>();
        // When there are no pictures, compression is skipped and an empty file list is posted.
        if (!paths1.isEmpty()) {
            // The images are compressed on a worker thread and publish runs back on the main
            // thread.
            Observable.from(paths1)
                    .subscribeOn(Schedulers.newThread())
                    .map(new Func1<ImageItem, File>() {
                        @Override
                        public File call(ImageItem path) {
                            // Each picked item's path is passed through ImageUtil.qualtiy, and the
                            // returned File is uploaded in place of the original.
                            return ImageUtil.qualtiy(path.path);
                        }
                    })
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<File>>() {
                        @Override
                        public void call(List<File> files) {
                            imags.addAll(files);
                            publish(imags);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoading();
                            voteWancheng.setEnabled(true);
                        }
                    });
        } else {
            publish(imags);
        }

    }

    /**
     * Builds and sends the vote request from the fields that addData filled, plus the compressed
     * files.
     */
    private void publish(List<File> imags) {
        String vote_types;
        // Any type label other than "单选" is sent as type "2".
        if (vote_type.equals("单选")) {
            vote_types = "1";
        } else {
            vote_types = "2";
        }
        String str = "";
        // Blank extra rows are skipped, so only filled options reach the server.
        for (int i = 0; i < items.size(); i++) {
            str = items.get(i).getNumber();
            if (!TextUtils.isEmpty(str.trim())) {
                temp.add(str);
            }
        }
        // Joins options with commas, then drops the trailing comma: options A, B, C become
        // "A,B,C".
        StringBuffer optionList = new StringBuffer();
        for (int i = 0; i < temp.size(); i++) {
            optionList.append(temp.get(i));
            optionList.append(",");
        }
        if (optionList.length() > 0) {
            optionList.deleteCharAt(optionList.length() - 1);
        }
        try {
            PostRequest<BaseResponse<String>> post = OkGo.post(API.CREATE_VOTE);
            // The imgs file part is added only when there is at least one compressed picture.
            if (!imags.isEmpty()) {
                post.addFileParams("imgs", imags);//上传图片
            }
            post.params("agencyClassIdList", mClassId)//班级id
                    .params("title", title)//标题
                    .params("voteType", 1)//投票类型
                    .params("deadline", vote_end_time + ":00")//到期时间
                    .params("type", vote_types)//单选或多选
                    .params("isSecret", vote_anonymous)//是否匿名
                    .params("optionList", optionList.toString())
                    .params("startTime", DateUtils.getTimeLong().longValue());
            // Multipart is forced so the request has the same encoding whether or not files were
            // attached.
            post.isMultipart(true)
                    .execute(new RequestCallback<BaseResponse<String>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<String>> response) {
                            hideLoading();
                            // The caller receives isRefreshVoteList true together with RESULT_OK
                            // so it can reload its vote list.
                            Intent intent = new Intent();
                            intent.putExtra("isRefreshVoteList", true);//是否刷新投票列表
                            setResult(RESULT_OK, intent);
                            IssueVoteActivity.this.finish();
                            ToastUtil.showToastS("发布成功");
                        }

                        @Override
                        public void onError(Response<BaseResponse<String>> response) {
                            super.onError(response);
                            voteWancheng.setEnabled(true);
                            hideLoading();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // Covers exceptions thrown while building or starting the request.
            hideLoading();
        }
    }


    /**
     * Shows the current time in tvTime and prepares the end time picker, limited to its two bound
     * strings, with hour and minute columns and looping wheels.
     */
    private void initDatePicker() {
        tvTime.setText(dateUtils.getTime());
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // An empty result leaves time1 unchanged, but the label is still updated with it.
                if (!TextUtils.isEmpty(time)) {
                    time1 = time + ":00";
                }
                tvTime.setText(time);
            }
        }, "2017-01-01 00:00", "2048-01-01 00:00");

        customDatePicker1.showSpecificTime(true); // 显示时和分
        customDatePicker1.setIsLoop(true); // 允许循环滚动


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the request code of the picture picker or the class picker.
        switch (requestCode) {
            case CROP_PHOTO:
                // Only result code ImagePicker.RESULT_CODE_ITEMS with data updates the lists; any
                // other result still falls through to the adapter refresh below.
                if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                    if (data != null) {
                        recyclerViewPicker.setVisibility(View.VISIBLE);
                        paths = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                        // The picker opens with the current selection and returns all of it, so
                        // the result replaces the lists.
                        list.clear();
                        paths1.clear();
                        for (int i = 0; i < paths.size(); i++) {
                            // list was created with the field and is never set to null, so this
                            // check always passes.
                            if (list!=null){
                                list.add(paths.get(i).path);
                                paths1.add(paths.get(i));
                            }
                        }
                    }
                } else {
                    Log.e("", "失败");
                }
                // Refreshes the picture grid on every result from this request code, changed or
                // not.
                photoAdapter.notifyDataSetChanged();
                break;
            case REQUEST_CODE_SELECT_CLASS:
                if (resultCode == RESULT_OK) {
                    // The class picker returns its choice under "result_name" as a list of
                    // ClassEntity.
                    List<ClassEntity> classInfo = (List<ClassEntity>) data.getSerializableExtra("result_name");
                    // An empty list leaves the placeholder label and empty id that onClick set, so
                    // addData will reject the form.
                    if (!classInfo.isEmpty()) {
                        StringBuffer sbNames = new StringBuffer();
                        StringBuffer sbIds = new StringBuffer();
                        // Names and ids are joined in the same order: two classes with ids 3 and 5
                        // give mClassId "3,5".
                        for (int i = 0; i < classInfo.size(); i++) {
                            sbNames.append(classInfo.get(i).name);
                            sbNames.append(",");
                            sbIds.append(classInfo.get(i).id);
                            sbIds.append(",");
                        }
                        if (sbNames.length() > 0) {
                            sbNames.deleteCharAt(sbNames.length() - 1);
                        }
                        if (sbIds.length() > 0) {
                            sbIds.deleteCharAt(sbIds.length() - 1);
                        }
                        tvClass.setText(sbNames.toString());
                        mClassId = sbIds.toString();
                    }
                }
                break;
        }
    }

    /**
     * 点击投票类型弹框
     */
    private void showChooseDialog(List<String> mlist) {
        // Builds the vote type dialog over the given labels with index 1 preselected; the chosen
        // label is written to tvSelect and read back by publish.
        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(this);
        DataPickerDialog chooseDialog = builder.setData(mlist)// 设置数据
                .setSelection(1)// 设置默认选中位置
                .setTitle("取消")// 标题
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String itemValue, int position) {
                        tvSelect.setText(itemValue);
                    }

                    @Override
                    public void onCancel() {

                    }
                }).create();
        chooseDialog.show();
    }

    /**
     * Hides the loading indicator when the activity is destroyed so it is not left showing after
     * the screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideLoading();//隐藏
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vote_wancheng://完成
                addData();
                break;
            case R.id.tv_class://选择班级
            case R.id.tv_class1://选择班级
                // The id and label are cleared before opening the class picker and only refilled
                // when a non-empty list comes back with RESULT_OK.
                mClassId = "";
                tvClass.setText("请选择班级");
                Intent intent = new Intent(context, SelectClassActivity.class);
                startActivityByIntent(intent, false, REQUEST_CODE_SELECT_CLASS);
                break;
            case R.id.vote_add://增加选项
            case R.id.vote_add1://增加选项
                // Two fixed fields plus at most 7 extra rows gives the 9 options named in the
                // toast: with 7 extra rows the tap only shows the toast.
                if (items.size() < 7) {
                    VoteNewBean bean = new VoteNewBean();
                    items.add(bean);
                } else {
                    Toast.makeText(this, "最多9个选项", Toast.LENGTH_SHORT).show();
                }
                voteOptionAdapter1.notifyDataSetChanged();
                break;
            case R.id.vote_fanhui://返回
                finish();
                break;
            case R.id.tv_time:
            case R.id.tv_time1:
                // The picker opens on the time currently shown in tvTime.
                customDatePicker1.show(tvTime.getText().toString());
                break;
            case R.id.tv_select:
            case R.id.tv_select1:
                showChooseDialog(SelectType);
                break;
        }
    }

}
