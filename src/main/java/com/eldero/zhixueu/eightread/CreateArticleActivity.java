/*
 * Lets the user choose articles and target classes, then posts a reading task for them. Articles
 * come from the launching intent and from SelectArticleActivity (request 300, result 310); classes
 * come from ShowClassDialog. Both selections live in articleList and mCheckClassList, which back
 * the two list views and are read by the click handlers, the request builder and the success
 * dialog. Tapping a row in either list removes it. Confirm sends a JSON body, and on success a
 * dialog lists the class names and then opens ReadHistoryActivity for the first selected class.
 */
package com.eldero.zhixueu.eightread;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.bean.CheckArticleEntity;
import com.eldero.zhixueu.bean.ClassEntity;
import com.eldero.zhixueu.bean.ReadLevelEntity;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.DateUtils;
import com.eldero.zhixueu.utils.ResourceUtil;
import com.eldero.zhixueu.utils.ToastUtil;
import com.eldero.zhixueu.views.dialog.CreateTaskSuccessDialog;
import com.eldero.zhixueu.views.dialog.DeleteAlbumDialog;
import com.eldero.zhixueu.views.dialog.ShowClassDialog;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.githang.statusbar.StatusBarCompat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发布任务
 */

public class CreateArticleActivity extends BaseActivity {

    AlertDialog alertDialog;
    private Context mContext;
    private ListView mShowArticle;
    private BaseListViewAdapter articleAdapter;
    private BaseListViewAdapter classAdapter;
    /**
     * Book list received under "bookList". It is passed unchanged to SelectArticleActivity and
     * replaced by whatever that screen returns; this class never reads its entries.
     */
    private List<ReadLevelEntity> mChList;
    private ListView mShowClass;
    private ShowClassDialog classDialog;
    private CreateTaskSuccessDialog successDialog;
    /**
     * Selected articles. The field is never reassigned, so the adapter, the row-click removal, the
     * request builder and the success dialog all work on this one instance.
     */
    private List<CheckArticleEntity> articleList=new ArrayList<CheckArticleEntity>();
    /**
     * Classes chosen in ShowClassDialog. The list is passed back into the dialog as the current
     * selection, and its first entry decides which class history opens after a successful post.
     */
    private List<ClassEntity> mCheckClassList=new ArrayList<ClassEntity>();

    @Override
    public int getLayoutResource() {
        return R.layout.activity_create_article;
    }

