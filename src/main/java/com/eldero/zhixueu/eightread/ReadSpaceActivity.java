/*
 * Shows one student's reading space: a header with name, class and avatar taken from the launching
 * intent, and a paged list of that student's albums. initData wires the views, fills the header
 * through getIntentData, attaches the adapter to mAlbumList, loads the first page and then sets up
 * pull-to-refresh. getSpaceData requests ten albums per page for mStudentId and either replaces or
 * extends mAlbumList. Tapping an album opens AlbumReadListActivity for that album and student.
 */
package com.eldero.zhixueu.eightread;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.adapter.ReadSpaceAdapter;
import com.eldero.zhixueu.bean.AlbumEntity;
import com.eldero.zhixueu.bean.AlbumListEntity;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.CommonUtils;
import com.eldero.zhixueu.utils.LoadImage;
import com.eldero.zhixueu.utils.ResourceUtil;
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

/**
 * Description：学生阅读空间
 */
public class ReadSpaceActivity extends BaseActivity {
    private TextView mTitleTv;//标题
    private ImageView mStudentAvatar;//学生头像
    private TextView mStudentName;//学生姓名
    private TextView mClassName;//班级名称
    private RelativeLayout mAlbumNumLayout;//专辑
    private TextView mAlbumNum;//专辑数量
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private ReadSpaceAdapter adapter;
    private int page = 1;
    /**
     * Shared with the adapter by reference, so loads clear it and add to it instead of assigning a
     * new list.
     */
    private List<AlbumEntity> mAlbumList = new ArrayList<>();

    private String mStudentId;//学生ID
    private Context mContext;
    private String classId;//班级ID

    @Override
    public int getLayoutResource() {
        return R.layout.activity_read_space;
    }

    @Override
    public void initData() {
        mContext = this;
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.color_00D8FF));
        CommonAction.getInstance().addActivity(this);
        findViewById(R.id.iv_read_space_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleTv = (TextView) findViewById(R.id.tv_read_space_title);
        mStudentAvatar = (ImageView) findViewById(R.id.iv_student_avatar);
        mStudentName = (TextView) findViewById(R.id.tv_student_name);
        mClassName = (TextView) findViewById(R.id.tv_student_class);
        mAlbumNumLayout = (RelativeLayout) findViewById(R.id.rl_album_num);
        mAlbumNum = (TextView) findViewById(R.id.tv_album_num);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.read_space_refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.read_space_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // Must run before getSpaceData because it sets mStudentId and classId, which the album
        // request and the item clicks use.
        getIntentData();

        setAdapter();
        page = 1;
        getSpaceData(page, 0);
        xiala();

    }


    private void getIntentData() {
        String studentName = getIntent().getStringExtra("studentName");
        String className = getIntent().getStringExtra("className");
        mStudentId = getIntent().getStringExtra("studentId");
        classId = getIntent().getStringExtra("classId");
        String avatar = getIntent().getStringExtra("avatar");
        mAlbumList.clear();
        mTitleTv.setText("TA的阅读");
        if (!TextUtils.isEmpty(studentName)) {
            mStudentName.setText(studentName);
        } else {
            // A missing name or class is set to empty text, so these views never keep whatever
            // text the layout gave them.
            mStudentName.setText("");
        }
        if (!TextUtils.isEmpty(className)) {
            mClassName.setText(className);
        } else {
            mClassName.setText("");
        }
        if (!TextUtils.isEmpty(avatar)) {
            LoadImage.loadTheCirclePictureHander(mContext, avatar, mStudentAvatar);
        } else {
            // An empty avatar still goes through the circle loader, with an empty string, so the
            // view shows whatever that loader produces for no image.
            LoadImage.loadTheCirclePictureHander(mContext, "", mStudentAvatar);
        }

    }

    private void xiala() {
        // Only pull-down refresh is active here; the load-more listener below runs only if
        // load-more is enabled.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getSpaceData(page, 0);
                refreshLayout.finishRefresh(300);
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getSpaceData(page, 1);
                refreshLayout.finishLoadmore(300);
            }
        });
    }

    /**
     * 获取专辑数据
     */
    private void getSpaceData(final int page, final int fromBy) {
        if (CommonUtils.isNetWorkConnected(mContext)) {
            OkGo.<BaseResponse<AlbumListEntity>>get(API.READ_STUDENT_ALBUM_LIST)
                    .params("studentId", mStudentId)
                    .params("page", page)
                    .params("size", 10)
                    .execute(new RequestCallback<BaseResponse<AlbumListEntity>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<AlbumListEntity>> response) {
                            hideLoading();
                            if (fromBy == 0) {
                                mAlbumList.clear();
                            }
                            // The album list from the response body is added as it is; after a
                            // refresh, an empty list leaves mAlbumList empty.
                            mAlbumList.addAll(response.body().data.list);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            // The count is the size of mAlbumList after page 1, so it is at most
                            // the page size of 10. For example, 7 returned albums put 7 into the
                            // other_album_num text.
                            if (page == 1) {
                                mAlbumNum.setText(ResourceUtil.getString(R.string.other_album_num, mAlbumList.size()));
                            }
                            // The header and list are revealed on the first success that finds the
                            // header INVISIBLE; later loads leave visibility alone, and a failed
                            // load never reveals them.
                            if (View.INVISIBLE == mAlbumNumLayout.getVisibility()) {
                                mAlbumNumLayout.setVisibility(View.VISIBLE);
                                mRefreshLayout.setVisibility(View.VISIBLE);
                            }
                            mRefreshLayout.finishLoadmore();
                        }

                        @Override
                        public void onError(Response<BaseResponse<AlbumListEntity>> response) {
                            // On error the list, count and header are left as they were.
                            super.onError(response);
                            hideLoading();
                        }
                    });
        } else {
            ToastUtil.showToastS("网络异常,请稍后重试");
        }
    }

    private void setAdapter() {
        if (adapter == null) {
            adapter = new ReadSpaceAdapter(mContext, mAlbumList);
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The listener is set on every call, whether the adapter was just created or reused; the
        // click passes on the album id and name plus the student and class ids.
        adapter.setOnItemClickListener(new ReadSpaceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AlbumEntity entity) {
                Intent intent = new Intent(mContext, AlbumReadListActivity.class);
                intent.putExtra("albumId", entity.id);
                intent.putExtra("albumName", entity.name);
                intent.putExtra("studentId", mStudentId);
                intent.putExtra("classId", classId);
                startActivityByIntent(intent, false);
            }


        });
    }
}
