/*
 * Shows a titled web page. init reads the title from the webViewTitle extra and the address from
 * webViewHttp, applies BaseActivity's WebView setup, and loads the page when the network is up.
 * When offline it shows a no-network panel, and tapping that panel runs init again. If the
 * isFengXiang extra is true, a share button appears that opens a share sheet for the same title
 * and address.
 */
package com.eldero.zhixueu.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.utils.CommonUtils;
import com.eldero.zhixueu.utils.LogUtil;

public class BaseWebViewActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private ImageView back;
    private WebView mySetAnnouncementWebView;
    private ProgressBar progressBar11;
    private LinearLayout wuwangluo;
    private TextView baseWebTitle;
    private ImageView baseWebFengXiang;
    /**
     * Kept from the launching intent so the share button can reuse it.
     */
    private String webViewTitle;
    private String webViewHttp;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_base_web_view;
    }

    @Override
    public void initData() {
        init();
    }

    /**
     * Runs again on each tap of the no-network panel, which re-finds the views, reapplies the
     * WebView settings and re-reads the extras before retrying the load.
     */
    private void init() {
        context = BaseWebViewActivity.this;
        initView();
        back.setOnClickListener(this);
        setWebView(mySetAnnouncementWebView, progressBar11);
        Intent intent = getIntent();
        if (intent!=null) {
            webViewTitle = intent.getStringExtra("webViewTitle");
            webViewHttp = intent.getStringExtra("webViewHttp");
            LogUtil.i("BaseWebViewActivity==url=", webViewHttp);
            boolean isFengXiang = intent.getBooleanExtra("isFengXiang", false);
            baseWebTitle.setText(webViewTitle);
            //检测网路
            if (CommonUtils.isNetWorkConnected(context)) {
                loadingWebpages(webViewHttp);//展示界面
                if (wuwangluo!=null) {
                    wuwangluo.setVisibility(View.GONE);
                }
            } else {
                //没有网络，显示无网界面
                if (wuwangluo!=null) {
                    wuwangluo.setVisibility(View.VISIBLE);
                    wuwangluo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            init();
                        }
                    });
                }
            }
            // The share button stays hidden and gets no click handling unless the launcher passes
            // true.
            if (isFengXiang) {
                baseWebFengXiang.setVisibility(View.VISIBLE);
                baseWebFengXiang.setOnClickListener(this);
            }
        }
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.my_set_usinghelp_back);
        wuwangluo = (LinearLayout) findViewById(R.id.base_web_wuwangluo);
        baseWebTitle = (TextView) findViewById(R.id.base_web_title);
        mySetAnnouncementWebView = (WebView) findViewById(R.id.my_set_usinghelp_web_view);
        progressBar11 = (ProgressBar) findViewById(R.id.progressBar11);
        baseWebFengXiang = (ImageView) findViewById(R.id.base_web_fengxiang);
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen. The share icon receives clicks only after init has enabled it.
        switch (v.getId()) {
            case R.id.my_set_usinghelp_back:
                finish();
                break;
            case R.id.base_web_fengxiang:
                showShare(webViewTitle, webViewHttp);
                break;
        }
    }

    /**
     * 加载网页
     */
    private void loadingWebpages(String url) {
        // The page loads only when the activity has an intent, and url comes straight from the
        // extra.
        Intent intent = getIntent();
        if (intent!=null) {
            mySetAnnouncementWebView.loadUrl(url);
        }
    }

    /**
     * 分享
     */
    private void showShare(final String title, String url) {
        OnekeyShare oks = new OnekeyShare();
        oks.setDialogMode(false);
        oks.disableSSOWhenAuthorize();

        oks.setTitle(title);
        // The callback runs for the chosen platform. Only for the one named WechatMoments is the
        // title replaced by the title followed by the attribution line that is also set as the
        // text below.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                if ("WechatMoments".equals(platform.getName())) {
                    shareParams.setTitle(title+"\n分享来自:培勤App老师端");
                }
            }
        });
        // The page address serves both as the title link and as the shared link, next to a fixed
        // logo image.
        oks.setTitleUrl(url);
        oks.setText("分享来自:培勤App老师端");
        oks.setImageUrl("http://static.example/uploads/logo/20180116132211.png");
        oks.setUrl(url);


        oks.show(BaseWebViewActivity.this);
    }

}
