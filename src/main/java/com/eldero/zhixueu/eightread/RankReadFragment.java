/*
 * Shows one ranking list, using the arguments set by RankReadActivity. With rankType 1 it shows a
 * paged per-chapter ranking, ten rows a page, with pull-to-refresh and load-more, and its rows
 * open LangDuPlayActivity. Any other rankType gives a single fetch of up to 100 rows for the
 * account's current class, with refresh and load-more turned off, and its rows open
 * ReadSpaceActivity. initdata must call initView first, because the adapter choice and the
 * requests depend on the arguments it reads. getRankData fills mRankList, which is shared with
 * whichever adapter was created.
 */
package com.eldero.zhixueu.eightread;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.RankReadAdapter;
import com.eldero.zhixueu.adapter.WeekRankReadAdapter;
import com.eldero.zhixueu.bean.RankEntity;
import com.eldero.zhixueu.bean.RankReadEntity;
import com.eldero.zhixueu.fragment.BaseFragment;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.AccountUtils;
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

public class RankReadFragment extends BaseFragment {
    private LinearLayout mEmpty;
    /**
     * 1-based page of the latest request. It moves forward before a load-more and back when that
     * load fails or there is no network.
     */
    private int page = 1;
    private int rankType;

    private RankReadAdapter adapter;

    private SmartRefreshLayout mReRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * A single list instance is given to whichever adapter is built; rows are changed in place and
     * announced with notifyDataSetChanged.
     */
    private List<RankEntity> mRankList = new ArrayList<>();
    //周排行的适配器
    private WeekRankReadAdapter weekRankReadAdapter;
    private int type;
    private String classId;
    private String chapterId;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_rank_read;
    }

    @Override
    protected void initdata() {
        initView();
        // For rankType 1 the first load comes from autoRefresh in xiala. Otherwise page 1 is
        // fetched here directly, because refresh is turned off.
        if (rankType == 1) {
            setAdapter();
        } else {
            setWeekAdapter();
            page = 1;
            getRankData(page, 0);
        }
        xiala();

    }

    /**
     * 初始化
     */
    private void initView() {
        mReRefreshLayout = (SmartRefreshLayout) findViewById(R.id.rank_read_refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.rank_read_list);
        mEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        Bundle bundle = getArguments();
        rankType = bundle.getInt("rankType");
        type = bundle.getInt("type");
        classId = bundle.getString("classId");
        chapterId = bundle.getString("chapterId");
        // Starts each setup with no rows.
        mRankList.clear();
    }

    /**
     * 下拉
     */
    private void xiala() {
        if (rankType == 1) {
            mReRefreshLayout.autoRefresh();
        } else {
            mReRefreshLayout.setEnableRefresh(false);
            mReRefreshLayout.setEnableLoadMore(false);
        }
        mReRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                page = 1;
                getRankData(page, 0);
                // The indicator is closed after 300 ms, whenever the request returns.
                refreshlayout.finishRefresh(300);
            }
        });
        mReRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // For example, on page 2 a load-more asks for page 3; if it fails or there is no
                // network, the counter goes back to 2.
                page++;
                getRankData(page, 1);
                refreshlayout.finishLoadmore(300);
            }
        });
    }

    private void getRankData(int page, final int fromBy) {
        // Without a connection no request is made, but a load-more still undoes its page
        // increment, so the next try asks for the same page.
        if (!CommonUtils.isNetWorkConnected(getActivity())) {
            ToastUtil.showToastS("网络异常,请稍后重试");
            if (fromBy == 1) {
                this.page--;
            }
            return;
        }
        GetRequest<BaseResponse<RankReadEntity>> request;
        // rankType 1 ranks one chapter, using classId and chapterId from the arguments; type tells
        // the two tabs apart.
        if (rankType == 1) {
            request = OkGo.<BaseResponse<RankReadEntity>>get(API.READ_ARTICLE_RANK)
                    .params("page", page)
                    .params("chapterId", chapterId)
                    .params("type", type)
                    .params("size",10)
                    .params("classId", classId)
                    .params("size",10);
        } else {
            // Other rank types take the class from the account's current class instead of the
            // classId argument, and ask for up to 100 rows at once.
            request = OkGo.<BaseResponse<RankReadEntity>>get(API.READ_RANK_LIST)
                    .params("page", page)
                    .params("type", type)
                    .params("classId", AccountUtils.getInstance(getActivity()).getCurrentClass().id)
                    .params("size",100);
        }
        request.execute(new RequestCallback<BaseResponse<RankReadEntity>>() {
            @Override
            public void onSuccess(Response<BaseResponse<RankReadEntity>> response) {

                hideLoading();
                // fromBy 0 means refresh, which replaces the rows; 1 means load-more, which
                // appends them.
                if (fromBy == 0) {
                    mRankList.clear();
                }
                mRankList.addAll(response.body().data.list);
                // The placeholder shows only when the merged list is empty, so an empty later page
                // keeps the earlier rows.
                if (mRankList.isEmpty()) {
                    mEmpty.setVisibility(View.VISIBLE);
                } else {
                    if (mEmpty.getVisibility() == View.VISIBLE) {
                        mEmpty.setVisibility(View.GONE);
                    }
                }
                // Only the adapter that matches rankType was created, so only that one is
                // notified.
                if (rankType == 1) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (weekRankReadAdapter != null) {
                        weekRankReadAdapter.notifyDataSetChanged();
                    }
                }

                mReRefreshLayout.finishLoadmore();
            }

            @Override
            public void onError(Response<BaseResponse<RankReadEntity>> response) {
                super.onError(response);

                hideLoading();
                if (fromBy == 1) {
                    RankReadFragment.this.page--;
                }
            }
        });

    }

    /**
     * 设置周排行的适配器
     */
    private void setWeekAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is created once and reused, and a later call just redraws it; the tab's type
        // is handed to it as well.
        if (weekRankReadAdapter == null) {
            weekRankReadAdapter = new WeekRankReadAdapter(getActivity(), mRankList, type);
            mRecyclerView.setAdapter(weekRankReadAdapter);
        } else {
            weekRankReadAdapter.notifyDataSetChanged();
        }
        weekRankReadAdapter.setOnItemClickListener(new WeekRankReadAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, RankEntity rankEntity) {
                // Clicks that come with a null row are ignored.
                if (rankEntity != null) {
                    Intent intent = new Intent(getActivity(), ReadSpaceActivity.class);
                    intent.putExtra("studentName", rankEntity.studentName);
                    intent.putExtra("className", rankEntity.className);
                    intent.putExtra("studentId", rankEntity.studentId);
                    intent.putExtra("avatar", rankEntity.avatar);
                    intent.putExtra("classId", rankEntity.classId);
                    startActivityByIntent(intent, false);
                }
            }
        });
    }

    private void setAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (adapter == null) {
            adapter = new RankReadAdapter(getActivity(), mRankList);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        adapter.setOnItemClickListener(new RankReadAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, RankEntity rankEntity) {
                // Rows open the player for that student's reading; the class comes from the
                // arguments, not from the row.
                Intent intent = new Intent(getActivity(), LangDuPlayActivity.class);
                intent.putExtra("studentId", rankEntity.studentId);
                intent.putExtra("classId", classId);
                intent.putExtra("readingId", rankEntity.readingId);
                startActivityByIntent(intent, false);
            }
        });
    }
}
