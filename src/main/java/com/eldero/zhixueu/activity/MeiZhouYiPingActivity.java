/*
 * Shows one student's header (photo, name and class name taken from the intent extras) above a
 * list of evaluations fetched from the server, where each row holds its own non-scrolling list of
 * comments. The shared evaList feeds the outer adapter. getStudentEvaluateList refills it and
 * notifies that adapter, so setAdapter must have run before any response arrives. The list is
 * fetched in onResume, so it loads again after returning from AddMzypActivity. Tapping a row opens
 * a bottom dialog that either opens AddMzypActivity to edit that evaluation or deletes it and then
 * fetches the list again.
 */
package com.eldero.zhixueu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.bean.CheckBean;
import com.eldero.zhixueu.bean.EvaluatelsheaListBean;
import com.eldero.zhixueu.customlayout.NoScrollCategoryListview;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.http.ServiceFactory;
import com.eldero.zhixueu.myModular.AddMzypActivity;
import com.eldero.zhixueu.utils.LoadImage;
import com.eldero.zhixueu.utils.LogUtil;
import com.eldero.zhixueu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MeiZhouYiPingActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private ImageView mygradaBack;
    private TextView mygradaWancheng;
    private ImageView mzypStudentTitleImage;
    private TextView mygradaStudentName;
    private TextView mzypStudentClass;
    private ListView studentEvaluate;
    /**
     * Student details passed in through the intent extras.
     */
    private String student_id, class_one_name, student_picture, student_name,class_id;
    /**
     * The outer adapter holds this same list instance, so the response callback refills it in
     * place and notifies rather than building a new adapter; row clicks also index into it.
     */
    private List<EvaluatelsheaListBean.Arr.EvaList> evaList = new ArrayList<>();
    private BaseListViewAdapter adapter;
    /**
     * Replaced on each successful response; stays null until then.
     */
    private List<EvaluatelsheaListBean.Arr.StudentInfo> studentInfo;
    @Override
    public int getLayoutResource() {
        return R.layout.activity_mei_zhou_yi_ping;
    }

    @Override
    public void initData() {
        // Assigned before initView and setAdapter, which both use context for image loading and
        // adapters.
        context = MeiZhouYiPingActivity.this;
        initView();
        setAdapter();
    }

    private void setAdapter() {
        adapter = new BaseListViewAdapter(context, evaList, R.layout.item_student_evaluast) {
            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                // This local name hides the evaList field inside convert only.
                final EvaluatelsheaListBean.Arr.EvaList evaList = (EvaluatelsheaListBean.Arr.EvaList) item;
                holder.setText(R.id.teacher_content, evaList.getContent());//评价内容
                holder.setText(R.id.evaluate_time, evaList.getCreate_time());
                List<EvaluatelsheaListBean.Arr.EvaList.Comment> comment = evaList.getComment();
                NoScrollCategoryListview noListview = (NoScrollCategoryListview) holder.getView(R.id.student_evaluate_list);
                // Disabling the nested list keeps it from handling touches of its own.
                noListview.setEnabled(false);
                // A fresh comment adapter is created every time a row is bound, so a recycled row
                // shows the comments of its new item.
                setnoListviewAdapter(comment, noListview);
            }
        };
        studentEvaluate.setAdapter(adapter);
    }

    private void setnoListviewAdapter(List<EvaluatelsheaListBean.Arr.EvaList.Comment> data, NoScrollCategoryListview listview) {
        BaseListViewAdapter adapter = new BaseListViewAdapter(context, data, R.layout.item_student_evaluast_list) {
            @Override
            public void convert(ViewHolder holder, Object item, final int position) {
                EvaluatelsheaListBean.Arr.EvaList.Comment comment = (EvaluatelsheaListBean.Arr.EvaList.Comment) item;
                holder.setText(R.id.parent_content, comment.getContent());
                holder.setText(R.id.parent_name, comment.getParent_object());
                ImageView imageView = (ImageView) holder.getView(R.id.parent_pictuer);
                // The stored picture value is a relative path, appended to a fixed server prefix
                // before loading it as a circle image.
                LoadImage.loadTheCirclePicture(MeiZhouYiPingActivity.this.context, "http://test.admin.example/"+comment.getPicture(), imageView);
            }
        };
        listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Loads the evaluations of the student in the class; the page parameter is left empty.
     */
    private void getStudentEvaluateList() {
        // Arguments are student id, an empty page value and class id.
        ServiceFactory.getInstance().getStudentEvaluateList(student_id,"",class_id).enqueue(new Callback<EvaluatelsheaListBean>() {
            @Override
            public void onResponse(Call<EvaluatelsheaListBean> call, Response<EvaluatelsheaListBean> response) {
                EvaluatelsheaListBean body = response.body();
                // Cleared before the status check, so a null body or a status other than "1"
                // leaves the list empty; a failed call goes to onFailure and leaves it unchanged.
                evaList.clear();
                if (body != null && "1".equals(body.getStatus())){
                    EvaluatelsheaListBean.Arr arr = body.getArr();
                    // Items are added only when the status equals "1".
                    evaList.addAll(arr.getEvaList());
                    studentInfo=arr.getStudentInfo();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<EvaluatelsheaListBean> call, Throwable t) {
                LogUtil.e("asdasdasda",t.toString()+"");
            }
        });
    }

    private void initView() {
        mygradaBack = (ImageView) findViewById(R.id.mygrada_back);
        mygradaWancheng = (TextView) findViewById(R.id.mygrada_wancheng);
        mzypStudentTitleImage = (ImageView) findViewById(R.id.mzyp_student_title_image);
        mygradaStudentName = (TextView) findViewById(R.id.mygrada_student_name);
        mzypStudentClass = (TextView) findViewById(R.id.mzyp_student_class);
        studentEvaluate = (ListView) findViewById(R.id.student_evaluate);
        //点击事件
        mygradaBack.setOnClickListener(this);
        mygradaWancheng.setOnClickListener(this);

        // Extras are read here, before the header views are filled, so the image URL, name and
        // class text below use them.
        Intent intent = getIntent();
        if (intent != null) {
            student_id = intent.getStringExtra("student_id");
            class_one_name = intent.getStringExtra("class_one_name");
            student_picture = intent.getStringExtra("student_picture");
            student_name = intent.getStringExtra("student_name");
            class_id = intent.getStringExtra("class_id");
        }
        LoadImage.loadTheCirclePicture(context, "http://test.admin.example/"+student_picture, mzypStudentTitleImage);
        mygradaStudentName.setText(student_name);//学生名字
        mzypStudentClass.setText(class_one_name);//班级

        studentEvaluate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position reads the id and content of the same entry in evaList,
                // which the dialog then passes on.
                String ids = evaList.get(position).getId();
                String content = evaList.get(position).getContent();
                show(ids,content);

            }
        });

    }
    /**
     * Builds a bottom sheet from a shared layout, relabels its first two buttons as edit and
     * delete, and makes the second one visible.
     */
    private void show(final String id, final String content){
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.image_bottom_dialog, null);
        Button PopupOk = (Button) contentView.findViewById(R.id.popup_ok);
        Button popup_xiangji  = (Button) contentView.findViewById(R.id.popup_xiangji);

        PopupOk.setText("重新编辑");
        popup_xiangji.setText("删除");
        popup_xiangji.setVisibility(View.VISIBLE);
        Button PopupCancel = (Button) contentView.findViewById(R.id.popup_cancel);
        PopupOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit passes the evaluation id and its current text with type "111"; the add path
                // in onClick passes student and class ids with "110" instead.
                Intent intent = new Intent(context, AddMzypActivity.class);
                intent.putExtra("content", content);
                intent.putExtra("studentName", student_name);
                intent.putExtra("type", "111");
                intent.putExtra("id",id);
                startActivityByIntent(intent, false);
                dialog.dismiss();
            }
        });
        PopupCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        popup_xiangji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes at once, while the delete request and the refresh it triggers
                // finish later in the callback.
                delete(id);
                dialog.dismiss();
            }
        });

        dialog.setContentView(contentView);
        // The layout params are read only after setContentView, because the view was inflated
        // without a parent.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Setting the width to the screen width makes the sheet span the display, and the bottom
        // gravity below pins it to the lower edge.
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        dialog.show();
    }

    private void delete(String id) {
        ServiceFactory.getInstance().deleteEvaluateList(id).enqueue(new Callback<CheckBean>() {
           @Override
           public void onResponse(Call<CheckBean> call, Response<CheckBean> response) {
               // Concatenating with "" turns a missing body into the text "null", so for example a
               // null body gives "null", which fails the "1" check instead of throwing.
               String body = "" + (response.body() == null ? null : response.body().getStatus());
               if ("1".equals(body)){
                   // On success the returned message is shown and the list is fetched again, so
                   // the deleted row disappears.
                   ToastUtils.showShort(context,response.body().getList());
                   getStudentEvaluateList();
               }

           }

           @Override
           public void onFailure(Call<CheckBean> call, Throwable t) {

           }
       });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than once in initData reloads the list whenever the screen comes
        // back to the foreground, including after an edit or add.
        getStudentEvaluateList();//学生评价列表
    }

    @Override
    public void onClick(View v) {
        // The back control closes the screen; the other control opens the add screen for this
        // student and class.
        switch (v.getId()) {
            case R.id.mygrada_back:
                finish();
                break;
            case R.id.mygrada_wancheng:
                Intent intent = new Intent(this, AddMzypActivity.class);
                intent.putExtra("studentName", student_name);
                intent.putExtra("studentId", student_id);
                intent.putExtra("classID", class_id);
                intent.putExtra("type", "110");
                startActivityByIntent(intent, false);
                break;
            default:
                break;
        }
    }
}
