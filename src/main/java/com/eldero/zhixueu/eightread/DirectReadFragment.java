/*
 * Shows a paged list of reading items for one class, with pull-to-refresh and load-more. initdata
 * reads class_id from the arguments, then setRefresh starts an automatic refresh and installs both
 * listeners. Each listener moves the shared page counter and calls getDirectRead, which asks for
 * ten items per page. On success, directList is replaced for a refresh or appended to for
 * load-more, and the empty view is updated; a refresh also rebuilds the adapter. Tapping a row
 * opens LangDuPlayActivity and changes that row's readingState from 0 to 1 locally.
 */
package com.eldero.zhixueu.eightread;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.DirectReadAdapter;
import com.eldero.zhixueu.bean.DirectReadEntity;
import com.eldero.zhixueu.bean.DirectReadListEntity;
import com.eldero.zhixueu.fragment.BaseFragment;
import com.eldero.zhixueu.http.API;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DirectReadFragment extends BaseFragment {
    private DirectReadAdapter adapter;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Backing list handed to the adapter; it is only changed in place, so every adapter built over
     * it sees the same instance.
     */
    private List<DirectReadEntity> directList = new ArrayList<>();
    /**
     * 1-based index of the latest requested page; it is moved forward before a load-more and
     * stepped back if that request fails.
     */
    private int page;
    private LinearLayout mEmpty;
    private String class_id;
    private String class_name;
    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_direct_read;
    }

    @Override
    protected void initdata() {
        Bundle bundle = getArguments();
        mEmpty = (LinearLayout) findViewById(R.id.wushuju_image);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_direct_read);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_direct_read);
        // The arguments Bundle is required, since a missing one fails on this line. class_id goes
        // out as classId on every list request and is passed on to the player screen.
        class_id = bundle.getString("class_id");
        class_name = bundle.getString("class_name");
        page = 1;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        setRefresh();
    }

    private void setRefresh() {
        // Starts a refresh, which loads the first page through the refresh listener set below.
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                // fromBy 0 marks a refresh: the list is replaced and the adapter rebuilt.
                getDirectRead(page, 0);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, and onError steps it back. For example,
                // if page 3 fails, page returns to 2 and the next load-more asks for 3 again.
                page++;
                getDirectRead(page, 1);
            }
        });
    }

    /**
     * fromBy picks the merge mode: 0 replaces directList and 1 appends to it. The page parameter
     * shadows the field, so onError reaches the field through DirectReadFragment.this.
     */
    private void getDirectRead(int page, final int fromBy) {
        OkGo.<BaseResponse<DirectReadListEntity>>get(API.READ_TEACHER_ONETOONE_LIST)
                .params("page", page)
                .params("classId", class_id)
                .params("size", 10)
                .execute(new RequestCallback<BaseResponse<DirectReadListEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<DirectReadListEntity>> response) {
                        hideLoading();
                        // The list is cleared only when the response arrives, so old rows stay on
                        // screen while a refresh is in flight.
                        if (fromBy == 0)
                            directList.clear();

                        if (response != null && response.body().data.list != null) {
                            directList.addAll(response.body().data.list);
                        }
                        // The empty check runs on the merged list, so a load-more that returns
                        // nothing keeps the existing rows and hides the placeholder.
                        if (directList.isEmpty()) {
                            mEmpty.setVisibility(View.VISIBLE);
                        } else {
                            mEmpty.setVisibility(View.GONE);
                        }
                        if (fromBy == 0) {
                            // A refresh builds a new adapter over the same list instead of
                            // notifying the old one.
                            setAdapter();
                        } else {
                            // The adapter is still null if no refresh has succeeded yet; appended
                            // rows then stay unseen until one does.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Both indicators are closed because this one callback serves refresh and
                        // load-more alike.
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onError(Response<BaseResponse<DirectReadListEntity>> response) {
                        super.onError(response);
                        hideLoading();
                        if (fromBy == 1) {
                            DirectReadFragment.this.page--;
                        }
                        mRefreshLayout.finishLoadMore();
                        mRefreshLayout.finishRefresh();
                    }
                });

    }

    private void setAdapter() {
        adapter = new DirectReadAdapter(getActivity(), directList);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new DirectReadAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, DirectReadEntity item) {
                Intent intent = new Intent(getActivity(), LangDuPlayActivity.class);
                intent.putExtra("studentId", item.studentId);
                intent.putExtra("readingId", item.readingId);
                intent.putExtra("classId", class_id);
                startActivityByIntent(intent, false);
                // Only a readingState of 0 is changed, and only that row is redrawn; this touches
                // the local copy only.
                if (directList.get(position).readingState == 0) {
                    directList.get(position).readingState = 1;
                    if (adapter != null) {
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        });

    }

}
