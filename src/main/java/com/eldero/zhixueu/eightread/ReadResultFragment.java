/*
 * Shows one class's students for a reading task as a list of either those who submitted (type 1)
 * or those who did not (type 2), as chosen by the fragment arguments. getData fetches ten entries
 * per page from the endpoint matching type and either replaces or extends mList, which the adapter
 * displays directly. After a first-page load it passes the server's total to the host
 * ReadSubmitResultActivity for its title. Tapping a student opens LangDuPlayActivity for a result,
 * and a returned position marks that entry read and posts a ReadMsgRefresh event.
 */
package com.eldero.zhixueu.eightread;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.ReadResultAdapter;
import com.eldero.zhixueu.bean.ReadSubmitEntity;
import com.eldero.zhixueu.bean.ReadSubmitResultEntity;
import com.eldero.zhixueu.event.ReadMsgRefresh;
import com.eldero.zhixueu.fragment.BaseFragment;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.CommonUtils;
import com.eldero.zhixueu.utils.ToastUtil;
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

import org.greenrobot.eventbus.EventBus;

/**
 * Description：老师查看学生阅读结果
 */
public class ReadResultFragment extends BaseFragment {
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayout mEmpty;
    /**
     * Page to request next; reset to 1 on every refresh.
     */
    private int page = 1;
    private ReadResultAdapter adapter;
    /**
     * Backing list handed to the adapter by reference and also returned by getUnSubmitData, so it
     * is cleared and refilled rather than replaced.
     */
    private List<ReadSubmitEntity> mList = new ArrayList<>();
    private int type;//1 已提交 2 未提交
    private String taskId;
    private String classId;
    /**
     * Totals from the latest submitted and unsubmitted responses; -1 until a non-null response
     * sets them, and -1 is what the title update receives if none has.
     */
    private int count = -1;
    private int uncount = -1;
    private int position;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_read_result;
    }

    @Override
    protected void initdata() {
        initView();
        setAdapter();
        page = 1;
        getData(page, 0);
        xiala();
    }

    private void initView() {
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.read_result_refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.read_result_list);
        mEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        // Arguments must be set before the fragment starts; type, taskId and classId choose the
        // endpoint and the query.
        Bundle bundle = getArguments();
        type = bundle.getInt("type");
        taskId = bundle.getString("taskId");
        classId = bundle.getString("classId");
        position = bundle.getInt("position", -1);
        mList.clear();
    }

    private void xiala() {
        mRefreshLayout.setEnableRefresh(true);//启用下拉刷新
        // With load-more switched off here, pull-down refresh, which reloads page 1, is the only
        // paging the user can start on this screen.
        mRefreshLayout.setEnableLoadMore(false);//禁用上拉加载
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData(page, 0);
                refreshLayout.finishRefresh(300);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getData(page, 1);
                refreshLayout.finishLoadmore(300);
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData(int page, final int fromBy) {
        if (CommonUtils.isNetWorkConnected(getActivity())) {
            GetRequest<BaseResponse<ReadSubmitResultEntity>> response;
            if (type == 1) {
                response = OkGo.<BaseResponse<ReadSubmitResultEntity>>get(API.READ_TEACHER_COMMIT_LIST);
            } else {
                response = OkGo.<BaseResponse<ReadSubmitResultEntity>>get(API.READ_TEACHER_UNCOMMIT_LIST);
            }
            response.params("classId", classId)
                    .params("taskId", taskId)
                    .params("size", 10)
                    .params("page", page)
                    .execute(new RequestCallback<BaseResponse<ReadSubmitResultEntity>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<ReadSubmitResultEntity>> response) {
                            hideLoading();
                            // Cleared inside the callback, not before the request, so the old rows
                            // stay on screen until the new page arrives.
                            if (fromBy == 0) {
                                mList.clear();
                            }
                            if (1 == type && response != null) {
                                count = response.body().data.count;
                            }
                            if (2 == type && response != null) {
                                uncount = response.body().data.count;
                            }
                            // An empty page shows the empty view; a non-empty one hides it and
                            // appends. For example, a refresh that returns 10 entries leaves mList
                            // holding exactly those 10.
                            if (response != null && !response.body().data.list.isEmpty()) {
                                if (mEmpty != null && mEmpty.getVisibility() == View.VISIBLE) {
                                    mEmpty.setVisibility(View.GONE);
                                }
                                mList.addAll(response.body().data.list);
                            } else {
                                mEmpty.setVisibility(View.VISIBLE);
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            // The cast expects this fragment to be hosted by
                            // ReadSubmitResultActivity; only first-page loads change the title
                            // count, using count for type 1 and uncount otherwise.
                            if (fromBy == 0 && getActivity() != null) {
                                if (1 == type) {
                                    ((ReadSubmitResultActivity) getActivity()).undateSubmitTitle(count);
                                } else {
                                    ((ReadSubmitResultActivity) getActivity()).undateUnSubmitTitle(uncount);
                                }
                            }

                            mRefreshLayout.finishLoadmore();
                        }

                        @Override
                        public void onError(Response<BaseResponse<ReadSubmitResultEntity>> response) {
                            super.onError(response);
                            hideLoading();
                        }
                    });
        } else {
            ToastUtil.showToastS("网络异常,请稍后重试");
        }
    }

    private void setAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (adapter == null) {
            adapter = new ReadResultAdapter(getActivity(), mList, type);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        // The click position indexes mList and is sent as the position extra; onActivityResult
        // reads a position extra back from the result of request code 220 to find the row.
        adapter.setOnItemClickListener(new ReadResultAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ReadSubmitEntity entity) {
                Intent intent = new Intent(getActivity(), LangDuPlayActivity.class);
                intent.putExtra("studentId", mList.get(position).studentId);
                intent.putExtra("readingId", mList.get(position).readingId);
                intent.putExtra("classId", classId);
                intent.putExtra("position", position);
                startActivityByIntent(intent, false, 220);
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 220 with result 230 is handled, and the returned position must be a valid
        // index into mList. readingState changes from 0 to 1 only once, so a second return for the
        // same student posts no further ReadMsgRefresh, and only that one row is redrawn.
        switch (requestCode) {
            case 220:
                if (resultCode == 230) {
                    int position = data.getIntExtra("position", -1);
                    if (-1 != position) {
                        if (mList.get(position).readingState == 0) {
                            mList.get(position).readingState = 1;
                            EventBus.getDefault().post(new ReadMsgRefresh(classId));
                            if (adapter != null) {
                                adapter.notifyItemChanged(position);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Returns the field itself, so callers see every later clear and refill of the list.
     */
    public List<ReadSubmitEntity> getUnSubmitData() {
        return mList;
    }
}
