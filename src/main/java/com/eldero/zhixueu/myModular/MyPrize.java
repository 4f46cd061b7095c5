/*
 * Shows the user's growth value, points and a list of prize records, along with the name and
 * avatar passed in through the launching intent. initView binds the views, gives the section
 * progress bar its drawables and thresholds, starts the request, and then attaches the adapter.
 * The request callback and the adapter share one list instance. The callback clears that list,
 * refills it and notifies the adapter. The progress bar gets its value one second after a
 * successful response, posted through a Handler.
 */
package com.eldero.zhixueu.myModular;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.adapter.MyPrizeAdapter;
import com.eldero.zhixueu.bean.MyPrizeBean;
import com.eldero.zhixueu.http.ServiceFactory;
import com.eldero.zhixueu.utils.LoadImage;
import com.eldero.zhixueu.utils.LogUtil;
import com.eldero.zhixueu.utils.ToastUtils;
import com.eldero.zhixueu.views.SectionProgressBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的奖励
 */
public class MyPrize extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView textView_chengzhangzhi, textView_jifenzhi, textView_xianziajifen, textView_zhongjifen, textView_name;
    private ListView listview;
    /**
     * Backing list shared with MyPrizeAdapter. The callback clears and refills this same instance
     * instead of replacing it, so the adapter keeps seeing the current records.
     */
    private List<MyPrizeBean.Record> list = new ArrayList<>();
    private SectionProgressBar progressBar;
    private ImageView back, imageView_touxiang;
    private Context context;
    private MyPrizeAdapter adapter;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_myprize;
    }

    @Override
    @RequiresApi(api = 21)
    public void initData() {
        initView();
    }

    /*全等级数组*/
    private int[] mLevelDrawable = new int[]{
            R.drawable.vip0,
            R.drawable.vip2,
            R.drawable.vip4,
            R.drawable.vip6,
            R.drawable.vip8,
    };
    /*全等级数组*/
    private int[] mLevelValues = new int[]{
            0,
            460,
            1825,
            7300,
            14600,
            29200,
    };
    /*用户等级*/
    private void Userlevel() {
        // The response status picks the branch: 205 shows the body's list text as a toast, and any
        // other status is read as data for the screen.
        ServiceFactory.getInstance().getmyprize("","").enqueue(new Callback<MyPrizeBean>() {
            @Override
            public void onResponse(Call<MyPrizeBean> call, final Response<MyPrizeBean> response) {
                // The list is cleared before any other check, so even a response without a body
                // discards the previous records.
                if(list != null){
                    list.clear();
                }
                if (response.body() == null) {
                    return;
                }
                if (response.body().getStatus()!=205){
                    final MyPrizeBean myPrizeBean= response.body();
                    LogUtil.e("我的等级成功",response.body().toString());
                    // The bar's value is set after a 1000 ms delay. The runnable checks
                    // progressBar for null because it runs after this callback has returned.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(progressBar != null){
                                // Experience arrives as a string and is parsed as a decimal int
                                // for the bar.
                                progressBar.setCurrent(Integer.parseInt(myPrizeBean.getExper()));
                            }
                        }
                    },1000);
                    List<MyPrizeBean.Record> record=myPrizeBean.getRecord();
                    // Records are appended to the shared list and the adapter is then notified, so
                    // the adapter built in listadapter redraws.
                    list.addAll(record);
                    if(adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                    if(textView_chengzhangzhi != null){
                        textView_chengzhangzhi.setText("成长值："+myPrizeBean.getExper());
                    }
                    if(textView_xianziajifen != null){
                        // The same experience value is shown here as plain text, without the label
                        // used above.
                        textView_xianziajifen.setText(myPrizeBean.getExper());
                    }
                    if(textView_jifenzhi != null){
                        textView_jifenzhi.setText("积分："+myPrizeBean.getScore());
                    }
                }else {
                    ToastUtils.showShort(context, response.body().getList());
                }
            }
            @Override
            public void onFailure(Call<MyPrizeBean> call, Throwable t) {
                LogUtil.e("我的等级成功",t.toString());
            }
        });
    }

    /*适配器*/
    private void listadapter(){
        // The adapter wraps the list field itself, so later changes to that list reach it through
        // notifyDataSetChanged without a new adapter.
        adapter=new MyPrizeAdapter(context, list);
        if(listview != null){
            listview.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }
    /*点击事件*/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myprize_back:
                finish();
                break;
        }
    }

    /*
    listview点击事件
    */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Handler bound to the thread that constructs the activity; it posts the delayed progress
     * update.
     */
    private Handler mHandler = new Handler();
    /*
    初始化布局
    */
    private void initView() {
        context = this;

        back = (ImageView) findViewById(R.id.myprize_back);
        imageView_touxiang = (ImageView) findViewById(R.id.myprize_touxiang);

        textView_name = (TextView) findViewById(R.id.myprize_name);
        textView_chengzhangzhi = (TextView) findViewById(R.id.myprize_chengzhangzhi);
        textView_jifenzhi = (TextView) findViewById(R.id.myprize_jifenzhi);
        textView_xianziajifen = (TextView) findViewById(R.id.myprize_xianziajifen);
        textView_zhongjifen = (TextView) findViewById(R.id.myprize_zhongjifen);
        progressBar = (SectionProgressBar) findViewById(R.id.myprize_progressBar);

        listview = (ListView) findViewById(R.id.myprize_listview);

        back.setOnClickListener(this);

        listview.setOnItemClickListener(this);
        /*设置等级数组值*/
        progressBar.setmLevelDrawable(mLevelDrawable);
        // The drawables and level thresholds are handed to the bar here, before the delayed update
        // from the request sets its current value.
        progressBar.setLevelValues(mLevelValues);
        // Name and avatar come from the intent extras "userNameStr" and "userPic".
        Intent intent=getIntent();
        if(intent != null){
            if(textView_name != null){
                textView_name.setText(intent.getStringExtra("userNameStr"));
            }
            if(imageView_touxiang != null){
                LoadImage.loadTheCirclePicture(context,"http://test.admin.example/" + intent.getStringExtra("userPic"),imageView_touxiang);
            }
        }
        // The request is enqueued before the adapter exists; listadapter runs right after it on
        // the same thread.
        Userlevel();
        listadapter();

    }

}
