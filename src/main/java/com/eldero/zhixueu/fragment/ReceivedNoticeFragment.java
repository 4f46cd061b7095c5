/*
 * Shows the paged list of class notices with isMine 0 from API.CLASS_NOTICE, for the class held in
 * mClassId. initdata looks up the views, binds the adapter to notoiceReceivedData and starts an
 * auto refresh. Pull-to-refresh reloads page 1 and replaces the list, and load-more asks for the
 * next page and appends to it. Tapping a row opens the detail activity with request code 2006. A
 * result of 2007 marks that row read and redraws only that row.
 */
package com.eldero.zhixueu.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.eldero.zhixueu.Interface.CallBackCloseLisenter;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.ReceiveNoticeDetailActivity;
import com.eldero.zhixueu.adapter.ReceivedRecyclerViewAdapter;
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

/**
 * 已收到通知的fragment
 */

public class ReceivedNoticeFragment extends BaseFragment implements CallBackCloseLisenter {

    private RecyclerView received_recyclerview;
    private LinearLayout nowangluo_image1;
    private LinearLayout noshuju_image;
    private SmartRefreshLayout received_refresh;
    private ReceivedRecyclerViewAdapter receivedRecyclerViewAdapter;
    /**
     * Last requested page number, starting at 1; load-more raises it before the request and a
     * failed load-more lowers it again.
     */
    private int page = 1;

    /**
     * Passed to the adapter when it is built; the code changes this list in place and then calls
     * the adapter's notify methods.
     */
    private List<ClassNoticeItemEntity> notoiceReceivedData = new ArrayList<>();

    private boolean isRead = false;
    /**
     * Sent as the classId query parameter, with whatever value it holds when each request is
     * built.
     */
    private String mClassId;

    @Override
    protected int getLayoutResource() {
        return R.layout.received_fragment_layout;
    }

    @Override
    protected void initdata() {
        // initView must run first, because setAdapter and xiala use the views it finds in the host
        // activity's layout.
        initView();
        setAdapter();
        xiala();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


    private void xiala() {
        received_refresh.autoRefresh();
        received_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts at page 1 and passes fromBy 0, so a successful
                // response clears the list before adding rows.
                page = 1;
                getReceivedData(page, 0);
                // Closes the refresh header 100 ms later whether or not the asynchronous request
                // has returned.
                refreshLayout.finishRefresh(100);
            }
        });
        received_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the call, e.g. 2 to 3, and page 3 is requested with
                // fromBy 1 so rows are appended.
                page++;
                getReceivedData(page, 1);
                refreshLayout.finishLoadmore(300);
            }
        });

    }


    private void setAdapter() {
        received_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is created once; a later call only tells the existing adapter to redraw.
        if (receivedRecyclerViewAdapter == null) {
            receivedRecyclerViewAdapter = new ReceivedRecyclerViewAdapter(getActivity(), notoiceReceivedData);
            received_recyclerview.setAdapter(receivedRecyclerViewAdapter);
        } else {
            receivedRecyclerViewAdapter.notifyDataSetChanged();
        }
        receivedRecyclerViewAdapter.setCallBackCloseLisenter(this);


    }

    /**
     * fromBy 0 means replace the list and 1 means append. Without a network connection no request
     * is made, the no-network view is shown, and a load-more gives back its page.
     */
    private void getReceivedData(int pageNum, int fromBy) {
        if (CommonUtils.isNetWorkConnected(getActivity())) {
            nowangluo_image1.setVisibility(View.GONE);

            GetRequest<BaseResponse<ClassNoticeEntity>> request = OkGo.<BaseResponse<ClassNoticeEntity>>get(API.CLASS_NOTICE);
            request.params("classId", mClassId, new boolean[0]);
            request.params("page", pageNum, new boolean[0]);
            // Sent as 0 here, while the sent-notice list sends 1 to the same endpoint; each page
            // holds up to 10 rows.
            request.params("isMine", 0, new boolean[0]);
            request.params("size", 10, new boolean[0]);
            request.execute(new RequestCallback<BaseResponse<ClassNoticeEntity>>() {

                @Override
                public void onSuccess(Response<BaseResponse<ClassNoticeEntity>> response) {
                    hideLoading();
                    // The clear happens only on success, so a failed refresh keeps the rows
                    // already shown.
                    if (fromBy == 0) {
                        notoiceReceivedData.clear();
                    }
                    if (response != null && !response.body().data.list.isEmpty()) {
                        if(noshuju_image!=null){
                            noshuju_image.setVisibility(View.GONE);
                        }

                        noshuju_image.setVisibility(View.GONE);
                        notoiceReceivedData.addAll(response.body().data.list);

                    } else {
                        // The empty view depends on the whole list, not on this page; e.g. a
                        // load-more that returns no rows after 10 are shown keeps it hidden.
                        if (notoiceReceivedData.size() <= 0) {
                            noshuju_image.setVisibility(View.VISIBLE);
                        } else {
                            noshuju_image.setVisibility(View.GONE);
                        }

                    }

                    receivedRecyclerViewAdapter.notifyDataSetChanged();
                    received_refresh.finishLoadmore();
                }

                @Override
                public void onError(Response<BaseResponse<ClassNoticeEntity>> response) {
                    super.onError(response);
                    hideLoading();
                    // Rolls back only if no other request has moved page since. For example, a
                    // failed load-more of page 3 sets page back to 2, but if a refresh has already
                    // reset page to 1, page is left alone.
                    if (fromBy == 1 && page == pageNum) {
                        page--;
                    }

                }
            });
        } else {
            nowangluo_image1.setVisibility(View.VISIBLE);
            if (fromBy == 1 && page == pageNum) {
                page--;
            }

        }


    }


    private void initView() {
        received_recyclerview = getActivity().findViewById(R.id.received_recyclerview);
        nowangluo_image1 = getActivity().findViewById(R.id.nowangluo_image1);
        noshuju_image = getActivity().findViewById(R.id.noshuju_image);
        received_refresh = getActivity().findViewById(R.id.received_refresh);
    }

    @Override
    public void onColseButton(View view, int position) {
        // position is the adapter row index, which indexes this same list.
        ClassNoticeItemEntity record = notoiceReceivedData.get(position);
        Intent intent = new Intent(getContext(), ReceiveNoticeDetailActivity.class);
        intent.putExtra("notice_Id", record.id);
        intent.putExtra("position", position);
        // Request code 2006 is matched in onActivityResult to mark the row read.
        startActivityForResult(intent, 2006);
    }

    /**
     * Stores the new class and reloads from page 1, replacing the current rows.
     */
    public void refreshData(String classId) {
        mClassId = classId;
        page = 1;
        getReceivedData(page, 0);
    }

    /**
     * Only stores the class; the next refresh or load-more uses it.
     */
    public void setClassId(String classId) {
        mClassId = classId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2006 && resultCode == 2007) {
            if (data != null) {
                // The row index sent as "position" in onColseButton comes back here, or -1 when
                // the extra is absent.
                int noticeId = data.getIntExtra("position", -1);
                if (-1 != noticeId && notoiceReceivedData != null && !notoiceReceivedData.isEmpty()) {

                    // Only an unread row (readStatus 0) is changed, and notifyItemChanged redraws
                    // just that one row.
                    if (notoiceReceivedData.get(noticeId).readStatus == 0) {

                        notoiceReceivedData.get(noticeId).readStatus = 1;  //标识为已读

                        if (receivedRecyclerViewAdapter != null) {
                            receivedRecyclerViewAdapter.notifyItemChanged(noticeId);
                        }

                    }
                }
            }

        }
    }
}
