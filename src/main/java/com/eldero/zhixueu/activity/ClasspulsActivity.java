/*
 * Shows a list of classes handed in by the launching intent and opens MyGradeStudent for the class
 * that is tapped. initData registers the activity with CommonAction and binds the views. It then
 * reads the "type" extra and the "allClassList" parcelable list, and either fills the ListView
 * through a BaseListViewAdapter or shows the empty-state layout. The same list backs both the
 * adapter and onItemClick, so a row position maps straight to a record. Pull-to-refresh and
 * load-more are turned off, and "type" is passed on unchanged.
 */
package com.eldero.zhixueu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.bean.AllClassBean;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.myModular.MyGradeStudent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ClasspulsActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private TextView title;
    private ImageView back;
    private ListView listView;
    private LinearLayout wuwangluo;
    private RelativeLayout ss;
    private BaseListViewAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private String type;
    /**
     * Replaced by the intent's list in initData; the adapter and the click handler share this one
     * reference, so their positions stay aligned.
     */
    private List<AllClassBean.Record> allClassList = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_class_notice;
    }

    @Override
    public void initData() {
        CommonAction.getInstance().addActivity(this);
        // Views must be bound first, because the adapter, the empty-state layout and setXiala
        // below all use them.
        ininView();
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("type");
            allClassList = intent.getParcelableArrayListExtra("allClassList");
            if (allClassList.size() > 0) {
                setAdapter();
            }else {
                if(wuwangluo!=null){
                    wuwangluo.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs on every path, including when there is no intent, and needs refreshLayout from
        // ininView.
        setXiala();
    }

    private void setAdapter() {
        // Each row shows the class name and the fixed class_head drawable as a circular image;
        // item is cast to AllClassBean.Record because the adapter wraps allClassList.
        adapter = new BaseListViewAdapter(ClasspulsActivity.this,allClassList,R.layout.item_class_list_puls) {
            @Override
            public void convert(ViewHolder holder, Object item,int position) {
                holder.setText(R.id.item_class_name_puls,((AllClassBean.Record) item).getClass_name());
                holder.setCircleImageResource(R.id.class_head_image_puls, R.drawable.class_head);
            }
        };
        if(listView!=null){
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 下拉刷新控件
     */
    public void setXiala(){
        // With both refresh modes off, the list stays exactly as the intent supplied it.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(ClasspulsActivity.this,MyGradeStudent.class);
        // The position indexes allClassList directly, because the adapter was built over that same
        // list.
        AllClassBean.Record record = allClassList.get(position);
        intent.putExtra("class_one_id",record.getId());
        intent.putExtra("class_one_name",record.getClass_name());
        intent.putExtra("type",type);
        startActivity(intent);
    }

    private void ininView() {
        title = findViewById(R.id.notice_middle_bar);
        back = findViewById(R.id.notice_img_fanhui);
        listView = findViewById(R.id.class_notice_list);
        wuwangluo = findViewById(R.id.wuwangluo_image);
        ss = findViewById(R.id.ss);
        refreshLayout = findViewById(R.id.class_notice_smart_refresh);

        back.setVisibility(View.VISIBLE);
        ss.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClasspulsActivity.this.finish();
            }
        });
        title.setText("选择班级");
        listView.setOnItemClickListener(this);

    }
}
