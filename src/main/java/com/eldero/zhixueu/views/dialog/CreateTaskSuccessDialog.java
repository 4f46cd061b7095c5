/*
 * Shows a dialog that lists the class names and articles of a created task in two list views, then
 * passes the user's acknowledgement to a listener set by the caller. onCreateView inflates the
 * layout and binds both lists through anonymous BaseListViewAdapter subclasses that read rows from
 * the lists given to the constructor. setUiBeforShow then wires the confirm button. The confirm
 * button and the back key both call the same ConfirmClickListener, so setConfirmClickListener must
 * be called before the user can do either.
 */
package com.eldero.zhixueu.views.dialog;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.adapter.BaseListViewAdapter;
import com.eldero.zhixueu.bean.CheckArticleEntity;
import com.eldero.zhixueu.holder.ViewHolder;

import java.util.List;

public class CreateTaskSuccessDialog extends BaseDialog{
    private Context mContext;
    private List<String> mClassName;
    private List<CheckArticleEntity> mArticles;
    private ListView mShowClass, mShowArticle;
    private TextView mConfirm;
    private BaseListViewAdapter classAdapter, articleAdapter;
    private ConfirmClickListener mListener;

    /**
     * Both lists are stored as given and indexed directly by row position each time a row is
     * bound.
     */
    public CreateTaskSuccessDialog(Context context, List<String> className, List<CheckArticleEntity> articles) {
        super(context);
        mContext = context;
        mClassName = className;
        mArticles = articles;
    }

    @Override
    public View onCreateView() {
        widthScale(0.9f);
        View inflate = View.inflate(context.get(), R.layout.dialog_create_task_success, null);
        mShowClass = (ListView) inflate.findViewById(R.id.lv_show_class);
        mShowArticle = (ListView) inflate.findViewById(R.id.lv_show_article);
        mConfirm = (TextView) inflate.findViewById(R.id.tv_confirm);
        setClassNameAdapter();
        setArticleAdapter();
        return inflate;
    }

    private void setClassNameAdapter(){
        classAdapter = new BaseListViewAdapter(mContext,mClassName,R.layout.dialog_create_task) {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                // The row text comes from mClassName by position rather than from the item
                // argument. A null or empty name still sets text, an empty string.
                String entity = mClassName.get(position);
                TextView showName = (TextView) holder.getView(R.id.tv_show_name);
                if(!TextUtils.isEmpty(entity)){
                    showName.setText(entity);
                }else{
                    showName.setText("");
                }
            }
        };
        mShowClass.setAdapter(classAdapter);
    }

    private void setArticleAdapter(){
        articleAdapter = new BaseListViewAdapter(mContext,mArticles,R.layout.dialog_create_task) {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void convert(ViewHolder holder, Object item, int position) {
                CheckArticleEntity entity = mArticles.get(position);
                TextView showName = (TextView) holder.getView(R.id.tv_show_name);
                // The full label needs the book name, lesson and title all to be non-empty, e.g.
                // "Book1", "L2" and "Intro" give "Book1L2 Intro". Otherwise the title alone is
                // used, or else an empty string. articleEntity is read on every row, so it must
                // not be null.
                if(!TextUtils.isEmpty(entity.bookName) && !TextUtils.isEmpty(entity.articleEntity.bookLesson) && !TextUtils.isEmpty(entity.articleEntity.title)){
                    showName.setText(entity.bookName + entity.articleEntity.bookLesson + " " +entity.articleEntity.title);
                }else if(!TextUtils.isEmpty(entity.articleEntity.title)){
                    showName.setText(entity.articleEntity.title);
                }
                else{
                    showName.setText("");
                }
            }
        };
        mShowArticle.setAdapter(articleAdapter);
    }

    @Override
    public boolean setUiBeforShow() {
        if(mConfirm != null){
            mConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mListener is called with no null check, so the listener must be set before
                    // this button can be clicked.
                    mListener.confirm();
                }
            });
        }
        return false;
    }

    public void setConfirmClickListener(ConfirmClickListener listener){
        mListener = listener;
    }

    @Override
    public void onBackPressed() {
        // Back goes to the confirm listener instead of the superclass handler, so closing the
        // dialog is left to that listener.
        mListener.confirm();
    }

    public interface ConfirmClickListener{
        void confirm();
    }


}
