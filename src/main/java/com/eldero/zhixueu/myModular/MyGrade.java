/*
 * Lets a teacher award bonus items to one student. The student's id, name, class name, picture and
 * class id come in through the launching intent. The class's bonus items are fetched and shown in
 * a three-column grid, and tapping an item toggles its check mark while a slash-joined string of
 * the selected ids is kept in step. The finish button sends that string with the student id and
 * closes the screen. A long press offers to delete the item on the server and from the grid, and
 * the add button opens a screen for creating items. Every resume after a pause clears the items
 * and the selection and fetches the items again.
 */
package com.eldero.zhixueu.myModular;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.zhixueu.Interface.CallbackInterface;
import com.eldero.zhixueu.Interface.OnClickListenerCallbackInterface;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.adapter.MyGradeAdapter;
import com.eldero.zhixueu.bean.BonusPointsBean;
import com.eldero.zhixueu.bean.TuiChuDengLuBean;
import com.eldero.zhixueu.holder.MyGrageHolder;
import com.eldero.zhixueu.http.ServiceFactory;
import com.eldero.zhixueu.utils.CommonUtils;
import com.eldero.zhixueu.utils.LoadImage;
import com.eldero.zhixueu.utils.LogUtil;
import com.eldero.zhixueu.utils.ToastUtil;
import com.eldero.zhixueu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyGrade extends BaseActivity implements View.OnClickListener, CallbackInterface,OnClickListenerCallbackInterface {
    private ImageView back;
    private MyGradeAdapter adapter;
    private RecyclerView gridView;
    private TextView wancheng;
    /**
     * Items backing the adapter; grid positions index this list. jiekou appends to it, so it must
     * be cleared before a refetch, as onResume does, or items would appear twice.
     */
    List<BonusPointsBean.RewardBean> list=new ArrayList<>();
    private TextView myadd;
    /**
     * Grid position of the long-pressed item, used to drop that row once the server confirms the
     * delete.
     */
    private int selectedPosition;
    private String student_id;
    private String class_one_name;
    private String student_picture;
    private String student_name;
    private Context context;
    private ImageView mygradaStudentTitleImage;
    private TextView mygradaStudentName;
    private TextView mygradaStudentClass;
    /**
     * Id of the long-pressed item, sent to the delete request. The tap handler declares its own
     * local with the same name, so taps never change this field.
     */
    private String  jia_id;
    private String class_id;
    /**
     * 加分id
     */
    private String joinedIds="";
    /**
     * Selected item ids joined by "/", for example "3/7". Null or empty means nothing is selected,
     * and the finish button then refuses to submit.
     */
    private String substring;
    /**
     * Selected item ids in the order they were tapped; substring is rebuilt from this list.
     */
    private List<String> listId=new ArrayList<>();
    /**
     * Scratch buffer for rebuilding substring after a deselect, emptied again right after use.
     */
    private String rebuiltIds="";
    @Override
    public int getLayoutResource() {
        return R.layout.activity_mygrade;
    }

    @Override
    public void initData() {
        // Missing extras leave the fields null: a null picture falls back to the placeholder
        // image, and a null name or class shows as empty text.
        Intent intent = getIntent();
        if (intent!=null){
            student_id = intent.getStringExtra("student_id");
            class_one_name = intent.getStringExtra("class_one_name");
            student_picture = intent.getStringExtra("student_picture");
            student_name = intent.getStringExtra("student_name");
            class_id = intent.getStringExtra("class_id");
        }
        init();
    }

    private void init() {
        context = this;
        back= (ImageView) findViewById(R.id.mygrada_back);
        gridView= (RecyclerView) findViewById(R.id.mygrada_gridview);
        wancheng= (TextView) findViewById(R.id.mygrada_wancheng);
        myadd= (TextView) findViewById(R.id.my_grade_add);
        mygradaStudentTitleImage = (ImageView) findViewById(R.id.mygrada_student_title_image);
        mygradaStudentName = (TextView) findViewById(R.id.mygrada_student_name);
        mygradaStudentClass = (TextView) findViewById(R.id.mygrada_student_class);
        if (gridView == null) {
            gridView = (RecyclerView) findViewById(R.id.mygrada_gridview);
        }
        back.setOnClickListener(this);
        wancheng.setOnClickListener(this);
        myadd.setOnClickListener(this);
        // A picture value containing "http" is loaded as it is; any other non-empty value is
        // treated as a path on the app's server and prefixed with its base address.
        if (!TextUtils.isEmpty(student_picture)){
            if (student_picture.contains("http")){
                LoadImage.loadTheCirclePicture(context,student_picture,mygradaStudentTitleImage);
            }else {
                LoadImage.loadTheCirclePicture(context,"http://test.admin.example/"+student_picture,mygradaStudentTitleImage);
            }
        }else {
            LoadImage.loadTheCirclePicture(context,R.drawable.zhanwei_touxiang,mygradaStudentTitleImage);
        }
        mygradaStudentName.setText(student_name);
        mygradaStudentClass.setText(class_one_name);
        jiekou();
    }
    private void jiekou() {
        // Fetches the bonus items for this student's class. With status 200 the items are appended
        // to list and a fresh adapter is built; any other status shows the server's message. A
        // null body or a network failure leaves the grid as it was.
        ServiceFactory.getInstance()
                .getjianglijifenjiafenxiang("",class_id)
                .enqueue(new Callback<BonusPointsBean>() {
                    @Override
                    public void onResponse(Call<BonusPointsBean> call, Response<BonusPointsBean> response) {
                        if (response.body()==null){
                            return;
                        }
                        LogUtil.e(response.body().getList(),response.body().toString());
                        if (response.body().getStatus()==200){
                            if (response.body().getReward()!=null){
                                list.addAll(response.body().getReward());
                            }
                            setRecyclerAdapter();
                        }else {
                            ToastUtils.showShort(context,response.body().getList());
                        }
                    }

                    @Override
                    public void onFailure(Call<BonusPointsBean> call, Throwable t) {

                    }
                });
    }
    private void setRecyclerAdapter() {
        // GridLayoutManager 参数2 表示一行显示的数量
        LinearLayoutManager grm = new GridLayoutManager(this,3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        grm.setOrientation(GridLayoutManager.VERTICAL);
        adapter = new MyGradeAdapter(this, list);
        gridView.setLayoutManager(grm);
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Registers this activity so that taps and long presses on grid items reach
        // onItemClickListener and onLongItemClickListener.
        adapter.setCallbackInterface(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.mygrada_back:
                finish();
                break;
            case R.id.mygrada_wancheng:
                if (CommonUtils.isNetWorkConnected(this)) {
                    // Both the empty and the null case are rejected, so nothing is sent until at
                    // least one item is selected.
                    if (!"".equals(substring)&&substring!=null) {
                        puls();

                    } else {
                        ToastUtils.showShort(context, "请选择增加的积分项！");
                    }
                }else {
                    ToastUtil.showToast("网络不给力,请检查网络连接");
                }
                break;
            case R.id.my_grade_add:
                // The selection is dropped before the add screen opens; onResume clears it again
                // and reloads the items on return.
                listId.clear();
                substring = "";
                Intent intent=new Intent(context, AddAnExpressionActiviyt.class);
                intent.putExtra("class_one_id",class_id);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends the student id with the slash-joined item ids. The screen closes after any response
     * with a body, showing the server message whatever the status. On failure or an empty body it
     * stays open.
     */
    private void puls() {
        ServiceFactory.getInstance()
                .getpuls(student_id,substring)
                .enqueue(new Callback<TuiChuDengLuBean>() {
                    @Override
                    public void onResponse(Call<TuiChuDengLuBean> call, Response<TuiChuDengLuBean> response) {
                        if (response.body()==null){
                            return;
                        }
                        LogUtil.e(response.body().getList(),response.body().toString());
                        ToastUtils.showShort(context,response.body().getList());
                        finish();
                    }
                    @Override
                    public void onFailure(Call<TuiChuDengLuBean> call, Throwable t) {
                        LogUtil.e("失败",t.toString());
                    }
                });
    }

    @Override
    public void OnItemClickBack(int index) {
    }

    @Override
    public void onItemClickListener(View v, int position) {
        try {
            MyGrageHolder tag= (MyGrageHolder) v.getTag();
            ImageView itemMyGradeWei = tag.getItemMyGradeWei();
            TextView textView = tag.getTextView();
            String jia_id = list.get(position).getId();
            // 已选中则取消选中，否则选中，并重新拼接所选id
            if (itemMyGradeWei.getVisibility()==View.VISIBLE){
                itemMyGradeWei.setVisibility(View.GONE);
                // Cleared first so that an emptied selection leaves substring as "" rather than
                // the old ids.
                substring="";
                if (listId.size()>0){
                    for (int i = 0;i<listId.size();i++){
                        if (jia_id.equals(listId.get(i))){
                            listId.remove(i);
                        }
                    }
                    if (listId.size()>0){
                        for (int i=0;i<listId.size();i++){
                            rebuiltIds+=listId.get(i)+"/";
                        }
                        if (rebuiltIds.length()>0){
                            substring = rebuiltIds.substring(0, rebuiltIds.length() - 1);
                            rebuiltIds="";
                        }
                    }
                }
            }else {
                itemMyGradeWei.setVisibility(View.VISIBLE);
                listId.add(jia_id);
                // On each select the whole list is rejoined, and the trailing "/" is cut off
                // below.
                for (int i = 0;i<listId.size();i++){
                    joinedIds+=listId.get(i)+"/";
                }
                if (joinedIds.length()>0){
                    substring = joinedIds.substring(0, joinedIds.length() - 1);
                    joinedIds="";
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Stores which item was pressed so that the dialog's confirm button can delete it.
     */
    @Override
    public void onLongItemClickListener(View v, int position) {
        jia_id = list.get(position).getId();
        selectedPosition = position;
        showNormalDialog();
    }
    /**
     *显示普通Dialog
     */
    private void showNormalDialog(){
        android.support.v7.app.AlertDialog.Builder normalDialog =
                new android.support.v7.app.AlertDialog.Builder(context);
        normalDialog.setTitle("删除奖励项");
        normalDialog.setMessage("确定要删除该奖励项吗？");
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shanchujiekou();
                    }
                });
        // 显示
        android.support.v7.app.AlertDialog alertDialog = normalDialog.create();
        alertDialog.show();
        // The dialog buttons are recolored only after show(), because AlertDialog creates its
        // buttons when the dialog is shown.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.a2eb6e4));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.a2eb6e4));
    }

    /**
     * Deletes the long-pressed item on the server. On status 200 its id also leaves the selection,
     * with substring rebuilt the same way: deleting 3 from [3, 7] leaves "7". Its row is then
     * removed from the grid.
     */
    private void shanchujiekou() {
        ServiceFactory.getInstance()
                .getshanchu(jia_id)
                .enqueue(new Callback<TuiChuDengLuBean>() {
                    @Override
                    public void onResponse(Call<TuiChuDengLuBean> call, Response<TuiChuDengLuBean> response) {
                        if (response.body()==null){
                            return;
                        }
                        if (response.body().getStatus()==200){
                            listId.remove(jia_id);
                            substring = TextUtils.join("/", listId);
                            list.remove(selectedPosition);
                            adapter.notifyDataSetChanged();
                        }else {
                            ToastUtils.showShort(context,response.body().getList());
                        }
                    }

                    @Override
                    public void onFailure(Call<TuiChuDengLuBean> call, Throwable t) {
                        LogUtil.e("失败",t.toString());
                    }
                });
    }
    /**
     * Set by onPause, so the first resume after creation skips the reload that initData has
     * already done, while every later resume, such as the return from the add screen, reloads.
     */
    private boolean isPause;

    @Override
    public void onImageClickBig(View v, String image, int position) {}


    @Override
    public void OnImageClICKlisten(View v, int posion) {}

    @Override
    public void onPause() {
        super.onPause();
        isPause=true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts from an empty list and selection, because jiekou appends to list and the grid's
        // check marks are reset by the new adapter.
        if (isPause){
            if (list!=null){
                list.clear();
            }
            listId.clear();
            substring = "";
            jiekou();
        }
    }
}
