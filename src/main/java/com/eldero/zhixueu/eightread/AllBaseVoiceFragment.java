/*
 * Lists a class's reading history in pages of 10 with pull-to-refresh and load-more, and opens a
 * submission result screen for a tapped entry. initdata reads class_id and class_name from the
 * arguments and fires the first request, then wires the refresh listeners, the adapter over
 * gradeData and the row click, and registers for EventBus. Every load goes through getGradeData,
 * which replaces gradeData on refresh and extends it on load-more. The index of the last tapped
 * row is kept in pos so a later ReadMsgRefresh event for the same class can lower that row's
 * unsubmitted count.
 */
package com.eldero.zhixueu.eightread;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.bean.ReadHistoryEntity;
import com.eldero.zhixueu.bean.ReadHistoryListEntity;
import com.eldero.zhixueu.event.ReadMsgRefresh;
import com.eldero.zhixueu.fragment.BaseFragment;
import com.eldero.zhixueu.holder.ViewHolder;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AllBaseVoiceFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    private Context context;
    private BaseListViewAdapter adapter;
    private ListView courseContentList;
    private SmartRefreshLayout getzuoye_smart;                                                     //刷新控件

    /**
     * Next page to request; refresh resets it to 1, load-more raises it, and a failed load-more
     * lowers it again.
     */
    private int page = 1;
    private List<ReadHistoryEntity> gradeData = new ArrayList<>();                 //朗读历史数据
    private LinearLayout wushujuImage,wuwangluoImage;
    private String class_id, class_name;
    /**
     * Index of the last tapped row, read by onEvent to find the row to update.
     */
    private int pos;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_base_voice;
    }

    @Override
    protected void initdata() {
        context = getContext();
        // initView already issues the first request before setAdapter runs; this works because
        // gradeData is shared with the adapter and onSuccess checks adapter for null.
        initView();
        shuaxin();
        setAdapter();
        courseContentList.setOnItemClickListener(AllBaseVoiceFragment.this);

        //注册eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check keeps a repeated initdata from registering the same fragment
            // twice, which EventBus would reject.
            EventBus.getDefault().register(this);
        }
    }


    private void initView() {
        courseContentList = (ListView) findViewById(R.id.course_content_list);
        getzuoye_smart = (SmartRefreshLayout) findViewById(R.id.getzuoye_smart);
        wushujuImage = (LinearLayout) findViewById(R.id.wushuju_image);
        wuwangluoImage = (LinearLayout) findViewById(R.id.wuwangluo_image);
        Bundle bundle = getArguments();
        // The arguments bundle must be present; class_id is sent as classId and also matched
        // against incoming events.
        class_id = bundle.getString("class_id");
        class_name = bundle.getString("class_name");
        getGradeData(page, 0);
    }

    /**
     * 下拉刷新与上拉加载
     */
    private void shuaxin(){
        getzuoye_smart.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts from page 1 and asks getGradeData to clear the list first.
                page = 1;
                getGradeData(page, 0);
            }
        });
        getzuoye_smart.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is lowered again in onError when a load-more fails, so the next attempt
                // asks for the same page.
                page ++;
                getGradeData(page, 1);
            }
        });
    }


    //获取朗读历史数据，isEmpty 为 0 时先清空已有数据
    private void getGradeData(int page, final int isEmpty) {
        // Sends page, classId and a size of 10. The page parameter hides the field, so onError
        // changes the field through AllBaseVoiceFragment.this.page.
        OkGo.<BaseResponse<ReadHistoryListEntity>>get(API.READ_TEACHER_READ_HISTORY)
                .params("page", page)
                .params("classId",class_id)//班级id
                .params("size",10)
                .execute(new RequestCallback<BaseResponse<ReadHistoryListEntity>>() {
            @Override
            public void onSuccess(Response<BaseResponse<ReadHistoryListEntity>> response) {
                hideLoading();
                // Clearing waits for the reply, so the old rows stay visible during a refresh.
                if(isEmpty == 0) {
                    gradeData.clear();
                }
                gradeData.addAll(response.body().data.list);
                // The no-data view follows the whole list; for example a load-more returning zero
                // rows after 10 loaded ones keeps it hidden.
                if(wushujuImage != null) {
                    if (gradeData.size() > 0) {
                        wushujuImage.setVisibility(View.GONE);
                    } else {
                        wushujuImage.setVisibility(View.VISIBLE);
                    }
                }
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Both indicators are closed on each reply, since the same callback serves refresh
                // and load-more.
                getzuoye_smart.finishRefresh();
                getzuoye_smart.finishLoadMore();
            }

            @Override
            public void onError(Response<BaseResponse<ReadHistoryListEntity>> response) {
                super.onError(response);
                hideLoading();
                // The page > 1 check keeps page from dropping below 1; a failed refresh leaves it
                // unchanged.
                if (isEmpty == 1 && AllBaseVoiceFragment.this.page > 1) {
                    AllBaseVoiceFragment.this.page--;
                }
                getzuoye_smart.finishRefresh();
                getzuoye_smart.finishLoadMore();
            }});
    }

    private void setAdapter(){
        adapter = new BaseListViewAdapter(context, gradeData, R.layout.item_all_base_course_content_text) {

            @Override
            public void convert(final ViewHolder holder, final Object item, int position) {
                // Binds from gradeData by position; the adapter was built over the same list.
                final ReadHistoryEntity entity = gradeData.get(position);

                TextView articleName = (TextView) holder.getView(R.id.item_article_name);
                TextView bookName = (TextView) holder.getView(R.id.item_book_name);
                TextView readStatus = (TextView) holder.getView(R.id.tv_item_status);
                TextView num = (TextView) holder.getView(R.id.tv_unread_num);
                TextView time = (TextView) holder.getView(R.id.tv_item_time);


                // Empty or missing texts are set to an empty string so a reused row view shows
                // nothing left from an earlier item.
                if (!TextUtils.isEmpty(entity.name)) {
                    articleName.setText(entity.name);
                } else {
                    articleName.setText("");
                }
                if (!TextUtils.isEmpty(entity.bookName)) {
                    bookName.setText(entity.bookName);
                } else {
                    bookName.setText("");
                }
                // For example unCommitCount 3 shows the status label and the number 3; 0 or below
                // hides the label while the number is still set.
                if (entity.unCommitCount > 0) {
                    // 未提交数 不为0 则显示
                    readStatus.setVisibility(View.VISIBLE);
                } else {
                    readStatus.setVisibility(View.GONE);
                }
                num.setText("" + entity.unCommitCount);
                if (!TextUtils.isEmpty(entity.createTime)) {
                    time.setText(entity.createTime);
                } else {
                    time.setText("");
                }


            }
        };

        courseContentList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ReadHistoryEntity entity = gradeData.get(i);
        Intent intent = new Intent(context, ReadSubmitResultActivity.class);
        // Opens the result screen with type 0 and an empty articleLesson, along with the task,
        // chapter, article, book, time and class of the tapped row.
        intent.putExtra("type",0);
        intent.putExtra("taskId",entity.taskId);
        intent.putExtra("chapterId",entity.chapterId);
        intent.putExtra("articleName",entity.name);
        intent.putExtra("articleLesson","");
        intent.putExtra("bookName",entity.bookName);
        intent.putExtra("time",entity.createTime);
        intent.putExtra("className",class_name);
        intent.putExtra("classId",class_id);
        intent.putExtra("position",i);
        // pos is only set here, so it is not adjusted if the list is reloaded before an event
        // arrives.
        pos = i;
        // 具体提交数据页面
        startActivityByIntent(intent,false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater,container,savedInstanceState);
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Subscribe
    public void onEvent(ReadMsgRefresh event){
        // TextUtils.equals also counts two null ids as equal, so an event without classId matches
        // a fragment whose class_id is null.
        if (null != event && TextUtils.equals(class_id, event.classId)) {
            if (gradeData.size()>0){
                // An event of this class lowers the opened row's unCommitCount by one and may take it below
                // zero. The size check only rules out an empty list, so pos must still point at an
                // existing row.
                gradeData.get(pos).unCommitCount -- ;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends event delivery to a destroyed fragment, pairing with the
        // registration in initdata.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
