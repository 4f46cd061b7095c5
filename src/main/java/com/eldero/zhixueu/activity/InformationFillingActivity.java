/*
 * Collects a teacher's class choices during registration and then either submits the registration
 * or passes the choices on to SelectActivity. On start it reads the registration details from the
 * intent and loads the grades of the chosen school into a list. Tapping a grade fetches that
 * grade's classes and opens a multi-select dialog; confirming stores a copy of the picks in
 * checkClassIdMap under the grade id, and the grade row then shows the chosen class names. Next
 * needs at least one stored grade and opens a second dialog with two buttons. One button forwards
 * every stored class to SelectActivity; the other posts all the details in one JSON request.
 */
package com.eldero.zhixueu.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.bean.GradeEntity;
import com.eldero.zhixueu.bean.LoginEntity;
import com.eldero.zhixueu.bean.RegisterGradeEntity;
import com.eldero.zhixueu.bean.RegisterUserTempEntity;
import com.eldero.zhixueu.bean.SelectClassStrBean;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.LogUtil;
import com.eldero.zhixueu.utils.ToastUtil;
import com.eldero.zhixueu.utils.ToastUtils;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class InformationFillingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    private Context context;

    private ImageView baseImgFanhui;
    private TextView baseMiddleBa;
    private TextView baseRightBar;
    private RegisterUserTempEntity userTempEntity;

    private ListView fillingListview;
    private List<GradeEntity> gradeListData = new ArrayList<>();

    private BaseListViewAdapter gradeAdapter, gradeDoClassAdapter;

    /**
     * Classes of the grade whose dialog is open. Each new class request replaces this reference
     * with the list from the server.
     */
    private List<GradeEntity> classListData;
    /**
     * Working selection while the class dialog is open. It is cleared when the dialog is
     * confirmed, cancelled or dismissed with the cancel button, so picks never carry over to
     * another grade.
     */
    private List<GradeEntity> checkClassIdList = new ArrayList<>();
    /**
     * Confirmed selections keyed by grade id. Each value is a separate copy of the working list,
     * and confirming a grade again replaces its entry.
     */
    private HashMap<String, List<GradeEntity>> checkClassIdMap = new HashMap<>();

    private ConcurrentHashMap<String, List<SelectClassStrBean>> selectClassListData = new ConcurrentHashMap<>();

    private LinearLayout mEmpty;
    @Override
    public int getLayoutResource() {
        return R.layout.activity_filling;
    }

    @Override
    public void initData() {

        CommonAction.getInstance().addActivity(this);
        context = InformationFillingActivity.this;

        baseImgFanhui = (ImageView) findViewById(R.id.base_img_fanhui);
        baseMiddleBa = (TextView) findViewById(R.id.base_middle_ba);
        baseRightBar = (TextView) findViewById(R.id.base_right_bar);

        fillingListview = (ListView) findViewById(R.id.filling_listview);
        mEmpty = (LinearLayout) findViewById(R.id.ll_grade_empty);

        baseImgFanhui.setVisibility(View.VISIBLE);
        baseMiddleBa.setVisibility(View.VISIBLE);
        baseMiddleBa.setText("信息填写");
        baseRightBar.setText("下一步");

        baseRightBar.setOnClickListener(this);
        baseImgFanhui.setOnClickListener(this);
        mEmpty.setOnClickListener(this);

        //注册信息通过intent传递过来
        userTempEntity = (RegisterUserTempEntity) getIntent().getSerializableExtra("userInfo");
        // The grade, class and register requests all read userTempEntity, so the "userInfo" extra
        // must be present before this call.
        getGradeData();
    }

    /**
     * Fetches the grades of the school in userTempEntity.schoolId. A non-empty result refills
     * gradeListData in place and hides the empty view. An empty result shows the empty view, and
     * tapping it calls this method again. On error only the loading indicator is hidden.
     */
    private void getGradeData() {

        showLoading();
        OkGo.<BaseResponse<RegisterGradeEntity>>get(API.REGISTER_GET_GRADE)
                .params("agencyId", userTempEntity.schoolId)
                .execute(new RequestCallback<BaseResponse<RegisterGradeEntity>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<RegisterGradeEntity>> response) {
                        hideLoading();
                        if (!response.body().data.list.isEmpty()) {
                            if (mEmpty.getVisibility() == View.VISIBLE)
                                mEmpty.setVisibility(View.GONE);
                            // Clearing and refilling the same list object, instead of assigning a
                            // new one, keeps the grade adapter bound to current data.
                            gradeListData.clear();
                            gradeListData.addAll(response.body().data.list);
                            setGrageListAdapter();
                        } else {
                            mEmpty.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onError(Response<BaseResponse<RegisterGradeEntity>> response) {
                        super.onError(response);
                        hideLoading();
                    }
                });
    }

    /**
     * Builds the grade adapter only once, because it holds a reference to gradeListData. Later
     * calls just notify it, after the list has been refilled in place.
     */
    private void setGrageListAdapter() {

        if (gradeAdapter == null) {
            gradeAdapter = new BaseListViewAdapter(context, gradeListData, R.layout.listview_filling) {
                @Override
                public void convert(ViewHolder holder, Object item, int position) {
                    GradeEntity recor = (GradeEntity) item;
                    holder.setText(R.id.list_filling_edittext, recor.name);
                    // Each grade row shows the comma-joined names of its confirmed classes, or
                    // "选择班级" when the grade has no entry in the map.
                    if (!checkClassIdMap.isEmpty()) {
                        String className = getMapValues(checkClassIdMap, recor.id);
                        if (!TextUtils.isEmpty(className)) {
                            holder.setText(R.id.list_filling_text_xiala, className);
                        } else {
                            holder.setText(R.id.list_filling_text_xiala, "选择班级");
                        }
                    } else {
                        holder.setText(R.id.list_filling_text_xiala, "选择班级");
                    }
                }
            };
            fillingListview.setAdapter(gradeAdapter);
        } else {
            gradeAdapter.notifyDataSetChanged();
        }
        fillingListview.setOnItemClickListener(this);
    }

    /**
     * Returns the ids of the classes stored under gradeId, or an empty list when that grade has no
     * entry. For example, {"g1": [id "5", id "7"]} with "g1" gives ["5", "7"].
     */
    private List<String> getMapKeys(HashMap<String, List<GradeEntity>> map, String gradeId) {

        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, List<GradeEntity>> e : map.entrySet()) {

            LogUtil.i("===1111==", "==========");
            if (e.getKey().equals(gradeId)) {
                List<GradeEntity> value = e.getValue();
                for (GradeEntity el : value) {
                    ids.add(el.id);
                }
                break;
            }
        }
        return ids;
    }

    /**
     * Joins the names of the classes stored under gradeId with commas, then removes the trailing
     * comma. For example, names A and B build "A,B," and return "A,B". A grade with no entry
     * returns "", which makes the caller show the placeholder.
     */
    private String getMapValues(HashMap<String, List<GradeEntity>> map, String gradeId) {

        StringBuffer nameList = new StringBuffer();
        for (Map.Entry<String, List<GradeEntity>> e : map.entrySet()) {

            if (e.getKey().equals(gradeId)) {
                List<GradeEntity> value = e.getValue();
                for (GradeEntity el : value) {
                    nameList.append(el.name);
                    nameList.append(",");
                }

                break;
            }
        }

        if (nameList.length() > 0) {
            nameList.deleteCharAt(nameList.length() - 1);
        }
        return nameList.toString();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row position indexes gradeListData directly, because this list view adds no header
        // rows.
        getClassInfo(gradeListData.get(position).id);
    }

    /**
     * Loads the classes of one grade. Before the dialog opens, it marks classes that were
     * confirmed earlier for this grade and adds them to the working list. As a result, pressing
     * Done with no changes stores the same set again.
     */
    private void getClassInfo(final String gradeid) {


        showLoading();
        OkGo.<BaseResponse<RegisterGradeEntity>>get(API.REGISTER_GET_CLASS)
                .params("agencyId", userTempEntity.schoolId)
                .params("gradeId", gradeid)
                .execute(new RequestCallback<BaseResponse<RegisterGradeEntity>>() {

                    @Override
                    public void onSuccess(Response<BaseResponse<RegisterGradeEntity>> response) {
                        hideLoading();
                        if (classListData != null && !classListData.isEmpty()) {
                            classListData.clear();
                        }

                        // Both the re-marking below and the dialog adapter work on this new list.
                        classListData = response.body().data.list;
                        if (!classListData.isEmpty()) {
                            //初始化上次已经选中的状态
                            if (!checkClassIdMap.isEmpty()) {
                                List<String> mapKeys = getMapKeys(checkClassIdMap, gradeid);
                                if (!mapKeys.isEmpty()) {
                                    for (String s : mapKeys) {
                                        for (GradeEntity e : classListData) {
                                            // Classes are matched to earlier picks by id, not by
                                            // object, because the list was just rebuilt from the
                                            // response.
                                            if (e.id.equals(s)) {
                                                e.isCheck = true;
                                                checkClassIdList.add(e);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            xuanZeBanjiDialog(gradeid);

                        } else {
                            // A grade with no classes opens no dialog and only shows a toast.
                            ToastUtils.showShort(context, "该年级下没有班级！");
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<RegisterGradeEntity>> response) {
                        super.onError(response);
                        hideLoading();
                    }
                });

    }

    private AlertDialog selectClassDialog;

    /**
     * 选择班级的dialog
     */
    private void xuanZeBanjiDialog(final String gradeId) {
        // The dialog is created and shown before its content view is set and its views are looked
        // up through its window.
        selectClassDialog = new AlertDialog.Builder(context, R.style.newPassword).create();
        selectClassDialog.show();
        Window window = selectClassDialog.getWindow();
        window.setContentView(R.layout.dialog_list_class_info);
        final TextView textView = (TextView) window.findViewById(R.id.dialog_class_text1);
        final LinearLayout layout = (LinearLayout) window.findViewById(R.id.xianshianniu);

        textView.setText("选择班级");
        final ListView classListView = (ListView) window.findViewById(R.id.dialog_class_list_view1);

        TextView wancheng = (TextView) window.findViewById(R.id.wancheng1);
        TextView quxiao1 = (TextView) window.findViewById(R.id.quxiao1);

        // A new adapter is built for each dialog so that it is bound to the current classListData.
        setClassAdapter();
        classListView.setAdapter(gradeDoClassAdapter);
        // Touching outside does not close the dialog. It can still be cancelled by other means,
        // and the cancel listener then clears the working list.
        selectClassDialog.setCanceledOnTouchOutside(false);
        selectClassDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                checkClassIdList.clear();
            }
        });
        // Passes 0.7 and 0.5 to the base activity's window helper.
        setDialogWindowAttr1(selectClassDialog, context, 0.7, 0.5);
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Toggles the tapped class. It flips isCheck for the checkbox and adds the class
                // to, or removes it from, the working list. The adapter is then refreshed so that
                // convert redraws the checkboxes.
                if (classListData.get(position).isCheck) {
                    classListData.get(position).isCheck = false;
                    checkClassIdList.remove(classListData.get(position));
                } else {
                    classListData.get(position).isCheck = true;
                    checkClassIdList.add(classListData.get(position));
                }

                gradeDoClassAdapter.notifyDataSetChanged();
            }
        });

        wancheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkClassIdList.isEmpty()) {

                    // Stores a copy, because the working list is cleared right after. Storing the
                    // list itself would leave the map entry empty.
                    List<GradeEntity> temp = new ArrayList<>();
                    temp.addAll(checkClassIdList);
                    checkClassIdMap.put(gradeId, temp);
                    selectClassDialog.dismiss();
                    checkClassIdList.clear();
                    // Refreshes the grade rows so that this grade shows its new class names.
                    gradeAdapter.notifyDataSetChanged();
                } else {
                    // Done with nothing ticked keeps the dialog open and stores nothing. An
                    // earlier entry for the grade is therefore never removed from here.
                    ToastUtil.showToastS("请选择班级");
                }
            }
        });

        quxiao1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectClassDialog.dismiss();
                checkClassIdList.clear();
            }
        });
    }

    //设置班级信息列表
    private void setClassAdapter() {
        gradeDoClassAdapter = new BaseListViewAdapter(context, classListData, R.layout.item_select_class) {
            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                GradeEntity recor = (GradeEntity) item;
                holder.setText(R.id.item_select_class_name, recor.name);

                CheckBox checkBox = (CheckBox) holder.getView(R.id.select_check_box);
                // The checkbox follows only recor.isCheck. Because rows are reused, both states
                // must be set explicitly.
                if (recor.isCheck) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
        };
    }

    private AlertDialog IsHeadmasterDialog;

    /**
     * Second step after Next. The shi button flattens every stored class into one list and sends
     * it, with the user details, to SelectActivity. The fou button calls classzuce directly.
     */
    private void isLeaderDialog() {

        IsHeadmasterDialog = new AlertDialog.Builder(this, R.style.common_dialog_style).create();
        IsHeadmasterDialog.show();
        Window window = IsHeadmasterDialog.getWindow();
        window.setContentView(R.layout.dialog_headmaster);

        setDialogWindowAttr1(IsHeadmasterDialog, context);

        TextView shi = (TextView) window.findViewById(R.id.headmaster_cancel);
        TextView fou = (TextView) window.findViewById(R.id.headmaster_sure);

        shi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<GradeEntity> classEntity = new ArrayList<>();
                for (Map.Entry<String, List<GradeEntity>> e : checkClassIdMap.entrySet()) {
                    List<GradeEntity> value = e.getValue();
                    classEntity.addAll(value);
                }
                IsHeadmasterDialog.dismiss();
                Intent intent = new Intent(InformationFillingActivity.this, SelectActivity.class);
                intent.putExtra("userInfo", userTempEntity);
                // The flattened list is an ArrayList, so the cast works for the parcelable list
                // extra.
                intent.putParcelableArrayListExtra("selectClassBean",(ArrayList<GradeEntity>)classEntity);
                startActivityByIntent(intent, false);
            }
        });
        fou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                classzuce();
                IsHeadmasterDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {

        // The empty view doubles as a retry button for the grade request. Next goes on only when
        // at least one grade has confirmed classes.
        switch (v.getId()) {
            case R.id.base_img_fanhui:
                finish();
                break;
            case R.id.ll_grade_empty:
                getGradeData();
                break;
            case R.id.base_right_bar://下一步
                if (checkClassIdMap.isEmpty()) {
                    ToastUtil.showToastS("请选择认可班级");
                } else {
                    isLeaderDialog();
                }
                break;
        }
    }

    /**
     * 提交注册信息
     */
    private void classzuce() {
        // Flattens all stored classes and builds the body {"account", "name", "password",
        // "classList"}. Each class becomes {"id", "isHead"}, where isHead is 1 or 0. For example,
        // class "5" with isHead true and class "7" without it give
        // [{"id":"5","isHead":1},{"id":"7","isHead":0}].
        showLoading();
        try {
            List<GradeEntity> classEntity = new ArrayList<>();
            for (Map.Entry<String, List<GradeEntity>> e : checkClassIdMap.entrySet()) {
                List<GradeEntity> value = e.getValue();
                classEntity.addAll(value);
            }

            JSONArray jsonArray = new JSONArray();
            for(GradeEntity e : classEntity){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", e.id);
                // isHead is only read here. Nothing in this activity sets it.
                if(e.isHead){
                    jsonObject.put("isHead", 1); //是否是班主任
                }else{
                    jsonObject.put("isHead", 0);
                }
                jsonArray.put(jsonObject);
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("account", userTempEntity.phone);
            jsonObject.put("name", userTempEntity.name);
            jsonObject.put("password", userTempEntity.pwd);
            jsonObject.put("classList", jsonArray);
            OkGo.<BaseResponse<LoginEntity>>post(API.TEACHER_REGISTER)
                    .upJson(jsonObject.toString())
                    .execute(new RequestCallback<BaseResponse<LoginEntity>>() {

                        @Override
                        public void onSuccess(Response<BaseResponse<LoginEntity>> response) {
                            hideLoading();
                            // On success the user is told the registration awaits approval and is
                            // sent to LoginActivity. CommonAction is then asked to finish the
                            // other activities.
                            ToastUtil.showToastS("已提交至后台审核，请稍后尝试登录");
                            startActivityByIntent(context, LoginActivity.class, false);
                            CommonAction.getInstance().finishOtherActivity();

                        }

                        @Override
                        public void onError(Response<BaseResponse<LoginEntity>> response) {
                            super.onError(response);
                            hideLoading();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();
        }
    }


    /**
     * Dismisses any dialog that is still showing so it does not outlive the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (IsHeadmasterDialog != null) IsHeadmasterDialog.dismiss();
        if (selectClassDialog != null) selectClassDialog.dismiss();
    }
}
