/*
 * Shows a list of image addresses full-screen in a swipeable pager, with an optional "n/m" label.
 * The settings reach the activity through the static pendingConfig, which startActivity sets and
 * onCreate reads once, so the screen has to be opened through startActivity rather than a plain
 * intent. Each page is an ImageView loaded with Glide: a tap closes the screen and a long press
 * opens a bottom menu. The menu offers save, which downloads through DownloadUtil, and collect and
 * forward, which hand off to the config's CallbackClickEvent.
 */
package com.EvveTro.pictureviewer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.eldero.zhixueu.R;
import com.hyphenate.easeui.utils.DownloadUtil;

import java.io.File;
import java.util.List;

/**
 * 图片查看：全屏左右滑动，可显示 "n/m"；长按弹出保存（needDownload）及聊天图片的收藏、转发。
 */
public class ImagePagerActivity extends Activity {

    /**
     * Carries the config from startActivity to the next onCreate; it is not cleared afterwards, so
     * a later launch without a new config reuses the previous one.
     */
    private static PictureConfig pendingConfig;
    private PictureConfig config;
    private ProgressBar progressBar;

    public static void startActivity(Context context, PictureConfig config) {
        pendingConfig = config;
        Intent intent = new Intent(context, ImagePagerActivity.class);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = pendingConfig;
        // With no pending config there is nothing to show, so the activity closes before setting
        // any layout.
        if (config == null) {
            finish();
            return;
        }
        final List<String> list = config.listData;
        setContentView(R.layout.activity_image_pager);
        ViewPager pager = findViewById(R.id.image_pager);
        final TextView number = findViewById(R.id.image_pager_number);
        number.setVisibility(config.isShowNumber ? View.VISIBLE : View.GONE);
        progressBar = findViewById(R.id.image_pager_progress);

        // One page per entry of config.listData; the list is read at call time, so its size fixes
        // the page count.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // A fresh ImageView is built for each page; FIT_CENTER shows the whole picture,
                // and config.placeHolder is shown until the load finishes.
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(ImagePagerActivity.this).load(list.get(position)).placeholder(config.placeHolder).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // position is the final parameter captured per page, so each page's menu
                        // acts on its own address.
                        showMenu(list.get(position));
                        return true;
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager drops are removed from the container, so they can be rebuilt
                // later by instantiateItem.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are 0-based and the label is 1-based, e.g. page index 2 of 5 shows
                // "3/5".
                number.setText((position + 1) + "/" + list.size());
            }
        });
        pager.setCurrentItem(config.position);
        // When config.position is 0 the pager is already on that page and onPageSelected does not
        // fire, so the label is written here as well.
        number.setText((config.position + 1) + "/" + list.size());
    }

    private void showMenu(final String url) {
        final CallbackClickEvent event = config.callbackClickEvent;
        // 本地图片已在本机，只有网络图片可保存
        boolean save = config.needDownload && url.startsWith("http"), chat = config.isCharIn && event != null;
        // With no action to offer no menu opens, but the long press still returns true and counts
        // as handled.
        if (!save && !chat) return;
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View menu = LayoutInflater.from(this).inflate(R.layout.image_pager_bottom_dialog, null);
        // showButton makes each button visible, so any button not passed to it keeps the
        // visibility set in the layout.
        if (save) {
            showButton(menu, R.id.image_pager_save, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The file name is the text after the last '/', e.g. ".../pics/a.jpg" gives
                    // "a.jpg"; with no slash, lastIndexOf returns -1 and the whole address is
                    // used.
                    String name = url.substring(url.lastIndexOf('/') + 1);
                    DownloadUtil.get().downloadFile(url, name, new DownloadUtil.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(File file) {
                            Toast.makeText(ImagePagerActivity.this, "图片已保存至" + file.getPath(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onDownloading(int progress) {
                        }

                        @Override
                        public void onDownloadFailed() {
                            Toast.makeText(ImagePagerActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
        if (chat) {
            showButton(menu, R.id.image_pager_collect, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog and the activity's progress bar go to the callback, and this
                    // handler does not dismiss the dialog itself.
                    event.OnclickCollectionListener(v, dialog, progressBar);
                }
            });
            showButton(menu, R.id.image_pager_forward, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    event.OnclickForwardListener(v, dialog);
                }
            });
        }
        // Cancel is shown in every menu that opens.
        showButton(menu, R.id.image_pager_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(menu);
        // The window sits at the bottom of the screen at full width, with its height following the
        // menu content.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private void showButton(View menu, int id, View.OnClickListener listener) {
        View button = menu.findViewById(id);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener);
    }
}
