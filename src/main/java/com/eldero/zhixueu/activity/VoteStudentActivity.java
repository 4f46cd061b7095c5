/*
 * Lets the user pick members of one class from a list fetched by class id and returns the picked
 * names to the caller. initData reads the extras "classId", "type" (default 1) and the preselected
 * "userNames", then builds the adapter and requests the list. When the list arrives, entries whose
 * name is preselected start checked. Item clicks and the select-all toggle keep two pieces of
 * state in step: each entry's isCheck flag and the mUserNames list. The finish button hands back
 * "type" and "nameList" with RESULT_OK.
 */
package com.eldero.zhixueu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.zhixueu.MyApplication;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.VoteRepresentative;
import com.eldero.zhixueu.bean.AgencyClassUserEntity;
import com.eldero.zhixueu.bean.ClassUserEntity;
import com.eldero.zhixueu.http.API;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

public class VoteStudentActivity extends BaseActivity implements View.OnClickListener {
    private ListView listPortrait;
    private TextView voteFanhui;
    private TextView voteWancheng;
    private int type;//1为选班级代表  2为选班级学生代表
    private TextView mEmpty;
    private VoteRepresentative voteRepresentative;
    private TextView tvQuanxuan;
    /**
     * True only while every listed entry is checked; it decides whether the toggle button selects
     * or deselects all.
     */
    private boolean checked = false;
    private List<ClassUserEntity> student_userInformation = new ArrayList<>();
    private List<ClassUserEntity> teacher_userInformation = new ArrayList<>();
    /**
     * Backs the adapter through setAllClassList, so click positions index straight into this list.
     */
    private List<ClassUserEntity> mUserInformationList = new ArrayList<>();
    private ClassUserEntity mUserInformationBean;
    /**
     * Current selection as names, seeded from the intent and returned as "nameList"; entries are
     * matched to it by name equality, not by identity.
     */
    private ArrayList<String> mUserNames = new ArrayList<>();
    private String classId;

    @Override
    public int getLayoutResource() {
        return R.layout.vote_student_activity;
    }

