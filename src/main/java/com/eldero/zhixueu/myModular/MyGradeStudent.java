/*
 * Lists the students of one class sorted by pinyin and opens a per-student screen chosen by the
 * intent's type. "jfjl" leads to the bonus grading screen and "mzyp" to the weekly review screen,
 * each given the student's id, name, picture and class id along with the class name. The network
 * is checked once at start; without it only the no-network view is shown and nothing loads.
 * getClassStudent turns the fetched records into person entries, and shipei either shows the empty
 * view or sorts the entries and binds them to the list.
 */
package com.eldero.zhixueu.myModular;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.activity.MeiZhouYiPingActivity;
import com.eldero.zhixueu.adapter.JiFenMailListTeacherAdapter;
import com.eldero.zhixueu.bean.ClassDetails;
import com.eldero.zhixueu.bean.JiFenPerson;
import com.eldero.zhixueu.bean.StudentLieBiao;
import com.eldero.zhixueu.http.ServiceFactory;
import com.eldero.zhixueu.utils.CommonUtils;
import com.eldero.zhixueu.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyGradeStudent extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private Context context;
    private ListView mygradastudentListview;
    private JiFenMailListTeacherAdapter mailTeacherAdapter;
    /**
     * Raw student records from the last successful fetch.
     */
    private List<StudentLieBiao.RecordBean> record;
    private ImageView mygradastudentBack;
    private String class_one_id;
    private String class_one_name;
    /**
     * Entries the list view shows; onItemClick indexes this list by position, so it must stay in
     * the sorted order the adapter displays.
     */
    private List<JiFenPerson> personList = new ArrayList<>();
    private LinearLayout wu_wangluo;
    private TextView type_title;
    private String type;
    private LinearLayout mShowEmpty;
    private List<ClassDetails.Arr.Student_information> G_student_userInformation=new ArrayList<>();
    @Override
    public int getLayoutResource() {
        return R.layout.activity_mygradestudent;
    }

    @Override
    public void initData() {
        mygradastudentBack = (ImageView)findViewById(R.id.mygradastudent_back);
        type_title = (TextView)findViewById(R.id.type_title);
        mygradastudentListview = (ListView)findViewById(R.id.mygradastudent_listview);
        wu_wangluo= (LinearLayout)findViewById(R.id.wu_wangluo);
        mShowEmpty = (LinearLayout) findViewById(R.id.wushuju_image);

        // Intent extras are read only when online, so offline the type and class stay null.
        if (CommonUtils.isNetWorkConnected(this)) {
            // 有网络
            wu_wangluo.setVisibility(View.GONE);
            mygradastudentListview.setVisibility(View.VISIBLE);
            Intent intent = getIntent();
            if (intent!=null){
                class_one_id = intent.getStringExtra("class_one_id");
                class_one_name = intent.getStringExtra("class_one_name");
                type = intent.getStringExtra("type");
            }
            init();
        }else {
            //无网络
            wu_wangluo.setVisibility(View.VISIBLE);
            mygradastudentListview.setVisibility(View.GONE);
        }
    }
    /**
     * 接口（学生列表）
     * @param id
     */
    private void getClassStudent(String id) {
        // A null body and a failed request still call shipei, so the empty view appears if there
        // are no earlier entries.
        ServiceFactory.getInstance()
                .getxueshengliebiao(id)
                .enqueue(new Callback<StudentLieBiao>() {
                    @Override
                    public void onResponse(Call<StudentLieBiao> call, Response<StudentLieBiao> response) {
                        if (response.body() == null) {
                            shipei();
                            return;
                        }
                        LogUtil.e(response.body().getList(),response.body().toString());
                        // On the first call record is null and personList is still empty, so only
                        // later fetches need this clear.
                        if (record!=null){
                            record.clear();
                            personList.clear();
                        }
                        record = response.body().getRecord();
                        for (int i = 0;i<record.size();i++){

                            JiFenPerson jiFenPerson = new JiFenPerson(record.get(i).getStudent_name());
                            jiFenPerson.setImage(record.get(i).getPicture());
                            jiFenPerson.setStudentId(record.get(i).getId());
                            jiFenPerson.setCalss_id(record.get(i).getClass_id());
                            jiFenPerson.setClassname(class_one_name);
                            jiFenPerson.setIsUnread(record.get(i).getIsUnread());
                            personList.add(jiFenPerson);
                        }
                        shipei();
                    }

                    @Override
                    public void onFailure(Call<StudentLieBiao> call, Throwable t) {
                        shipei();
                    }
                });
    }
    private void init() {
        context = this;
        // Only "jfjl" and "mzyp" set a title and fetch students; any other type sends no request
        // and leaves the list and the empty view hidden.
        if("jfjl".equals(type)){
            type_title.setText("积分奖励");
            getClassStudent(class_one_id);

        }

        if("mzyp".equals(type)){
            type_title.setText("每周一评");
            getClassStudent(class_one_id);
        }
        mygradastudentBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mygradastudentListview.setOnItemClickListener(this);
    }


    /**
     * When there are entries, they are sorted in place by ascending getPinyin before the list view
     * receives the adapter.
     */
    private void shipei() {
        if (personList.isEmpty()){
            mShowEmpty.setVisibility(View.VISIBLE);
            // The empty view gets this activity as its click listener, whose onClick does nothing.
            mShowEmpty.setOnClickListener(this);
        }else {
            mShowEmpty.setVisibility(View.GONE);
            mailTeacherAdapter = new JiFenMailListTeacherAdapter(context,personList,type);
        // 根据拼音排序
            Collections.sort(personList, new Comparator<JiFenPerson>() {
                @Override
                public int compare(JiFenPerson lhs, JiFenPerson rhs) {
                    return lhs.getPinyin().compareTo(rhs.getPinyin());
                }
            });
            mygradastudentListview.setAdapter(mailTeacherAdapter);
            mailTeacherAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String student_id = personList.get(position).getStudentId();
        String student_picture = personList.get(position).getImage();
        String student_name = personList.get(position).getName();
        String class_id = personList.get(position).getCalss_id();
        if("jfjl".equals(type)){
            Intent intent = new Intent(context, MyGrade.class);
            intent.putExtra("student_id",student_id);
            intent.putExtra("class_one_name",class_one_name);
            intent.putExtra("student_picture",student_picture);
            intent.putExtra("student_name",student_name);
            intent.putExtra("class_id",class_id);
            startActivity(intent);
        }
        // Only the weekly review path sets the flag, so the list is fetched again on return from
        // that screen but not on return from the grading screen.
        if("mzyp".equals(type)){
            ispase = true;
            Intent intent = new Intent(context, MeiZhouYiPingActivity.class);
            intent.putExtra("student_id",student_id);
            intent.putExtra("class_one_name",class_one_name);
            intent.putExtra("student_picture",student_picture);
            intent.putExtra("student_name",student_name);
            intent.putExtra("class_id",class_id);
            startActivity(intent);
        }
    }

    private boolean ispase = false;

    @Override
    protected void onResume() {
        super.onResume();
        // init runs the fetch again, and the flag is cleared so that a later plain resume does not
        // refetch.
        if (ispase){
            init();
            ispase = false;
        }
    }

    @Override
    public void onClick(View v) {

    }
}
