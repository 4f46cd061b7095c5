/*
 * Shows the paged list of class notices with isMine 1 from API.CLASS_NOTICE, for the class in
 * mClassId. Paging works as in the received list: refresh reloads page 1, and load-more raises
 * page first and lowers it again on failure. After each successful response, the no-argument
 * refreshData toggles the empty view from the list size and redraws the list. Tapping a row opens
 * SendNoticeDetailActivity with request code 2006. A result of 2008 carrying a row index removes
 * that row. Without an index, a full auto refresh runs.
 */
package com.eldero.zhixueu.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.eldero.zhixueu.Interface.CallBackCloseLisenter;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.SendNoticeDetailActivity;
import com.eldero.zhixueu.adapter.SendRecyclerViewAdapter;
import com.eldero.zhixueu.bean.ClassNoticeEntity;
import com.eldero.zhixueu.bean.ClassNoticeItemEntity;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.CommonUtils;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SendNoticeFragment extends BaseFragment implements View.OnClickListener, CallBackCloseLisenter {

    private SmartRefreshLayout send_refresh;//刷新控件
    private RecyclerView send_recyclerview;
    private SendRecyclerViewAdapter sendRecyclerViewAdapter;
    private LinearLayout noshuju_image, nowangluo_image1;
    /**
     * Last requested page; starts at 1 and only a load-more raises it.
     */
    private int page = 1;
    /**
     * Passed to the adapter at construction and changed in place afterwards, followed by a notify
     * on the adapter.
     */
    private List<ClassNoticeItemEntity> sendnotices = new ArrayList<>();
    private String mClassId;

    @Override
    protected int getLayoutResource() {
        return R.layout.send_notice_layout;
    }

    @Override
    protected void initdata() {
        // initView runs first because the adapter and refresh setup use the views it looks up in
        // the host activity.
        initView();
        setAdapter();
        setxiala();
        IntentFilter filter = new IntentFilter();
        filter.addAction("RefreshSendNoticeIntentFilter");

    }

    private void setxiala() {
        send_refresh.autoRefresh();
        send_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getSendData(page, 0);
                // Closes the header after 300 ms, independent of when the request returns.
                refreshLayout.finishRefresh(300);
            }
        });
        send_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request, e.g. from 1 to 2, so the next page is fetched and
                // appended.
                page++;
                getSendData(page, 1);
                refreshLayout.finishLoadMore(300);
            }
        });


    }

    private void setAdapter() {
        send_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (sendRecyclerViewAdapter == null) {
            sendRecyclerViewAdapter = new SendRecyclerViewAdapter(getActivity(), sendnotices);
            send_recyclerview.setAdapter(sendRecyclerViewAdapter);
        } else {
            sendRecyclerViewAdapter.notifyDataSetChanged();
        }

        sendRecyclerViewAdapter.setCallBackCloseLisenter(this);
    }

    /**
     * fromby is used only for rolling back page. Whether the list is cleared depends on pageNum
     * instead.
     */
    private void getSendData(final int pageNum, int fromby) {
        if (CommonUtils.isNetWorkConnected(getActivity())) {
            nowangluo_image1.setVisibility(View.GONE);

            GetRequest<BaseResponse<ClassNoticeEntity>> request = OkGo.<BaseResponse<ClassNoticeEntity>>get(API.CLASS_NOTICE);
            request.params("classId", mClassId, new boolean[0]);
            request.params("page", pageNum, new boolean[0]);
            // 1 here, where the received list sends 0 to the same endpoint.
            request.params("isMine", 1, new boolean[0]);
            request.params("size", 10, new boolean[0]);
            request.execute(new RequestCallback<BaseResponse<ClassNoticeEntity>>() {

                @Override
                public void onSuccess(Response<BaseResponse<ClassNoticeEntity>> response) {
                    hideLoading();
                    // Clearing on pageNum 1 matches a refresh. A load-more always sends at least
                    // 2, since page starts at 1, is raised before the call and drops back only to
                    // the value it had before.
                    if (pageNum == 1) {
                        sendnotices.clear();
                    }
                    if (response != null && !response.body().data.list.isEmpty()) {
                        sendnotices.addAll(response.body().data.list);

                    }
                    // Runs even when the response had no rows, so the empty view follows the list
                    // size after this page.
                    refreshData();
                    send_refresh.finishLoadMore();

                }

                @Override
                public void onError(Response<BaseResponse<ClassNoticeEntity>> response) {
                    super.onError(response);
                    hideLoading();
                    // Rolls back only if page still equals this request's page, e.g. a failed
                    // load-more of page 2 sets page back to 1.
                    if (fromby == 1 && page == pageNum) {
                        page--;
                    }
                }
            });

        } else {
            nowangluo_image1.setVisibility(View.VISIBLE);
            nowangluo_image1.setOnClickListener(this);
            // With no connection a load-more still gives back its page, so the next load-more asks
            // for the same page again.
            if (fromby == 1 && page == pageNum) {
                page--;
            }
        }


    }


    private void initView() {
        send_refresh = getActivity().findViewById(R.id.send_refresh);
        send_recyclerview = getActivity().findViewById(R.id.send_recyclerview);
        noshuju_image = getActivity().findViewById(R.id.send_notice_noshuju_image);
        nowangluo_image1 = getActivity().findViewById(R.id.send_notice_nowangluo_image1);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onColseButton(View view, int position) {
        Intent intent = new Intent(getContext(), SendNoticeDetailActivity.class);
        intent.putExtra("notice_Id", sendnotices.get(position).id);
        intent.putExtra("position", position);
        // 2006 is matched in onActivityResult together with result code 2008.
        startActivityForResult(intent, 2006);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2006:
                if (resultCode == 2008) {
                    int position = data.getIntExtra("position", -1);
                    if (position != -1) {
                        // Removing by index moves later rows up one place; refreshData then
                        // redraws the whole list and updates the empty view.
                        sendnotices.remove(position);
                        refreshData();
                    }else{
                        if(send_refresh!=null){
                            // With no row index, the list is reloaded through an auto refresh
                            // instead.
                            send_refresh.autoRefresh();
                        }

                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the empty view only when no notices are held, then redraws every row.
     */
    private void refreshData() {
        if (sendnotices.size() > 0) {
            noshuju_image.setVisibility(View.GONE);
        } else {
            noshuju_image.setVisibility(View.VISIBLE);
        }
        if (sendRecyclerViewAdapter != null) {
            sendRecyclerViewAdapter.notifyDataSetChanged();

        }

    }

    /**
     * Stores the new class and reloads from page 1, replacing the current rows.
     */
    public void refreshData(String classId) {
        mClassId = classId;
        page = 1;
        getSendData(page, 0);
    }

    /**
     * Only stores the class; the next fetch sends it.
     */
    public void setClassId(String classId) {
        mClassId = classId;
    }
}
