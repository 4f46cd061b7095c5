/*
 * Shows a pull-to-refresh list of order records fetched from the server. initdata binds the views,
 * sets the offline banner from the current connectivity, and builds an adapter over the shared
 * lIstBeans list. setXiala then starts a refresh whose listener calls getlIstBeans. Its callback
 * replaces the list contents and toggles the empty and offline placeholders. Tapping a row opens
 * CommodityXiangQingActivity with that record's fields.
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
import com.eldero.zhixueu.bean.YiFaFangDingDan;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.http.ServiceFactory;
import com.eldero.zhixueu.myModular.CommodityXiangQingActivity;
import com.eldero.zhixueu.utils.CommonUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeiLinQuFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView receivedNoticeList;
    private RefreshLayout refreshLayout;
    /**
     * The adapter and the network callback share this one list instance, so clearing and refilling
     * it followed by notifyDataSetChanged updates the rows; row positions index straight into it.
     */
    private List<YiFaFangDingDan.RecordBean> lIstBeans = new ArrayList<>();
    private LinearLayout image_quexing;
    private BaseListViewAdapter adapter;
    private LinearLayout wuwangluo_image1;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_received_notice;
    }

    @Override
    protected void initdata() {
        receivedNoticeList = (ListView) findViewById(R.id.received_notice_list);
        refreshLayout = (RefreshLayout) findViewById(R.id.received_notice_refreshLayout);
        image_quexing = (LinearLayout) findViewById(R.id.wushuju_image);
        //判断是否有网络
        wuwangluo_image1 = (LinearLayout) findViewById(R.id.wuwangluo_image1);
        // Connectivity is checked only here at start-up; afterwards the banner is hidden by any
        // response with a body and shown again by a failure while no rows are loaded.
        if (CommonUtils.isNetWorkConnected(getActivity())) {
            wuwangluo_image1.setVisibility(View.GONE);   //有网络   gone表示不显示并不占位置
        } else {
            wuwangluo_image1.setVisibility(View.VISIBLE);   //没网络
        }
            // The adapter and item click listener are set up whether or not a network is present
            // at start-up.
            adapter = new BaseListViewAdapter(getContext(), lIstBeans, R.layout.item_receive_notice_list_dingdan) {


                @Override
                public void convert(ViewHolder holder, Object item, int position) {
                    // Each row shows the quantity with a prefix, for example num 3 becomes "X 3".
                    // The picture value is appended to a fixed host prefix. One title field is set
                    // to an empty string so a reused row keeps no old text.
                    YiFaFangDingDan.RecordBean bean = (YiFaFangDingDan.RecordBean) item;
                    holder.setText(R.id.base_item_title_class_shangcheng, bean.getGoods_name());
                    holder.setText(R.id.base_item_time_shangcheng, bean.getCreate_time());
                    holder.setText(R.id.base_item_title_lao_shi_shangcheng, "");
                    holder.setText(R.id.base_item_num_shangcheng, "X " + bean.getNum());
                    holder.setCircleImageUrl(R.id.base_item_title_img_shangcheng, "http://images.example/" + bean.getPicture());
                }
            };
            receivedNoticeList.setAdapter(adapter);
            receivedNoticeList.setOnItemClickListener(this);

        setXiala();


    }

    public void setXiala() {
        // Starts the refresh animation; the listener below reloads the list.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The spinner closes after a 200 ms delay, independent of when the request
                // finishes.
                refreshlayout.finishRefresh(200);
                getlIstBeans();
            }
        });
        // Load-more is switched off, so pull-down refresh is the only way to reload.
        refreshLayout.setEnableLoadMore(false);


    }

    private void getlIstBeans() {
        // Retrofit on Android runs these callbacks on the main thread, which is why they touch
        // views directly.
        ServiceFactory.getInstance().getyifafang("", "", "0").enqueue(new Callback<YiFaFangDingDan>() {
            @Override
            public void onResponse(Call<YiFaFangDingDan> call, Response<YiFaFangDingDan> response) {
                // error responses carry no body
                if (response.body() == null) {
                    return;
                }
                Log.e("获取未领取列表", Thread.currentThread().getName() + response.body().getList());

                // The list is cleared before the status check, so a non-200 status leaves it empty
                // and shows the empty placeholder.
                lIstBeans.clear();
                if (response.body().getStatus() == 200) {
                    lIstBeans.addAll(response.body().getRecord());
                }
                adapter.notifyDataSetChanged();
                wuwangluo_image1.setVisibility(View.GONE);
                if (lIstBeans.isEmpty()) {
                    image_quexing.setVisibility(View.VISIBLE);
                } else {
                    image_quexing.setVisibility(View.GONE);
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onFailure(Call<YiFaFangDingDan> call, Throwable t) {
                Log.e("获取未领取列表ERR", t.toString());
                // A failure keeps any rows already loaded and shows the offline banner only when
                // nothing is on screen.
                if (lIstBeans.isEmpty()) {
                    wuwangluo_image1.setVisibility(View.VISIBLE);
                }
            }
        });
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The fragment adds no header views to the list, so the click position matches the index
        // in lIstBeans.
        Intent intent = new Intent(getActivity(), CommodityXiangQingActivity.class);
        intent.putExtra("shangpin_name", lIstBeans.get(position).getGoods_name());
        intent.putExtra("shangpin_tupian", lIstBeans.get(position).getPicture());
        intent.putExtra("shangpin_jifen", lIstBeans.get(position).getPrice());
        intent.putExtra("shangpin_num", lIstBeans.get(position).getNum());
        intent.putExtra("shangpin_xiangqing", lIstBeans.get(position).getContent());
        intent.putExtra("type", 0);
        startActivity(intent);
    }
    @Override
    public void onResume() {
        // Nothing reloads on resume; fresh data comes only from a refresh.
        super.onResume();
    }

}
