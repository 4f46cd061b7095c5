/*
 * Shows a paged list of album posts for one class and lets the user switch class, refresh, load
 * more, view a post's photos or video, delete a post and open the publish screen. initData binds
 * the views, takes the current class from AccountUtils and marks it in a copy of the user's
 * classes, then requests page 1 and installs the class-picker adapter, the post adapter and the
 * refresh listener. The selected class id and the page counter are shared by the picker, the
 * refresh callbacks, the publish result and getListPhoto, which replaces or extends the post list
 * depending on its fromBy flag. Each photo post row fills its own three-column grid, whose taps
 * open a pager over that post's images.
 */
package com.eldero.zhixueu.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EvveTro.pictureviewer.ImagePagerActivity;
import com.EvveTro.pictureviewer.PictureConfig;
import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.Interface.OnClickListenerCallbackInterface;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.AlbumPhotoExhibitionAdapter;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.bean.ClassAlbumEntity;
import com.eldero.zhixueu.bean.ClassAlbumItemEntity;
import com.eldero.zhixueu.bean.ClassEntity;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.AccountUtils;
import com.eldero.zhixueu.utils.CommonUtils;
import com.eldero.zhixueu.utils.LoadImage;
import com.eldero.zhixueu.utils.ToastUtil;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ClassAlbumActivity extends BaseActivity implements View.OnClickListener {
    ImageView classAlbumBack, classAlbumAdd;
    TextView classAlbumTitle;
    private Context context;
    ImageView class_album_im;
    RefreshLayout classActivitiesRefreshLayout;//下拉刷新
    /**
     * Last page requested: starts at 1, is set back to 1 by refresh, class switch and replacing
     * loads, is raised before each load-more and lowered again when a load-more cannot complete.
     */
    private int page1 = 1;
    ListView classAlbumListView;
    /**
     * Backing list of the post adapter; it is changed in place, so the adapter only shows changes
     * after notifyDataSetChanged.
     */
    private List<ClassAlbumItemEntity> albumList = new ArrayList<>();
    private BaseListViewAdapter adapter;
    private AlertDialog alertDialog;
    /**
     * Copy of the user's classes whose isCheck flags drive the radio buttons in the class picker;
     * the code below leaves at most one flag set.
     */
    private List<ClassEntity> classList = new ArrayList<>();
    private BaseListViewAdapter adapter1;
    /**
     * Position-keyed radio states, written and read only by clearStates and getStates through
     * transfer.
     */
    private HashMap<String, Boolean> states = new HashMap<String, Boolean>();
    /**
     * Id of the class whose album is shown; getListPhoto uses it by default and the publish screen
     * receives it.
     */
    private String classIdStr2;
    private String class_name;
    //发布班级相册requestCode
    private static final int CREATE_ALBUM = 201;
    private RecyclerView recyclerView;
    CardView wushuju;
    CardView wuwangluo;
    /**
     * Resolved cover URL of the last video row bound; every video row overwrites it.
     */
    String pic = "";


    @Override
    public int getLayoutResource() {
        return R.layout.activity_class_album;
    }

    @Override
    public void initData() {
        init();
        CommonAction.getInstance().addActivity(this);
        context = this;
        // The title first gets a fixed label, which the current class name replaces a few lines
        // below.
        this.classAlbumTitle.setText("班级相册");
        AccountUtils.getInstance(this);
        classIdStr2 = AccountUtils.getCurrentClass().id;
        AccountUtils.getInstance(this);
        class_name = AccountUtils.getCurrentClass().name;
        classAlbumTitle.setText(class_name);
        classList.clear();
        AccountUtils.getInstance(this);
        classList.addAll(AccountUtils.getUser().classList);
        // Only the class whose id equals the current id is checked; if none matches, the picker
        // opens with no row checked.
        for (ClassEntity classEntity : classList) {
            if (classEntity.id.equals(classIdStr2)) {
                classEntity.isCheck = true;
            } else {
                classEntity.isCheck = false;
            }
        }

        // The picker icon is shown only when the user has at least one class.
        if (classList.size() > 0) {
            class_album_im.setVisibility(View.VISIBLE);
        } else {
            class_album_im.setVisibility(View.GONE);
        }

        // The request is asynchronous and its success handler calls adapter.notifyDataSetChanged,
        // so setAdapter below must have run by the time a response is handled.
        getListPhoto(page1, 0);
        setClassAdapter();
        setAdapter();
        setXiala();
    }


    /*
     * 班级列表适配器
     * */
    private void setClassAdapter() {
        // One adapter over classList, reused by every picker dialog that ChoiceClass opens.
        adapter1 = new BaseListViewAdapter(context, classList, R.layout.item_calss_info) {
            /*重写convert方法*/
            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                ClassEntity recor = (ClassEntity) item;
                String class_name = recor.name;
                holder.setText(R.id.item_class_info_tv, class_name);
                RadioButton radbut = (RadioButton) holder.getView(R.id.radbut);
                // A focusable child would take touches from the ListView, so this keeps
                // onItemClick firing when a row is tapped.
                radbut.setFocusable(false);
                if (recor.isCheck) {
                    radbut.setChecked(true);
                } else {
                    radbut.setChecked(false);
                }
            }
        };


    }


    /*
     * 班级列表点击弹窗
     * */
    private void ChoiceClass() {
        // A new dialog is built on each title tap and kept in the field so onDestroy can dismiss
        // it.
        alertDialog = new AlertDialog.Builder(context, R.style.newPassword).create();
        alertDialog.show();
        final Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_dan_class_info);
        TextView mText = (TextView) window.findViewById(R.id.dialog_class_text);
        mText.setText("选择班级");
        ListView classListView = (ListView) window.findViewById(R.id.dialog_class_list_view);
        classListView.setAdapter(adapter1);
        setDialogWindowAttr1(alertDialog, context, 0.7, 0.5);
        classListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int possition, long id) {
                // Picking a row makes that class current, leaves only it checked, closes the
                // dialog and reloads page 1 with fromBy 0, so the old class's posts are replaced
                // rather than extended.
                transfer(view, possition);
                class_name = classList.get(possition).name;
                classIdStr2 = classList.get(possition).id;
                classAlbumTitle.setText(class_name);
                for (ClassEntity classEntity : classList) {
                    classEntity.isCheck = false;
                }
                classList.get(possition).isCheck = true;
                alertDialog.dismiss();
                page1 = 1;
                getListPhoto(page1, 0);
            }
        });

    }

    /*
     * 下拉刷新,上拉加载
     * */

    public void setXiala() {
        // Load-more raises the page and appends (fromBy 1); refresh resets to page 1 and replaces
        // (fromBy 0). For example, after two load-mores page1 is 3, and a refresh brings it back
        // to 1.
        classActivitiesRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page1++;
                getListPhoto(page1, 1);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page1 = 1;
                getListPhoto(page1, 0);
            }
        });

    }


    private void setRecyclerAdapter(final List<String> list) {
        // Three columns with vertical scrolling turned off, so the grid does not scroll by itself
        // inside its list row.
        GridLayoutManager grm = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        grm.setOrientation(LinearLayoutManager.VERTICAL);
        AlbumPhotoExhibitionAdapter adapter = new AlbumPhotoExhibitionAdapter(this, list);
        recyclerView.setLayoutManager(grm);
        recyclerView.setAdapter(adapter);
        adapter.setClickListenerCallbackInterface(new OnClickListenerCallbackInterface() {
            @Override
            public void onItemClickListener(View childView, int position) {
                // The viewer gets every image of this post plus the tapped index; tapping the
                // third thumbnail opens it at position 2.
                PictureConfig build = new PictureConfig
                        .Builder()
                        .setListData(list)
                        .setPosition(position)
                        .setIsShowNumber(true)
                        .needDownload(true)
                        .build();
                ImagePagerActivity.startActivity(context, build);
            }

            @Override
            public void onLongItemClickListener(View childView, int position) {

            }
        });
    }


    /*
     * 获取班级相册数据
     * */
    public void getListPhoto(final int page, final int fromBy) {
        // Uses the class currently held in classIdStr2.
        getListPhoto(page, fromBy, classIdStr2);
    }

    /**
     * fromBy 0 replaces albumList and fromBy 1 appends to it; pages are requested ten posts at a
     * time. With no network nothing is sent: the refresh layout is stopped and the offline card is
     * shown instead.
     */
    public void getListPhoto(final int page, final int fromBy, String classIdStr) {
        if (CommonUtils.isNetWorkConnected(this)) {
            wuwangluo.setVisibility(View.GONE);
            // The full-screen loading view appears only for page 1; later pages rely on the
            // refresh layout's footer, while hideLoading runs on every response.
            if (page == 1) {
                showLoading();
            }

            OkGo.<BaseResponse<ClassAlbumEntity>>get(API.USER_CLASS_SHOW)
                    .params("agencyClassId", classIdStr)
                    .params("size", 10)
                    .params("page", page)
                    .execute(new RequestCallback<BaseResponse<ClassAlbumEntity>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<ClassAlbumEntity>> response) {
                            hideLoading();
                            // Clearing happens only once new data has arrived, so the old posts
                            // stay visible while the request is pending.
                            if (fromBy == 0) {
                                albumList.clear();
                            }
                            // An empty page adds nothing; for example, 20 loaded posts plus a page
                            // of 4 gives 24.
                            if (!response.body().data.showList.isEmpty()) {
                                albumList.addAll(response.body().data.showList);
                            }
                            adapter.notifyDataSetChanged();
                            // Both finish calls run so whichever gesture started the request stops
                            // its indicator.
                            classActivitiesRefreshLayout.finishLoadMore();
                            classActivitiesRefreshLayout.finishRefresh();
                            // The empty card follows the merged list size, so an empty load-more
                            // page keeps it hidden while earlier posts remain.
                            if (albumList.size() > 0) {
                                wushuju.setVisibility(View.GONE);
                            } else {
                                wushuju.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onError(Response<BaseResponse<ClassAlbumEntity>> response) {
                            super.onError(response);
                            hideLoading();
                            // Rolled back only if no refresh or class switch reset page1 meanwhile.
                            if (fromBy == 1 && page1 == page) {
                                // For example, a failed load-more of page 3 sets page1 back to 2,
                                // so the next load-more asks for page 3 again.
                                page1--;
                            }
                            classActivitiesRefreshLayout.finishLoadMore();
                            classActivitiesRefreshLayout.finishRefresh();
                        }
                    });
        } else {
            // No request was sent, so a load-more's page increase is taken back at once.
            if (fromBy == 1) {
                page1--;
            }
            classActivitiesRefreshLayout.finishLoadMore();
            classActivitiesRefreshLayout.finishRefresh();
            wuwangluo.setVisibility(View.VISIBLE);
            // Tapping the offline card starts a refresh, which goes through onRefresh and reloads
            // page 1.
            wuwangluo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    classActivitiesRefreshLayout.autoRefresh();
                }
            });

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CREATE_ALBUM:
                // A cancelled publish or a missing Intent leaves the current class and list
                // untouched.
                if (resultCode == RESULT_OK && data != null) {
                    // The publish screen returns the class it posted to, and the album switches to
                    // that class.
                    classIdStr2 = data.getStringExtra("classId");
                    class_name = data.getStringExtra("className");
                    classAlbumTitle.setText(class_name);
                    for (ClassEntity classEntity : classList) {
                        if (classEntity.id.equals(classIdStr2)) {
                            classEntity.isCheck = true;
                        } else {
                            classEntity.isCheck = false;
                        }
                    }

                    // autoRefresh is used so the refresh header shows and onRefresh resets page1
                    // to 1 before loading.
                    classActivitiesRefreshLayout.autoRefresh();
                }
                break;
        }

    }

    /*
     * 适配器
     * */
    private void setAdapter() {
        // Each row shows the poster's round avatar, time, text and name, and a delete icon only
        // when canDel is 1.
        adapter = new BaseListViewAdapter(context, albumList, R.layout.item_album_list_photo) {
            //重写convert方法
            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                final ClassAlbumItemEntity bean = (ClassAlbumItemEntity) item;
                RelativeLayout photoLayout = (RelativeLayout) holder.getView(R.id.album_photo_layout);
                RelativeLayout videoLayout = (RelativeLayout) holder.getView(R.id.album_video_relative_layout);
                ImageView albumDetailDelete = (ImageView) holder.getView(R.id.album_detail_delete);

                CardView relativeLayout = (CardView) holder.getView(R.id.relative_layout_click);
                LoadImage.loadTheCirclePictureHander(context, bean.avatar, (ImageView) holder.getView(R.id.album_head_portrait));
                holder.setText(R.id.album_time, bean.createdTime);
                holder.setText(R.id.album_center, bean.content);
                holder.setText(R.id.album_data_teacher_name, bean.name);

                if (bean.canDel == 1) {
                    albumDetailDelete.setVisibility(View.VISIBLE);
                } else {
                    albumDetailDelete.setVisibility(View.GONE);
                }

                // A post with a non-empty movieUrl shows the video block, using its first image as
                // the cover; otherwise it shows the photo grid.
                if (!TextUtils.isEmpty(bean.movieUrl)) {
                    videoLayout.setVisibility(View.VISIBLE);
                    photoLayout.setVisibility(View.GONE);
                    if (!bean.imgList.isEmpty()) {
                        String picture = bean.imgList.get(0).toString();
                        // A path containing "http" is used as it is; any other path gets a fixed
                        // host prefix put in front.
                        if (picture.indexOf("http") != -1) {
                            pic = picture;
                        } else {
                            pic = "http://test.admin.example/" + picture;
                        }
                        LoadImage.loadPicture(context, pic, (ImageView) holder.getView(R.id.item_album_video_image));
                    }

                } else {
                    videoLayout.setVisibility(View.GONE);
                    photoLayout.setVisibility(View.VISIBLE);
                    // setRecyclerAdapter reads the recyclerView field, so the field must point at
                    // this row's grid before the call.
                    recyclerView = (RecyclerView) holder.getView(R.id.album_recyclerView);
                    setRecyclerAdapter(bean.imgList);
                }

                // The video URL is resolved at click time by the same "http" rule and passed under
                // the "media" extra.
                videoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, DynamicViodeActivity.class);
                        String url = "";
                        if (bean.movieUrl.indexOf("http") != -1) {
                            url = bean.movieUrl;
                        } else {
                            url = "http://test.admin.example/" + bean.movieUrl;
                        }
                        intent.putExtra("media", url);
                        startActivity(intent);
                    }
                });

                // Deleting first asks for confirmation through ShowDialog.
                albumDetailDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShowDialog(bean);
                    }
                });
            }
        };
        classAlbumListView.setAdapter(adapter);
    }


    /**
     * Every stored key is set to false, then the given position to true; keys build up as rows are
     * picked, so picking 0 and then 2 leaves {"0": false, "2": true}.
     */
    public void clearStates(int position) {
        for (String s : states.keySet()) {
            states.put(s, false);
        }
        states.put(String.valueOf(position), true);
    }

    /**
     * Returns null for a position never stored; transfer stores the position first, so its lookup
     * is never null.
     */
    public Boolean getStates(int position) {
        return states.get(String.valueOf(position));
    }

    /**
     * Checks the tapped row's radio button immediately and then redraws the picker rows.
     */
    private void transfer(View view, int position) {
        RadioButton mRB = (RadioButton) view.findViewById(R.id.radbut);
        clearStates(position);
        mRB.setChecked(getStates(position));
        adapter1.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the picker if one was opened; the delete confirmation is a local dialog and is
        // not tracked here.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /*
     *
     * 删除弹框
     * */
    private void ShowDialog(final ClassAlbumItemEntity album) {
        android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("确定删除该班级相册吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deletePhoto(album);
                    }
                }).create();
        alertDialog.show();
        // -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE, so both buttons get
        // the same color.
        alertDialog.getButton(-1).setTextColor(getResources().getColor(R.color.a2eb6e4));
        alertDialog.getButton(-2).setTextColor(getResources().getColor(R.color.a2eb6e4));
    }

    /*
     * 删业务方法
     * */
    private void deletePhoto(final ClassAlbumItemEntity album) {
        // Sends the post id as "showId" in a JSON body; on success the same entity is removed from
        // albumList and the list redrawn, while on error only the loading view is hidden and the
        // list is unchanged. The catch covers exceptions thrown while the JSON body is built.
        showLoading();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("showId", album.id);
            OkGo.<BaseResponse<String>>post(API.TEACHER_CLASS_DELETEALBUM)
                    .upJson(jsonObject)
                    .execute(new RequestCallback<BaseResponse<String>>() {
                        @Override
                        public void onSuccess(Response<BaseResponse<String>> response) {
                            hideLoading();
                            ToastUtil.showToastS("删除成功");
                            albumList.remove(album);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError(Response<BaseResponse<String>> response) {
                            super.onError(response);
                            hideLoading();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        // Binds the views and sends back, title and add clicks to onClick; initData calls it first
        // because every later step uses these fields.
        classAlbumBack = (ImageView) findViewById(R.id.class_album_back);
        classAlbumTitle = (TextView) findViewById(R.id.class_album_title);
        class_album_im = (ImageView) findViewById(R.id.class_album_im);
        classAlbumAdd = (ImageView) findViewById(R.id.class_album_add);
        classAlbumListView = (ListView) findViewById(R.id.class_album_list_view);
        classActivitiesRefreshLayout = (RefreshLayout) findViewById(R.id.class_activitie_refreshLayout1);
        wushuju = (CardView) findViewById(R.id.wushuju_image);
        wuwangluo = (CardView) findViewById(R.id.wuwangluo_image);
        classAlbumAdd.setOnClickListener(this);
        classAlbumBack.setOnClickListener(this);
        classAlbumTitle.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.class_album_back://返回
                finish();
                break;

            // Tapping the title opens the class picker.
            case R.id.class_album_title:
                ChoiceClass();
                break;


            case R.id.class_album_add:
                // The publish screen gets the current class under "class_id" and "class_name", and
                // its result returns to onActivityResult under CREATE_ALBUM.
                Intent intent = new Intent(context, ClassPublishAlbumActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("class_id", classIdStr2);
                bundle.putString("class_name", class_name);
                intent.putExtras(bundle);
                startActivityForResult(intent, CREATE_ALBUM);
                break;
            default:
                break;
        }
    }
}
