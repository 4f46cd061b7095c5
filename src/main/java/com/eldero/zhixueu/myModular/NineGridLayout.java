/*
 * Nine-grid image view that takes a list of URLs. setUrlList hands the list to NineAdapter for
 * display and installs a click handler that opens ImagePagerActivity on the same list. Each call
 * replaces both the adapter and the listener.
 */
package com.eldero.zhixueu.myModular;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.EvveTro.pictureviewer.ImagePagerActivity;
import com.EvveTro.pictureviewer.PictureConfig;
import com.eldero.zhixueu.adapter.NineAdapter;
import com.eldero.zhixueu.views.ninelayout.NineGridlayout;

import java.util.List;

/**
 * 按图片地址列表显示的九宫格，交给 NineGridlayout。点开一张图，从它起浏览整个列表。
 */
public class NineGridLayout extends NineGridlayout {

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrlList(final List<String> urlList) {
        setAdapter(new NineAdapter(getContext(), urlList));
        setOnItemClickListerner(new OnItemClickListerner() {
            @Override
            public void onItemClick(View view, int position) {
                // The viewer starts at the tapped index, shows a position number and offers
                // download. For example, with three URLs, tapping the second opens at index 1.
                PictureConfig config = new PictureConfig.Builder()
                        .setListData(urlList)
                        .setPosition(position)
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .build();
                ImagePagerActivity.startActivity(getContext(), config);
            }
        });
    }
}
