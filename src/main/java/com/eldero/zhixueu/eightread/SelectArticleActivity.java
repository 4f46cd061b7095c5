/*
 * Lets the user pick up to five articles from one book and either returns the selection to the
 * screen that opened it or passes it on to CreateArticleActivity. On start it reads the selection,
 * the album list and the book fields from the launching Intent. In "repeat" mode with a bookId it
 * loads that book's articles directly; otherwise it asks the server for the books of the first
 * album, takes the first book and loads its articles. Article pages come 10 at a time through
 * pull-to-refresh and load-more, and each load is marked again against the selection so checks
 * survive book switches. Tapping the book header fetches two more album lists and opens
 * ShowBookDialog, whose confirmation switches the current book and reloads it. Pending requests
 * are cancelled by tag in onDestroy, and a CreateTaskSuccessEvent from EventBus moves on to
 * ReadHistoryActivity.
 */
package com.eldero.zhixueu.eightread;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.zhixueu.CommonAction;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.activity.BaseActivity;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.bean.ArticleEntity;
import com.eldero.zhixueu.bean.ArticleListEntity;
import com.eldero.zhixueu.bean.BookEntity;
import com.eldero.zhixueu.bean.BookListEntity;
import com.eldero.zhixueu.bean.CheckArticleEntity;
import com.eldero.zhixueu.bean.EightReadHomeEntity;
import com.eldero.zhixueu.bean.ReadLevelEntity;
import com.eldero.zhixueu.event.CreateTaskSuccessEvent;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.LoadImage;
import com.eldero.zhixueu.utils.ResourceUtil;
import com.eldero.zhixueu.utils.ToastUtil;
import com.eldero.zhixueu.views.dialog.ShowBookDialog;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.githang.statusbar.StatusBarCompat;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 选课文
 */
public class SelectArticleActivity extends BaseActivity {

    private BaseListViewAdapter adapter;
    private Activity mContext;
    private LinearLayout mEmpty;

    private SmartRefreshLayout mRefreshLayout;
    private TextView mBookNameTv;
    private TextView mBookLevel;

    //selected list
    private List<CheckArticleEntity> mCheckList = new ArrayList<>();
    //old check list
    private List<CheckArticleEntity> mOldCheckList = new ArrayList<>();

    /**
     * Rows shown for the current book and also the adapter's data, so it is cleared and refilled
     * in place rather than replaced.
     */
    private ArrayList<ArticleEntity> mArticleList = new ArrayList<>();

    /**
     * Album list from the "bookList" extra. Its first entry picks the default album, and it is
     * passed on unchanged in every outgoing Intent and to the dialog.
     */
    private List<ReadLevelEntity> mChList = new ArrayList<>();
    /**
     * Filled by getExtraLevel (type 2) and getExtraLevelEnglish (type 3), whose callbacks replace
     * these references. While either list is empty, a header tap fetches both again.
     */
    private List<ReadLevelEntity> mExtraList = new ArrayList<>();
    private List<ReadLevelEntity> mExtraEnglishList = new ArrayList<>();
    /**
     * Books of the current album as returned by getLesson; only the first entry is used, as the
     * default book.
     */
    private List<BookEntity> mLessonList;

    private String mBookName;
    private String mBookGrade;
    private String mBookCover;

    /**
     * Album id given to ShowBookDialog as its current choice. getLesson sets it to the requested
     * album, and the dialog's confirm sets it to checkId.
     */
    private String mDialogBackId;
    private String mBookId;
    private ImageView mBookBg;
    private ShowBookDialog showBookDialog;
    /**
     * From the Intent. When true, the screen edits an existing selection and returns it with
     * result code 310 instead of starting CreateArticleActivity.
     */
    private boolean repeat;
    private ListView mListView;
    /**
     * Next chapter-list page to request; 1 means a fresh load that replaces the rows.
     */
    private int page = 1;


    @Override
    public int getLayoutResource() {
        return R.layout.activity_select_article;
    }

