/*
 * Presents a bottom dialog where the user picks one book from up to three grouped lists and then
 * one lesson of that book. Each group is a collapsible section of ReadLevelEntity rows, and the
 * isCheck flags across all three lists mark the single selected book. Choosing a book calls
 * getLesson, which records the book id in mCheckId and requests up to 100 lessons from the server.
 * When the reply still matches mCheckId, it fills mLessonList and rebuilds the lesson adapter.
 * Tapping a lesson reports it through the ConfirmClickListener, and setUiBeforShow needs the views
 * that onCreateView looks up.
 */
package com.eldero.zhixueu.views.dialog;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.bean.BookEntity;
import com.eldero.zhixueu.bean.BookListEntity;
import com.eldero.zhixueu.bean.ReadLevelEntity;
import com.eldero.zhixueu.eightread.SelectArticleActivity;
import com.eldero.zhixueu.holder.ViewHolder;
import com.eldero.zhixueu.http.API;
import com.eldero.zhixueu.utils.LoadImage;
import com.eldero.zhixueu.utils.ResourceUtil;
import com.example.network.callback.RequestCallback;
import com.example.network.model.BaseResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the three book lists handed in by the activity and changes their isCheck flags in place,
 * so the caller's own entities reflect the last selection made here.
 */
public class ShowBookDialog extends BottomBaseDialog {
    private SelectArticleActivity mContext;
    private LinearLayout mExtraTitleLayout;
    private LinearLayout mMainTitleLayout;
    private TextView mMainBookTitle;
    private TextView mExtraBookTitle;
    /**
     * Expanded-state flags for the three sections. Each header click flips its flag and shows or
     * hides the matching list; mainShow starts true and the other two start false.
     */
    private boolean mainShow = true;
    private boolean extraShow = false;
    private boolean extraEnglishShow = false;
    private List<ReadLevelEntity> mMainList;
    private List<ReadLevelEntity> mExtraList;
    private ListView mShowMain;
    private ListView mShowExtra;
    private ListView mShowExtraEnglish;
    private BaseListViewAdapter mainAdapter;
    private BaseListViewAdapter extraAdapter;
    private BaseListViewAdapter extraEnglishAdapter;
    private BaseListViewAdapter lessonAdapter;
    private ImageView mMainDown;
    private ImageView mExtraDown;
    private ImageView mExtraDownEnglish;
    private ImageView mClose;
    private TextView mEmpty;
    private ListView mLessonLv;
    /**
     * Lesson rows for the selected book. getLesson clears and refills this same list object, so it
     * stays the one the lesson adapter was built over.
     */
    private List<BookEntity> mLessonList = new ArrayList<>();
    private boolean search = false;
    private ConfirmClickListener mListener;
    /**
     * Id of the book whose lessons were last requested. getLesson overwrites it, the reply handler
     * compares against it, and a lesson tap passes it on as checkId.
     */
    private String mCheckId;
    /**
     * Name of the selected book, written as the title on every lesson row.
     */
    private String mBookName;
    private LinearLayout mExtraEnglishTitleLayout;
    private List<ReadLevelEntity> mExtraEnglishList;

    /**
     * The preselected id may be null or empty, and any of the three groups may be null or empty;
     * onCreateView hides the section of an empty or null group.
     */
    public ShowBookDialog(SelectArticleActivity context, String id, List<ReadLevelEntity> main, List<ReadLevelEntity> extra, List<ReadLevelEntity> mExtraEnglishList) {
        super(context);
        this.mCheckId = id;
        this.mContext = context;
        this.mMainList = main;
        this.mExtraList = extra;
        this.mExtraEnglishList = mExtraEnglishList;
    }

