/*
 * Shows a two-column grid of mall records fetched page by page from a Retrofit service, with the
 * user's score shown above it. initData binds the views, init wires the buttons and builds the
 * adapter over the shared list, and setXiala starts a refresh and registers the refresh and
 * load-more handlers. Both handlers call Integralmall, which either replaces or extends the list
 * and commits the page number only on success. Tapping an item image opens the detail screen with
 * request code 6000, and the result of that screen updates the score text and the tapped record's
 * count.
 */
package com.eldero.zhixueu.myModular;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.zhixueu.Interface.CallbackInterface;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.adapter.IntegralmallRecyclerAdapter;
import com.eldero.zhixueu.bean.JenFenShangChengBean;
import com.eldero.zhixueu.http.ServiceFactory;
import com.eldero.zhixueu.utils.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IntegralmallActivity extends BaseActivity implements CallbackInterface {

    private Context context;
    private ImageView back;
    private TextView dingdan;
    private TextView integralmallTextJiefen;
    private LinearLayout jfsc_wuwangluo;
    private ImageView integralmall_wushuju_image;
    private TextView integralmall_wushuju_text;
    private RecyclerView integralmall_recyclerview;
    private IntegralmallRecyclerAdapter integralmallRecyclerAdapter;
    /**
     * The adapter is built over this same list instance, so it must be mutated in place
     * (clear/addAll) rather than reassigned for the grid to see changes.
     */
    private List<JenFenShangChengBean.RecordBean> list=new ArrayList<>();
    /**
     * Last successfully received response; its score is read again when opening the detail screen
     * and when that screen returns.
     */
    private JenFenShangChengBean body;
    private SmartRefreshLayout refreshLayout;
    /**
     * Last page number loaded successfully; starts at 1 and is reset to 1 on pull-to-refresh.
     */
    private int page=1;
    /**
     * Position of the last tapped item, kept so onActivityResult knows which record to update.
     */
    private int indext;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_integralmall;
    }

    @Override
    public void initData() {
        // Views are bound before init and setXiala because the listeners and the adapter set up
        // there use them.
        back = (ImageView)findViewById( R.id.integralmall_back);
        dingdan = (TextView)findViewById( R.id.integralmall_dingdan);
        integralmall_wushuju_image = (ImageView) findViewById(R.id.integralmall_wushuju_image);
        integralmall_wushuju_text = (TextView) findViewById(R.id.integralmall_wushuju_text);
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.cintegralmall_refreshLayout);
        jfsc_wuwangluo = findViewById(R.id.jfsc_wuwangluo);
        integralmall_recyclerview = (RecyclerView) findViewById(R.id.integralmall_recyclerview);
        integralmallTextJiefen = (TextView) findViewById(R.id.integralmall_text_jiefen);
        init();
        setXiala();
    }

    private void init(){
        context = this;
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityByIntent(context, CommodityActivity.class,false);
            }
        });
        initgridview();

    }
    /**
     * 【刷新】
     */
    public void setXiala(){
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Ends the refresh animation after 200 ms regardless of whether the request has
                // finished.
                refreshLayout.finishRefresh(200);
                // Resets paging so a refresh always starts again from the first page.
                page=1;
                Integralmall(0,page);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore(300);
                // The next page is requested here; the counter only advances once that page
                // arrives.
                Integralmall(1,page+1);
            }
        });
    }
    /**
     * i selects the mode, where 0 replaces the list and any other value appends to it; page is the
     * page to request. Example: load more with page 1 loaded sends "2", and on success appends its
     * records and sets the field page to 2.
     */
    private void Integralmall(final int i,final int page) {
        // When offline, only the no-network view is shown and no request is made, so the list
        // keeps its current contents.
        if (CommonUtils.isNetWorkConnected(IntegralmallActivity.this)){
            jfsc_wuwangluo.setVisibility(View.GONE);

            // The page number is sent as text along with three empty string arguments.
            ServiceFactory.getInstance().getintergralmall("","","",page+"").enqueue(new Callback<JenFenShangChengBean>() {
                @Override
                public void onResponse(Call<JenFenShangChengBean> call, Response<JenFenShangChengBean> response) {
                    if(response.isSuccessful()){
                        body = response.body();
                        // The parameter shadows the field, so the field is qualified with the
                        // activity reference.
                        IntegralmallActivity.this.page=page;
                        integralmall_wushuju_image.setVisibility(View.GONE);
                        integralmall_wushuju_text.setVisibility(View.GONE);
                        String score = body.getScore();
                        List<JenFenShangChengBean.RecordBean> record = body.getRecord();
                        // Only a refresh clears old records; a load-more keeps them and adds the
                        // new page after them.
                        if(i==0){
                            list.clear();
                        }
                        // A null record list leaves the grid unchanged, but the score text is
                        // still updated below.
                        if (record!=null){
                            list.addAll(record);
                        }
                        integralmallTextJiefen.setText(score);
                        if (integralmallRecyclerAdapter!=null){
                            integralmallRecyclerAdapter.notifyDataSetChanged();
                        }
                    }else {

                        // An unsuccessful response may carry no body, so the score is updated only
                        // when one is present.
                        if (response.body()!=null){
                            integralmallTextJiefen.setText(response.body().getScore());
                        }

                        integralmall_wushuju_image.setVisibility(View.VISIBLE);
                        integralmall_wushuju_text.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<JenFenShangChengBean> call, Throwable t) {
                    Log.e("查看商品失败",t.toString());
                    // A failed call shows the empty-state image and text but leaves the existing
                    // list and page counter as they were.
                    integralmall_wushuju_image.setVisibility(View.VISIBLE);
                    integralmall_wushuju_text.setVisibility(View.VISIBLE);
                }
            });
        }else {
            jfsc_wuwangluo.setVisibility(View.VISIBLE);

        }



    }

    /**
     * Creates the adapter and the two-column grid layout only on the first call; later calls just
     * notify the existing adapter. Either way the activity is registered as its click listener.
     */
    private void initgridview() {
        if (integralmallRecyclerAdapter==null){
            integralmallRecyclerAdapter = new IntegralmallRecyclerAdapter(this, list);
            integralmall_recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
            integralmall_recyclerview.setAdapter(integralmallRecyclerAdapter);
        }else {
            integralmallRecyclerAdapter.notifyDataSetChanged();
        }

        integralmallRecyclerAdapter.setListener(this);
    }

    @Override
    public void OnItemClickBack(int postion) {

    }

    @Override
    public void OnImageClICKlisten(View view, int postion) {
        // Opens the detail screen with the current score and the tapped record; request code 6000
        // is the one onActivityResult checks for.
        Intent intent = new Intent(context, CommodityDetailsActivity.class);
        intent.putExtra("score",body.getScore());
        JenFenShangChengBean.RecordBean recordBean = list.get(postion);
        intent.putExtra("recordBean",recordBean);
        startActivityByIntent(intent,false,6000);
        indext=postion;

    }

    @Override
    public void onImageClickBig(View view, String url, int position) {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 6000 that reports RESULT_OK and carries data is applied.
        if (requestCode==6000&&resultCode==Activity.RESULT_OK){
            if (data!=null){
                // The score from the last response is the default when the result has no
                // "zhongjifen" extra. Example: score "120", result with shangPinNum 3 and no
                // zhongjifen gives score text "120" and the record's num "3".
                Integer score = Integer.valueOf(body.getScore());

                int shangPinNum = data.getIntExtra("shangPinNum", 0);
                int zhongjifen = data.getIntExtra("zhongjifen", score);
                integralmallTextJiefen.setText(""+zhongjifen);
                // Updates the record at the position saved when the detail screen was opened.
                list.get(indext).setNum(""+shangPinNum);
                if (integralmallRecyclerAdapter!=null){
                    integralmallRecyclerAdapter.notifyDataSetChanged();
                }

            }
        }
    }



    @Override
    public void onResume() {
        super.onResume();
    }
}
