/*
 * An Android screen for picking teachers and parents from an agency group's member list, which
 * hands the picks back to the screen that opened it. initData takes the group id, the class id,
 * the current picks and a list of members to exclude from the incoming Intent, then fetches the
 * group's members. Members with role 1 go into the teacher list and all others into the student
 * list. Two containers hold the selection: a set of teacher userIds and a map from studentId to
 * classId. Row taps, the select-all button and the adapters keep those containers in step with
 * each item's isCheck flag, and the done button returns both containers through setResult.
 */
package com.eldero.zhixueu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.bean.AgencyClassUserEntity;
import com.eldero.zhixueu.bean.ClassUserEntity;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.MyHashSet;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 班级的老师进入对该班级家长的查询
 */

public class ParentsOfClassTeachers1 extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "ParentsOfClassTeachers1";

    private ImageView base_img_fanhui;
    private TextView select_wancheng;
    private TextView tv_quanxuan;
    /**
     * 已选的家长id
     */
    private HashMap<String, String> setSelectStudentId = new HashMap<>();
    /**
     * 已选老师的list
     */
    private MyHashSet<String> setSelectTeacherListId = new MyHashSet<>();
    /**
     * Filled only by getParentsData: members whose role is not 1 go here. This list also backs
     * parentsAdapter, so each row's isCheck is its displayed state.
     */
    private List<ClassUserEntity> student_informationList = new ArrayList<>();
    /**
     * Filled only by getParentsData with role-1 members other than the signed-in user; this list
     * backs teacherAdapter.
     */
    private List<ClassUserEntity> teacher_informationList = new ArrayList<>();
    private ClassUserEntity studentUserInformationBean;
    private ClassUserEntity teacherUserInformationBean;
    private BaseListViewAdapter parentsAdapter;
    private ListView parentsTeamList;
    private BaseListViewAdapter teacherAdapter;
    private ListView teachersTeamList;
    private TextView selectIdTitle;
    private TextView selectWancheng;
    private TextView tvQuanxuan;
    /**
     * Mirrors whether every listed teacher and student is selected. isAllSelet sets it and the
     * select-all handler flips it, and it decides which way the next select-all press goes.
     */
    private boolean checked;
    private Context context;
    /**
     * 机构的id
     */
    private String groupId;
    /**
     * 班级的id
     */
    private String classId;
    /**
     * 已经选好的信息
     */
    private List<ClassUserEntity> class_teacher_info;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_parents_of_class_teachers_new;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        CommonAction.getInstance().addActivity(this);
        // Views must be bound before getParentsData, because its callback calls isAllSelet, which
        // writes to tvQuanxuan.
        initView();
        Intent intent = getIntent();
        if (intent != null) {
            groupId = intent.getStringExtra("groupId");
            classId = intent.getStringExtra("classId");
            setSelectTeacherListId.clear();
            setSelectStudentId.clear();
            // Both containers are replaced outright by the caller's instances. The clear calls
            // above only empty the default instances, and whatever the caller passed becomes the
            // starting selection that the adapters render as checked.
            setSelectTeacherListId = (MyHashSet<String>) intent.getSerializableExtra("teacher_id");
            setSelectStudentId = (HashMap<String, String>) intent.getSerializableExtra("student_id");
            class_teacher_info = intent.getParcelableArrayListExtra("class_teacher_info");
        }
        context = this;
        // The request is asynchronous, so the click listeners below are registered before any rows
        // exist; rows appear only once the adapters are set in the success callback.
        getParentsData();
        teachersTeamListClick();
        parentsTeamListClick();

    }

    private void initView() {
        selectIdTitle = (TextView) findViewById(R.id.select_id_title);
        selectWancheng = (TextView) findViewById(R.id.select_wancheng);
        tvQuanxuan = (TextView) findViewById(R.id.tv_quanxuan);
        teachersTeamList = (ListView) findViewById(R.id.teachers_team_list);
        parentsTeamList = (ListView) findViewById(R.id.parents_team_list);
        base_img_fanhui = (ImageView) findViewById(R.id.base_img_fanhui);
        // These two lookups use the same ids as selectWancheng and tvQuanxuan, so the listeners
        // and the text set below act on the same two views.
        select_wancheng = (TextView) findViewById(R.id.select_wancheng);
        tv_quanxuan = (TextView) findViewById(R.id.tv_quanxuan);

        base_img_fanhui.setOnClickListener(this);
        select_wancheng.setOnClickListener(this);
        tv_quanxuan.setOnClickListener(this);

        selectWancheng.setVisibility(View.VISIBLE);
        tvQuanxuan.setVisibility(View.VISIBLE);
        selectIdTitle.setText("选择成员");
        selectWancheng.setText("完成");
    }

    /**
     * 老师对班级的点击事件
     */
    private void teachersTeamListClick() {
        teachersTeamList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes into the same list that backs teacherAdapter, so the row tapped
                // is the bean updated here.
                if (teacher_informationList != null && !teacher_informationList.isEmpty()) {
                    teacherUserInformationBean = teacher_informationList.get(position);
                }
                // Toggles the selection in two places: the bean's isCheck and the id set. For
                // example, tapping an unchecked teacher with userId u1 adds u1 and checks the row,
                // and tapping it again removes u1 and unchecks it.
                if (teacherUserInformationBean.isCheck) {
                    setSelectTeacherListId.remove(teacherUserInformationBean.userId);
                    teacherUserInformationBean.isCheck = false;
                } else {
                    setSelectTeacherListId.add(teacherUserInformationBean.userId);
                    teacherUserInformationBean.isCheck = true;
                }
                // Re-evaluated on every tap, so selecting the last unchecked member switches the
                // button label to cancel-all, and any deselect switches it back.
                isAllSelet();
                teacherAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 家长对班级的点击事件
     */
    private void parentsTeamListClick() {
        parentsTeamList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (student_informationList != null && !student_informationList.isEmpty()) {
                    studentUserInformationBean = student_informationList.get(position);
                }
                if (studentUserInformationBean.isCheck) {
                    setSelectStudentId.remove(studentUserInformationBean.studentId);
                    studentUserInformationBean.isCheck = false;
                } else {
                    // The map value is the current classId, which the caller receives together
                    // with the studentId.
                    setSelectStudentId.put(studentUserInformationBean.studentId, classId);
                    studentUserInformationBean.isCheck = true;
                }
                isAllSelet();
                parentsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 点击确定，将所有选取的人员分离出来，分开放入集合
     */
    private void chunchu() {
        Intent intent = new Intent();
        // These extras use the same keys that initData reads, so the caller can pass the returned
        // containers straight back in to reopen this screen with the same picks.
        intent.putExtra("teacher_id", setSelectTeacherListId);
        intent.putExtra("student_id", setSelectStudentId);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 获取家长userId的对应的家长信息
     */
    private void getParentsData() {
        showLoading();
        // Fetches the group's members using groupId and a fixed isCreate parameter. The loading
        // indicator is hidden on both success and error.
        GetRequest<BaseResponse<AgencyClassUserEntity>> request = OkGo.<BaseResponse<AgencyClassUserEntity>>get(API.USER_AGENCY_CLASS_USER)
                .params("groupId", groupId)
                .params("isCreate", 1);

        request.execute(new RequestCallback<BaseResponse<AgencyClassUserEntity>>() {
            @Override
            public void onSuccess(Response<BaseResponse<AgencyClassUserEntity>> response) {
                hideLoading();
                // On an empty member list nothing is populated and no adapter is created, so both
                // ListViews stay empty.
                if (!response.body().data.list.isEmpty()) {

                    List<ClassUserEntity> list = response.body().data.list;
                    if (class_teacher_info != null && !class_teacher_info.isEmpty()) {
                        //过滤已有的老师或者家长
                        list = listRepeat(list, class_teacher_info);
                    }
                    // Splits on role: 1 goes to teachers and everything else goes to students.
                    // Each bean keeps its own isCheck, which the adapters later set from the
                    // incoming containers.
                    for (ClassUserEntity bean : list) {
                        // role 为 1 表示老师
                        if (1 == bean.role) {
                            String userId = bean.userId;
                            //在不是自己的时候才可以添加
                            AccountUtils.getInstance(context);
                            // Leaves out the signed-in user's own teacher entry, so that user
                            // cannot pick themselves.
                            if (!userId.equals(AccountUtils.getUser().userId)) {
                                teacher_informationList.add(bean);
                            }
                        } else {
                            student_informationList.add(bean);
                        }
                    }
                    // Called once both lists are filled, so the button label reflects the picks
                    // passed in by the caller, for example cancel-all when every fetched member is
                    // already in the containers.
                    isAllSelet();
                    createParentsAdapter();
                    createTeacherAdapter();
                }
            }

            @Override
            public void onError(Response<BaseResponse<AgencyClassUserEntity>> response) {
                super.onError(response);
                hideLoading();
            }
        });
    }

    private void createTeacherAdapter() {
        teacherAdapter = new BaseListViewAdapter(context, teacher_informationList, R.layout.item_select_class_tercher_parent) {
            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                final ClassUserEntity teacherInformation = (ClassUserEntity) item;
                holder.setText(R.id.item_select_class_name, teacherInformation.name);
                ImageView select_check_true = (ImageView) holder.getView(R.id.select_check_true);
                ImageView select_check_false = (ImageView) holder.getView(R.id.select_check_false);
                if (teacherInformation.isCheck) {
                    select_check_true.setVisibility(View.VISIBLE);
                    select_check_false.setVisibility(View.GONE);
                } else {
                    select_check_true.setVisibility(View.GONE);
                    select_check_false.setVisibility(View.VISIBLE);
                }
                // Besides drawing the stored state, this promotes an incoming pick into isCheck.
                // That way a member preselected by the caller shows as checked, and the first tap
                // on that row deselects it.
                if (setSelectTeacherListId.size() > 0) {
                    if (setSelectTeacherListId.contains(teacherInformation.userId)) {
                        teacherInformation.isCheck = true;
                        select_check_true.setVisibility(View.VISIBLE);
                        select_check_false.setVisibility(View.GONE);
                    }
                }
            }
        };

        teachersTeamList.setAdapter(teacherAdapter);
        teacherAdapter.notifyDataSetChanged();
    }

    private void createParentsAdapter() {
        parentsAdapter = new BaseListViewAdapter(context, student_informationList, R.layout.item_select_class_tercher_parent) {
            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                final ClassUserEntity studentInformation = (ClassUserEntity) item;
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
                // The parent rows follow the same promotion rule, keyed by studentId in the map
                // instead of userId in the set.
                if (setSelectStudentId.size() > 0) {
                    if (setSelectStudentId.containsKey(studentInformation.studentId)) {
                        studentInformation.isCheck = true;
                        select_check_true.setVisibility(View.VISIBLE);
                        select_check_false.setVisibility(View.GONE);
                    }
                }
            }
        };

        parentsTeamList.setAdapter(parentsAdapter);
        parentsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    //唯一截取判断
    public List<ClassUserEntity> listRepeat(List<ClassUserEntity> allList, List<ClassUserEntity> sublist) {
        List<ClassUserEntity> resList = new ArrayList<>();
        boolean flag;
        for (ClassUserEntity bean : allList) {
            flag = true;
            for (ClassUserEntity newBean : sublist) {
                if (1 == newBean.role) {
                    if (newBean.userId.equals(bean.userId)) {
                        flag = false;
                        break;
                    }
                } else {
                    if (newBean.studentId.equals(bean.studentId)) {
                        flag = false;
                        break;
                    }
                }
            }
            if (flag) {
                resList.add(bean);
            }
        }
        return resList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_img_fanhui:
                finish();
                break;
            case R.id.select_wancheng:
                chunchu();
                break;
            case R.id.tv_quanxuan:
                // Flips on the current checked state and then refreshes whichever adapters exist,
                // because a press can come before the member request has succeeded.
                if (checked) {
                    tvQuanxuan.setText("全选");
                    checked = false;
                    NoSelect();
                } else {
                    tvQuanxuan.setText("取消全选");
                    checked = true;
                    select();
                }
                if (teacherAdapter != null) {
                    teacherAdapter.notifyDataSetChanged();
                }
                if (parentsAdapter != null) {
                    parentsAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    //全选
    private void select() {
        // Both branches add every listed teacher that is not yet selected and check it. Ids in the
        // set that are not on the list, such as picks made elsewhere by the caller, are kept.
        for (int i = 0; i < teacher_informationList.size(); i++) {
            if (setSelectTeacherListId.size() > 0) {
                if (!setSelectTeacherListId.contains(teacher_informationList.get(i).userId)) {
                    teacher_informationList.get(i).isCheck = true;
                    setSelectTeacherListId.add(teacher_informationList.get(i).userId);
                }
            } else {
                teacher_informationList.get(i).isCheck = true;
                setSelectTeacherListId.add(teacher_informationList.get(i).userId);
            }

        }
        // Same rule for students: each listed studentId not already a key is added with the
        // current classId.
        for (int i = 0; i < student_informationList.size(); i++) {
            if (setSelectStudentId.size() > 0) {
                if (!setSelectStudentId.containsKey(student_informationList.get(i).studentId)) {
                    student_informationList.get(i).isCheck = true;
                    setSelectStudentId.put(student_informationList.get(i).studentId, classId);
                }
            } else {
                student_informationList.get(i).isCheck = true;
                setSelectStudentId.put(student_informationList.get(i).studentId, classId);
            }

        }
    }

    //取消全选
    private void NoSelect() {
        // Unchecks and removes only the members shown in the lists. Selected ids that belong to no
        // listed member stay in the containers and are still returned on done.
        for (int i = 0; i < teacher_informationList.size(); i++) {
            if (setSelectTeacherListId.size() > 0) {
                if (setSelectTeacherListId.contains(teacher_informationList.get(i).userId)) {
                    teacher_informationList.get(i).isCheck = false;
                    setSelectTeacherListId.remove(teacher_informationList.get(i).userId);

                }
            } else {
                teacher_informationList.get(i).isCheck = false;
                setSelectTeacherListId.remove(teacher_informationList.get(i).userId);

            }

        }
        for (int i = 0; i < student_informationList.size(); i++) {
            if (setSelectStudentId.size() > 0) {
                if (setSelectStudentId.containsKey(student_informationList.get(i).studentId)) {
                    student_informationList.get(i).isCheck = false;
                    setSelectStudentId.remove(student_informationList.get(i).studentId);
                }
            } else {
                student_informationList.get(i).isCheck = false;
                setSelectStudentId.remove(student_informationList.get(i).studentId);
            }

        }
    }

    //判断是否全选
    private boolean isAllSelet() {
        // Builds the id lists of every listed teacher and student, which are then checked against
        // the selection containers.
        List<String> teacheId = new ArrayList<>();
        List<String> stundetId = new ArrayList<>();
        MyHashSet<String> selectedStundetId = new MyHashSet<>();
        for (int i = 0; i < teacher_informationList.size(); i++) {
            teacheId.add(teacher_informationList.get(i).userId);
        }
        for (int i = 0; i < student_informationList.size(); i++) {
            stundetId.add(student_informationList.get(i).studentId);
        }
        //因已选的学生Id map的object是班级Id 无法用list.contains方法
        for (Map.Entry<String, String> entry : setSelectStudentId.entrySet()) {
            String mapKey = entry.getKey();
            // The keys are copied into a set so containsAll can be run against the student id
            // list.
            selectedStundetId.add(mapKey);
        }
        boolean selectFlag;
        // Both lists must be fully covered; a single unselected teacher or student leaves the
        // label as select-all with checked false.
        if (setSelectTeacherListId.containsAll(teacheId) && selectedStundetId.containsAll(stundetId)) {
            tvQuanxuan.setText("取消全选");
            selectFlag = true;
            checked = true;
        } else {
            tvQuanxuan.setText("全选");
            selectFlag = false;
            checked = false;
        }
        return selectFlag;
    }
}
