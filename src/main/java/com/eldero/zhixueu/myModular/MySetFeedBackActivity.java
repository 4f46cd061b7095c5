/*
 * Collects feedback text and up to six chosen pictures and posts them as one multipart request.
 * The picker result fills two parallel lists, paths for display and preview and ImageItem objects
 * handed back to the picker, and the grid's close button removes from both at the same index. On
 * confirm, the text is checked, every picked path is mapped to a File off the main thread, and the
 * resulting file list is uploaded with the text back on the main thread. The page closes only
 * after the server reports success.
 */
package com.eldero.zhixueu.myModular;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.EvveTro.pictureviewer.ImagePagerActivity;
import com.EvveTro.pictureviewer.PictureConfig;
import com.eldero.zhixueu.Interface.CallBackCloseLisenter;
import com.eldero.zhixueu.Interface.CallBackItemLisenter;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.adapter.PhotoAdapter;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.util.ImageUtil;
import com.eldero.zhixueu.utils.CommonUtils;
import com.eldero.zhixueu.utils.EditTextUtils;
import com.eldero.zhixueu.utils.ToastUtil;
import com.eldero.zhixueu.utils.ToastUtils;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 我的反馈页
 */

public class MySetFeedBackActivity extends BaseActivity implements View.OnClickListener {
    private EditText editText;
    private ImageView back;
    private TextView queding;
    private RecyclerView photoRecyclerView;
    private PhotoAdapter photoAdapter;
    /**
     * The ImageItem objects of the current selection, in the same order as list, so that index i
     * in both refers to the same picture.
     */
    private ArrayList<ImageItem> paths1 = new ArrayList<>();
    /**
     * Local file paths of the current selection; this exact list object is handed to PhotoAdapter
     * and is only ever cleared, appended to or removed from, never reassigned.
     */
    private List<String> list = new ArrayList<>();
    private Context context;

    @Override
    public int getLayoutResource() {
        return R.layout.activity_my_set_feedback;
    }

    @Override
    public void initData() {
        init();
    }

    private void init() {
        context = this;
        back = (ImageView) findViewById(R.id.my_set_feedback_back);
        editText = (EditText) findViewById(R.id.my_set_feedback_edittext);
        queding = (TextView) findViewById(R.id.my_set_feedback_queding);
        photoRecyclerView = (RecyclerView) findViewById(R.id.rel_photo_relative);
        back.setOnClickListener(this);
        queding.setOnClickListener(this);
        imagePickers(true, 6, false);
        setRecyclerAdapter();
        EditTextUtils.setEditextMax(editText, 500, "最多输入500个字符！");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_set_feedback_back:
                finish();
                break;
            case R.id.my_set_feedback_queding:
                // Nothing is read or compressed without a connection; the user only gets a toast
                // and stays on the page.
                if (CommonUtils.isNetWorkConnected(MySetFeedBackActivity.this)){
                    feedbackProblem();
                }else {
                    ToastUtil.showToast("网络不给力,请检查网络连接");
                }
                break;
        }
    }

    private void feedbackProblem() {
        final String content = editText.getText().toString();
        // Only a zero-length text is rejected here; text made only of spaces passes and is sent.
        if (content.isEmpty()) {
            ToastUtils.showShort(context, "内容不能为空！");
        } else {
            // Loading stays visible until an upload callback or the error action hides it; with no
            // pictures picked, toList still emits an empty list, so the feedback is sent with text
            // only.
            showLoading();
            // 压缩所选图片后一并上传
            Observable.from(list).subscribeOn(Schedulers.newThread())
                    .map(new Func1<String, File>() {
                        @Override
                        public File call(String s) {
                            // Runs once per path on the new thread, so with three pictures the
                            // list handed on holds three files in pick order.
                            return ImageUtil.qualtiy(s);
                        }
                    }).toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<File>>() {
                                   @Override
                                   public void call(List<File> files) {
                                       // Delivered on the main thread, which the toast,
                                       // hideLoading and finish in the upload callbacks rely on.
                                       uploadImage(files, content);
                                   }
                               }, new Action1<Throwable>() {
                                   @Override
                                   public void call(Throwable throwable) {
                                       // A failure while preparing any picture drops the whole
                                       // submission, with no request and no message, leaving the
                                       // text for another try.
                                       hideLoading();
                                   }
                               }
                    );
        }
    }

    /**
     * 反馈问题接口
     */
    private void uploadImage(List<File> imags, String content) {
        // Sends the files under the part name imgs and the text as the content parameter in one
        // multipart POST.
        try {
            JSONObject requestObject = new JSONObject();
            requestObject.put("content", content);
            ((PostRequest) ((PostRequest) OkGo.post(
                    API.USER_FEEDBACK).isMultipart(true)).addFileParams("imgs", imags)).params("content", content).execute(new RequestCallback<BaseResponse<String>>() {
                @Override
                public void onSuccess(Response<BaseResponse<String>> response) {
                    ToastUtil.showToastS("反馈成功");
                    hideLoading();
                    // The page is closed only on success; on error it stays open with the input
                    // kept so the user can submit again.
                    finish();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request CROP_PHOTO that comes back with result
        // ImagePicker.RESULT_CODE_ITEMS changes the selection.
        switch (requestCode) {
            case CROP_PHOTO:
                if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                    if (data != null) {
                        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                        // The picker opens with the current selection and returns all of it, so
                        // the result replaces the lists.
                        list.clear();
                        paths1.clear();
                        // Each returned item adds its path to list and the item itself to paths1
                        // at the same position, keeping the two lists aligned.
                        for (int i = 0; i < images.size(); i++) {
                            if (list != null) {
                                list.add(images.get(i).path);
                                paths1.add(images.get(i));
                            }
                        }
                    }
                } else {
                    Log.e("", "失败");
                }
                break;
        }
        // Runs for every request code, not only CROP_PHOTO.
        photoAdapter.notifyDataSetChanged();
    }

    private void setRecyclerAdapter() {

        // Three columns; vertical scrolling is turned off so the grid does not scroll within the
        // page.
        GridLayoutManager grm = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;//禁止recyclerview滚动
            }
        };
        grm.setOrientation(LinearLayoutManager.VERTICAL);
        photoRecyclerView.setLayoutManager(grm);
        // The 6 matches the count passed to imagePickers in init, and list is the same object the
        // picker result and close button change.
        photoAdapter = new PhotoAdapter(6, this, list);
        photoRecyclerView.setAdapter(photoAdapter);
        photoAdapter.setCallBackLisenter(new CallBackCloseLisenter() {
            @Override
            public void onColseButton(View view, int position) {
                // Removing the same position from both lists keeps them aligned; removing from
                // only one would open the picker or the preview with the wrong pictures.
                list.remove(position);
                paths1.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        });
        photoAdapter.setCallBackItemLisenter(new CallBackItemLisenter() {
            @Override
            public void onItemLisenter(View view, int position) {
                // An item of view type 1 opens the picker with paths1 as the current selection;
                // any other item opens the preview at that position.
                if (photoAdapter.getItemViewType(position) == 1) {
                    choosePhoto(MySetFeedBackActivity.this, paths1);
                } else {
                    imageLiuLan(position);
                }
            }
        });
    }

    /**
     * Opens the full-screen pager over all selected paths, starting at the tapped one, with a page
     * counter and download enabled.
     */
    private void imageLiuLan(int position) {
        PictureConfig config = new PictureConfig.Builder().setListData(list)
                .setPosition(position)
                .setIsShowNumber(true)
                .needDownload(true)
                .build();
        ImagePagerActivity.startActivity(context, config);
    }

}
