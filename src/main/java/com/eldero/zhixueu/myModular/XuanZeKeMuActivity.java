/*
 * Lets a teacher tick which of a class's courses to add and sends the ticked ids to the server.
 * The course list comes from the Intent, and each entry's isExist field is the check state: row
 * taps flip it in place and the adapter redraws from it. On completion, the ids of all entries
 * with isExist 1 are posted as JSON together with the class id, and on success the page returns
 * result code 205 and closes.
 */
package com.eldero.zhixueu.myModular;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.bean.CourseEntity;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.ToastUtil;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择课目
 */

public class XuanZeKeMuActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView xuanzekemuBack;
    private TextView xuanzekemuWancheng;
    private ListView xuanzekemuListview;
    private Context context;
    /**
     * Received from the Intent; isExist on each entry is both the initial and the current check
     * state, changed in place by row taps.
     */
    private List<CourseEntity> record;
    private BaseListViewAdapter adapter;
    /**
     * The class id sent as classId in the request, read from the Intent.
     */
    private String currentId;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_xuanzekemu;
    }

    @Override
    public void initData() {
        init();
    }

    private void init() {
        context = this;
        xuanzekemuBack = (ImageView) findViewById(R.id.xuanzekemu_back);
        xuanzekemuWancheng = (TextView) findViewById(R.id.xuanzekemu_wancheng);
        xuanzekemuListview = (ListView) findViewById(R.id.xuanzekemu_listview);
        xuanzekemuBack.setOnClickListener(this);
        xuanzekemuWancheng.setOnClickListener(this);
        xuanzekemuListview.setOnItemClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            record = getIntent().getParcelableArrayListExtra("course");
            currentId = getIntent().getStringExtra("currentId");
        }
        // With no courses only a toast is shown and no adapter is set, so the list stays empty;
        // the done button still works and would post an empty id list.
        if (record == null || record.isEmpty()) {
            ToastUtil.showToastS("该班级暂无录入课程");
        } else {
            setAdapter();
        }
    }

    private void setAdapter() {
        adapter = new BaseListViewAdapter(context, record, R.layout.item_course_info) {
            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                CourseEntity recordBean = (CourseEntity) item;
                ImageView selectCheckTrue = (ImageView) holder.getView(R.id.select_check_true_img);
                ImageView selectCheckFalse = (ImageView) holder.getView(R.id.select_check_false_img);
                holder.setText(R.id.item_course_info_tv, recordBean.courseName);
                // An isExist of exactly 1 shows the checked image; 0 or any other value shows the
                // unchecked one.
                if (1 == recordBean.isExist) {
                    selectCheckTrue.setVisibility(View.VISIBLE);
                    selectCheckFalse.setVisibility(View.GONE);
                } else {
                    selectCheckTrue.setVisibility(View.GONE);
                    selectCheckFalse.setVisibility(View.VISIBLE);
                }
            }
        };
        xuanzekemuListview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xuanzekemu_back:
                finish();
                break;
            case R.id.xuanzekemu_wancheng:
                // The ids are collected at the moment of the tap, so they reflect every toggle
                // made so far.
                List<String> checkedData = getCheckedData();
                try {
                    showLoading();
                    JSONObject jsonObject = new JSONObject();
                    // The body sent is an object holding classCourseIdList, an array of the
                    // checked ids in list order, and classId.
                    JSONArray array = new JSONArray(checkedData);
                    jsonObject.put("classCourseIdList", array);
                    jsonObject.put("classId", currentId);
                    OkGo.<BaseResponse<String>>post(API.TEACHER_ADD_COURSE).upJson(jsonObject.toString())
                            .execute(new RequestCallback<BaseResponse<String>>() {
                                @Override
                                public void onSuccess(Response<BaseResponse<String>> response) {
                                    hideLoading();
                                    ToastUtil.showToastS("添加成功");
                                    // The caller receives code 205 with no data Intent, since the
                                    // ids it needs were already sent to the server.
                                    setResult(205);
                                    finish();
                                }

                                @Override
                                public void onError(Response<BaseResponse<String>> response) {
                                    super.onError(response);
                                    hideLoading();
                                }
                            });
                } catch (Exception e) {
                    // If building the JSON throws, loading is hidden here because neither request
                    // callback will run.
                    e.printStackTrace();
                    hideLoading();
                }
                break;
        }
    }

    /**
     * For entries with ids a, b and c whose isExist values are 1, 0 and 1, the result is a and c;
     * a null or empty record gives an empty list.
     */
    private List<String> getCheckedData() {
        List<String> checkList = new ArrayList<>();
        if (record != null && !record.isEmpty()) {
            for (CourseEntity e : record) {
                if (1 == e.isExist) {
                    checkList.add(e.id);
                }
            }
        }
        return checkList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used as an index into record, which works because the adapter was built
        // directly over that list.
        CourseEntity recordBean = record.get(position);
        if (1 == recordBean.isExist) {
            // A checked course becomes unchecked and any other value becomes 1, and the row images
            // update on the redraw below.
            recordBean.isExist = 0;
        } else {
            recordBean.isExist = 1;
        }
        adapter.notifyDataSetChanged();
    }
}
