package com.eldero.zhixueu.myModular;

import android.content.Context;
import android.util.AttributeSet;

import com.eldero.zhixueu.adapter.NineAdapter;
import com.eldero.zhixueu.views.ninelayout.NineGridlayout;

import java.util.List;

/**
 * 按图片地址列表显示的九宫格，交给 NineGridlayout。
 */
public class NineGridLayout extends NineGridlayout {

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrlList(List<String> urlList) {
        setAdapter(new NineAdapter(getContext(), urlList));
    }
}
