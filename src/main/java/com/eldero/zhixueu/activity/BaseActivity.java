/*
 * Abstract base for the app's screens. onCreate applies the theme, inflates the layout from
 * getLayoutResource, colours the status bar black, calls initData and then registers the activity
 * with CommonAction, so subclasses do their view lookup and setup in initData. It also offers
 * shared helpers: activity launches with a slide transition, camera capture and gallery picking
 * whose results come back through onActivityResult under PAIZHAO_PHOTO or CROP_PHOTO, WebView
 * setup, dialog sizing, joining map contents, colouring part of a text and a loading dialog that
 * is created once. dispatchTouchEvent drops any touch-down that arrives within 300 ms of the
 * previous one.
 */
package com.eldero.zhixueu.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidkun.xtablayout.XTabLayout;
import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.githang.statusbar.StatusBarCompat;
import com.hyphenate.easeui.utils.PicassoImageLoader;
import com.hyphenate.easeui.utils.UploadPromptDialoge;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public abstract class BaseActivity extends AppCompatActivity {

    public static final String DEFAULT_RESULT_DATA_NAME = "result_name";
    public static final String DEFAULT_RESULT_DATA_VIDEO = "result_video";
    public static final int DEFAULT_RESULT_DATA_TEACHER_STUDENT_ID = 2002;
    public static final int CANCEL_NOTICE_ID = 291;
    public static final int RESULT_CODE_VIDEO = 1003;
    /**
     * Request code for both choosePhoto variants, whether or not cropping is on.
     */
    public static final int CROP_PHOTO = 1005;
    /**
     * Request code for the camera launch in openCame; the photo is written to tempFile.
     */
    public static final int PAIZHAO_PHOTO = 1006;

    /**
     * URI of tempFile that is handed to the camera as its output target. openCame sets it, and
     * subclasses read it when the capture result arrives.
     */
    public Uri uriss;
    /**
     * An empty jpg created before each camera launch, which the camera fills.
     */
    public File tempFile;

    public static final String TIMEFORMAT = "yyyy-MM-dd HH:mm"; //时间格式
    public static final int REQUEST_CODE_SELECT_CLASS = 2001;
    /**
     * Created on the first showLoading call and reused after that.
     */
    private UploadPromptDialoge uploadPromptDialoge;
    private Context context;
    /**
     * Time of the last touch-down in ms since the epoch. It starts at 0, so the first tap is never
     * treated as fast.
     */
    private long lastClickTime;


    @SuppressLint("ResourceAsColor")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that it applies to the window and to the
        // views inflated below.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        context = BaseActivity.this;
        View inflate = LayoutInflater.from(context).inflate(getLayoutResource(), null, false);
        setContentView(inflate);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black));
        // initData runs after setContentView, so subclasses can call findViewById there.
        // Registration with CommonAction happens only after initData returns.
        initData();

        CommonAction.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public abstract int getLayoutResource();

    public abstract void initData();

    /**
     * Starts cls and, if asked, finishes this screen. The slide animation is then applied, and it
     * has to follow startActivity or finish to take effect.
     */
    protected void startActivityByIntent(Context context, Class<?> cls, Boolean isFinish) {
        Intent intent = new Intent(context, cls);
        startActivity(intent);
        if (isFinish) finish();
        overridePendingTransition(R.anim.anim_slide_forword_enter, R.anim.anim_slide_back_enter);
    }

    protected void startActivityByIntent(Intent intent, Boolean isFinish) {
        startActivity(intent);
        if (isFinish) finish();
        overridePendingTransition(R.anim.anim_slide_forword_enter, R.anim.anim_slide_back_enter);
    }


    /**
     * Same as the plain variants, but the activity is launched for a result, which comes back to
     * onActivityResult with requestCode.
     */
    protected void startActivityByIntent(Context context, Class<?> cls, Boolean isFinish, int requestCode) {
        Intent intent = new Intent(context, cls);
        startActivityForResult(intent, requestCode);
        if (isFinish) finish();
        overridePendingTransition(R.anim.anim_slide_forword_enter, R.anim.anim_slide_back_enter);
    }

    protected void startActivityByIntent(Intent intent, Boolean isFinish, int requestCode) {
        startActivityForResult(intent, requestCode);
        if (isFinish) finish();
        overridePendingTransition(R.anim.anim_slide_forword_enter, R.anim.anim_slide_back_enter);
    }