    @Override
    public void initData() {
        StatusBarCompat.setStatusBarColor(this, ResourceUtil.getColor(R.color.color_00D8FF));
        CommonAction.getInstance().addActivity(this);
        mContext=this;
        initViews();
    }
    private void initViews() {
        // Null if the launching intent has no "bookList"; in that case null is forwarded to the
        // article picker as is.
        mChList = getIntent().getParcelableArrayListExtra("bookList");
        List<CheckArticleEntity> article=getIntent().getParcelableArrayListExtra("article");
        // Copies the intent's articles into the field's list instead of keeping the intent's list,
        // so the shared instance stays the same.
        articleList.clear();
        if (article!=null&&!article.isEmpty()){
            articleList.addAll(article);
        }
        findViewById(R.id.iv_create_article_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        findViewById(R.id.rl_create_article_select_article).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SelectArticleActivity.class);
                // This cast holds because articleList is always the ArrayList created at field
                // initialisation.
                intent.putParcelableArrayListExtra("article", (ArrayList<? extends Parcelable>) articleList);
                intent.putExtra("repeat", true);
                if (!articleList.isEmpty()) {//如果已经选择了文章 就展示上次的书本
                    intent.putExtra("bookCover", articleList.get(0).bookCover);
                    intent.putExtra("bookName", articleList.get(0).bookName);
                    intent.putExtra("bookGrade", articleList.get(0).bookGrade);
                    intent.putExtra("bookId", articleList.get(0).bookId);
                    intent.putExtra("dialogBackId",articleList.get(0).dialogBackId);
                }
                intent.putParcelableArrayListExtra("bookList", (ArrayList<? extends Parcelable>) mChList);
                // Request code 300 must match the case handled in onActivityResult, or the picked
                // articles are never applied.
                startActivityByIntent(intent,false ,300);
            }
        });
        mShowArticle = (ListView) findViewById(R.id.lv_show_article);
        setAdapter();
        findViewById(R.id.rl_create_article_select_class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClassDialog();
            }
        });
        mShowArticle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes articleList directly, because the adapter renders that same
                // list by position. Removing from it and notifying is enough to refresh the view.
                articleList.remove(position);
                articleAdapter.notifyDataSetChanged();
            }
        });
        mShowClass = (ListView) findViewById(R.id.lv_show_class);
        mShowClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // classAdapter is created only by setClassAdapter, which runs after the class
                // dialog confirms. Before that this list has no rows, so no click can reach this
                // line with a null adapter.
                mCheckClassList.remove(position);
                classAdapter.notifyDataSetChanged();
            }
        });
        //发送任务给班级
        findViewById(R.id.btn_confirm_create_article).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createTask();
            }
        });
    }
    private void createTask() {
        // Articles are checked before classes, so with neither chosen the user sees only the
        // article prompt.
        if (articleList.isEmpty()){
            ToastUtil.showToastS("请选择文章");
            return;
        }
        if (mCheckClassList!=null&&!mCheckClassList.isEmpty()){
            try {
                // Every later path calls hideLoading: success, server error and the catch below.
                showLoading();
                List<String> classId=new ArrayList<String>();
                List<String> classNameList=new ArrayList<String>();
                // classId and classNameList are filled in parallel, in mCheckClassList order. The
                // ids go into the request and the names go to the success dialog.
                for (ClassEntity e:mCheckClassList){
                    classId.add(e.id);
                    classNameList.add(e.name);
                }
                // Each article becomes {"chapterId","name"}. For example, two articles and classes
                // "a","b" give {"chapterList":[{..},{..}],"classIdList":["a","b"],"startTime":…}.
                JSONArray jsonArray=new JSONArray();
                for (CheckArticleEntity e:articleList){
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("chapterId",e.articleEntity.id);
                    jsonObject.put("name",e.articleEntity.title);
                    jsonArray.put(jsonObject);
                }
                JSONObject jsonObject=new JSONObject();
                JSONArray array=new JSONArray(classId);
                jsonObject.put("chapterList",jsonArray);
                jsonObject.put("classIdList",array);
                // startTime is whatever DateUtils.getTimeLong returns at the moment of submission.
                jsonObject.put("startTime", DateUtils.getTimeLong());
                OkGo.<BaseResponse<String>>post(API.READ_TASK_CREATE)
                        .upJson(jsonObject)
                        .execute(new RequestCallback<BaseResponse<String>>() {
                            @Override
                            public void onSuccess(Response<BaseResponse<String>> response) {
                                hideLoading();
                                // The success dialog receives the names captured when the request
                                // was built, even if the class list changes while the request is
                                // in flight.
                                showCreateSuccessDialog(classNameList);
                            }
                            @Override
                            public void onError(Response<BaseResponse<String>> response) {
                                super.onError(response);
                                hideLoading();
                            }
                        });
            }catch (Exception e){
                // Catches JSONException from put, and anything else thrown while building the
                // request. It only logs and clears the loading state, with no toast to the user.
                e.printStackTrace();
                hideLoading();
            }

        }else {
            ToastUtil.showToastS("请选择发布的班级");
            return;
        }
    }
    private void showCreateSuccessDialog(List<String> classNameList) {
        // The dialog is given the live articleList instance, not a copy.
        successDialog = new CreateTaskSuccessDialog(mContext,classNameList,articleList);
        successDialog.show();
        successDialog.setCanceledOnTouchOutside(false);
        successDialog.setConfirmClickListener(new CreateTaskSuccessDialog.ConfirmClickListener() {
            @Override
            public void confirm() {
                successDialog.dismiss();
                Intent intent=new Intent(mContext,ReadHistoryActivity.class);
                // Only the first selected class's id is passed on. This cannot fail here, because
                // createTask refuses to send when mCheckClassList is empty.
                intent.putExtra("classId",mCheckClassList.get(0).id);
                startActivityByIntent(intent,true);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 300:
                // Only result code 310 is acted on. Any other result, including cancel, leaves
                // both selections unchanged.
                if (resultCode == 310) {
                    // mChList is replaced even when the result carries no "bookList", so it can
                    // become null.
                    mChList = data.getParcelableArrayListExtra("bookList");
                    List<CheckArticleEntity> article=data.getParcelableArrayListExtra("article");
                    // An empty or missing article list keeps the previous selection instead of
                    // clearing it.
                    if (article!=null&&!article.isEmpty()){
                        articleList.clear();
                        articleList.addAll(article);
                    }
                    // Rebuilds the adapter over the same articleList so the refilled contents are
                    // shown.
                    setAdapter();
                }
                break;
            default:
                break;
        }
    }
    private void showExitDialog() {
        // The warning appears whether or not anything has been chosen. Confirming finishes the
        // activity and discards both selections.
        DeleteAlbumDialog dialog = new DeleteAlbumDialog(mContext, "你已经选择了一些阅读内容现在退出，本次编辑内容不会保存 确定退出吗?");
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setConfirmClickListener(new DeleteAlbumDialog.ConfirmClickListener() {
            @Override
            public void confirm() {
                dialog.dismiss();
                finish();
            }
        });
    }
    private void showClassDialog(){
        // Skips opening a second dialog while one is showing. A dismissed dialog is replaced by a
        // new one seeded with the current selection.
        if (classDialog==null||!classDialog.isShowing()){
            classDialog=new ShowClassDialog(mContext,mCheckClassList);
            classDialog.show();
            classDialog.setCanceledOnTouchOutside(true);
            classDialog.setBtnClick(new ShowClassDialog.ConfirmCallBack() {
                @Override
                public void callBack(List<ClassEntity> classList) {
                    classDialog.dismiss();
                    // Clears and refills in place, so the adapter and any later dialog keep
                    // sharing the same list object.
                    mCheckClassList.clear();
                    mCheckClassList.addAll(classList);
                    setClassAdapter();
                }
            });
        }
    }


    /**
     * 设置文章列表的适配器
     */
    private void setAdapter() {
        // convert ignores item and reads articleList by position, so it relies on the adapter
        // being built over articleList itself.
        articleAdapter = new BaseListViewAdapter(mContext, articleList, R.layout.item_create_article) {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void convert(ViewHolder holder, Object item, final int position) {
                CheckArticleEntity entity = articleList.get(position);
                TextView articleName = (TextView) holder.getView(R.id.tv_item_article_name);
                TextView bookName = (TextView) holder.getView(R.id.tv_item_book_name);
                // Both chapter and title give "chapter title", for example "Ch1 Spring". If only
                // one is present, that one is shown; if neither is present, the text is not set.
                if (!TextUtils.isEmpty(entity.articleEntity.chapter)&&!TextUtils.isEmpty(entity.articleEntity.title)){
                    articleName.setText(entity.articleEntity.chapter+" "+entity.articleEntity.title);
                }else if (!TextUtils.isEmpty(entity.articleEntity.chapter)){
                    articleName.setText(entity.articleEntity.chapter);
                }else if (!TextUtils.isEmpty(entity.articleEntity.title)){
                    articleName.setText(entity.articleEntity.title);
                }
                // The book-name line is collapsed (GONE, not INVISIBLE) when the entry has no book
                // name.
                if (!TextUtils.isEmpty(entity.bookName)){
                    bookName.setVisibility(View.VISIBLE);
                    bookName.setText(entity.bookName);
                }else {
                    bookName.setVisibility(View.GONE);
                }
            }
        };
        mShowArticle.setAdapter(articleAdapter);
    }

    private void setClassAdapter() {
        // Reuses the article row layout for classes and hides its second line.
        classAdapter =new BaseListViewAdapter(mContext,mCheckClassList,R.layout.item_create_article) {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void convert(ViewHolder holder, Object item, final int position) {
                ClassEntity entity=mCheckClassList.get(position);
                TextView name = (TextView) holder.getView(R.id.tv_item_article_name);
                TextView bookName = (TextView) holder.getView(R.id.tv_item_book_name);
                bookName.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(entity.name)){
                    name.setText(entity.name);
                }else {
                    name.setText("");
                }
            }
        };
        mShowClass.setAdapter(classAdapter);
        // The class list is shown only when there is at least one class. This runs only when the
        // adapter is rebuilt, not after a row is removed.
        if (mCheckClassList!=null&&!mCheckClassList.isEmpty()){
            mShowClass.setVisibility(View.VISIBLE);
        }else {
            mShowClass.setVisibility(View.GONE);
        }
    }
    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the title back button, so this screen never
        // closes without it.
        showExitDialog();
    }
}
