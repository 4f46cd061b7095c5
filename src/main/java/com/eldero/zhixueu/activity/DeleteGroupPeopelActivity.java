/*
 * Lets the user pick teachers and students to remove from a group, then posts the choice to the
 * server. Members come from the "class_teacher_info" intent extra, or from a
 * USER_AGENCY_CLASS_USER request by groupId when that extra is null or empty. In both cases role 1
 * entries, except the logged-in user, go to teacherData, and all other entries go to studentData.
 * Each tap flips an entity's isCheck flag and adds or removes its id in one of the two MyHashSet
 * fields, which also drive the count on the confirm button. Confirming posts both sets with
 * groupId to TEACHER_GROUP_DEL_MEMBER; on success it broadcasts "ModifyGroupNameIntentFilter" with
 * a refresh flag and finishes.
 */
package com.eldero.zhixueu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.bean.AgencyClassUserEntity;
import com.eldero.zhixueu.bean.ClassUserEntity;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.MyHashSet;
import com.eldero.zhixueu.utils.ToastUtil;
import com.eldero.zhixueu.utils.ToastUtils;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeleteGroupPeopelActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Selected students, keyed by studentId rather than userId; sent as the "studentList" array.
     */
    private final MyHashSet<String> setStudentId = new MyHashSet<>();
    /**
     * Selected teachers, keyed by userId; sent as the "teacherList" array.
     */
    private final MyHashSet<String> setTeacherId = new MyHashSet<>();
    private List<ClassUserEntity> studentData = new ArrayList<>();
    private List<ClassUserEntity> teacherData = new ArrayList<>();
    private Context context;
    private BaseListViewAdapter studentAdapter;
    private BaseListViewAdapter teacherAdapter;
    /**
     * Member list from the intent; when it is null or empty, members are fetched from the server
     * instead.
     */
    private List<ClassUserEntity> class_teacher_info;
    TextView selectIdTitle;
    TextView selectWancheng;
    TextView tvQuanxuan;
    TextView classTeachersTeam;
    TextView classParentsTeam;
    ListView teachersTeamList;
    ListView studentTeamList;
    ImageView baseBack;
    private String groupId;
    private String groupName;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_delete_group_peopel;
    }

    @Override
    public void initData() {
        initView();
    }

    private void initView() {
        context = this;
        selectIdTitle = findViewById(R.id.select_id_title);
        selectWancheng = findViewById(R.id.select_wancheng);
        tvQuanxuan = findViewById(R.id.tv_quanxuan);
        classTeachersTeam = findViewById(R.id.class_teachers_team);
        classParentsTeam = findViewById(R.id.class_parents_team);
        teachersTeamList = findViewById(R.id.teachers_team_list);
        studentTeamList = findViewById(R.id.parents_team_list);
        baseBack = findViewById(R.id.base_img_fanhui);

        selectWancheng.setVisibility(View.VISIBLE);
        selectWancheng.setOnClickListener(this);
        baseBack.setOnClickListener(this);
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");
        class_teacher_info = getIntent().getParcelableArrayListExtra("class_teacher_info");
        studentData.clear();
        studentData.clear();
        // The fetch is asynchronous, so on that path the code below runs at once with both lists
        // still empty and hides both headers until onSuccess sets them again.
        if (class_teacher_info == null || class_teacher_info.isEmpty()) {
            getParentsData();
        } else {
            for (ClassUserEntity classUserEntity : class_teacher_info) {
                if (1 == classUserEntity.role) {
                    // 当前登录的老师不出现在可删除列表中
                    AccountUtils.getInstance(this);
                    if (!classUserEntity.userId.equals(AccountUtils.getUser().userId)) {
                        teacherData.add(classUserEntity);
                    }
                } else {
                    studentData.add(classUserEntity);
                }
            }
            setTeacherAdapter();
            setStudentAdapter();
        }
        if (teacherData != null) {
            if (teacherData.size() > 0) {
                classTeachersTeam.setVisibility(View.VISIBLE);
                setTeacherAdapter();
            } else {
                classTeachersTeam.setVisibility(View.GONE);
            }
        }
        if (studentData != null) {
            if (studentData.size() > 0) {
                classParentsTeam.setVisibility(View.VISIBLE);
                setStudentAdapter();
            } else {
                classParentsTeam.setVisibility(View.GONE);
            }
        }
        // The toast covers the intent path when every entry was filtered out; for example, a list
        // holding only the logged-in teacher leaves zero teachers and zero students.
        if (studentData == null || teacherData == null) {
            getParentsData();
        } else if (class_teacher_info != null && !class_teacher_info.isEmpty()
                && studentData.size() == 0 && teacherData.size() == 0) {
            ToastUtils.showShort(context, "无可选人员");
        }
        selectIdTitle.setText("删除群成员");
        selectWancheng.setText("确定");
        teachersTeamList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int id, long l) {
                // The row position indexes teacherData, because teacherAdapter wraps that list.
                ClassUserEntity classTeacherTeamEntities = teacherData.get(id);
                if (classTeacherTeamEntities.isCheck) {
                    setTeacherId.remove(classTeacherTeamEntities.userId);
                    classTeacherTeamEntities.isCheck = false;
                } else {
                    classTeacherTeamEntities.isCheck = true;
                    setTeacherId.add(classTeacherTeamEntities.userId);
                }

                // The count adds both sets; for example, 2 teachers and 3 students selected shows
                // 5.
                selectWancheng.setText("确定 (已选"+(setTeacherId.size()+setStudentId.size())+"人)");
                // Redraws the rows so convert shows the new check icon.
                teacherAdapter.notifyDataSetChanged();
            }
        });
        studentTeamList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int id, long l) {
                ClassUserEntity classParentTeamEntities = studentData.get(id);
                if (classParentTeamEntities.isCheck) {
                    // Students are tracked by studentId, which matches what the server receives in
                    // "studentList".
                    setStudentId.remove(classParentTeamEntities.studentId);
                    classParentTeamEntities.isCheck = false;
                } else {
                    classParentTeamEntities.isCheck = true;
                    setStudentId.add(classParentTeamEntities.studentId);
                }

                selectWancheng.setText("确定 (已选"+(setTeacherId.size()+setStudentId.size())+"人)");
                studentAdapter.notifyDataSetChanged();
            }
        });
    }


    private void getParentsData() {
        showLoading();
        // A GET with groupId; the callback appends to teacherData and studentData without clearing
        // them first.
        OkGo.<BaseResponse<AgencyClassUserEntity>>get(API.USER_AGENCY_CLASS_USER)
                .params("groupId", groupId)
                .execute(new RequestCallback<BaseResponse<AgencyClassUserEntity>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<AgencyClassUserEntity>> response) {
                        hideLoading();
                        // If the server returns no members, no adapter is built, both headers are
                        // hidden and the "no one to select" toast is shown.
                        if (!response.body().data.list.isEmpty()) {
                            for (ClassUserEntity classUserEntity : response.body().data.list) {
                                if (1 == classUserEntity.role) {
                                    AccountUtils.getInstance(DeleteGroupPeopelActivity.this);
                                    if (!classUserEntity.userId.equals(AccountUtils.getUser().userId)) {
                                        teacherData.add(classUserEntity);
                                    }
                                } else {
                                    studentData.add(classUserEntity);
                                }
                            }
                            setTeacherAdapter();
                            setStudentAdapter();
                        }
                        // Header visibility is set after the loop whether or not anything was
                        // added.
                        classTeachersTeam.setVisibility(teacherData.size() > 0 ? View.VISIBLE : View.GONE);
                        classParentsTeam.setVisibility(studentData.size() > 0 ? View.VISIBLE : View.GONE);
                        if (teacherData.isEmpty() && studentData.isEmpty()) {
                            ToastUtils.showShort(context, "无可选人员");
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<AgencyClassUserEntity>> response) {
                        // super.onError runs RequestCallback's own error handling, and the loading
                        // indicator is hidden on both success and error.
                        super.onError(response);
                        hideLoading();
                    }
                });
    }

    private void setTeacherAdapter() {
        // Each call builds a new adapter over teacherData and attaches it to the list, replacing
        // the previous one.
        teacherAdapter = new BaseListViewAdapter(context, teacherData, R.layout.item_select_class_tercher_parent) {
            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                ClassUserEntity teacherInformation = (ClassUserEntity) item;
                holder.setText(R.id.item_select_class_name, teacherInformation.name);
                ImageView select_check_true = (ImageView) holder.getView(R.id.select_check_true);
                ImageView select_check_false = (ImageView) holder.getView(R.id.select_check_false);
                // Exactly one of the two check images is visible, chosen from the entity's isCheck
                // flag.
                if (teacherInformation.isCheck) {
                    select_check_true.setVisibility(View.VISIBLE);
                    select_check_false.setVisibility(View.GONE);
                } else {
                    select_check_true.setVisibility(View.GONE);
                    select_check_false.setVisibility(View.VISIBLE);
                }
                if (setTeacherId != null) {
                    for (String s : setTeacherId) {
                        if (s.equals(teacherInformation.userId)) {
                            teacherInformation.isCheck = true;
                            setTeacherId.add(teacherInformation.userId);
                        }
                    }
                }


            }
        };
        teachersTeamList.setAdapter(teacherAdapter);
        teacherAdapter.notifyDataSetChanged();
    }

    private void setStudentAdapter() {
        // Same row layout and check-icon logic as the teacher adapter, but over studentData and
        // matched by studentId.
        studentAdapter = new BaseListViewAdapter(context, studentData, R.layout.item_select_class_tercher_parent) {
            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                ClassUserEntity studentInformation = (ClassUserEntity) item;

                holder.setText(R.id.item_select_class_name, studentInformation.name);
                ImageView select_check_true = (ImageView) holder.getView(R.id.select_check_true);
                ImageView select_check_false = (ImageView) holder.getView(R.id.select_check_false);
                if (studentInformation.isCheck) {
                    select_check_true.setVisibility(View.VISIBLE);
                    select_check_false.setVisibility(View.GONE);
                } else {
                    select_check_true.setVisibility(View.GONE);
                    select_check_false.setVisibility(View.VISIBLE);
                }

                if (setStudentId != null) {
                    for (String s : setStudentId) {
                        if (s.equals(studentInformation.studentId)) {
                            studentInformation.isCheck = true;
                            setStudentId.add(studentInformation.studentId);
                        }
                    }
                }
            }
        };
        studentTeamList.setAdapter(studentAdapter);
        studentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_img_fanhui:
                finish();
                break;
            case R.id.select_wancheng:

                // With nothing selected, only a toast is shown and no request is sent.
                if (setStudentId.isEmpty() && setTeacherId.isEmpty()) {
                    ToastUtils.showShort(context, "您没有选择组成员！");
                } else {
                    deleteMember();
                }
                break;
        }
    }

    /**
     * 删除组成员
     */
    private void deleteMember() {
        try {
            showLoading();
            JSONObject jsonObject = new JSONObject();
            // Each array key is added only when its set is non-empty; for example, if only
            // teachers are picked, the body holds just "teacherList" and "groupId".
            if(!setStudentId.isEmpty()){
                List<String> result = new ArrayList<String>(setStudentId);
                JSONArray teacherArray = new JSONArray(result);
                jsonObject.put("studentList",teacherArray);
            }if(!setTeacherId.isEmpty()){
                List<String> list = new ArrayList<String>(setTeacherId);
                JSONArray teacherArray = new JSONArray(list);
                jsonObject.put("teacherList",teacherArray);
            }
            // groupId is always included, whichever lists are present.
            jsonObject.put("groupId",groupId);
            OkGo.<BaseResponse<String>>post(API.TEACHER_GROUP_DEL_MEMBER)
                    .upJson(jsonObject)
                    .execute(new RequestCallback<BaseResponse<String>>() {

                        @Override
                        public void onSuccess(Response<BaseResponse<String>> response) {
                            hideLoading();
                            // Receivers registered for this action get IsRefreshGroupPeopleList
                            // true and the group name, so the member list can be refreshed after
                            // the deletion.
                            Intent intent = new Intent();
                            intent.setAction("ModifyGroupNameIntentFilter");
                            intent.putExtra("IsRefreshGroupPeopleList", true);
                            intent.putExtra("groupName",groupName);
                            sendBroadcast(intent);
                            ToastUtil.showToastS("删除成功");
                            // The screen closes only on success; on error it stays open with the
                            // selections kept, so the user can confirm again.
                            finish();
                        }

                        @Override
                        public void onError(Response<BaseResponse<String>> response) {
                            super.onError(response);
                            hideLoading();
                        }
                    });

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
