package com.eldero.zhixueu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.bean.DynamicMessageBean;
import com.eldero.zhixueu.bean.DynamicMessageList;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.LoadImage;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关消息
 */
public class DynamicRelatedNewsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private SmartRefreshLayout smrl_related_news;
    private ListView lv_related_news;
    private BaseListViewAdapter adapter;
    private List<DynamicMessageBean> relateNewData = new ArrayList<>();
    /**
     * Pages are counted from 1; a successful response for page 1 replaces the list instead of
     * appending to it.
     */
    private int page = 1;
    private String classID ;
    /**
     * Unread count passed in by the caller. It goes down when an unread message is opened and is
     * returned with result code 400.
     */
    private int count;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_dynamic_related_news;
    }

    @Override
    public void initData() {
        initView();
    }

    private void initView() {
        context = this;
        smrl_related_news = findViewById(R.id.smrl_related_news);
        lv_related_news = findViewById(R.id.lv_related_news);
        TextView middleTitle = findViewById(R.id.base_middle_bar);
        findViewById(R.id.base_img_fanhui).setOnClickListener(this);
        lv_related_news.setOnItemClickListener(this);
        classID = getIntent().getStringExtra("classID");
        count = getIntent().getIntExtra("count",0);
        middleTitle.setText("相关消息");
        setAdapter();
        // The refresh and load-more listener is installed before the first fetch, which loads page
        // 1.
        loadRefresh();
        getDynamicMessage();
    }

    private void loadRefresh() {
        smrl_related_news.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page number goes up before the request is sent; the next response is
                // appended.
                page++;
                getDynamicMessage();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getDynamicMessage();
            }
        });
    }

    /**
     * The first call builds the adapter over relateNewData. Later calls only notify it, since the
     * adapter holds that same list.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new BaseListViewAdapter(context, relateNewData, R.layout.item_dynamic_related_news) {
                @Override
                public void convert(ViewHolder holder, Object item, int position) {
                    DynamicMessageBean dynamicMessageBean = (DynamicMessageBean) item;
                    TextView tv_msg_content = holder.getView(R.id.tv_msg_content);
                    ImageView im_praise = holder.getView(R.id.im_praise);
                    ImageView iv_msg_read_flag = holder.getView(R.id.iv_msg_read_flag);
                    ImageView iv_msg_avatar = holder.getView(R.id.iv_msg_avatar);
                    ImageView im_dynamic = holder.getView(R.id.im_dynamic);
                    TextView tv_dy_content = holder.getView(R.id.tv_dy_content);
                    holder.setText(R.id.tv_msg_user_name, dynamicMessageBean.originatorName);
                    holder.setText(R.id.tv_msg_class_name, dynamicMessageBean.className);
                    holder.setText(R.id.tv_msg_time, dynamicMessageBean.createdTime);
                    tv_msg_content.setText(dynamicMessageBean.content);
                    // 用户头像
                    LoadImage.loadTheCirclePicture( context, dynamicMessageBean.originatorAvatar, iv_msg_avatar);
                    // 评论内容图片
                    if (dynamicMessageBean.img != null) {
                        tv_dy_content.setVisibility(View.GONE);
                        im_dynamic.setVisibility(View.VISIBLE);
                        LoadImage.loadPicture(context,dynamicMessageBean.img, im_dynamic);
                    } else {
                        tv_dy_content.setVisibility(View.VISIBLE);
                        tv_dy_content.setText(dynamicMessageBean.dynamicContent);
                        im_dynamic.setVisibility(View.GONE);
                    }
                    // Only isRead == 1 hides the unread dot; any other value shows it.
                    if (dynamicMessageBean.isRead == 1) {
                        iv_msg_read_flag.setVisibility(View.GONE);
                    } else {
                        iv_msg_read_flag.setVisibility(View.VISIBLE);
                    }
                    // Type 2 shows the praise icon in place of the message text.
                    if (dynamicMessageBean.type == 2) {
                        tv_msg_content.setVisibility(View.GONE);
                        im_praise.setVisibility(View.VISIBLE);
                    } else {
                        im_praise.setVisibility(View.GONE);
                        tv_msg_content.setVisibility(View.VISIBLE);
                    }
                }

            };
            lv_related_news.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void getDynamicMessage() {
        showLoading();
        HttpParams params = new HttpParams();
        params.put("agencyClassId", classID);
        params.put("page", page);
        params.put("size", 10);

        OkGo.<BaseResponse<DynamicMessageList>>get(API.DYNAMIC_MESSAGE_LIST)
                .params(params)
                .execute(new RequestCallback<BaseResponse<DynamicMessageList>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<DynamicMessageList>> response) {
                        // The list is cleared inside the callback, so old items stay visible until
                        // page 1 arrives.
                        if (page == 1) {
                            relateNewData.clear();
                        }
                        if (response != null){
                            List<DynamicMessageBean> list = response.body().data.list;
                            if (list != null){
                                relateNewData.addAll(list);
                            }
                        }
                        // One callback serves both refresh and load-more, so both indicators are
                        // finished.
                        smrl_related_news.finishRefresh();
                        smrl_related_news.finishLoadmore();
                        setAdapter();
                        hideLoading();
                    }

                    @Override
                    public void onError(Response<BaseResponse<DynamicMessageList>> response) {
                        super.onError(response);
                        hideLoading();
                        // A failed load-more asks for the same page next time.
                        if (page > 1) {
                            page--;
                        }
                        smrl_related_news.finishRefresh();
                        smrl_related_news.finishLoadmore();
                    }
                });
    }


    @Override
    public void onClick(View view) {
       switch (view.getId()){
           case R.id.base_img_fanhui:
               Intent intent1 = new Intent();
               intent1.putExtra("count",count);
               // Uses the same result code and count extra as onBackPressed, so both ways of
               // leaving report the updated count.
               setResult(400,intent1);
               finish();
               break;
       }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(context,DynamicDetailsActivity.class);
        DynamicMessageBean dynamicMessageBean = relateNewData.get(i);
        // isRead is flipped here, so opening the same message again does not lower count twice.
        if (dynamicMessageBean.isRead == 0){
            dynamicMessageBean.isRead = 1;
            count--;
        }
        intent.putExtra("commentId",dynamicMessageBean.commentId);
        intent.putExtra("dynamicId",dynamicMessageBean.dynamicId);
        startActivityByIntent(intent, false);
        // Rebinds the rows so the opened message's unread dot disappears.
        setAdapter();
    }

    @Override
    public void onBackPressed() {
        // Sets the result and finishes directly instead of calling super, so the count is always
        // returned.
        Intent intent2 = new Intent();
        intent2.putExtra("count",count);
        setResult(400,intent2);
        finish();
    }
}
