/*
 * Shows a paged, pull-to-refresh list of class votes for every class the signed-in user belongs
 * to, and opens the screens that create votes. initData joins the user's class ids into one
 * string, finds the class the user heads, and loads page 1. The refresh and load-more listeners
 * both go through initdata, which either requests a page of ten items or shows the no-network
 * view. Each page is appended to array1, the list shared with VoteAdapter. When a create screen or
 * detail screen returns, onActivityResult either patches that list in place or reloads it.
 */
package com.eldero.zhixueu.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.VoteAdapter;
import com.eldero.zhixueu.bean.ClassEntity;
import com.eldero.zhixueu.bean.ClassVoteListEntity;
import com.eldero.zhixueu.bean.VoteEntity;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.CommonUtils;
import com.eldero.zhixueu.utils.ToastUtil;
import com.eldero.zhixueu.views.PopWinShare1;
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

public class VoteActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView rvVote;
    /**
     * voteXinjian is the create button and is hidden while offline; rv_back_layout closes the
     * screen.
     */
    private ImageView voteXinjian, rv_back_layout;
    private VoteAdapter voteAdapter;
    /**
     * Holds the last class in the user's list whose isHead is 1. When it is set, the create button
     * shows a popup with an extra option for that class; otherwise the button opens the issue
     * screen directly.
     */
    private ClassEntity mHeaderClassEntity;
    /**
     * Holds every item loaded since the last fresh load. The adapter is given this same list, and
     * result handling indexes into it by adapter position.
     */
    private List<VoteEntity> array1 = new ArrayList<>();
    /**
     * Kept as a field so that paramOnClickListener can dismiss the popup after a choice is made.
     */
    private PopWinShare1 window;
    /**
     * wutou_re is the empty-state view; voteWuWangluo is the no-network view.
     */
    private RelativeLayout wutou_re;
    private RelativeLayout voteWuWangluo;
    private SmartRefreshLayout classActivitiesRefreshLayout;
    private String allClassId; // 所有班级id，,隔开。
    /**
     * The last page requested. It is reset to 1 on refresh or retry, raised on load-more, and
     * stepped back when a load-more attempt fails, so the same page is asked for again.
     */
    private int page1 = 1;

    @Override
    public int getLayoutResource() {
        return R.layout.vote_activit;
    }

    @Override
    public void initData() {
        CommonAction.getInstance().addActivity(this);
        // The views must be bound first, because the loading call below uses voteXinjian and the
        // refresh layout.
        initView();
        AccountUtils.getInstance(VoteActivity.this);
        List<ClassEntity> list = AccountUtils.getUser().classList;
        StringBuffer sbf = new StringBuffer();
        // Example: classes with ids 3 and 7 give "3,7". A comma is added only when the buffer
        // already holds an id, so the string never starts with a comma.
        for (ClassEntity classEntity : list) {
            if (1 == classEntity.isHead) {
                mHeaderClassEntity = classEntity;
            }
            if (sbf.length() > 0) {
                sbf.append(",");
            }
            sbf.append(classEntity.id);
        }
        // 班级ID列表
        allClassId = sbf.toString();

        // The first load uses fromBy 0, the same mode as a refresh, so a successful response
        // clears the list before adding items.
        getListPhoto(page1, 0);
        setXiala();
        voteAdapter = new VoteAdapter(this);
        rvVote.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvVote.setAdapter(voteAdapter);
    }

    private void initView() {
        voteXinjian = findViewById(R.id.vote_xinjian);
        rvVote = findViewById(R.id.rv_vote);
        rv_back_layout = findViewById(R.id.rv_back_layout);
        classActivitiesRefreshLayout = findViewById(R.id.class_activities_refreshLayout);
        wutou_re = findViewById(R.id.wutou_re);
        voteWuWangluo = findViewById(R.id.vote_wu_wangluo);
        voteXinjian.setOnClickListener(this);
        rv_back_layout.setOnClickListener(this);
    }

    // 上拉下拉
    public void setXiala() {
        classActivitiesRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1 with fromBy 0, so the success handler replaces the
                // list instead of appending to it.
                page1 = 1;
                getListPhoto(page1, 0);
            }
        });
        classActivitiesRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number is raised before the request; if the request fails or there is
                // no network, initdata steps page1 back.
                page1++;
                getListPhoto(page1, 1);
            }
        });
    }

    /**
     * fromBy 0 means a fresh load (first load, refresh or retry) and 1 means load-more. It decides
     * whether the list is cleared on success and whether page1 is rolled back on failure.
     */
    public void getListPhoto(final int page, final int fromBy) {
        initdata(page, fromBy);

    }


    private void initdata(final int page, final int fromBy) {
        if (CommonUtils.isNetWorkConnected(VoteActivity.this)) {
            voteXinjian.setVisibility(View.VISIBLE);
            if (null != voteWuWangluo) {
                voteWuWangluo.setVisibility(View.GONE);
            }
            // The blocking loading indicator covers only page-1 loads; load-more uses the refresh
            // layout's own footer.
            if (1 == page) {
                showLoading();
            }
            // Requests ten votes per page for all of the user's classes in one call.
            OkGo.<BaseResponse<ClassVoteListEntity>>get(API.CLASS_VOTE_LIST)
                    .params("agencyClassIdList", allClassId)
                    .params("page", page)
                    .params("size", 10)
                    .execute(new RequestCallback<BaseResponse<ClassVoteListEntity>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<ClassVoteListEntity>> response) {
                            try {
                                hideLoading();
                                // The list is cleared only after a fresh load succeeds, so if the
                                // request fails the old items stay on screen.
                                if (0 == fromBy) {
                                    array1.clear();
                                    voteAdapter.setList(array1);
                                    voteAdapter.notifyDataSetChanged();
                                }
                                // An empty page adds nothing (a refresh has already emptied the
                                // adapter above). The empty-state view appears only when the whole
                                // accumulated list is empty, not when a later page simply has no
                                // more items.
                                if (null != response.body() && !response.body().getData().list.isEmpty()) {
                                    if (null != wutou_re) {
                                        wutou_re.setVisibility(View.GONE);
                                    }
                                    array1.addAll(response.body().getData().list);
                                    voteAdapter.setList(array1);
                                    voteAdapter.notifyDataSetChanged();
                                } else {
                                    if (array1.size() <= 0) {
                                        if (null != wutou_re) {
                                            wutou_re.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (null != wutou_re) {
                                            wutou_re.setVisibility(View.GONE);
                                        }
                                    }
                                }

                                // Both finish calls run whichever gesture started the request, so
                                // whichever indicator is active stops.
                                if (null != classActivitiesRefreshLayout) {
                                    classActivitiesRefreshLayout.finishRefresh();
                                    classActivitiesRefreshLayout.finishLoadMore();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (null != classActivitiesRefreshLayout) {
                                    classActivitiesRefreshLayout.finishRefresh();
                                    classActivitiesRefreshLayout.finishLoadMore();
                                }
                                ToastUtil.showToastS("数据异常,请稍后重试");
                            }

                        }

                        @Override
                        public void onError(Response<BaseResponse<ClassVoteListEntity>> response) {
                            super.onError(response);
                            hideLoading();
                            // Example: load-more set page1 to 3 and page 3 failed, so page1 goes
                            // back to 2 and the next pull asks for page 3 again. The page1 == page
                            // check leaves page1 alone if a refresh has reset it in the meantime.
                            if (1 == fromBy && page1 == page) {
                                page1 = page - 1;
                            }
                            if (null != classActivitiesRefreshLayout) {
                                classActivitiesRefreshLayout.finishRefresh();
                                classActivitiesRefreshLayout.finishLoadMore();
                            }
                        }
                    });
        } else {
            // Applies the same rollback as onError, since no request was sent.
            if (1 == fromBy && page1 == page) {
                page1 = page - 1;
            }
            if (null != classActivitiesRefreshLayout) {
                classActivitiesRefreshLayout.finishRefresh();
                classActivitiesRefreshLayout.finishLoadMore();
            }
            if (null != voteWuWangluo) {
                voteXinjian.setVisibility(View.GONE);
                voteWuWangluo.setVisibility(View.VISIBLE);
                // Tapping the no-network view retries as a fresh page-1 load. Each offline attempt
                // sets this listener again, replacing the one before.
                voteWuWangluo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        page1 = 1;
                        initdata(page1, 0);
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2004 and 2005 are the request codes passed when this screen opens the issue-vote and
        // new-representative screens below.
        switch (requestCode) {
            case 2004:
                if (RESULT_OK == resultCode) {
                    boolean isRefreshVoteList = data.getBooleanExtra("isRefreshVoteList", false);
                    if (isRefreshVoteList) {
                        if (null != classActivitiesRefreshLayout) {
                            // autoRefresh runs the refresh listener set in setXiala, which reloads
                            // from page 1.
                            classActivitiesRefreshLayout.autoRefresh();
                        }
                    }
                }

                break;
            case 2005:
                if (RESULT_OK == resultCode) {
                    boolean isRefreshVoteList = data.getBooleanExtra("isRefreshVoteList", false);
                    if (isRefreshVoteList) {
                        if (null != classActivitiesRefreshLayout) {
                            classActivitiesRefreshLayout.autoRefresh();
                        }
                    }
                }
                break;
            case 200:
                //在详情界面投票成功，回传，在列表界面更新投票数
                if (21 == resultCode) {
                    int position = data.getIntExtra("position", -1);
                    if (-1 != position) {
                        if (!array1.isEmpty()) {
                            array1.get(position).isVoted = 1;
                            array1.get(position).votedCount++;
                            if (voteAdapter != null) {
                                //只刷新当前位置的item
                                voteAdapter.notifyItemChanged(position);
                            }
                        }
                    }
                } else if (20 == resultCode) {
                    //在详情界面删除了投票，回传，在列表界面更新移出投票
                    if (data != null) {
                        int position = data.getIntExtra("position", -1);
                        if (-1 != position) {
                            array1.remove(position);
                            // notifyItemRemoved updates just that row instead of reloading the
                            // list, so the other items and the scroll position are kept.
                            voteAdapter.notifyItemRemoved(position);
                        }
                    }
                }
                break;
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.rv_back_layout:
                finish();
                break;
            // 新建
            case R.id.vote_xinjian:
                // Only a class head gets the popup with the extra representative option. Other
                // users go straight to the issue screen, with the same request code 2004 the popup
                // uses.
                if (null != mHeaderClassEntity) {
                    window = new PopWinShare1(this, paramOnClickListener);
                    window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.setFocusable(true);
                    window.setOutsideTouchable(true);
                    window.update();
                    // Drops the popup 20 pixels below the create button.
                    window.showAsDropDown(voteXinjian, 0, 20);
                } else {
                    Intent intent = new Intent(this, IssueVoteActivity.class);
                    startActivityByIntent(intent, false, 2004);
                }
                break;
            default:
                break;
        }

    }

    /**
     * window refers to the popup built in onClick, which is the only place this listener is passed
     * in.
     */
    View.OnClickListener paramOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_share1:
                    Intent intent1 = new Intent(VoteActivity.this, IssueVoteActivity.class);
                    startActivityByIntent(intent1, false, 2004);
                    window.dismiss();
                    break;
                case R.id.layout_video1:
                    // Checked again here because the new-representative screen needs the id and
                    // name of the headed class.
                    if (null != mHeaderClassEntity) {
                        Intent intent2 = new Intent(VoteActivity.this, VoteNewRepresentativeActivity.class);
                        intent2.putExtra("classID", mHeaderClassEntity.id);
                        intent2.putExtra("className", mHeaderClassEntity.name);
                        startActivityByIntent(intent2, false, 2005);
                        window.dismiss();
                    } else {
                        ToastUtil.showToastS("数据异常,请稍后重试");
                    }
                    break;
                default:
                    break;
            }

        }
    };

}
