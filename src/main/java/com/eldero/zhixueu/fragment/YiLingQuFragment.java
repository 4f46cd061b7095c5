/*
 * Shows received item records as a single list with pull-to-refresh only, and opens a detail
 * screen when a row is tapped. initdata binds the views, sets the no-network view from a one-time
 * connectivity check, attaches an adapter over lIstBeans and calls setXiala, whose automatic
 * refresh triggers the first fetch through getlIstBeans. Every fetch asks for page "1" and
 * replaces the whole list, so load-more is switched off.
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
import com.eldero.zhixueu.myModular.CommodityXiangQing_yilingquActivity;
import com.eldero.zhixueu.utils.CommonUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 已领取
 */

public class YiLingQuFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView receivedNoticeList;
    private BaseListViewAdapter adapter;
    /**
     * Empty-state view, shown when a response leaves the list empty.
     */
    private LinearLayout image_quexing;
    private RefreshLayout refreshLayout;
    private LinearLayout wuwangluo_image1;


    /**
     * Backing list shared with the adapter; it is changed only in place, so notifyDataSetChanged
     * is enough to redraw it.
     */
    private List<YiFaFangDingDan.RecordBean> lIstBeans =  new ArrayList<>();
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
        // The adapter and the click listener are always set up. The no-network view is shown only
        // when no connection is found at this point.
        boolean isok = CommonUtils.isNetWorkConnected(getActivity());
        if(isok==true){
            wuwangluo_image1.setVisibility(View.GONE);
        }else{
            wuwangluo_image1.setVisibility(View.VISIBLE);
        }
            // Rows are filled from YiFaFangDingDan records; the teacher field is always set to an
            // empty string, which also clears any text left in a reused row view.
            adapter = new BaseListViewAdapter<YiFaFangDingDan.RecordBean>(getContext(), lIstBeans,R.layout.item_receive_notice_list_dingdan) {
                @Override
                public void convert(ViewHolder holder, YiFaFangDingDan.RecordBean entity, int position) {
                    holder.setText(R.id.base_item_title_class_shangcheng,entity.getGoods_name());//商品名
                    holder.setText(R.id.base_item_time_shangcheng,entity.getCreate_time());//时间
                    holder.setText(R.id.base_item_title_lao_shi_shangcheng,"");//到账老师
                    holder.setText(R.id.base_item_num_shangcheng,"X "+entity.getNum());//数量
                    holder.setCircleImageUrl(R.id.base_item_title_img_shangcheng,"http://test.admin.example/"+entity.getPicture());//商品图片
                }
            };
            receivedNoticeList.setAdapter(adapter);
            receivedNoticeList.setOnItemClickListener(this);
        setXiala();
    }

    /**
     * 下拉
     */
    public void setXiala() {
        // No fetch happens in initdata, so the first load depends on this automatic refresh
        // reaching the listener registered below.
        refreshLayout.autoRefresh();//第一次进入触发自动刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header closes after 200 ms, independent of when the request completes.
                refreshlayout.finishRefresh(200);
                getlIstBeans();//重新获取
            }
        });
        //是否启用上拉加载功能
        refreshLayout.setEnableLoadMore(false);
    }

    private void getlIstBeans() {
        // The page argument is fixed at "1", so each refresh reloads the same page and replaces
        // the list.
        ServiceFactory.getInstance().getyifafang("","","1").enqueue(new Callback<YiFaFangDingDan>() {
            @Override
            public void onResponse(Call<YiFaFangDingDan> call, Response<YiFaFangDingDan> response) {
                Log.e("获取未领取列表",Thread.currentThread().getName() + (response.body() == null ? null : response.body().getList()));
                // The list is cleared on every response, including a null body or a non-200
                // status, and in that case the empty-state view is shown.
                lIstBeans.clear();
                wuwangluo_image1.setVisibility(View.GONE);
                if(response.body()!=null && response.body().getStatus()==200){
                    lIstBeans.addAll(response.body().getRecord());
                }
                // Both branches notify the adapter; finishLoadmore is called only when rows exist.
                if (lIstBeans.isEmpty()) {
                    image_quexing.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    image_quexing.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onFailure(Call<YiFaFangDingDan> call, Throwable t) {
                // On failure the previous list stays; an empty list shows the no-network view.
                Log.e("获取未领取列表ERR", t.toString());
                if (lIstBeans.isEmpty()) {
                    wuwangluo_image1.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转已领取详情页面
        Intent intent = new Intent(getActivity(), CommodityXiangQing_yilingquActivity.class);
        // The position indexes lIstBeans directly, and five fields of the record are passed as
        // separate extras instead of the record itself.
        intent.putExtra("shangpin_name",lIstBeans.get(position).getGoods_name());
        intent.putExtra("shangpin_tupian",lIstBeans.get(position).getPicture());
        intent.putExtra("shangpin_jifen",lIstBeans.get(position).getPrice());
        intent.putExtra("shangpin_num",lIstBeans.get(position).getNum());
        intent.putExtra("shangpin_xiangqing",lIstBeans.get(position).getContent());
        startActivity(intent);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