//Snackbar
    public static void showSnackBar(View activity, String snackBarContent, String snackBarClick) {
        //创建Snackbar
        Snackbar snackbar = Snackbar.make(activity, snackBarContent, Snackbar.LENGTH_LONG);
        //显示Snackbar
        snackbar.setAction(snackBarClick, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();
    }

    /**
     * 调整tabLayout指示器宽度
     */
    public void setIndicator(XTabLayout tabs, int leftDip, int rightDip) {
        // Uses reflection to read XTabLayout's private mTabStrip field, which holds the
        // LinearLayout with one child per tab.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dip to pixels with the system display metrics; for example, 10 dip at density
        // 3.0 gives 30 px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());

        // Each tab gets zero padding, equal weight at width 0, and the given side margins, so
        // every tab's own width shrinks by left plus right pixels.
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    public void load() {
    }

    /**
     * 调用相机
     *
     * @param conContext 上下文
     */
    public void openCame(Context conContext) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //拍照图片的路径
            File outFile = Environment.getExternalStoragePublicDirectory("");
            // Photos go to a myHeadImage folder at the root of public external storage, which is
            // created if it is missing.
            File manager = new File(outFile + "/myHeadImage/");
            if (!manager.exists()) {
                manager.mkdirs();
            }
            try {
                // The name prefix is the current time in ms, and createTempFile adds a unique
                // suffix plus .jpg. If the file can't be created, the camera is not launched.
                tempFile = File.createTempFile(System.currentTimeMillis() + "", ".jpg", manager);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(conContext, "抱歉,无法创建照片文件", Toast.LENGTH_SHORT).show();
                return;
            }
            //判断当前手机的版本、6.0及以上通过FileProvider获取Uri
            if (Build.VERSION.SDK_INT >= 23) {
                String authority = conContext.getPackageName() + ".fileProvider";
                uriss = FileProvider.getUriForFile(conContext, authority, tempFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriss);
            } else {
                uriss = Uri.fromFile(tempFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriss);
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.ACTION_IMAGE_CAPTURE, uriss);
            startActivityForResult(intent, PAIZHAO_PHOTO);
        } catch (Exception e) {
            Toast.makeText(conContext, "抱歉,当前相机的权限您已经拒绝，请重新赋予其权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 图片选择器
     */
    public void imagePickers(boolean isCamera, int selectionCount, boolean isSaveRectangle) {

        //图片选择器
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new PicassoImageLoader());
        imagePicker.setShowCamera(isCamera);                      //显示拍照按钮
        imagePicker.setSaveRectangle(isSaveRectangle);                            //是否按矩形区域保存
        imagePicker.setSelectLimit(selectionCount);//最大数量
        imagePicker.setCrop(false);//裁剪
    }

    /**
     * 跳转相册   调出系统相册(开启自定义选择相册)
     */
    public void choosePhoto(Context context) {
        Intent intent = new Intent(context, ImageGridActivity.class);
        startActivityForResult(intent, CROP_PHOTO);
    }

    /**
     * 编辑时瞄点时多选照片
     */
    public void choosePhoto(Context context, ArrayList<ImageItem> images) {
        // 传入已选择的图片
        Intent intent = new Intent(context, ImageGridActivity.class);
        intent.putExtra("IMAGES", images);
        startActivityForResult(intent, CROP_PHOTO);
    }

    /**
     * webView通用方法
     */
    public void setWebView(WebView webView, ProgressBar progressBar) {
        WebSettings webSettings = webView.getSettings();
        // 设置滚动条的样式
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);// 水平不显示
        webView.setInitialScale(70);// 初始缩放比例70%
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        // 设置默认的编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBlockNetworkImage(false);//解决图片不显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop up, compatibility mode lets an https page load some http resources
            // such as images.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //根据屏幕分辨率和密度设置默认缩放
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int xxx = dm.densityDpi;
        if (xxx == height) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);//远
        } else if (xxx == width) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);//中
        } else
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);//近

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // 在当前WebView中打开链接
                webView.loadUrl(url);
                // Returning true tells the WebView that the navigation was handled here, so no
                // outside browser is started.
                return true;
            }

            // 证书错误时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides, and any lower value shows it again, so loading a new page
                // brings it back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);// 加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);// 开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);// 设置进度值
                }
            }
        });

    }


    /***
     * dialog设置宽高（长宽比）
     *
     */
    public static void setDialogWindowAttr1(Dialog dlg, Context ctx) {
        // Sizes the dialog to 70% of screen width and 68% of screen height. For a 1080x1920 screen
        // that gives 756x1305 px, since 1305.6 is truncated.
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        int cxScreen = dm.widthPixels;
        int cyScreen = dm.heightPixels;
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        lp.width = (int) (cxScreen * 0.7);
        lp.height = (int) (cyScreen * 0.68);
        dlg.getWindow().setAttributes(lp);
    }

    /***
     * dialog设置宽高比
     *
     * @param width  宽度的百分比
     * @param Height 高度的百分比
     */
    public static void setDialogWindowAttr1(Dialog dlg, Context ctx, double width, double Height) {
        // Width and height are fractions of the screen's pixels; for example, width 0.8 on a 1080
        // px wide screen gives 864 px, truncated by the int cast.
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        int cxScreen = dm.widthPixels;
        int cyScreen = dm.heightPixels;
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        lp.width = (int) (cxScreen * width);
        lp.height = (int) (cyScreen * Height);
        dlg.getWindow().setAttributes(lp);
    }

    /**
     * 获取map中的所有key
     *
     * @param map
     * @return
     */
    public String getMapKey(HashMap map) {
        // Keys must be Strings. They are joined with '/' in HashMap iteration order and the
        // trailing slash is cut, so keys a and b give a/b or b/a, and an empty map gives an empty
        // string.
        Set<String> set = map.keySet();
        Iterator<String> iterator = set.iterator();
        StringBuffer stringBufferClass = new StringBuffer();
        while (iterator.hasNext()) {
            String clizzid = iterator.next();
            stringBufferClass.append(clizzid).append("/");
        }
        if (stringBufferClass.length()>0) {
            return stringBufferClass.substring(0,stringBufferClass.length() - 1);
        }
    return "";
    }

    /**
     * 获取map中的所有value
     *
     * @param map
     * @return
     */
    public String getMapValues(HashMap map) {
        // Works like getMapKey but joins the values with commas instead. Each value must be a
        // String, or the cast fails.
        StringBuffer stringBufferClass = new StringBuffer();
        Collection collection = map.values();
        Iterator iterator1 = collection.iterator();
        while (iterator1.hasNext()) {
            String clizzname = (String) iterator1.next();
            stringBufferClass.append(clizzname).append(",");
        }
        if (stringBufferClass.length()>0) {
            return stringBufferClass.substring(0,stringBufferClass.length()-1 );
        }
        return "";
    }

    /**判断快速点击
     * @return
     */
    public boolean isFastClick() {
        // Compares each touch-down with the previous one and returns true for a gap under 300 ms.
        // lastClickTime is updated either way, so taps at T, T+200 and T+400 ms count as fast for
        // the second and the third.
        boolean flag = true;
        long currentClickTime = System.currentTimeMillis();
            if ((currentClickTime - lastClickTime) >= 300) {
                flag = false;
            }
        lastClickTime = currentClickTime;
        return flag;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is checked. Returning true consumes it before any child view sees
        // it, so that tap is dropped.
        if (ev.getAction()==MotionEvent.ACTION_DOWN) {
            if (isFastClick()) {
                return true;//解决重复点击跳转
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * textview中指定的字符串变色
     */
    public void setTVColor(String str, char star, char end, int color, TextView textView) {
        // Colours the text from the first occurrence of star through the first occurrence of end,
        // inclusive; for 'ab[12]' with '[' and ']' the span covers indices 2 to 6. Both characters
        // must be present with star first, and color is a colour resource id.
        int indexStar = str.indexOf(star);
        int indexEnd = str.indexOf(end);
        indexEnd = indexEnd + 1;

        SpannableStringBuilder builderLow = new SpannableStringBuilder(str);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(color));
        builderLow.setSpan(colorSpan, indexStar, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builderLow);
    }

    /**
     * 展示正在加载
     */
    public void showLoading() {

        try {
            // Shows the dialog only if it is not already showing, creating it on first use. Any
            // exception is printed and ignored.
            if (uploadPromptDialoge==null||!uploadPromptDialoge.isShowing()) {
                if (uploadPromptDialoge==null) {
                    uploadPromptDialoge = new UploadPromptDialoge(this, R.style.CustomDialog);
                }
                uploadPromptDialoge.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏正在加载
     */
    public void hideLoading() {
        try {
            // Dismisses only while the dialog is showing, so calling this before any showLoading
            // does nothing.
            if (uploadPromptDialoge!=null&&uploadPromptDialoge.isShowing()) {
                uploadPromptDialoge.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
