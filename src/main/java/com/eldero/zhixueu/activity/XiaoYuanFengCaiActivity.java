/*
 * Shows a class showcase page: an image banner above a paged list of entries, both fetched with
 * the current class id from AccountUtils. onResume calls setXiala, which registers the
 * pull-to-refresh and load-more listener. A refresh resets page1 to 1 and reloads both the banner
 * (lunBo) and the first list page (setListViewAdapter). Load-more increments page1 first, and a
 * failed or offline load rolls it back. Tapping a banner image or a list entry opens
 * BaseWebViewActivity with SCHOOLSHOW plus that entry's id. The no-network view doubles as a retry
 * button.
 */
package com.eldero.zhixueu.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.bean.BannerEntity;
import com.eldero.zhixueu.bean.IndexBannerEntity;
import com.eldero.zhixueu.bean.SchoolSceneryEntity;
import com.eldero.zhixueu.bean.SchoolSceneryItemEntity;
import com.eldero.zhixueu.customlayout.GlideImageLoader;
import com.eldero.zhixueu.customlayout.NoScrollCategoryListview;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.CommonUtils;
import com.eldero.zhixueu.utils.LoadImage;
import com.eldero.zhixueu.utils.StringUtils;
import com.eldero.zhixueu.utils.ToastUtil;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class XiaoYuanFengCaiActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ImageView xiaoYuanBack;
    private TextView xiaoYuanAdd;
    private Banner banner;
    private List<String> images = new ArrayList<>();
    private NoScrollCategoryListview listView;
    private ScrollView scrollView;
    private RefreshLayout refreshLayout;
    /**
     * Page number of the last requested list page, starting at 1; onLoadMore increments it before
     * the request and failures undo that step.
     */
    private int page1 = 1;
    private BaseListViewAdapter adapter;
    private LinearLayout wushuju_image;
    private LinearLayout wuwangluo_image;
    /**
     * Banner entries in the same order as images, used for click ids and for the page's
     * empty-state check.
     */
    private List<BannerEntity> record1 = new ArrayList<>();
    /**
     * The same list instance the adapter wraps, so mutating it and calling notifyDataSetChanged
     * updates the rows.
     */
    private List<SchoolSceneryItemEntity> listRecord = new ArrayList<>();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_xiao_yuan_feng_cai;
    }

    @Override
    public void initData() {
        initView();
        // The adapter is built once over listRecord; later loads only change the list's contents.
        setAdapter(listRecord);
    }

    private void setAdapter(List<SchoolSceneryItemEntity> lIstBeans) {
        adapter = new BaseListViewAdapter(this, lIstBeans, R.layout.item_xiao_yuan_feng_cai) {
            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                SchoolSceneryItemEntity bean = (SchoolSceneryItemEntity) item;
                String picture = bean.img;
                ImageView view = (ImageView) holder.getView(R.id.item_xiao_yuan_feng_cai_image);
                LoadImage.loadPicture(XiaoYuanFengCaiActivity.this, picture, view);
                holder.setText(R.id.item_xiao_yuan_feng_cai_time, bean.createTime);
                holder.setText(R.id.item_xiao_yuan_feng_cai_title, bean.title);
                // Content is parsed as HTML, turned into text, then passed through stripHtml so
                // the row shows plain text.
                holder.setText(R.id.item_xiao_yuan_feng_cai_frequency, StringUtils.stripHtml(Html.fromHtml(bean.content).toString()));
            }
        };
        listView.setAdapter(adapter);
    }

    public void setXiala() {
        // setXiala runs from onResume, so the listener is set again on every resume.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advanced before the request; setListViewAdapter decrements it again if this page
                // fails or there is no network.
                page1++;
                setListViewAdapter(page1);
            }

            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // 下拉刷新
                refreshlayout.finishRefresh(200);
                page1 = 1;
                lunBo();
                setListViewAdapter(page1);

            }
        });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ev.getAction();
        return super.dispatchTouchEvent(ev);
    }

    public void setListViewAdapter(int page) {
        if (CommonUtils.isNetWorkConnected(this)) {
            wuwangluo_image.setVisibility(View.GONE);
            GetRequest params = OkGo.<BaseResponse<SchoolSceneryEntity>>get(API.AGENCY_SHOW_LIST)
                    .params("agencyClassId", AccountUtils.getInstance(this).getCurrentClass().id)
                    .params("page", page)
                    .params("size", 10);// 每页加载10个数据
            params.execute(new RequestCallback<BaseResponse<SchoolSceneryEntity>>() {
                @Override
                public void onSuccess(Response<BaseResponse<SchoolSceneryEntity>> response) {
                    // Page 1 replaces the list and later pages append: after pages 1 to 3 (30
                    // entries), a refresh leaves only the first 10.
                    if (page == 1) {
                        listRecord.clear();
                    }
                    if (response.body() != null) {
                        listRecord.addAll(response.body().data.list);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    refreshLayout.finishLoadmore();
                    // The no-data view appears only when both the banner entries and the list are
                    // empty, and pull-to-refresh is turned off while it shows.
                    if (record1.isEmpty() && listRecord.isEmpty()) {
                        wushuju_image.setVisibility(View.VISIBLE);
                        refreshLayout.setEnableRefresh(false);
                    } else {
                        wushuju_image.setVisibility(View.GONE);
                        refreshLayout.setEnableRefresh(true);
                    }
                }

                @Override
                public void onError(Response<BaseResponse<SchoolSceneryEntity>> response) {
                    super.onError(response);
                    // Rolls back only if no newer request has moved page1 since; if a load-more
                    // set page1 to 3 and fails, page1 returns to 2 and the next load-more asks for
                    // page 3 again.
                    if (page > 1 && page1 == page) {
                        page1--;
                    }
                    refreshLayout.finishLoadmore();
                }
            });
        } else {
            wuwangluo_image.setVisibility(View.VISIBLE);
            // The no-network view becomes clickable; onClick then reloads the banner and page 1.
            wuwangluo_image.setOnClickListener(this);
            if (page > 1 && page1 == page) {
                page1--;
            }
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setXiala();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Banner autoplay runs only between onStart and onStop.
        banner.isAutoPlay(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        banner.isAutoPlay(false);
    }

    public void lunBo() {
        if (CommonUtils.isNetWorkConnected(this)) {
            wuwangluo_image.setVisibility(View.GONE);
            GetRequest params = OkGo.<BaseResponse<IndexBannerEntity>>get(API.AGENCY_BANNER).params("agencyClassId", AccountUtils.getInstance(this).getCurrentClass().id);
            params.execute(new RequestCallback<BaseResponse<IndexBannerEntity>>() {
                @Override
                public void onSuccess(Response<BaseResponse<IndexBannerEntity>> response) {
                    if (response.body() != null) {
                        // A non-empty reply replaces record1 and images; a null body leaves the
                        // previous banner data untouched.
                        if (!response.body().data.list.isEmpty()) {
                            record1.clear();
                            record1.addAll(response.body().data.list);
                            images.clear();
                            for (int j = 0; j < record1.size(); j++) {
                                wushuju_image.setVisibility(View.GONE);
                                images.add(record1.get(j).img);
                                banner.setImageLoader(new GlideImageLoader());
                                banner.setIndicatorGravity(7);
                                // Configured and started on each loop pass with the images
                                // gathered so far, so the final pass starts the banner with the
                                // whole list.
                                banner.isAutoPlay(true).setBannerStyle(1).setDelayTime(2000).setImages(images).start();
                            }
                        } else {
                            // An empty reply clears both lists, so the visibility check below
                            // hides the banner.
                            record1.clear();
                            images.clear();
                        }
                    }
                    // Banner visibility follows images: hidden when there is nothing to show,
                    // shown otherwise.
                    if (images.isEmpty()) {
                        banner.setVisibility(View.GONE);
                    } else {
                        banner.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(Response<BaseResponse<IndexBannerEntity>> response) {
                    super.onError(response);
                }
            });
            // Set on every online lunBo call; the position indexes record1, which shares its order
            // with images.
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    Intent intent = new Intent(XiaoYuanFengCaiActivity.this, BaseWebViewActivity.class);
                    // An entry without an id shows a toast instead of opening the page.
                    if (record1 != null && !TextUtils.isEmpty(record1.get(position).id)) {
                        intent.putExtra("webViewHttp", API.SCHOOLSHOW + "agency_show_id=" + record1.get(position).id);
                        intent.putExtra("webViewTitle", "校园风采");
                        intent.putExtra("isFengXiang", true);
                        startActivity(intent);
                    } else {
                        ToastUtil.showToastS("数据异常,请稍后重试");
                    }
                }
            });
        } else {
            wuwangluo_image.setVisibility(View.VISIBLE);
            wuwangluo_image.setOnClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, BaseWebViewActivity.class);
        // The position indexes listRecord, the list the adapter renders.
        intent.putExtra("webViewHttp", API.SCHOOLSHOW + "agency_show_id=" + listRecord.get(position).id);
        intent.putExtra("webViewTitle", "校园风采");
        intent.putExtra("isFengXiang", true);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xiao_yuan_back:
                finish();
                break;
            case R.id.wuwangluo_image:
                // Retry behaves like a refresh: page1 resets to 1, then both banner and list
                // reload.
                page1 = 1;
                lunBo();
                setListViewAdapter(page1);
                break;
        }
    }

    private void initView() {
        // Adds this activity to the CommonAction singleton before the views are looked up.
        CommonAction.getInstance().addActivity(this);
        xiaoYuanBack = (ImageView) findViewById(R.id.xiao_yuan_back);
        xiaoYuanAdd = (TextView) findViewById(R.id.xiao_yuan_add);
        wushuju_image = (LinearLayout) findViewById(R.id.wushuju_image);
        wuwangluo_image = (LinearLayout) findViewById(R.id.wuwangluo_image);
        banner = (Banner) findViewById(R.id.xiao_yuan_feng_cai_banner);
        listView = (NoScrollCategoryListview) findViewById(R.id.xiao_yuan_feng_cai_list);
        scrollView = (ScrollView) findViewById(R.id.xiao_yuan_scrollView);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        xiaoYuanAdd.setText("校园风采");
        // Starts the scroll view at the top so the banner is in view.
        scrollView.smoothScrollTo(0, 0);
        xiaoYuanBack.setOnClickListener(this);
        banner.isAutoPlay(true);
        listView.setOnItemClickListener(this);
    }
}
