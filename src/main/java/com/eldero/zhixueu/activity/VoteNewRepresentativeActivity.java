/*
 * Builds a new vote in which the options are people picked from one class, and submits it to the
 * server. initData wires the anonymity toggle, the photo grid and the end-time picker. Teacher and
 * student names come back from VoteStudentActivity through onActivityResult. Picked images arrive
 * in two index-aligned lists. On publish, fabuTouPiao validates the title, the end time and the
 * people, then compresses the images off the main thread. sendVote then posts a multipart request;
 * on success it returns RESULT_OK with isRefreshVoteList set and finishes.
 */
package com.eldero.zhixueu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvveTro.pictureviewer.ImagePagerActivity;
import com.EvveTro.pictureviewer.PictureConfig;
import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.Interface.CallBackCloseLisenter;
import com.eldero.zhixueu.Interface.CallBackItemLisenter;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.PhotoAdapter;
import com.eldero.zhixueu.customlayout.CustomDatePicker;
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
 * 功能：新建代表投票
 */

public class VoteNewRepresentativeActivity extends BaseActivity implements View.OnClickListener {


    private Context context;
    private TextView representativeVoteWancheng;
    private EditText representativeVoteContentEt;
    private TextView representativeTvSize;
    private TextView representativeTvSize1;
    private TextView representativeTvSelect;
    private TextView representativeTvTime;
    private TextView representativeTvClass;
    private IosLikeToggleButton representativeToggleBtn;
    private RecyclerView representativeRecyclerViewPicker;
    private PhotoAdapter photoAdapter;
    /**
     * Image paths that PhotoAdapter shows and the image viewer pages through. They are kept
     * index-aligned with paths1, because removal and refill always touch both lists at the same
     * position and in the same order.
     */
    private List<String> list = new ArrayList<>();
    private List<String> SelectType = new ArrayList<>();
    /**
     * Sent as isSecret. The toggle listener sets it to "1" when the toggle is checked and "0"
     * otherwise.
     */
    public String vote_anonymous = "0";
    private String classID, className;
    private DateUtils dateUtils;
    /**
     * End time with seconds, used only for the time check in fabuTouPiao. It starts as
     * dateUtils.getAllTime() when the screen opens and is replaced by each non-empty picker result
     * with ":00" appended.
     */
    private String time1;
    private CustomDatePicker customDatePicker1;
    private ArrayList<ImageItem> paths1 = new ArrayList<>();
    private ArrayList<String> mTeacherNames = new ArrayList<>();
    private ArrayList<String> mStudentNames = new ArrayList<>();
    /**
     * Copied from the time label at publish time and sent as deadline with ":00" appended. The
     * label text, not time1, is what the server receives.
     */
    private String vote_end_time;
    @Override
    public int getLayoutResource() {
        return R.layout.activity_representative_vote;
    }

