/*
 * Shows a paged list of education news articles fetched from API.INDEX_EDU_INFORM and opens each
 * article's detail page in BaseWebViewActivity when it is tapped. initData binds the views, wires
 * the pull-to-refresh and load-more listeners, sends the first page request and then builds the
 * adapter over jiaoYuList. setListViewAdapter is the loader used by every path: it checks
 * connectivity, requests ten items for the given page, and either replaces or appends to
 * jiaoYuList before notifying the adapter. page1 is the shared page cursor; refresh and the
 * offline retry reset it to 1, while load-more advances it.
 */
package com.eldero.zhixueu.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.bean.EduInformEntity;
import com.eldero.zhixueu.bean.InformEntity;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.CommonUtils;
import com.eldero.zhixueu.utils.LoadImage;
import com.eldero.zhixueu.utils.StringUtils;
import com.eldero.zhixueu.utils.ToastUtils;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class JiaoYuZiXunActivity extends BaseActivity implements View.OnClickListener , AdapterView.OnItemClickListener{
    private List<InformEntity> jiaoYuList = new ArrayList<>();

    private Context context;
    private BaseListViewAdapter adapter;
    private boolean netWorkConnected;
    /**
     * Page cursor shared by refresh, load-more and the retry click; it starts at 1 and is sent as
     * the "page" query parameter.
     */
    private int page1 =1;

    ImageView jiaoyuBack;
    TextView jiaoyuTitle;
    LinearLayout wuwangluoImage;
    ListView jiaoyuList;
    SmartRefreshLayout jiaoyuShuaxin;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_jiao_yu_zi_xun;
    }

    @Override
    public void initData() {
        this.context = this;
        netWorkConnected = CommonUtils.isNetWorkConnected(context);

        jiaoyuBack = (ImageView) findViewById(R.id.jiaoyu_back);
        jiaoyuTitle = (TextView) findViewById(R.id.jiaoyu_title);
        wuwangluoImage = (LinearLayout) findViewById(R.id.wuwangluo_image);
        jiaoyuList = (ListView) findViewById(R.id.jiaoyu_list);
        jiaoyuShuaxin = (SmartRefreshLayout) findViewById(R.id.jiaoyu_shuaxin);

        jiaoyuTitle.setText("教育资讯");

        setXiala();
        // The first page is requested before the adapter exists, and onSuccess calls
        // adapter.notifyDataSetChanged, so this relies on the adapter being assigned on the next
        // line before a response is delivered.
        setListViewAdapter(page1,0);
        setJiaoyuZixunAdapter();

        jiaoyuBack.setOnClickListener(this);

        jiaoyuList.setOnItemClickListener(this);

    }

    //设置刷新
    public void setXiala(){
        jiaoyuShuaxin.setEnableAutoLoadMore(true);

        jiaoyuShuaxin.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                // The footer is closed after a 300 ms delay without waiting for the request;
                // onSuccess also calls finishLoadmore when data arrives.
                refreshLayout.finishLoadMore(300);

                // Load-more advances page1 and passes fromBy 1, so results are appended; e.g.
                // after page 1 is shown this requests page=2, and the list grows from 10 to 20
                // items when both pages are full.
                page1++;
                setListViewAdapter(page1,1);

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                refreshLayout.finishRefresh(200);

                // Refresh rewinds to page 1 with fromBy 0, which makes onSuccess clear the list
                // before adding, so the reloaded data replaces what was shown instead of
                // duplicating it.
                page1 = 1;
                setListViewAdapter(page1,0);

            }
        });

    }

    private  void setJiaoyuZixunAdapter(){
        adapter = new BaseListViewAdapter(context, jiaoYuList, R.layout.item_xiaoyuan_zi_xun) {

            @Override
            public void convert(ViewHolder baseViewHolder, Object bean2, int position) {

                InformEntity bean = (InformEntity) bean2;
                String pic = bean.img;
                ImageView imageView = (ImageView) baseViewHolder.getView(R.id.jiaoyu_image);
                LoadImage.loadPicture(context, pic, imageView);

                baseViewHolder.setText(R.id.jiaoyu_title, bean.title);
                // The content field is HTML: Html.fromHtml turns it into text, and
                // StringUtils.stripHtml is then applied to that text before it is shown as the
                // summary.
                baseViewHolder.setText(R.id.jiaoyu_content, StringUtils.stripHtml(Html.fromHtml(bean.content).toString()));

            }
        };
        jiaoyuList.setAdapter(adapter);
        adapter.notifyDataSetChanged();


    }

    //获取数据
    public void setListViewAdapter(int page,int fromBy) {

        // fromBy selects how results land: 0 clears jiaoYuList first (initial load, refresh,
        // retry), 1 appends (load-more). Connectivity is read again on every call, so the offline
        // panel is hidden or shown to match the current state.
        netWorkConnected = CommonUtils.isNetWorkConnected(context);
        if(netWorkConnected){

            wuwangluoImage.setVisibility(View.GONE);


            OkGo.<BaseResponse<EduInformEntity>>get(API.INDEX_EDU_INFORM)
                    .params("size", 10)
                    .params("page",page)
                    .execute(new RequestCallback<BaseResponse<EduInformEntity>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<EduInformEntity>> response) {

                            // A null response or body leaves the list unchanged, but the load-more
                            // footer below is still finished.
                            if (response != null && response.body() != null) {
                                if(fromBy ==0 ){
                                    jiaoYuList.clear();//数据重复添加解决方法
                                }
                                EduInformEntity eduInformEntity = response.body().getData();
                                List<InformEntity> list = eduInformEntity.list;
                                jiaoYuList.addAll(list);

                                adapter.notifyDataSetChanged();//刷新
                            }

                            if (jiaoyuShuaxin != null) {

                                jiaoyuShuaxin.finishLoadmore(true);//加载完成
                            }

                        }

                        @Override
                        public void onError(Response<BaseResponse<EduInformEntity>> response) {
                            super.onError(response);

                        }
                    });

        }else{

            // When offline, the panel becomes visible and clickable, and onClick then retries from
            // page 1 with the list replaced.
            wuwangluoImage.setVisibility(View.VISIBLE);
            wuwangluoImage.setOnClickListener(this);

            ToastUtils.showShort(context,"无网络连接，请检查您的网络！");
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.wuwangluo_image:

                // 重试前重新检测网络状态
                netWorkConnected = CommonUtils.isNetWorkConnected(context);
                page1 = 1;
                setListViewAdapter(page1,0);

                break;
            case R.id.jiaoyu_back:

                finish();

                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(context, BaseWebViewActivity.class);

        // position is used directly as an index into jiaoYuList, so rows are taken to follow that
        // list's order; the article id is appended to API.EDU_DETAIL as the article_id parameter.
        String url = API.EDU_DETAIL+"article_id=" + jiaoYuList.get(position).id;

        intent.putExtra("webViewHttp", url);
        intent.putExtra("webViewTitle", "教育资讯");

        startActivity(intent);

    }
}
