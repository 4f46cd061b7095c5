/*
 * Shows a paged, pull-to-refresh list of reading items for one album and student, and opens a
 * playback screen when a row is tapped. initData registers the activity and calls findViews, which
 * reads classId, albumId, albumName and studentId from the starting intent, builds the adapter
 * over mAlbumList, then starts an automatic refresh. Refresh and load-more both go through
 * getAlbumData, which fetches pages of 10 and either replaces or extends mAlbumList. The adapter
 * holds the same list object, so every change to mAlbumList appears after notifyDataSetChanged.
 */
package com.eldero.zhixueu.eightread;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.adapter.AlbumDetailAdapter;
import com.eldero.zhixueu.bean.ReadArticleEntity;
import com.eldero.zhixueu.bean.ReadArticleListEntity;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.CommonUtils;
import com.eldero.zhixueu.utils.ToastUtil;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.githang.statusbar.StatusBarCompat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class AlbumReadListActivity extends BaseActivity {
    /**
     * Backing list shared with the adapter; it is only changed in place (clear, addAll), never
     * replaced, so the adapter keeps seeing it.
     */
    private List<ReadArticleEntity> mAlbumList = new ArrayList<>();
    private Context mContext;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Next page to request, starting at 1; refresh resets it to 1 and load-more raises it.
     */
    private int page = 1;
    private AlbumDetailAdapter adapter;
    private LinearLayout mEmpty;
    private String classId;
    private String albumId;
    private String albumName;
    private String studentId;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_album_detail;
    }
    @Override
    public void initData() {
        mContext = this;
        StatusBarCompat.setStatusBarColor(AlbumReadListActivity.this, getResources().getColor(R.color.color_00D8FF));
        mContext = AlbumReadListActivity.this;
        CommonAction.getInstance().addActivity(this);
        findViews();
    }

    private void findViews() {
        classId = getIntent().getStringExtra("classId");
        albumId = getIntent().getStringExtra("albumId");
        albumName = getIntent().getStringExtra("albumName");
        studentId = getIntent().getStringExtra("studentId");
        findViewById(R.id.iv_album_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView mName = findViewById(R.id.tv_name);
        // Falls back to a fixed title when no album name was passed or it is empty.
        if (!TextUtils.isEmpty(albumName)) {
            mName.setText(albumName);
        } else {
            mName.setText("阅读列表");
        }
        mEmpty = findViewById(R.id.ll_empty);
        mRefreshLayout = findViewById(R.id.album_detail_refresh);
        mRecyclerView = findViewById(R.id.album_detail_list);
        mAlbumList.clear();
        setAdapter();
        xiala();
    }
    /********** 刷新控件 *************/
    private void xiala() {
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1 and asks getAlbumData to replace the
                // current rows (fromBy 0).
                page = 1;
                getAlbumData(page, 0);
                refreshLayout.finishRefresh(300);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is increased before the request and is lowered again on error or when there
                // is no network, but not on an empty page.
                page++;
                getAlbumData(page, 1);
                refreshLayout.finishLoadmore(300);
            }
        });
    }
    /****************网络请求************************/
    private void getAlbumData(int page, final int fromBy) {
        if (CommonUtils.isNetWorkConnected(mContext)) {
            OkGo.<BaseResponse<ReadArticleListEntity>>get(API.READ_STUDENT_ALBUM_READING_LIST).params("page", page)
                    .params("studentId",studentId)
                    .params("albumId",albumId)
                    .params("isPrivate",0)
                    .params("size", 10)
                    .execute(new RequestCallback<BaseResponse<ReadArticleListEntity>>() {
                                 @Override
                                 public void onSuccess(Response<BaseResponse<ReadArticleListEntity>> response) {
                                     hideLoading();
                                     // A refresh clears only once a reply arrives, so the old rows
                                     // stay on screen while it is pending.
                                     if (fromBy == 0) {
                                         mAlbumList.clear();
                                     }
                                     if (response != null) {
                                         // An empty page adds nothing; for example a load-more of
                                         // page 3 that returns no rows leaves the earlier rows in
                                         // place and the empty view hidden.
                                         if (!response.body().data.list.isEmpty()) {
                                             if (mEmpty != null && mEmpty.getVisibility() == View.VISIBLE)
                                                 mEmpty.setVisibility(View.GONE);
                                            mAlbumList.addAll(response.body().data.list);
                                         }
                                     }
                                     // The empty view depends on the whole list, not just this
                                     // page, so a refresh that clears and then gets no rows shows
                                     // it.
                                     if (mAlbumList.isEmpty()) {
                                         mEmpty.setVisibility(View.VISIBLE);
                                     }
                                     if (adapter != null)
                                         adapter.notifyDataSetChanged();
                                     // Only the load-more indicator is closed here; the refresh
                                     // indicator was already set to close after 300 ms in
                                     // onRefresh.
                                     mRefreshLayout.finishLoadmore();
                                 }

                                 @Override
                                 public void onError(Response<BaseResponse<ReadArticleListEntity>> response) {
                                     super.onError(response);
                                     hideLoading();
                                     // Only a failed load-more gives its page number back; a
                                     // failed refresh leaves page at 1.
                                     if (fromBy == 1) {
                                         AlbumReadListActivity.this.page--;
                                     }
                                 }
                             }
                    );
        } else {
            // Without a network no request is made, and the rows already shown are kept.
            ToastUtil.showToastS("网络异常,请稍后重试");
            if (fromBy == 1) {
                AlbumReadListActivity.this.page--;
            }
        }


    }
    /**********  set适配器  *****************/
    private void setAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is built once over mAlbumList; a later call would only refresh it.
        if (adapter == null) {
            adapter = new AlbumDetailAdapter(mContext, mAlbumList);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Opens the playback screen for the tapped row, passing on the student and class from the
        // intent and the row's id as readingId.
        adapter.setOnItemClickListener(new AlbumDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ReadArticleEntity bundle) {
                Intent intent = new Intent(mContext, LangDuPlayActivity.class);
                intent.putExtra("studentId",studentId);
                intent.putExtra("classId", classId);
                intent.putExtra("readingId",mAlbumList.get(position).id);
                startActivityByIntent(intent,false);
            }
        });
    }
}
