/*
 * Lists the students who have submitted a receipt for one notice, by requesting status 1 from the
 * same endpoint the no-receipt tab uses. initView binds views from the activity, reads notice_id
 * from the arguments, starts pull-to-refresh, and attaches an adapter that shares the list field.
 * Tapping a row opens the receipt detail for that student and notice.
 */
package com.eldero.zhixueu.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.eldero.zhixueu.Interface.CallBackItemLisenter;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.RecriptNoticeActivity;
import com.eldero.zhixueu.adapter.NoticeReceiptRecyclerViewAdapter;
import com.eldero.zhixueu.bean.AgencyClassUserEntity;
import com.eldero.zhixueu.bean.ClassUserEntity;
import com.eldero.zhixueu.http.API;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知发布已提交回执
 */

public class NotificationReturnedFragment extends BaseFragment implements CallBackItemLisenter {

    /*************控件*******************/
    private RecyclerView notificationReceiptRecyclerView;  //recyclerView
    private SmartRefreshLayout receivedRefresh; //下拉刷新
    private LinearLayout wuWangLuo; //无网络
    private LinearLayout wuShuJu; //无数据显示


    /**
     * Shared with the adapter by reference, so refreshes change it in place and then call
     * notifyDataSetChanged.
     */
    private List<ClassUserEntity> list =new ArrayList<>();  //数据源
    private NoticeReceiptRecyclerViewAdapter adapter; //适配器
    private String notice_id; //通知ID

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_notification_returned;
    }

    @Override
    protected void initdata() {

        initView();

    }
    //初始化控件
    private void initView(){
        //找到控件
        notificationReceiptRecyclerView = this.getActivity().findViewById(R.id.notification_receipt_recyclerview);
        wuShuJu = this.getActivity().findViewById(R.id.notification_receipt_no_shuju_image);
        wuWangLuo = this.getActivity().findViewById(R.id.notification_receipt_no_wangluo_image1);
        receivedRefresh = this.getActivity().findViewById(R.id.notification_received_refresh);

        //控件赋值
        notice_id = getArguments().getString("notice_id");
        //下拉刷新
        refresh();

        //设置recyclerview
        setRecyclerAdapter();

    }

    //下拉刷新
    private void refresh(){
        // Both the automatic and the manual refresh load data through the listener set below.
        receivedRefresh.autoRefresh();
        receivedRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getNoticeReturnedPersonnel();
                // The header closes after 300 ms, independent of when the asynchronous request
                // completes.
                refreshLayout.finishRefresh(300);
            }
        });
        //不显示加载更多
        receivedRefresh.setEnableLoadMore(false);
    }

    /***
     * 获取回执人员信息
     */
    public void getNoticeReturnedPersonnel(){
        // Public, unlike the other loaders in these fragments, so other classes can also trigger a
        // reload.
        showLoading();
        OkGo.<BaseResponse<AgencyClassUserEntity>>get(API.CLASS_NOTICE_STUDENT_REPLAY_INFO)
                .params("noticeId", notice_id)
                .params("status", 1)
                .execute(new RequestCallback<BaseResponse<AgencyClassUserEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<AgencyClassUserEntity>> response) {
                        hideLoading();
                        // The list is replaced only when the response has entries. An empty
                        // response keeps the rows already shown; for example, 3 rows stay on
                        // screen and the empty view stays hidden.
                        if (response!=null && !response.body().data.list.isEmpty()){
                            wuShuJu.setVisibility(View.GONE);
                            list.clear();
                            list.addAll(response.body().data.list);

                        }else {
                            if(list.size()>0){
                                wuShuJu.setVisibility(View.GONE);
                            }else {
                                wuShuJu.setVisibility(View.VISIBLE);
                            }
                        }
                        // Called on every successful response, even when the list was left
                        // unchanged.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<BaseResponse<AgencyClassUserEntity>> response) {
                        super.onError(response);
                        hideLoading();
                    }
                });
    }

    //设置recyccleview适配器
    private void setRecyclerAdapter(){
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        notificationReceiptRecyclerView.setLayoutManager(lm);
        adapter = new NoticeReceiptRecyclerViewAdapter(getContext(),list);
        notificationReceiptRecyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

   /***
     * @param view 视图
     * @param position item位置
     *                      跳转到回执详情
     */
    @Override
    public void onItemLisenter(View view, int position) {
        // The list position must match the adapter row, which holds because both use the same list
        // instance.
        ClassUserEntity entity = list.get(position);
        //跳转到详情页面
        Intent intent = new Intent(getContext(), RecriptNoticeActivity.class);
        // The detail screen gets the student id together with this fragment's notice_id, so it can
        // identify one student's receipt for this notice.
        intent.putExtra("student_id",entity.studentId);
        intent.putExtra("notice_id", notice_id);
        startActivityByIntent(intent, false);

    }
}
