/*
 * Base fragment that inflates the layout its subclass names, runs initdata() in onActivityCreated,
 * and calls load() when the page is visible and resumed. setUserVisibleHint handles a page that is
 * swiped into view after it is prepared. onResume handles coming back to a page that is already
 * visible, so load() can run many times and must tolerate repeats. It also provides a loading
 * dialog, a 300 ms fast-click check and activity launches with a slide animation.
 */
package com.eldero.zhixueu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.zhixueu.R;
import com.hyphenate.easeui.utils.UploadPromptDialoge;

/**
 * Fragment 基类：子类提供布局与 initdata()；load() 在页面每次可见时调用（创建后切到该页、可见时 onResume）。
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    private String title;
    /**
     * Set only after initdata and never cleared, so a visibility hint that arrives before the view
     * is ready does not call load().
     */
    private boolean prepared;
    private UploadPromptDialoge uploadPromptDialoge;
    private long lastClickTime;

    protected abstract int getLayoutResource();

    protected abstract void initdata();

    protected void load() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host Context is an Activity.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResource(), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 此时视图已加入宿主，getActivity().findViewById 可用
        initdata();
        prepared = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResumed filters out hints that arrive while the fragment is paused. onResume then
        // calls load() itself.
        if (isVisibleToUser && prepared && isResumed()) load();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hint defaults to true for a fragment outside a pager, so such a fragment calls
        // load() on every resume.
        if (getUserVisibleHint()) load();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        // The cast to the caller's type is unchecked. getView is null before onCreateView returns
        // and after the view is destroyed.
        return (T) getView().findViewById(id);
    }

    public BaseFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    //未 setTitle 时取参数 "title"
    public String getTitle() {
        // A title set through setTitle wins. Otherwise the "title" argument is used, or null when
        // there are no arguments.
        return title != null || getArguments() == null ? title : getArguments().getString("title");
    }

    protected void startActivityByIntent(Context context, Class<?> cls, Boolean isFinish) {
        startActivityByIntent(new Intent(context, cls), isFinish);
    }

    protected void startActivityByIntent(Intent intent, Boolean isFinish) {
        startActivity(intent);
        // The finish happens after startActivity. The slide transition is applied in both cases.
        if (isFinish) getActivity().finish();
        getActivity().overridePendingTransition(R.anim.anim_slide_forword_enter, R.anim.anim_slide_back_enter);
    }

    protected void startActivityByIntent(Intent intent, Boolean isFinish, int requestCode) {
        startActivityForResult(intent, requestCode);
        if (isFinish) getActivity().finish();
        getActivity().overridePendingTransition(R.anim.anim_slide_forword_enter, R.anim.anim_slide_back_enter);
    }

    /**
     * 判断快速点击：距上次调用不足 300 ms 为 true
     */
    public boolean isFastClick() {
        long currentClickTime = System.currentTimeMillis();
        // Example: calls at 1000 ms and 1250 ms make the second return true. The time is stored on
        // every call, so taps every 200 ms keep counting as fast for as long as they continue.
        boolean flag = currentClickTime - lastClickTime < 300;
        lastClickTime = currentClickTime;
        return flag;
    }

    public void showLoading() {
        try {
            if (uploadPromptDialoge == null) {
                // Created on first use and reused after that. Any exception, such as showing the
                // dialog after the activity has gone, is logged and not thrown.
                uploadPromptDialoge = new UploadPromptDialoge(getActivity(), R.style.CustomDialog);
            }
            if (!uploadPromptDialoge.isShowing()) uploadPromptDialoge.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoading() {
        try {
            // Does nothing if the dialog was never created or is already hidden.
            if (uploadPromptDialoge != null && uploadPromptDialoge.isShowing()) {
                uploadPromptDialoge.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
