/*
 * Shows a teacher's profile and taught subjects, fetched with an OkGo GET on API.TEACHER_COURSE.
 * The response fills the header fields and replaces the course list adapter, which toggles between
 * the list and empty views. The apply button opens AddClassProjectActivity with request code 200,
 * and a result code of 205 triggers the same fetch again.
 */
package com.eldero.zhixueu.myModular;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.bean.TeacherCourseEntity;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.LoadImage;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * 我的课程
 */
public class CurriculumActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView curriculumName, curriculumShenfen, curriculumDanren, curriculumXuexiao,
            curriculumNianji, curriculumBanji, curriculumRelativelayout;
    private ImageView curriculumImage;
    private ListView listView;
    private View curriculum_view,emptyView,contentView;
    private BaseListViewAdapter baseListViewAdapter;
    private Context context;
    private List<String> kecheng;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_curriculum;
    }

    @Override
    public void initData() {
        // The request starts before initView, but its callback uses the view fields that initView
        // assigns later in this same call.
        getCourseConten();
        initView();
    }

    private void getCourseConten() {
        // showLoading is paired with hideLoading in both onSuccess and onError, so the indicator
        // clears either way.
        showLoading();
        OkGo.<BaseResponse<TeacherCourseEntity>>get(API.TEACHER_COURSE)
                .execute(new RequestCallback<BaseResponse<TeacherCourseEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<TeacherCourseEntity>> response) {
                        hideLoading();
                        // data holds the teacher profile. Each optional text below is set to empty
                        // when absent, so a reload after a 205 result leaves no stale value
                        // behind.
                        TeacherCourseEntity teacherCourseEntity = response.body().data;
                        curriculumName.setText(teacherCourseEntity.name);
                        // An absolute http URL is used as given and a relative path gets the fixed
                        // host prefix; for example, "img/a.png" becomes the host followed by
                        // "img/a.png". An empty avatar shows the placeholder drawable.
                        if (!TextUtils.isEmpty(teacherCourseEntity.avatar)){
                            if (teacherCourseEntity.avatar.startsWith("http")) {
                                LoadImage.loadTheCirclePicture(context, teacherCourseEntity.avatar, curriculumImage);
                            } else {
                                LoadImage.loadTheCirclePicture(context, "http://test.admin.example/" + teacherCourseEntity.avatar, curriculumImage);
                            }
                        }else {
                            LoadImage.loadTheCirclePicture(context, R.drawable.zhanwei_touxiang, curriculumImage);
                        }
                        if (!TextUtils.isEmpty(teacherCourseEntity.className)) {
                            curriculumBanji.setText(teacherCourseEntity.className);
                        } else {
                            curriculumBanji.setText("");
                        }
                        // The role label is always made visible once data arrives; isHead equal to
                        // 1 shows head teacher, and any other value shows subject teacher.
                        curriculumShenfen.setVisibility(View.VISIBLE);
                        if (1 == teacherCourseEntity.isHead){
                            curriculumShenfen.setText("班主任");
                        }else {
                            curriculumShenfen.setText("任课老师");
                        }
                        if (!TextUtils.isEmpty(teacherCourseEntity.headClassName)) {
                            curriculumDanren.setText(teacherCourseEntity.headClassName);
                        } else {
                            curriculumDanren.setText("");
                        }
                        if (!TextUtils.isEmpty(teacherCourseEntity.agencyName)) {
                            curriculumXuexiao.setText(teacherCourseEntity.agencyName);
                        } else {
                            curriculumXuexiao.setText("");
                        }
                        if (!TextUtils.isEmpty(teacherCourseEntity.gradeName)) {
                            curriculumNianji.setText(teacherCourseEntity.gradeName);
                        } else {
                            curriculumNianji.setText("");
                        }
                        // May be null or empty, and setAdapter then shows the empty view.
                        kecheng = teacherCourseEntity.courseList;
                        setAdapter();
                    }

                    @Override
                    public void onError(Response<BaseResponse<TeacherCourseEntity>> response) {
                        super.onError(response);
                        hideLoading();
                    }
                });
    }

    private void setAdapter() {
        // The list and content views are shown only for a non-empty course list, and are
        // hidden again if a later reload returns none.
        if(kecheng != null && !kecheng.isEmpty()){
            listView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // A new adapter is built on each load instead of updating the old one, so the list always
        // matches the latest courseList. Each row shows the item's toString.
        baseListViewAdapter = new BaseListViewAdapter(context, kecheng, R.layout.item_shou_ke_ke_mu) {
            @Override
            public void convert(ViewHolder holder, Object data, int position) {
                holder.setText(R.id.curriculum_kemu, data.toString());
            }
        };
        listView.setAdapter(baseListViewAdapter);
        baseListViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.curriculum_back:
                finish();
                break;
            // Request code 200 is matched in onActivityResult to decide whether to reload.
            case R.id.curriculum_relativelayout://发起申请按钮
                Intent intent = new Intent(context, AddClassProjectActivity.class);
                startActivityForResult(intent, 200);

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    private void initView() {
        context = this;
        back = (ImageView) findViewById(R.id.curriculum_back);
        curriculumImage = (ImageView) findViewById(R.id.curriculum_image);
        curriculumName = (TextView) findViewById(R.id.curriculum_name);
        curriculumShenfen = (TextView) findViewById(R.id.curriculum_shenfen);
        curriculumDanren = (TextView) findViewById(R.id.curriculum_danren);
        curriculumXuexiao = (TextView) findViewById(R.id.curriculum_xuexiao);
        curriculumNianji = (TextView) findViewById(R.id.curriculum_nianji);
        curriculumBanji = (TextView) findViewById(R.id.curriculum_banji);
        curriculumRelativelayout = (TextView) findViewById(R.id.curriculum_relativelayout);
        curriculum_view = findViewById(R.id.curriculum_view);
        listView = (ListView) findViewById(R.id.curriculum_list);
        // contentView and emptyView are the two views setAdapter switches between.
        contentView = findViewById(R.id.g);
        emptyView = findViewById(R.id.f);

        back.setOnClickListener(this);
        curriculumRelativelayout.setOnClickListener(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 200 with result 205 triggers a reload; any other result, including a
        // cancel, leaves the screen as it is.
        switch (requestCode) {
            case 200:
                if (resultCode == 205) {
                    getCourseConten();
                }
                break;
        }
    }


}
