/*
 * Home screen of the reading feature, with four tiles that open the history, one-to-one, ranking
 * and new-task screens, and two dot views driven by server flags. onResume calls getReadStatus
 * each time the screen comes back, so the dots follow the server; opening the history or
 * one-to-one screen hides its dot locally first. The new-task tile needs the level list. The first
 * tap loads it with getChLevel and opens SelectArticleActivity on success, and later taps reuse
 * the cached mChLevelList. onDestroy cancels the level request by its tag.
 */
package com.eldero.zhixueu.eightread;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.bean.EightReadHomeEntity;
import com.eldero.zhixueu.bean.ReadHomeStatus;
import com.eldero.zhixueu.bean.ReadLevelEntity;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.ResourceUtil;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.githang.statusbar.StatusBarCompat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class EightReadHomeActivity extends BaseActivity {
    private View mDirectReadRed;
    private View mHistoryReadRed;
    private Activity mContext;
    /**
     * Cache of levels passed to SelectArticleActivity; it stays empty until getChLevel succeeds,
     * and each success replaces its contents.
     */
    private List<ReadLevelEntity> mChLevelList = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_eight_read_home;
    }

    @Override
    public void initData() {
        StatusBarCompat.setStatusBarColor(this, ResourceUtil.getColor(R.color.color_00D8FF));
        CommonAction.getInstance().addActivity(this);
        mContext = this;
        initView();
    }

    private void getReadStatus() {
        showLoading();
        OkGo.<BaseResponse<ReadHomeStatus>>get(API.READ_TEACHER_INDEX_READ_STATUS).execute(new RequestCallback<BaseResponse<ReadHomeStatus>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ReadHomeStatus>> response) {
                hideLoading();
                if (response == null) {
                    return;
                }
                // A flag of 1 shows the dot and any other value hides it, so each status fetch
                // resets both dots.
                if (1 == response.body().data.readingTaskStatus) {
                    mHistoryReadRed.setVisibility(View.VISIBLE);
                } else {
                    mHistoryReadRed.setVisibility(View.GONE);
                }
                if (1 == response.body().data.oneToOneStatus) {
                    mDirectReadRed.setVisibility(View.VISIBLE);
                } else {
                    mDirectReadRed.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response<BaseResponse<ReadHomeStatus>> response) {
                super.onError(response);
                hideLoading();
            }
        });
    }

    private void initView() {
        ImageView ivBack = (ImageView) findViewById(R.id.iv_eight_title_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.rl_set_new_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Levels are fetched only while the cache is empty; once it is filled, later taps
                // open the selector straight away.
                if (mChLevelList.isEmpty()) {
                    getChLevel();
                } else {
                    selectArticle();
                }
            }
        });
        findViewById(R.id.rl_received_new_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receivedRead();
            }
        });
        findViewById(R.id.rl_direct_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directRead();
            }
        });
        findViewById(R.id.rl_rank_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rankRead();
            }
        });
        mDirectReadRed = findViewById(R.id.view_direct_read_red);
        mHistoryReadRed = findViewById(R.id.view_read_history_red);
    }

    /**
     * 收到新阅读任务
     */
    private void receivedRead() {
        // 阅读历史
        if (mHistoryReadRed.getVisibility() == View.VISIBLE) {
            // The dot is hidden before the screen opens; the next onResume fetch sets it again
            // from the server flag.
            mHistoryReadRed.setVisibility(View.GONE);
        }
        startActivityByIntent(mContext, ReadHistoryActivity.class, false);
    }

    /**
     * 设置新阅读任务
     */
    private void selectArticle() {
        Intent intent = new Intent(mContext, SelectArticleActivity.class);
        // The cast is needed because the extra takes an ArrayList of Parcelable. It holds since
        // mChLevelList is created as an ArrayList, and its elements have to be Parcelable to be
        // written.
        intent.putParcelableArrayListExtra("bookList", (ArrayList<? extends Parcelable>) mChLevelList);
        startActivityByIntent(intent, false);
    }

    /**
     * 单独阅读
     */
    private void directRead() {
        // 单独阅读
        if (mDirectReadRed.getVisibility() == View.VISIBLE) {
            mDirectReadRed.setVisibility(View.GONE);
        }
        startActivityByIntent(mContext, DirectReadActivity.class, false);
    }

    /**
     * 查看排行榜
     */
    private void rankRead() {
        Intent intent = new Intent(mContext, RankReadActivity.class);
        // rankType 0 makes RankReadActivity show its month and week tabs.
        intent.putExtra("rankType", 0);
        startActivityByIntent(intent, false);
    }

    private void getChLevel() {
        showLoading();
        // The request is tagged with its URL so that onDestroy can cancel it. type 1, page 1 and
        // size 100 fetch one page of up to 100 levels; no further pages are requested.
        OkGo.<BaseResponse<EightReadHomeEntity>>get(API.READ_ALBUM_LIST).tag(API.READ_ALBUM_LIST)
                .params("type", 1).params("page", 1).params("size", 100)
                .execute(new RequestCallback<BaseResponse<EightReadHomeEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<EightReadHomeEntity>> response) {
                        hideLoading();
                        // The list is cleared before addAll so that a repeated fetch does not
                        // duplicate levels.
                        mChLevelList.clear();
                        mChLevelList.addAll(response.body().data.list);
                        // Opens the selector right after loading, so the first tap still leads
                        // there.
                        selectArticle();
                    }

                    @Override
                    public void onError(Response<BaseResponse<EightReadHomeEntity>> response) {
                        super.onError(response);
                        hideLoading();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending level request, so its callback does not open the selector after the
        // activity is gone.
        OkGo.cancelTag(OkGo.getInstance().getOkHttpClient(), API.READ_ALBUM_LIST);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches the dot flags every time the screen returns, for example after coming back
        // from the history screen.
        getReadStatus();
    }
}
