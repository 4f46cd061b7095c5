/*
 * Shows the statistics for one vote. initData wires the back button, reads the vote id from the
 * launching intent's extras and requests the statistics for it. The returned list is handed to the
 * banner view for display, and the loading indicator is hidden on either success or error.
 */
package com.eldero.zhixueu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.bean.VoteStatisticsEntity;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.views.BannerLayout;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 统计投票
 */
public class VoteAllActivity extends BaseActivity {
    private ImageView base_img_fanhui;
    private BannerLayout recycler;

    @Override
    public int getLayoutResource() {
        return R.layout.vote_all_activity;
    }

    @Override
    public void initData() {
        CommonAction.getInstance().addActivity(this);
        base_img_fanhui = findViewById(R.id.base_img_fanhui);
        recycler = findViewById(R.id.recycler);
        base_img_fanhui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The starting screen is expected to have put a "vote_id" string into the extras.
        Bundle bundle = getIntent().getExtras();
        final String vote_id = bundle.getString("vote_id");
        getVoteStatistics(vote_id);
    }

    public void getVoteStatistics(final String voteId) {
        showLoading();
        OkGo.<BaseResponse<VoteStatisticsEntity>>get(API.CLASS_VOTE_STATISTICS).params("voteId", voteId).execute(new RequestCallback<BaseResponse<VoteStatisticsEntity>>() {
            @Override
            public void onSuccess(Response<BaseResponse<VoteStatisticsEntity>> response) {
                hideLoading();
                if (response != null) {
                    // The list from the response data is passed straight to BannerLayout, which
                    // builds its views from it.
                    recycler.initBannerImageView(response.body().data.list);
                }
            }

            @Override
            public void onError(Response<BaseResponse<VoteStatisticsEntity>> response) {
                super.onError(response);
                hideLoading();
            }
        });
    }
}