    @Override
    public void initData() {
        context = this;
        CommonAction.getInstance().addActivity(this);
        initView();
        representativeToggleBtn.isChecked();
        // Starting unchecked matches the default vote_anonymous of "0", so the field and the
        // toggle agree before the first change.
        representativeToggleBtn.setChecked(false);
        representativeToggleBtn.setOnCheckedChangeListener(new IosLikeToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IosLikeToggleButton buttonView, boolean isChecked) {
                if (isChecked) {
                    vote_anonymous = "1";
                } else {
                    vote_anonymous = "0";
                }
            }
        });
        setPhotoAdapter();
        time();
        EditTextUtils.shieldEmoji(representativeVoteContentEt);
        // Caps the title at 80 characters and shows the given message when the cap is hit. Emoji
        // are filtered first by shieldEmoji.
        EditTextUtils.setEditextMax(representativeVoteContentEt, 80, "标题不得超过80个字符！");
    }

    private void initView() {
        representativeVoteWancheng = findViewById(R.id.representative_vote_wancheng);
        representativeVoteContentEt = findViewById(R.id.representative_vote_content_et);
        representativeTvSize = findViewById(R.id.representative_tv_size);
        representativeTvSize1 = findViewById(R.id.representative_tv_size1);
        representativeTvSelect = findViewById(R.id.representative_tv_select);
        representativeTvTime = findViewById(R.id.representative_tv_time);
        representativeTvClass = findViewById(R.id.representative_tv_class);
        representativeToggleBtn = findViewById(R.id.representative_toggle_btn);
        representativeRecyclerViewPicker = findViewById(R.id.representative_recycler_view_picker);
        ImageView representative_vote_fanhui = (ImageView) findViewById(R.id.representative_vote_fanhui);
        TextView representative_vote_wancheng = (TextView) findViewById(R.id.representative_vote_wancheng);
        RelativeLayout representative_rl1 = (RelativeLayout) findViewById(R.id.representative_rl1);
        TextView representative_tv_select = (TextView) findViewById(R.id.representative_tv_select);
        RelativeLayout representative_rl2 = (RelativeLayout) findViewById(R.id.representative_rl2);
        TextView representative_tv_time = (TextView) findViewById(R.id.representative_tv_time);

        representative_vote_fanhui.setOnClickListener(this);
        representative_vote_wancheng.setOnClickListener(this);
        representative_rl1.setOnClickListener(this);
        representative_tv_select.setOnClickListener(this);
        representative_rl2.setOnClickListener(this);
        representative_tv_time.setOnClickListener(this);
        dateUtils = new DateUtils();
        time1 = dateUtils.getAllTime();
        Intent intent = getIntent();
        // classID is later sent as agencyClassIdList and passed to the people picker as "classId";
        // className is only displayed.
        if (intent != null){
            classID = intent.getStringExtra("classID");
            className = intent.getStringExtra("className");
            representativeTvClass.setText(className);
        }

        // Options for the vote-type dialog come from the string array resource. The chosen text is
        // compared with "单选" when publishing.
        String[] data = getResources().getStringArray(R.array.list);
        for (String list : data) {
            SelectType.add(list);
        }
    }
    //时间键盘
    private void time() {
        representativeTvTime = (TextView) findViewById(R.id.representative_tv_time);
        // The label starts with dateUtils.getTime(). Because the label is what sendVote sends as
        // deadline, a user who never opens the picker submits this initial value.
        representativeTvTime.setText(dateUtils.getTime());
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picker's range strings carry no seconds, so ":00" is appended to match the
                // seconds-bearing format of getAllTime. An empty result leaves time1 unchanged,
                // but the label is still set.
                if (!TextUtils.isEmpty(time))                time1 = time+":00";
                representativeTvTime.setText(time);
            }
        }, "2017-01-01 00:00", "2048-01-01 00:00");
        customDatePicker1.showSpecificTime(true);
        customDatePicker1.setIsLoop(true);
    }

    private void setPhotoAdapter() {
        imagePickers(true,9,false);
        // Four thumbnails per row. The adapter is given a limit of 9 with the shared list, the
        // same 9 passed to imagePickers.
        representativeRecyclerViewPicker.setLayoutManager(new GridLayoutManager(this, 4));
        photoAdapter = new PhotoAdapter(9, this, list);
        representativeRecyclerViewPicker.setAdapter(photoAdapter);
        photoAdapter.setCallBackLisenter(new CallBackCloseLisenter() {
            @Override
            public void onColseButton(View view, int position) {
                // Removes the same position from both lists so list and paths1 stay aligned. For
                // example, closing the second of three photos removes index 1 from each.
                list.remove(position);
                paths1.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        });
        photoAdapter.setCallBackItemLisenter(new CallBackItemLisenter() {
            @Override
            public void onItemLisenter(View view, int position) {
                // View type 1 opens the picker with the current paths1. Any other type previews
                // the tapped photo; for example, tapping position 2 opens the viewer on the third
                // image.
                if (photoAdapter.getItemViewType(position) == 1) {
                    choosePhoto(VoteNewRepresentativeActivity.this,paths1);
                } else {
                    imageLiuLan(position);
                }
            }
        });
    }

    private void imageLiuLan(int position) {
        PictureConfig config = new PictureConfig.Builder()
                .setListData(list)   //图片数据List<String> list
                .setPosition(position)   //图片下标（从第position张图片开始浏览）
                .setIsShowNumber(true)//是否显示数字下标
                .needDownload(true)//是否需要长按下载
                .build();
        ImagePagerActivity.startActivity(context,config);
    }

    private void showChooseDialog(List<String> mlist) {
       // Looks the label up again, then shows a picker with the second entry (index 1)
       // preselected. Picking a value writes it to the label, which fabuTouPiao reads later;
       // cancelling changes nothing.
       representativeTvSelect = (TextView) findViewById(R.id.representative_tv_select);
        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(this);
        DataPickerDialog dialog = builder.setData(mlist)
                .setSelection(1)
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String itemValue, int position) {
                        representativeTvSelect.setText(itemValue);
                    }
                    @Override
                    public void onCancel() {}
                }).create();
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of the image picker opened through choosePhoto. The items arrive under the
            // "extra_result_items" extra.
            case CROP_PHOTO:
                if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
                    ArrayList<ImageItem> paths = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                    // The picker opens with the current selection and returns all of it, so
                    // the result replaces the lists.
                    list.clear();
                    paths1.clear();
                    for (int i = 0; i < paths.size(); i++) {
                        if (list != null) {
                            list.add(paths.get(i).path);
                            paths1.add(paths.get(i));
                        }
                    }
                }
                // Refreshes the grid whether or not a result came back.
                photoAdapter.notifyDataSetChanged();
                break;
            // Request code 1 is shared by the teacher row and the student row. The returned "type"
            // extra decides which list is replaced, and a missing type counts as 1 (teachers).
            case 1:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    int type = data.getIntExtra("type", 1);    //1:老师 0:学生
                    ArrayList<String> mUserNames = data.getStringArrayListExtra("nameList");
                    if (1 == type) {
                        mTeacherNames.clear();
                        mTeacherNames.addAll(mUserNames);
                        // For example, returning three names with type 1 shows "(已选3人)" and
                        // replaces any earlier teacher selection entirely.
                        representativeTvSize.setText("(已选" + mTeacherNames.size() + "人)");
                    } else {
                        mStudentNames.clear();
                        mStudentNames.addAll(mUserNames);
                        representativeTvSize1.setText("(已选" + mStudentNames.size() + "人)");
                    }
                }
                break;
        }

    }

    /**
     * Checks run in order and stop at the first failure: an empty title, a title shorter than two
     * characters, the end time, no people chosen, then fewer than two people in total. For
     * example, the title "a" fails the second check. One teacher and no students passes the empty
     * check but fails the minimum of two.
     */
    private void fabuTouPiao() {
        vote_end_time = representativeTvTime.getText().toString();
        final String title = representativeVoteContentEt.getText().toString();
        if (title.isEmpty()) {
            ToastUtil.showToast("请输入标题");
        } else if (title.length() < 2) {
            ToastUtil.showToast("标题最少输入两个字");
        } else {
            String time = dateUtils.getAllTime();
            // A true result shows the "结束时间应大于当前时间" toast and stops publishing. The comparison is
            // between the current getAllTime() and time1.
            boolean dateOneBigger = dateUtils.isDateOneBigger(time, time1);
            if (dateOneBigger) {
                ToastUtil.showToast("结束时间应大于当前时间");
            } else if(mTeacherNames.isEmpty() && mStudentNames.isEmpty()){
                ToastUtil.showToast("请选择人员！");
            } else if(mTeacherNames.size()+mStudentNames.size()<2){
                ToastUtil.showToast("最少选择2位人员！");
            }else {
                String vote_types;
                // The dialog label decides the type: exactly "单选" sends "1", and any other text,
                // including the initial label, sends "2".
                if (representativeTvSelect.getText().toString().equals("单选")) {
                    vote_types = "1";
                } else {
                    vote_types = "2";
                }

                try {
                    showLoading();
                    // Disabling the publish button keeps a second tap from starting another
                    // upload. The error paths of compression and sending enable it again; success
                    // finishes the screen.
                    representativeVoteWancheng.setEnabled(false);
                    final String s = vote_types;
                    final List<File> imags = new ArrayList<>();
                    // Compression runs on a new thread, and sendVote is called back on the main
                    // thread. toList emits once, after every image is done; with no images it
                    // emits an empty list and the vote is still sent. A failed compression or send
                    // hides the loading and enables the button again.
                    Observable.from(paths1)
                            .subscribeOn(Schedulers.newThread())
                            .map(new Func1<ImageItem, File>() {//压缩图片
                                @Override
                                public File call(ImageItem path) {
                                    // Maps each picked image's path to the File returned by
                                    // ImageUtil.qualtiy. That File, rather than the original
                                    // image, is what gets uploaded.
                                    return ImageUtil.qualtiy(path.path);
                                }
                            }).toList().observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<List<File>>() { //订阅处理后的图片
                        @Override
                        public void call(List<File> files) {
                            imags.addAll(files);
                            sendVote(s,title,imags);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoading();
                            representativeVoteWancheng.setEnabled(true);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                }
            }
        }
    }

    /**
     * Joins teacher names then student names with commas and drops the final comma. For example,
     * teachers [A] and students [B, C] give "A,B,C"; with no names the string stays empty.
     */
    private void sendVote(String vote_types,String title,List<File> imags) {
        StringBuffer optionList = new StringBuffer();
        if (!mTeacherNames.isEmpty()) {
            for (int i = 0; i < mTeacherNames.size(); i++) {
                optionList.append(mTeacherNames.get(i)).append(",");
            }
        }
        if (!mStudentNames.isEmpty()) {
            for (int i = 0; i < mStudentNames.size(); i++) {
                optionList.append(mStudentNames.get(i)).append(",");
            }
        }
        if (optionList.length()>0) {
            optionList.deleteCharAt(optionList.length() - 1);
        }
        PostRequest<BaseResponse<String>> post = OkGo.post(API.CREATE_VOTE);
        // The "imgs" file part is added only when there are compressed images, so a vote without
        // photos posts no file field.
        if (!imags.isEmpty()) {
            post.addFileParams("imgs", imags);
        }
        // voteType is always 2 here. type carries the 1 or 2 chosen from the dialog, and startTime
        // is the value of DateUtils.getTimeLong() at send time.
        post.params("agencyClassIdList", classID)
                .params("title",title)
                .params("voteType",2)
                .params("deadline",vote_end_time + ":00")
                .params("type", vote_types)
                .params("isSecret", vote_anonymous)
                .params("optionList", optionList.toString())
                .params("startTime", DateUtils.getTimeLong().longValue());

        // Multipart is forced even when no file part was added.
        post.isMultipart(true)
                .execute(new RequestCallback<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<String>> response) {
                        hideLoading();
                        ToastUtil.showToastS("发布成功");
                        Intent intent = new Intent();
                        intent.putExtra("isRefreshVoteList",true);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }
                    @Override
                    public void onError(Response<BaseResponse<String>> response) {
                        super.onError(response);
                        representativeVoteWancheng.setEnabled(true);
                        hideLoading();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.representative_vote_fanhui:
                finish();
                break;
            case R.id.representative_vote_wancheng:
                // Publishing starts only when CommonUtils reports a network connection; otherwise
                // only a toast is shown.
                if (CommonUtils.isNetWorkConnected(this)){
                    fabuTouPiao();
                }else ToastUtil.showToast("网络不给力,请检查网络连接");
                break;
            case R.id.representative_rl1:
                // Opens the picker for teachers (type 1) with the class id and the current teacher
                // names, so an earlier selection is passed in. The result comes back under request
                // code 1.
                Intent intent = new Intent(this, VoteStudentActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("classId",classID);
                intent.putStringArrayListExtra("userNames", mTeacherNames);
                startActivityForResult(intent, 1);
                break;
            case R.id.representative_rl2:
                Intent intent1 = new Intent(this, VoteStudentActivity.class);
                // Same picker for students (type 0), with the current student names and the same
                // request code 1.
                intent1.putExtra("type", 0);
                intent1.putExtra("classId", classID);
                intent1.putStringArrayListExtra("userNames", mStudentNames);
                startActivityForResult(intent1, 1);
                break;
            case R.id.representative_tv_select:
                showChooseDialog(SelectType);
                break;
            case R.id.representative_tv_time:
                representativeTvTime = (TextView) findViewById(R.id.representative_tv_time);
                // The date picker opens at the time currently shown in the label.
                customDatePicker1.show(representativeTvTime.getText().toString());
                break;
        }
    }



}