    @Override
    public void initData() {
        // Paired with the unregister in onDestroy; it lets onEvent receive CreateTaskSuccessEvent.
        EventBus.getDefault().register(SelectArticleActivity.this);
        StatusBarCompat.setStatusBarColor(SelectArticleActivity.this, ResourceUtil.getColor(R.color.color_00D8FF));
        CommonAction.getInstance().addActivity(this);
        mContext = SelectArticleActivity.this;
        initViews();
    }

    private void initViews() {
        mExtraList.clear();
        mExtraEnglishList.clear();
        mChList.clear();
        repeat = getIntent().getBooleanExtra("repeat", false);
        String bookCover = getIntent().getStringExtra("bookCover");
        String bookName = getIntent().getStringExtra("bookName");
        String bookGrade = getIntent().getStringExtra("bookGrade");
        String bookId = getIntent().getStringExtra("bookId");
        String dialogBackId = getIntent().getStringExtra("dialogBackId");
        List<ReadLevelEntity> chlist = getIntent().getParcelableArrayListExtra("bookList");
        if (chlist != null) {
            mChList.addAll(chlist);
        }
        // The incoming selection replaces mCheckList only when it is non-empty. mOldCheckList
        // keeps a copy of it so the title back icon can return the selection as it was on entry.
        List<CheckArticleEntity> entity = getIntent().getParcelableArrayListExtra("article");
        if (entity != null && !entity.isEmpty()) {
            mCheckList.clear();
            mCheckList.addAll(entity);
            mOldCheckList.clear();
            mOldCheckList.addAll(mCheckList);
        }
        findViewById(R.id.iv_select_article_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title back icon returns mOldCheckList, the selection as it arrived.
                // onBackPressed instead returns mCheckList with the edits made on this screen.
                if (repeat) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("article", (ArrayList<? extends Parcelable>)mOldCheckList);
                    intent.putParcelableArrayListExtra("bookList", (ArrayList<? extends Parcelable>)mChList);
                    setResult(310, intent);
                }
                finish();
            }
        });
        mBookBg = findViewById(R.id.iv_book_bg);
        mBookNameTv = findViewById(R.id.tv_book_name);
        mBookLevel = findViewById(R.id.tv_book_level);
        findViewById(R.id.rl_book_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog needs both extra album lists. If either is empty, getExtraLevel
                // fetches both in turn and opens the dialog itself.
                if (mExtraList.isEmpty() || mExtraEnglishList.isEmpty()) {
                    getExtraLevel();
                } else {
                    showSelectBookDialog();
                }

            }
        });
        mRefreshLayout = findViewById(R.id.srl_select_article);
        setRefresh();
        mListView = findViewById(R.id.lv_select_article_list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap toggles the row. isCheck drives the checkbox drawn by the adapter, while
                // mCheckList holds the book context needed later. With five entries already
                // selected, a sixth tap only shows a toast and leaves the row unchecked.
                ArticleEntity entity = mArticleList.get(position);
                if (entity.isCheck) {
                    entity.isCheck = false;
                    clearCheckList(entity);
                } else {
                    if (mCheckList.size() < 5) {
                        entity.isCheck = true;
                        // The row is stamped with the current book name and grade, so the selected
                        // entry keeps them after the user switches to another book.
                        entity.bookName = mBookName;
                        entity.bookLesson = mBookGrade;
                        CheckArticleEntity checkEntity = new CheckArticleEntity();
                        checkEntity.articleEntity = entity;
                        checkEntity.bookCover = mBookCover;
                        checkEntity.bookGrade = mBookGrade;
                        checkEntity.bookName = mBookName;
                        checkEntity.bookId = mBookId;
                        checkEntity.dialogBackId = mDialogBackId;
                        mCheckList.add(checkEntity);
                    } else {
                        ToastUtil.showToastS("最多只能发布五篇课文");
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.btn_select_article_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toCreate();
            }
        });
        mEmpty = findViewById(R.id.ll_empty);

        // There are three start paths. Repeat with a bookId reloads that book directly. Repeat
        // without one, and a normal launch, both resolve the first album in mChList through
        // getLesson. A normal launch with no albums only shows a toast and loads nothing.
        if (repeat) {
            if (!TextUtils.isEmpty(bookId)) {
                mBookName = bookName;
                mBookCover = bookCover;
                mBookGrade = bookGrade;
                mDialogBackId = dialogBackId;
                mBookId = bookId;
                page = 1;
                getArticle(page, 0);
            } else {
                mBookName = mChList.get(0).name;
                mBookCover = mChList.get(0).img;
                getLesson(mChList.get(0).id, mChList.get(0).name);
            }
        } else {
            if (mChList == null || mChList.isEmpty()) {
                ToastUtil.showToastS("数据异常,请稍后重试");
            } else {
                mBookName = mChList.get(0).name;
                mBookCover = mChList.get(0).img;
                getLesson(mChList.get(0).id, mChList.get(0).name);
            }
        }
        // The adapter is attached after the requests are started; their callbacks run later and
        // still check adapter for null.
        setAdapter();
    }

    /**
     * Scratch list reused by clearCheckList. It holds the selected articles in the same order as
     * mCheckList, so an index into it is an index into mCheckList.
     */
    List<ArticleEntity> temp = new ArrayList<>();

    /**
     * Matches by article id, not by object, because rows are rebuilt on every load. Example: with
     * selected ids [a, b, c], unchecking b matches index 1 and removes it, leaving [a, c].
     */
    private void clearCheckList(ArticleEntity entity) {
        temp.clear();
        for (CheckArticleEntity c : mCheckList) {
            temp.add(c.articleEntity);
        }

        for (int i = 0; i < temp.size(); i++) {
            if (temp.get(i).id.equals(entity.id)) {
                mCheckList.remove(i);
            }
        }
    }

    /**
     * Asks for up to 100 books of the album, then loads page 1 of the first book's articles. The
     * loading indicator stays up until getArticle's callback hides it. When there are no books, it
     * shows the header and the empty view and stops.
     */
    private void getLesson(String id, String name) {
        mDialogBackId = id;
        showLoading();
        OkGo.<BaseResponse<BookListEntity>>get(API.READ_STUDENT_BOOKS_LIST)
                .tag(API.READ_STUDENT_BOOKS_LIST)
                .params("page", page)
                .params("albumId", id)
                .params("size", 100)
                .execute(new RequestCallback<BaseResponse<BookListEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<BookListEntity>> response) {
                        mLessonList = response.body().data.list;
                        if (mLessonList.isEmpty()) {
                            hideLoading();
                            setBookInfo();
                            mEmpty.setVisibility(View.VISIBLE);
                            return;
                        }
                        // The first book becomes current: its id keys the chapter request and its
                        // name is shown as the grade.
                        mBookId = response.body().data.list.get(0).id;
                        mBookGrade = mLessonList.get(0).name;
                        page = 1;
                        getArticle(page, 0);
                    }

                    @Override
                    public void onError(Response<BaseResponse<BookListEntity>> response) {
                        super.onError(response);
                        hideLoading();
                    }
                });

    }

    /**
     * At least one article must be selected. In repeat mode the selection and album list go back
     * with result 310. Otherwise they are forwarded, with the current book fields, to
     * CreateArticleActivity so it can reopen this screen on the same book.
     */
    private void toCreate() {
        if (mCheckList.isEmpty()) {
            ToastUtil.showToastS("请选择课文");
            return;
        }
        if (repeat) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("article",(ArrayList<? extends Parcelable>) mCheckList);
            intent.putParcelableArrayListExtra("bookList", (ArrayList<? extends Parcelable>)mChList);
            setResult(310, intent);
            finish();
        } else {
            Intent intent = new Intent(mContext, CreateArticleActivity.class);
            intent.putParcelableArrayListExtra("article", (ArrayList<? extends Parcelable>)mCheckList);
            intent.putParcelableArrayListExtra("bookList", (ArrayList<? extends Parcelable>)mChList);
            intent.putExtra("bookCover", mBookCover);
            intent.putExtra("bookName", mBookName);
            intent.putExtra("bookGrade", mBookGrade);
            intent.putExtra("bookId", mBookId);
            intent.putExtra("dialogBackId", mDialogBackId);
            startActivityByIntent(intent,true);
        }
    }

    private void setAdapter() {
        adapter = new BaseListViewAdapter(mContext, mArticleList, R.layout.item_article) {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void convert(ViewHolder holder, Object item, int position) {
                // Data is read from mArticleList by position rather than from the item argument;
                // both refer to the same list.
                ArticleEntity entity = mArticleList.get(position);
                LinearLayout indexLayout = (LinearLayout) holder.getView(R.id.ll_index_layout);
                TextView name = (TextView) holder.getView(R.id.tv_item_article_name);
                CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_item_article);
                // The index header is shown only above the first row.
                if (position == 0) {
                    indexLayout.setVisibility(View.VISIBLE);
                } else {
                    indexLayout.setVisibility(View.GONE);
                }
                if (entity.isCheck) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                // When both are present, chapter and title are joined by a space, so chapter "1"
                // with title "Spring" shows "1 Spring". When only one is present it is shown
                // alone, and when neither is present the text is left as it was.
                if (!TextUtils.isEmpty(entity.chapter) && !TextUtils.isEmpty(entity.title)) {
                    name.setText(entity.chapter + " " + entity.title);
                } else if (!TextUtils.isEmpty(entity.chapter)) {
                    name.setText(entity.chapter);
                } else if (!TextUtils.isEmpty(entity.title)) {
                    name.setText(entity.title);
                }

            }
        };
        mListView.setAdapter(adapter);
    }

    /**
     * A null or empty name or grade is shown as empty text. The cover loads with rounded corners
     * and a placeholder drawable.
     */
    private void setBookInfo() {
        if (!TextUtils.isEmpty(mBookName)) {
            mBookNameTv.setText(mBookName);
        } else {
            mBookNameTv.setText("");
        }
        if (!TextUtils.isEmpty(mBookGrade)) {
            mBookLevel.setText(mBookGrade);
        } else {
            mBookLevel.setText("");
        }
        LoadImage.loadRound(mContext, mBookBg, mBookCover, R.drawable.zhanwei_base);
    }

    /**
     * Refresh resets page to 1 and replaces the rows; load-more increments page and appends. Both
     * spinners close after a fixed delay (200 ms and 300 ms), not when the request finishes.
     */
    private void setRefresh() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(200);
                page = 1;
                getArticle(page, 0);
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(300);
                page++;
                getArticle(page, 1);
            }
        });
    }

    /**
     * fromBy 0 replaces the rows and 1 appends them. The page parameter shadows the field, which
     * is why the error path names SelectArticleActivity.this.page.
     */
    private void getArticle(int page, final int fromBy) {
        OkGo.<BaseResponse<ArticleListEntity>>get(API.READ_CHAPTER_LIST)
                .tag(API.READ_CHAPTER_LIST)
                .params("page", page)
                .params("bookId", mBookId)
                .params("size", 10)
                .execute(new RequestCallback<BaseResponse<ArticleListEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<ArticleListEntity>> response) {
                        hideLoading();
                        if (fromBy == 0) {
                            mArticleList.clear();
                        }
                        mArticleList.addAll(response.body().data.list);
                        // The selection is applied again after every load, so checks survive
                        // paging and book switches. An article chosen earlier shows as checked
                        // again when its book is reloaded, because its id matches an entry in
                        // mCheckList.
                        if (!mCheckList.isEmpty()) {
                            for (CheckArticleEntity check : mCheckList) {
                                for (ArticleEntity e : mArticleList) {
                                    if (check.articleEntity.id.equals(e.id)) {
                                        e.isCheck = true;
                                    }
                                }
                            }
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        setBookInfo();
                        // The empty view reflects the whole accumulated list, not just the page
                        // that arrived.
                        if (mArticleList.isEmpty()) {
                            mEmpty.setVisibility(View.VISIBLE);
                        } else {
                            mEmpty.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<ArticleListEntity>> response) {
                        super.onError(response);
                        hideLoading();
                        // Load-more increments page before sending the request, so a failure steps
                        // it back. A failed page 3 leaves page at 2, and the next load-more asks
                        // for page 3 again.
                        if (fromBy == 1) {
                            SelectArticleActivity.this.page--;
                        }
                        setBookInfo();
                    }
                });
    }

    /**
     * Runs as a chain: the type 2 list first, and only on success the type 3 list, which then
     * opens the dialog. A failure at either step still opens the dialog with whatever lists are
     * already loaded.
     */
    private void getExtraLevel() {
        showLoading();
        OkGo.<BaseResponse<EightReadHomeEntity>>get(API.READ_ALBUM_LIST)
                .tag(API.READ_ALBUM_LIST)
                .params("type", 2)
                .params("page", 1)
                .params("size", 100)
                .execute(new RequestCallback<BaseResponse<EightReadHomeEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<EightReadHomeEntity>> response) {
                        // The reference is replaced, so the list object given to an earlier dialog
                        // is not changed by this callback.
                        mExtraList = response.body().data.list;
                        getExtraLevelEnglish();
                    }

                    @Override
                    public void onError(Response<BaseResponse<EightReadHomeEntity>> response) {
                        super.onError(response);
                        hideLoading();
                        showSelectBookDialog();
                    }
                });
    }

    private void getExtraLevelEnglish() {
        showLoading();
        OkGo.<BaseResponse<EightReadHomeEntity>>get(API.READ_ALBUM_LIST)
                .tag(API.READ_ALBUM_LIST)
                .params("type", 3)
                .params("page", 1)
                .params("size", 100)
                .execute(new RequestCallback<BaseResponse<EightReadHomeEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<EightReadHomeEntity>> response) {
                        hideLoading();
                        mExtraEnglishList = response.body().data.list;
                        showSelectBookDialog();
                    }

                    @Override
                    public void onError(Response<BaseResponse<EightReadHomeEntity>> response) {
                        super.onError(response);
                        hideLoading();
                        showSelectBookDialog();
                    }
                });
    }

    /**
     * Called from the header tap and from each callback in the album-list chain.
     */
    private void showSelectBookDialog() {
        // A callback arriving after the screen closed (cancelTag makes onError run) opens nothing.
        if (isFinishing()) {
            return;
        }
        // Only one dialog is shown at a time. A new one is built only when none exists or the
        // previous one has closed, and it receives the current album id and all three album lists.
        if (showBookDialog == null || !showBookDialog.isShowing()) {
            showBookDialog = new ShowBookDialog(this, mDialogBackId, mChList, mExtraList, mExtraEnglishList);
            showBookDialog.show();
            showBookDialog.setCanceledOnTouchOutside(false);
            showBookDialog.setConfirmClickListener(new ShowBookDialog.ConfirmClickListener() {
                @Override
                public void confirm(String id, String img, String bookName, String lessonName, String checkId) {
                    showBookDialog.dismiss();
                    mDialogBackId = checkId;
                    mBookName = bookName;
                    mBookCover = img;
                    mBookGrade = lessonName;
                    mBookId = id;
                    // The delay runs after the dialog is dismissed; page is reset inside the
                    // Runnable, so load-more calls made before it fires still use the old page.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            page = 1;
                            getArticle(page, 0);
                        }
                    }, 500);

                }
            });
        }
    }


    /**
     * Unlike the title back icon, system back returns mCheckList, including the changes made on
     * this screen.
     */
    @Override
    public void onBackPressed() {
        if (repeat) {
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("article", (ArrayList<? extends Parcelable>)mCheckList);
            intent.putParcelableArrayListExtra("bookList", (ArrayList<? extends Parcelable>)mChList);
            setResult(310, intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(SelectArticleActivity.this);

        // Requests still pending for all three endpoints are cancelled by tag. A cancelled call
        // still reaches onError, so showSelectBookDialog checks isFinishing.
        OkGo.cancelTag(OkGo.getInstance().getOkHttpClient(),API.READ_STUDENT_BOOKS_LIST);
        OkGo.cancelTag(OkGo.getInstance().getOkHttpClient(),API.READ_ALBUM_LIST);
        OkGo.cancelTag(OkGo.getInstance().getOkHttpClient(),API.READ_CHAPTER_LIST);
    }

    /**
     * Delivered once CreateArticleActivity's task succeeds. It opens ReadHistoryActivity and
     * closes this screen, so back does not return to the finished selection.
     */
    @Subscribe
    public void onEvent(CreateTaskSuccessEvent event) {
        if (event != null) {
            startActivityByIntent(mContext,ReadHistoryActivity.class,false);
            finish();
        }

    }

}
