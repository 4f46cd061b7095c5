/*
 * Shows a pageable list of prize records fetched from the service, with pull-to-refresh and
 * load-more, and opens a detail screen when a row is tapped. initdata binds the views, sets the
 * no-network view from a one-time connectivity check, attaches an adapter over the shared
 * lIstBeans list and then calls setXiala, whose automatic refresh triggers the first fetch.
 * Refresh and load-more both go through getlIstBeans, which either replaces or extends lIstBeans
 * and then toggles the empty-state and no-network views. page1 holds the page number of the latest
 * request.
 */
package com.eldero.zhixueu.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.bean.PrizeWeiBean;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.http.ServiceFactory;
import com.eldero.zhixueu.myModular.SangPinXiangQingActivity;
import com.eldero.zhixueu.utils.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 已发放
 */

public class YiFaFangFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView receivedNoticeList;
    private BaseListViewAdapter adapter;

    private SmartRefreshLayout refreshLayout;
    /**
     * Empty-state view, shown whenever a response leaves lIstBeans with no rows.
     */
    private LinearLayout image_quexing;
    /**
     * Page number of the latest request: reset to 1 on refresh, raised by each load-more and
     * lowered again when that load-more fails.
     */
    private int page1=1;
    /**
     * Backing list shared with the adapter; it is only changed in place with clear and addAll, so
     * a later notifyDataSetChanged is enough for the list view to show the new rows.
     */
    private List<PrizeWeiBean.RecordBean> lIstBeans = new ArrayList<>();
    /**
     * No-network view, hidden on any response and shown on failure only while nothing is listed.
     */
    private LinearLayout wuwangluo_image1;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_received_notice;
    }

    @Override
    protected void initdata() {
        receivedNoticeList = findViewById(R.id.received_notice_list);
        refreshLayout = findViewById(R.id.received_notice_refreshLayout);
        image_quexing=findViewById(R.id.wushuju_image);
        wuwangluo_image1=findViewById(R.id.wuwangluo_image1);
        // The adapter and the item click listener are always set up. The no-network view is shown
        // only when no connection is found here.
        boolean isok = CommonUtils.isNetWorkConnected(getActivity());
        if(isok==true) {
            wuwangluo_image1.setVisibility(View.GONE);
        }else{
            wuwangluo_image1.setVisibility(View.VISIBLE);
        }
            // Each row is filled from one RecordBean; the count gets an "X " prefix, so a num of 3
            // shows "X 3", and the picture path is appended to a fixed base address.
            adapter = new BaseListViewAdapter<PrizeWeiBean.RecordBean>(getContext(), lIstBeans, R.layout.item_receive_notice_list_dingdan) {
                @Override
                public void convert(ViewHolder holder, PrizeWeiBean.RecordBean entity, int position) {
                    holder.setText(R.id.base_item_title_class_shangcheng, entity.getGoods_name());
                    holder.setText(R.id.base_item_time_shangcheng, entity.getCreate_time());
                    holder.setText(R.id.base_item_title_lao_shi_shangcheng, entity.getTo_name());
                    holder.setText(R.id.base_item_num_shangcheng, "X "+entity.getNum());
                    holder.setCircleImageUrl(R.id.base_item_title_img_shangcheng, "http://test.admin.example/" + entity.getPicture());
                }
            };
            receivedNoticeList.setAdapter(adapter);
            receivedNoticeList.setOnItemClickListener(this);
            adapter.notifyDataSetInvalidated();
        setXiala();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 下拉
     */
    public void setXiala() {

        // The first load comes only from this automatic refresh reaching the listener registered
        // below, because initdata starts no fetch of its own.
        refreshLayout.autoRefresh();//第一次进入触发自动刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // The header is closed after 200 ms whether or not the request has finished; the
                // rows change later, when the response arrives.
                refreshlayout.finishRefresh(200);
                // Resetting the page and passing isClear 0 makes the response replace the list
                // instead of appending to it.
                page1=1;
                getlIstBeans(page1,0);//重新获取
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

                // This closes the load-more footer after 300 ms. The page number is advanced here
                // and given back if the request fails.
                refreshlayout.finishLoadMore(300);
                page1++;
                getlIstBeans(page1,1);
            }
        });
    }
    /**
     * isClear 0 replaces the list and 1 appends to it. For example, after a refresh page1 is 1,
     * and two load-mores request pages 2 and 3 and append both. If page 3 fails, page1 drops back
     * to 2, so the next load-more asks for page 3 again.
     */
    private void getlIstBeans(int page,final int isClear) {
        ServiceFactory.getInstance().gettobeissued("",""+page).enqueue(new Callback<PrizeWeiBean>() {
            @Override
            public void onResponse(Call<PrizeWeiBean> call, Response<PrizeWeiBean> response) {
               wuwangluo_image1.setVisibility(View.GONE);
               // The old rows are cleared only once a response arrives, so they stay visible while
               // the request is in flight; a refresh that gets a null body or a non-200 status
               // still ends with an empty list.
               if(isClear==0){
                   lIstBeans.clear();
               }
               // Rows are added only for a non-null body with status 200; otherwise the list stays
               // cleared after a refresh or unchanged after a load-more.
               if(response.body()!=null && response.body().getStatus()==200){
                   lIstBeans.addAll(response.body().getRecord());
               }
                if (lIstBeans.size()<=0) {
                    image_quexing.setVisibility(View.VISIBLE);
                } else {
                    image_quexing.setVisibility(View.GONE);
                    // finishLoadmore is called only when rows exist; with an empty list only the
                    // empty-state view changes.
                    refreshLayout.finishLoadmore();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<PrizeWeiBean> call, Throwable t) {
                // On failure the list is kept; a failed load-more gives its page back, and an
                // empty list shows the no-network view.
                Log.e("获取未领取列表ERR", t.toString());
                if (isClear == 1) {
                    page1--;
                }
                if (lIstBeans.isEmpty()) {
                    wuwangluo_image1.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), SangPinXiangQingActivity.class);
        // The tapped position is used directly as an index into lIstBeans, the same list the
        // adapter draws from.
        PrizeWeiBean.RecordBean recordBean = lIstBeans.get(position);
        // The whole record is passed to the detail screen together with an isType value of 1.
        intent.putExtra("prizeWeiBeanRecordBean",recordBean);
        intent.putExtra("isType",1);
        startActivityByIntent(intent, false);
    }
}