    @Override
    public View onCreateView() {
        widthScale(1f);
        View view = View.inflate(context.get(), R.layout.dialog_show_book, null);
        mMainTitleLayout = (LinearLayout) view.findViewById(R.id.tv_dialog_main_book_layout);
        mMainBookTitle = (TextView) view.findViewById(R.id.tv_dialog_main_book_title);
        mShowMain = (ListView) view.findViewById(R.id.lv_dialog_show_main_book);
        mMainDown = (ImageView) view.findViewById(R.id.iv_main_down);
        // With a preselected id, every main book is marked by comparing ids. Without one, the
        // first main book becomes the selection and its lessons are fetched. Example: main list
        // [a, b] with an empty id gives a checked, getLesson(a.id) and mBookName set to a's name.
        if (mMainList != null && !mMainList.isEmpty()) {
            if (!TextUtils.isEmpty(mCheckId)) {
                for (ReadLevelEntity readLevelEntity : mMainList) {
                    // readLevelEntity.id is dereferenced here, so every entity in the group needs
                    // a non-null id.
                    if (readLevelEntity.id.equals(mCheckId)) {
                        readLevelEntity.isCheck = true;
                        mBookName = readLevelEntity.name;
                    } else {
                        readLevelEntity.isCheck = false;
                    }
                }
                // The fetch runs even when no main book matched, since the id may belong to
                // another group. The same id can therefore be requested up to three times, once
                // per non-empty group.
                getLesson(mCheckId);
            } else {
                mMainList.get(0).isCheck = true;
                getLesson(mMainList.get(0).id);
                mBookName = mMainList.get(0).name;
            }
            setMainBookAdapter();
        } else {
            mMainTitleLayout.setVisibility(View.GONE);
            mShowMain.setVisibility(View.GONE);
        }

        mExtraTitleLayout = (LinearLayout) view.findViewById(R.id.tv_dialog_extra_book_layout);
        mExtraEnglishTitleLayout = (LinearLayout) view.findViewById(R.id.tv_dialog_extra_english_book_layout);

        mExtraBookTitle = (TextView) view.findViewById(R.id.tv_dialog_extra_book_title);
        mShowExtra = (ListView) view.findViewById(R.id.lv_dialog_show_extra_book);
        mShowExtraEnglish = (ListView) view.findViewById(R.id.lv_dialog_show_english_extra_book);
        mExtraDown = (ImageView) view.findViewById(R.id.iv_extra_down);
        mExtraDownEnglish = (ImageView) view.findViewById(R.id.iv_extra_english_down);
        // Unlike the main group, this group picks no default when the id is empty; its entries
        // then keep whatever isCheck they arrived with.
        if (mExtraList != null && !mExtraList.isEmpty()) {
            if (!TextUtils.isEmpty(mCheckId)) {
                for (ReadLevelEntity readLevelEntity : mExtraList) {
                    if (readLevelEntity.id.equals(mCheckId)) {
                        readLevelEntity.isCheck = true;
                        // mBookName ends up as the name from whichever group matched last in this
                        // method.
                        mBookName = readLevelEntity.name;
                    } else {
                        readLevelEntity.isCheck = false;
                    }
                }
                getLesson(mCheckId);
            }
            seExtraBookAdapter();
        } else {
            mExtraTitleLayout.setVisibility(View.GONE);
            mShowExtra.setVisibility(View.GONE);
        }

        mClose = (ImageView) view.findViewById(R.id.iv_close);

        mEmpty = (TextView) view.findViewById(R.id.tv_empty);
        mLessonLv = (ListView) view.findViewById(R.id.lv_show_lesson_list);


        // English extras follow the same rule as the extra group: marked only against a non-empty
        // preselected id, with no default pick.
        if (mExtraEnglishList != null && !mExtraEnglishList.isEmpty()) {
            if (!TextUtils.isEmpty(mCheckId)) {
                for (ReadLevelEntity readLevelEntity : mExtraEnglishList) {
                    if (readLevelEntity.id.equals(mCheckId)) {
                        readLevelEntity.isCheck = true;
                        mBookName = readLevelEntity.name;
                    } else {
                        readLevelEntity.isCheck = false;
                    }
                }
                getLesson(mCheckId);
            }
            seExtraEnglishBookAdapter();
        } else {
            // Both the header and the list are hidden, so the section takes no space.
            mExtraEnglishTitleLayout.setVisibility(View.GONE);
            mShowExtraEnglish.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * Creates the adapter once over mMainList; later calls only notify it. This works because
     * selection changes edit the same entities in place rather than replacing the list.
     */
    private void setMainBookAdapter() {
        if (mainAdapter == null) {
            mainAdapter = new BaseListViewAdapter(mContext, mMainList, R.layout.item_book_name) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void convert(ViewHolder holder, Object item, int position) {
                    // The row is read from mMainList by position rather than from item.
                    ReadLevelEntity entity = mMainList.get(position);
                    View selectMark = holder.getView(R.id.view_select);
                    TextView name = (TextView) holder.getView(R.id.tv_item_book_name);
                    if (!TextUtils.isEmpty(entity.name)) {
                        name.setText(entity.name);
                    } else {
                        name.setText("");
                    }
                    // The selected book shows its marker and a larger highlighted name. Other rows
                    // use INVISIBLE, which keeps the marker's space in the layout, and a smaller
                    // grey name.
                    if (entity.isCheck) {
                        selectMark.setVisibility(View.VISIBLE);
                        name.setTextColor(ResourceUtil.getColor(R.color.color_50B6FE));
                        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimenPixel(R.dimen
                                .common_DIMEN_30_0PX));
                    } else {
                        selectMark.setVisibility(View.INVISIBLE);
                        name.setTextColor(ResourceUtil.getColor(R.color.color_333333));
                        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimenPixel(R.dimen
                                .common_DIMEN_26_0PX));
                    }
                }
            };
            mShowMain.setAdapter(mainAdapter);
        } else {
            mainAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same create-once, notify-afterwards pattern as setMainBookAdapter, over mExtraList and its
     * list view.
     */
    private void seExtraBookAdapter() {
        if (extraAdapter == null) {
            extraAdapter = new BaseListViewAdapter(mContext, mExtraList, R.layout.item_book_name) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void convert(ViewHolder holder, Object item, int position) {
                    ReadLevelEntity entity = mExtraList.get(position);
                    View selectMark = holder.getView(R.id.view_select);
                    TextView name = (TextView) holder.getView(R.id.tv_item_book_name);
                    if (!TextUtils.isEmpty(entity.name)) {
                        name.setText(entity.name);
                    } else {
                        name.setText("");
                    }
                    if (entity.isCheck) {
                        selectMark.setVisibility(View.VISIBLE);
                        name.setTextColor(ResourceUtil.getColor(R.color.color_50B6FE));
                        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimenPixel(R.dimen
                                .common_DIMEN_30_0PX));
                    } else {
                        selectMark.setVisibility(View.INVISIBLE);
                        name.setTextColor(ResourceUtil.getColor(R.color.color_333333));
                        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimenPixel(R.dimen
                                .common_DIMEN_26_0PX));
                    }
                }
            };
            mShowExtra.setAdapter(extraAdapter);
        } else {
            extraAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same create-once, notify-afterwards pattern as setMainBookAdapter, over mExtraEnglishList
     * and its list view.
     */
    private void seExtraEnglishBookAdapter() {
        if (extraEnglishAdapter == null) {
            extraEnglishAdapter = new BaseListViewAdapter(mContext, mExtraEnglishList, R.layout.item_book_name) {
                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void convert(ViewHolder holder, Object item, int position) {
                    ReadLevelEntity entity = mExtraEnglishList.get(position);
                    View selectMark = holder.getView(R.id.view_select);
                    TextView name = (TextView) holder.getView(R.id.tv_item_book_name);
                    if (!TextUtils.isEmpty(entity.name)) {
                        name.setText(entity.name);
                    } else {
                        name.setText("");
                    }
                    if (entity.isCheck) {
                        selectMark.setVisibility(View.VISIBLE);
                        name.setTextColor(ResourceUtil.getColor(R.color.color_50B6FE));
                        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimenPixel(R.dimen
                                .common_DIMEN_30_0PX));
                    } else {
                        selectMark.setVisibility(View.INVISIBLE);
                        name.setTextColor(ResourceUtil.getColor(R.color.color_333333));
                        name.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimenPixel(R.dimen
                                .common_DIMEN_26_0PX));
                    }
                }
            };
            mShowExtraEnglish.setAdapter(extraEnglishAdapter);
        } else {
            extraEnglishAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike the book adapters, a new lesson adapter is built and set on every call, which happens
     * on each non-empty reply.
     */
    private void setLessonAdapter() {
        lessonAdapter = new BaseListViewAdapter(mContext, mLessonList, R.layout.dialog_lesson) {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                BookEntity entity = mLessonList.get(position);
                ImageView imageView = (ImageView) holder.getView(R.id.iv_book_cover);
                TextView name = (TextView) holder.getView(R.id.tv_book_name);
                TextView lesson = (TextView) holder.getView(R.id.tv_book_lesson);
                // The cover loads from entity.img, with a placeholder drawable shown until then or
                // on failure.
                LoadImage.loadRound(mContext, imageView, entity.img, R.drawable.zhanwei_base);
                // Every row shows the same book title, mBookName, read at bind time. The click
                // handlers set it before fetching, so it normally names the book these lessons
                // belong to.
                if (!TextUtils.isEmpty(mBookName)) {
                    name.setText(mBookName);
                } else {
                    name.setText("");
                }
                if (!TextUtils.isEmpty(entity.name)) {
                    lesson.setText(entity.name);
                } else {
                    lesson.setText("");
                }

            }
        };
        mLessonLv.setAdapter(lessonAdapter);
    }

    /**
     * Header and close views are null-checked, but the four list views are used directly, so they
     * must already have been found by onCreateView.
     */
    @Override
    public boolean setUiBeforShow() {
        if (mMainTitleLayout != null) {
            mMainTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: the first tap on the main header turns mainShow from true to false,
                    // hides the list and sets the closed arrow. The next tap reverses all three.
                    if (mainShow) {
                        mainShow = false;
                        mShowMain.setVisibility(View.GONE);
                        mMainDown.setImageResource(R.drawable.icon_blue_arrow_close);
                    } else {
                        mainShow = true;
                        mShowMain.setVisibility(View.VISIBLE);
                        mMainDown.setImageResource(R.drawable.icon_blue_arrow_open);
                    }
                }
            });
        }
        if (mExtraTitleLayout != null) {
            mExtraTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // extraShow starts false, so the first tap on this header shows the extra list
                    // with the open arrow.
                    if (extraShow) {
                        extraShow = false;
                        mShowExtra.setVisibility(View.GONE);
                        mExtraDown.setImageResource(R.drawable.icon_blue_arrow_close);
                    } else {
                        extraShow = true;
                        mShowExtra.setVisibility(View.VISIBLE);
                        mExtraDown.setImageResource(R.drawable.icon_blue_arrow_open);
                    }
                }
            });
        }
        if (mExtraEnglishTitleLayout != null) {
            mExtraEnglishTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (extraEnglishShow) {
                        extraEnglishShow = false;
                        mShowExtraEnglish.setVisibility(View.GONE);
                        mExtraDownEnglish.setImageResource(R.drawable.icon_blue_arrow_close);
                    } else {
                        extraEnglishShow = true;
                        mShowExtraEnglish.setVisibility(View.VISIBLE);
                        mExtraDownEnglish.setImageResource(R.drawable.icon_blue_arrow_open);
                    }
                }
            });
        }
        if (mClose != null) {
            mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // Selection is exclusive across all three groups. Every flag is cleared before the tapped
        // book is marked, then all three adapters refresh so a book highlighted in another group
        // loses its highlight. These loops need all three lists non-null.
        mShowMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (ReadLevelEntity entity : mMainList) {
                    entity.isCheck = false;
                }
                for (ReadLevelEntity entity : mExtraEnglishList) {
                    entity.isCheck = false;
                }
                for (ReadLevelEntity entity : mExtraList) {
                    entity.isCheck = false;
                }
                mMainList.get(position).isCheck = true;
                mBookName = mMainList.get(position).name;
                // mBookName is already set when the fetch starts, so lesson rows bound from its
                // reply show this book's name.
                getLesson(mMainList.get(position).id);
                seExtraBookAdapter();
                setMainBookAdapter();
                seExtraEnglishBookAdapter();
            }
        });

        // Same exclusive-selection steps as the main list, but the tapped book comes from
        // mExtraList.
        mShowExtra.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (ReadLevelEntity entity : mMainList) {
                    entity.isCheck = false;
                }
                for (ReadLevelEntity entity : mExtraList) {
                    entity.isCheck = false;
                }
                for (ReadLevelEntity entity : mExtraEnglishList) {
                    entity.isCheck = false;
                }
                mExtraList.get(position).isCheck = true;
                mBookName = mExtraList.get(position).name;
                getLesson(mExtraList.get(position).id);
                seExtraBookAdapter();
                setMainBookAdapter();
                seExtraEnglishBookAdapter();
            }
        });

        // Collapses the extra section if it is open. Then it reports the tapped lesson with its
        // id, image, the current book name, the lesson name and mCheckId. The dialog stays open,
        // and mListener is used without a null check.
        mLessonLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (extraShow) {
                    extraShow = false;
                    mShowExtra.setVisibility(View.GONE);
                    mExtraDown.setImageResource(R.drawable.icon_blue_arrow_close);
                }
                BookEntity bookEntity = mLessonList.get(position);
                mListener.confirm(bookEntity.id, bookEntity.img, mBookName, bookEntity.name, mCheckId);
            }
        });

        // Same exclusive-selection steps as the main list, but the tapped book comes from
        // mExtraEnglishList.
        mShowExtraEnglish.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                for (ReadLevelEntity entity : mMainList) {
                    entity.isCheck = false;
                }
                for (ReadLevelEntity entity : mExtraList) {
                    entity.isCheck = false;
                }
                for (ReadLevelEntity entity : mExtraEnglishList) {
                    entity.isCheck = false;
                }
                mExtraEnglishList.get(position).isCheck = true;
                mBookName = mExtraEnglishList.get(position).name;

                getLesson(mExtraEnglishList.get(position).id);
                seExtraBookAdapter();
                setMainBookAdapter();
                seExtraEnglishBookAdapter();
            }
        });

        return false;
    }

    /**
     * Fetches page 1 of up to 100 lessons for one book id. The id is final so the callback can
     * compare the book it asked for against the latest one requested.
     */
    private void getLesson(final String id) {
        // Set before the request goes out. Example: tapping book A and then book B sets mCheckId
        // to A, then B. When A's reply arrives, "A".equals("B") is false and it is dropped, while
        // B's reply fills the list.
        mCheckId = id;
        OkGo.<BaseResponse<BookListEntity>>get(API.READ_STUDENT_BOOKS_LIST)
                .params("page", 1)
                .params("albumId", id)
                .params("size", 100)
                .execute(new RequestCallback<BaseResponse<BookListEntity>>() {
                    @Override
                    public void onSuccess(Response<BaseResponse<BookListEntity>> response) {
                        // An empty result shows mEmpty and clears the lesson list. A response for
                        // a book other than the one last requested is ignored.
                        if (!id.equals(mCheckId)) {
                            return;
                        }
                        // Only response itself is null-checked; body(), data and list are expected
                        // to be present. A non-empty list replaces mLessonList and rebuilds the
                        // lesson adapter.
                        if (response != null && !response.body().data.list.isEmpty()) {
                            mEmpty.setVisibility(View.GONE);
                            mLessonList.clear();
                            mLessonList.addAll(response.body().data.list);
                            setLessonAdapter();
                        } else {
                            mEmpty.setVisibility(View.VISIBLE);
                            mLessonList.clear();
                            // No lesson adapter exists until a non-empty reply has arrived, so the
                            // cleared list is only pushed to an adapter that is already there.
                            if (lessonAdapter != null) {
                                lessonAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseResponse<BookListEntity>> response) {
                        // Failures go only to the base callback. The lesson list and the empty
                        // view keep whatever state they had.
                        super.onError(response);
                    }
                });
    }

    /**
     * Needs to be called before the user can tap a lesson, since the lesson click handler calls
     * the listener directly.
     */
    public void setConfirmClickListener(ConfirmClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the picked lesson's id, image, book name and lesson name, plus the id of the book
     * whose lessons were last requested.
     */
    public interface ConfirmClickListener {
        void confirm(String id, String src, String bookName, String lessonName, String checkId);
    }
}
