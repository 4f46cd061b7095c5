/*
 * Plays the video whose path arrives in the "media" extra. The same path is also given to a
 * WxMediaController as its thumbnail, which is then attached. The activity registers with
 * CommonAction, and the player is paused in onPause and released in onDestroy, each behind a null
 * check.
 */
package com.eldero.zhixueu.activity;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.hyphenate.easeui.utils.WxMediaController;
import com.hyphenate.easeui.utils.WxPlayer;

public class DynamicViodeActivity extends BaseActivity {
    private WxPlayer wxPlayer;

    @Override
    public int getLayoutResource() {
        return R.layout.dynamic_viode_activity1;
    }

    @Override
    public void initData() {
        CommonAction.getInstance().addActivity(this);
        wxPlayer = this.findViewById(R.id.paly_video);
        String media = getIntent().getStringExtra("media");
        wxPlayer.setVideoPath(media);
        WxMediaController wxMediaController = new WxMediaController(this);
        wxMediaController.setThumbImage(media).setThumbHeight(640);
        wxPlayer.setMediaController(wxMediaController);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wxPlayer != null) {
            wxPlayer.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wxPlayer != null) {
            wxPlayer.pause();
        }
    }
}
