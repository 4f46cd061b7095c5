/*
 * Lists the students who have not yet submitted a receipt for one notice, by requesting status 0,
 * and lets the teacher send them a reminder. initView binds the views from the activity, reads
 * notice_id from the arguments, starts pull-to-refresh, and then attaches an adapter that shares
 * the list field. Each refresh requests the data again and rebuilds that list in place. The
 * reminder button is shown only when someone is still missing. Tapping a row opens that student's
 * details.
 */
package com.eldero.zhixueu.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.zhixueu.Interface.CallBackItemLisenter;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.StudentDetailsActivity;
import com.eldero.zhixueu.adapter.NoReceiptRecyclerViewAdapter;
import com.eldero.zhixueu.bean.AgencyClassUserEntity;
import com.eldero.zhixueu.bean.ClassUserEntity;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.ToastUtil;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 通知发布未提交回执
 */
public class NotificationNoReturnedFragment extends BaseFragment implements View.OnClickListener, CallBackItemLisenter {
    /*************控件*******************/
    private RecyclerView notificationReceiptRecyclerView;  //recyclerView
    private SmartRefreshLayout receivedRefresh; //下拉刷新
    private LinearLayout wuWangLuo; //无网络
    private LinearLayout wuShuJu;//无数据


    /**
     * The same instance is handed to the adapter, so it is only ever changed in place followed by
     * notifyDataSetChanged.
     */
    private List<ClassUserEntity> list =new ArrayList<>();  //数据源
    private NoReceiptRecyclerViewAdapter adapter; //适配器
    /**
     * Read from the fragment arguments in initView; both the list request and the reminder post
     * send it.
     */
    private String notice_id; //通知ID
    private TextView sendNoticeBtn; //发送提醒按钮

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_notification_no_returned;
    }

    @Override
    protected void initdata() {


        initView();

    }

    private void initView(){
        //找到控件
        notificationReceiptRecyclerView = this.getActivity().findViewById(R.id.notification_no_receipt_recyclerview);
        wuShuJu = this.getActivity().findViewById(R.id.notification_no_receipt_no_shuju_image);
        wuWangLuo = this.getActivity().findViewById(R.id.notification_no_receipt_no_wangluo_image1);
        receivedRefresh = this.getActivity().findViewById(R.id.notice_received_refresh);
        sendNoticeBtn = this.getActivity().findViewById(R.id.send_notice_text_btn);
        // This fragment handles the reminder button through its onClick.
        sendNoticeBtn.setOnClickListener(this);

        //控件赋值
        notice_id = getArguments().getString("notice_id");
        //下拉刷新
        refresh();

        //设置recyclerview
        setRecyclerAdapter();

    }

    //下拉刷新
    private void refresh(){
        // The refresh listener is the only place getLookNoticeUn is called, so both the automatic
        // and the manual pulls load data through it.
        receivedRefresh.autoRefresh();
        receivedRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getLookNoticeUn();
                // Closes the header after 300 ms whether or not the asynchronous request has
                // finished.
                refreshLayout.finishRefresh(300);
            }
        });
        //不显示加载更多
        receivedRefresh.setEnableLoadMore(false);
    }

    //设置recyccleview适配器
    private void setRecyclerAdapter(){
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        notificationReceiptRecyclerView.setLayoutManager(lm);
        adapter = new NoReceiptRecyclerViewAdapter(getContext(),list);
        notificationReceiptRecyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    //获取数据
    private void getLookNoticeUn(){
        showLoading();
        OkGo.<BaseResponse<AgencyClassUserEntity>>get(API.CLASS_NOTICE_STUDENT_REPLAY_INFO)
                .params("noticeId", notice_id)
                .params("status", 0)
                .execute(new RequestCallback<BaseResponse<AgencyClassUserEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<AgencyClassUserEntity>> response) {
                        hideLoading();
                        // Cleared before the response is checked, so an empty result empties the
                        // table instead of keeping stale rows.
                        list.clear();
                        if (response!=null && !response.body().data.list.isEmpty()){
                            wuShuJu.setVisibility(View.GONE);
                            list.addAll(response.body().data.list);

                        }

                        // The button follows the list. For example, 2 students show the button and
                        // hide the empty view, while 0 students hide the button and show the empty
                        // view.
                        if(list.size()>0){
                            sendNoticeBtn.setVisibility(View.VISIBLE);
                            wuShuJu.setVisibility(View.GONE);
                        }else {
                            sendNoticeBtn.setVisibility(View.GONE);
                            wuShuJu.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<BaseResponse<AgencyClassUserEntity>> response) {
                        super.onError(response);
                        hideLoading();
                    }
                });
    }

    //学生详情
    @Override
    public void onItemLisenter(View view, int position) {

        //跳转到学生详情页面
        Intent intent = new Intent(getContext(), StudentDetailsActivity.class);
        // position indexes the shared list, so it matches the adapter row only while both point at
        // the same list.
        intent.putExtra("avatar",list.get(position).avatar);
        intent.putExtra("name",list.get(position).name);
        intent.putExtra("className",list.get(position).className);
        // The raw cast requires parentList to be an ArrayList at runtime; any other List type
        // would throw ClassCastException here.
        intent.putParcelableArrayListExtra("student_relation", (ArrayList) list.get(position).parentList);
        startActivityByIntent(intent,false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.send_notice_text_btn:
                //发送提醒
                remind();
                break;

        }
    }

    //发送提醒
    private void remind(){

        // The try is needed because JSONObject.put declares JSONException.
        try {
            showLoading();
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("noticeId",notice_id);

            // Posts the JSON body {"noticeId": notice_id}. Success only shows a toast; the list is
            // not reloaded.
            OkGo.<BaseResponse<String>>post(API.CLASS_NOTICE_PUSH)
                    .upJson(jsonObject.toString())
                    .execute(new RequestCallback<BaseResponse<String>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<String>> response) {
                            hideLoading();
                            ToastUtil.showToastS("提醒成功");
                        }

                        @Override
                        public void onError(Response<BaseResponse<String>> response) {
                            super.onError(response);
                            hideLoading();
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
