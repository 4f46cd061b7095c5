/*
 * Shows the teacher's classes by name from a GET request. A tap opens XuanZeKeMuActivity with that
 * class's courses and id and waits for a result. The click listener is set inside the request
 * callback, so it captures the same classes list the names were built from. A child result of 205
 * is passed up and this screen closes, which chains the result through both screens.
 */
package com.eldero.zhixueu.myModular;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.bean.ClassCourseEntity;
import com.eldero.zhixueu.bean.TeacherClassCourseEntity;
import com.eldero.zhixueu.http.API;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

/**
 * 发起申请：我的班级列表，点一个班级进入 XuanZeKeMuActivity 选课；选课完成（205）后把 205 交回 CurriculumActivity
 */
public class AddClassProjectActivity extends BaseActivity {

    @Override
    public int getLayoutResource() {
        return R.layout.activity_add_class_project;
    }

    @Override
    public void initData() {
        findViewById(R.id.add_class_project_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ListView listView = findViewById(R.id.add_class_project_list);
        OkGo.<BaseResponse<TeacherClassCourseEntity>>get(API.TEACHER_CLASS_COURSE).execute(new RequestCallback<BaseResponse<TeacherClassCourseEntity>>() {
            @Override
            public void onSuccess(Response<BaseResponse<TeacherClassCourseEntity>> response) {
                // classes and names are filled in the same order, so a row position indexes both.
                final ArrayList<ClassCourseEntity> classes = new ArrayList<>(response.body().data.list);
                ArrayList<String> names = new ArrayList<>();
                for (ClassCourseEntity e : classes) names.add(e.className);
                listView.setAdapter(new ArrayAdapter<>(AddClassProjectActivity.this, android.R.layout.simple_list_item_1, names));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(AddClassProjectActivity.this, XuanZeKeMuActivity.class);
                        // The courses are copied into an ArrayList because
                        // putParcelableArrayListExtra takes one. The course entity type has to be
                        // Parcelable for this call.
                        intent.putParcelableArrayListExtra("course", new ArrayList<>(classes.get(position).classCourseList));
                        intent.putExtra("currentId", classes.get(position).classId);
                        // onActivityResult does not check request code 200; only the result code
                        // matters there.
                        startActivityForResult(intent, 200);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a back press from the child, leaves this list open for
        // another pick.
        if (resultCode == 205) {
            setResult(205);
            finish();
        }
    }
}
