/*
 * Shows a list of PrizeWeiBean records, fetched page by page through ServiceFactory's
 * getweifafangdingdan call with Retrofit, in a ListView with a BaseListViewAdapter. Refresh loads
 * page 1 and replaces lIstBeans, and load-more raises page and appends. A failed call keeps the
 * rows already shown. Tapping a row opens SangPinXiangQingActivity with that record and request
 * code 200, and remembers the row in indext. A RESULT_OK carrying isUpData true removes that row.
 */
package com.eldero.zhixueu.fragment;

import android.app.Activity;
import android.content.Intent;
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
import com.eldero.zhixueu.utils.LogUtil;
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
 * 未领取的fragment
 */

public class WeiFaFangFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    private ListView receivedNoticeList;
    private LinearLayout image_quexing, wuwangluo_image1;
    private SmartRefreshLayout refreshLayout;
    private List<PrizeWeiBean.RecordBean> lIstBeans = new ArrayList<>();
    /**
     * Starts at 0; a refresh sets it to 1 before the first request.
     */
    private int page;
    /**
     * Index of the last tapped row, read back in onActivityResult to remove it.
     */
    private int indext;
    private BaseListViewAdapter adapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_received_notice;
    }

    @Override
    protected void initdata() {
        initView();
        // The no-network view is shown only when the network is unavailable at this point.
        if (CommonUtils.isNetWorkConnected(getActivity())) {
            wuwangluo_image1.setVisibility(View.GONE);
        } else {
            wuwangluo_image1.setVisibility(View.VISIBLE);
        }

            // Fills each row from the record's fields, e.g. num 2 shows as "X 2", and the picture
            // path is appended to a fixed base address.
            adapter = new BaseListViewAdapter(getContext(), lIstBeans, R.layout.item_receive_notice_list_dingdan) {
                @Override
                public void convert(ViewHolder holder, Object item, int position) {

                    PrizeWeiBean.RecordBean bean = (PrizeWeiBean.RecordBean) item;
                    holder.setText(R.id.base_item_title_class_shangcheng, bean.getGoods_name());
                    holder.setText(R.id.base_item_time_shangcheng, bean.getCreate_time());
                    holder.setText(R.id.base_item_title_lao_shi_shangcheng, bean.getTo_name());
                    holder.setText(R.id.base_item_num_shangcheng, "X " + bean.getNum());
                    holder.setCircleImageUrl(R.id.base_item_title_img_shangcheng, "http://shop.example/" + bean.getPicture());
                }
            };
            receivedNoticeList.setAdapter(adapter);
            receivedNoticeList.setOnItemClickListener(this);
            adapter.notifyDataSetInvalidated();


        setXiala();

    }

    public void setXiala() {  //刷新控件
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {//设置下拉刷新功能
                // Here the header is closed first and the request starts after, unlike the notice
                // lists.
                refreshlayout.finishRefresh(200);
                page = 1;
                getlIstBeans(page, 0);

            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The footer is told to close before page is raised and the request sent.
                refreshlayout.finishLoadMore(300);
                page++;
                getlIstBeans(page, 1);

            }
        });


    }

    private void getlIstBeans(int page, final int da) {
        // The page number is sent as a string, e.g. 3 becomes "3".
        ServiceFactory.getInstance().getweifafangdingdan("", page + "").enqueue(new Callback<PrizeWeiBean>() {
            @Override
            public void onResponse(Call<PrizeWeiBean> call, Response<PrizeWeiBean> response) {
                // Any response, even one without a usable body, counts as reaching the network.
                wuwangluo_image1.setVisibility(View.GONE);
                if (da == 0) {
                    lIstBeans.clear();
                }
                // Records are added only for a body with status 200. Because a refresh has already
                // cleared the list, a refresh that gets another status ends empty and shows the
                // empty view.
                if (response.body() != null && response.body().getStatus() == 200) {
                    lIstBeans.addAll(response.body().getRecord());
                }
                if (lIstBeans.size() <= 0) {
                    image_quexing.setVisibility(View.VISIBLE);
                } else {
                    image_quexing.setVisibility(View.GONE);
                }


                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<PrizeWeiBean> call, Throwable t) {
                // A failed call keeps the list; a failed load-more gives its page back, and an
                // empty list shows the no-network view.
                LogUtil.e("获取未领取列表ERR", t.toString());
                if (da == 1) {
                    // The parameter named page hides the field, so the field is reached through
                    // the outer instance.
                    WeiFaFangFragment.this.page--;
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
        // position indexes lIstBeans directly, since the adapter was built on this list.
        PrizeWeiBean.RecordBean recordBean = lIstBeans.get(position);
        intent.putExtra("prizeWeiBeanRecordBean", recordBean);
        intent.putExtra("isType", 0);
        startActivityByIntent(intent, false, 200);
        // The index is read when result 200 comes back.
        indext = position;
    }

    private void initView() {
        receivedNoticeList = (ListView) getActivity().findViewById(R.id.received_notice_list);
        refreshLayout = (SmartRefreshLayout) getActivity().findViewById(R.id.received_notice_refreshLayout);
        image_quexing = (LinearLayout) getActivity().findViewById(R.id.wushuju_image);
        wuwangluo_image1 = getActivity().findViewById(R.id.wuwangluo_image1);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        boolean isUpData = data.getBooleanExtra("isUpData", false);
                        if (isUpData) {
                            if (adapter != null) {
                                // Removes the row tapped last; upData then hands the shortened
                                // list to the adapter.
                                lIstBeans.remove(indext);
                                adapter.upData(lIstBeans);
                            }
                        }
                    }

                }
                break;
        }
    }

}
