package com.eldero.zhixueu.myModular;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eldero.zhixueu.bean.ClassCourseEntity;
import com.eldero.zhixueu.bean.TeacherClassCourseEntity;
import com.eldero.zhixueu.http.API;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 发起申请：列出我的班级（GET /agency/teacher/class/course），点一个班级进入 XuanZeKeMuActivity 选课；
 * 选课完成（205）后把 205 交回 CurriculumActivity。视图在代码中构建。
 */
public class AddClassProjectActivity extends Activity {

    private final List<ClassCourseEntity> classes = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(v -> finish());
        layout.addView(back);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ClassCourseEntity entity = classes.get(position);
            Intent intent = new Intent(this, XuanZeKeMuActivity.class);
            intent.putParcelableArrayListExtra("course", entity.classCourseList == null ? null : new ArrayList<>(entity.classCourseList));
            intent.putExtra("currentId", entity.classId);
            startActivityForResult(intent, 200);
        });
        layout.addView(listView);
        setContentView(layout);

        OkGo.<BaseResponse<TeacherClassCourseEntity>>get(API.TEACHER_CLASS_COURSE).execute(new RequestCallback<BaseResponse<TeacherClassCourseEntity>>() {
            @Override
            public void onSuccess(Response<BaseResponse<TeacherClassCourseEntity>> response) {
                if (response.body().data == null || response.body().data.list == null) return;
                classes.addAll(response.body().data.list);
                for (ClassCourseEntity entity : classes) {
                    adapter.add(entity.className);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 205) {
            setResult(205);
            finish();
        }
    }
}