    @Override
    public void initData() {
        initView();
        Bundle bundle = getIntent().getExtras();
        classId = bundle.getString("classId");
        // Without a "type" extra the value is 1, which selects the teacher list endpoint in
        // initdata.
        type = bundle.getInt("type", 1);
        ArrayList<String> names = getIntent().getStringArrayListExtra("userNames");
        mUserNames.clear();
        // The caller must supply "userNames"; the selection starts from exactly those names, even
        // ones absent from the fetched list.
        mUserNames.addAll(names);
        tvQuanxuan.setVisibility(View.VISIBLE);
        voteRepresentative = new VoteRepresentative(MyApplication.getContext(), type);
        listPortrait.setAdapter(voteRepresentative);
        teacher_userInformation.clear();
        student_userInformation.clear();
        // Called once per initData, so the appending onSuccess starts from an empty
        // mUserInformationList.
        initdata();
        listPortrait.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mUserInformationBean = mUserInformationList.get(position);
                if (mUserInformationBean.isCheck) {
                    // remove(Object) drops only the first equal name, so one click removes one
                    // copy when the list holds duplicates.
                    mUserNames.remove(mUserInformationBean.name);
                    mUserInformationBean.isCheck = false;
                } else {
                    mUserNames.add(mUserInformationBean.name);
                    mUserInformationBean.isCheck = true;
                }
                // The toggle label and the checked flag follow whether every listed entry is
                // checked. When all are, the label offers to deselect all.
                if (allChecked()) {
                    tvQuanxuan.setText("取消全选");
                    checked = true;
                } else {
                    tvQuanxuan.setText("全选");
                    checked = false;
                }
                voteRepresentative.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns true for an empty list; callers only reach it after the list holds at least one
     * entry.
     */
    private boolean allChecked() {
        for (ClassUserEntity bean : mUserInformationList) {
            if (!bean.isCheck) {
                return false;
            }
        }
        return true;
    }

    private void initView() {
        listPortrait = (ListView) findViewById(R.id.list_portrait);
        voteFanhui = (TextView) findViewById(R.id.vote_fanhui);
        voteWancheng = (TextView) findViewById(R.id.vote_wancheng);
        tvQuanxuan = (TextView) findViewById(R.id.tv_quanxuan);
        mEmpty = (TextView) findViewById(R.id.tv_empty);
        voteFanhui.setOnClickListener(this);
        voteWancheng.setOnClickListener(this);
        tvQuanxuan.setOnClickListener(this);
    }

    private void initdata() {
        showLoading();
        // type 1 requests GET_CLASS_TEACHER_LIST and any other value GET_CLASS_STUDENT_LIST, both
        // keyed by the class id as "agencyClassId".
        GetRequest params = OkGo.<BaseResponse<AgencyClassUserEntity>>get(type == 1 ? API.GET_CLASS_TEACHER_LIST : API.GET_CLASS_STUDENT_LIST).params("agencyClassId", classId);

        params.execute(new RequestCallback<BaseResponse<AgencyClassUserEntity>>() {

            @Override
            public void onSuccess(Response<BaseResponse<AgencyClassUserEntity>> response) {
                hideLoading();
                // An empty returned list takes the else branch and shows the type-specific empty
                // message instead.
                if (response != null && !response.body().data.list.isEmpty()) {
                    if (mEmpty.getVisibility() == View.VISIBLE) {
                        mEmpty.setVisibility(View.GONE);
                    }
                    mUserInformationList.addAll(response.body().data.list);
                    // Marks every entry whose name appears in mUserNames, so all entries sharing a
                    // preselected name start checked; with names ["A"] and entries A and B, only A
                    // is checked and the label stays "全选".
                    if (!mUserNames.isEmpty() && !mUserInformationList.isEmpty()) {
                        for (ClassUserEntity bean : mUserInformationList) {
                            for (String userName : mUserNames) {
                                if (userName.equals(bean.name)) {
                                    bean.isCheck = true;
                                }
                            }
                        }
                    }
                    voteRepresentative.setAllClassList(mUserInformationList);
                    // Same check as item clicks, so the toggle label agrees with the preselection.
                    if (allChecked()) {
                        tvQuanxuan.setText("取消全选");
                        checked = true;
                    } else {
                        tvQuanxuan.setText("全选");
                        checked = false;
                    }
                } else {
                    mEmpty.setVisibility(View.VISIBLE);
                    if (1 == type) {
                        mEmpty.setText("该班级暂无注册老师");
                    } else {
                        mEmpty.setText("该班级暂无注册学生");
                    }
                }
                voteRepresentative.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<BaseResponse<AgencyClassUserEntity>> response) {
                super.onError(response);
                // On failure only the loading state is cleared; the list and empty view stay as
                // they were.
                hideLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vote_fanhui:
                finish();
                break;
            case R.id.vote_wancheng:
                Intent intent = new Intent();
                intent.putExtra("type", type);
                intent.putStringArrayListExtra("nameList", mUserNames);
                setResult(RESULT_OK, intent);

                finish();
                break;
            case R.id.tv_quanxuan:
                if (!mUserInformationList.isEmpty()) {
                    if (checked == false){
                        // Rebuilds the selection from the listed entries in list order, which
                        // drops any preselected name not present in the list.
                        mUserNames.clear();
                        for (ClassUserEntity bean : mUserInformationList) {
                            mUserNames.add(bean.name);
                            bean.isCheck = true;
                        }
                        tvQuanxuan.setText("取消全选");
                        checked = true;
                    }else{
                        // Deselecting clears every name, including preselected ones that never
                        // appeared in the list.
                        mUserNames.clear();
                        for (ClassUserEntity bean : mUserInformationList) {
                            bean.isCheck = false;
                        }
                        tvQuanxuan.setText("全选");
                        checked = false;
                    }
                }
                // Runs even when the list is empty, in which case nothing changed.
                voteRepresentative.notifyDataSetChanged();
                break;
        }
    }
}
