/*
 * Lays out comments vertically and rebuilds one TextView per comment on each setDatas call. Each
 * row is built in a SpannableStringBuilder: the names get a blue span and are followed by the
 * content. A click on a row reports that row's index to the single registered listener.
 */
package com.eldero.zhixueu.commentList;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.zhixueu.bean.CommentListEntity;

import java.util.List;

/**
 * 评论列表：每条一行，"A：内容" 或 "A回复B：内容"，名字用蓝色；点击一行回调其序号。
 */
public class CommentListView extends LinearLayout {
    private OnItemClickListener onItemClickListener;

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDatas(List<CommentListEntity> datas, String postUserId) {
        // Old rows are removed first, so repeated calls replace the rows instead of adding to
        // them. A null list leaves the view empty.
        removeAllViews();
        if (datas == null) return;
        // Two density-independent pixels above and below each row; at density 3 that is 6 px.
        int pad = (int) (2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < datas.size(); i++) {
            CommentListEntity entity = datas.get(i);
            SpannableStringBuilder text = new SpannableStringBuilder();
            appendName(text, entity.originatorName);
            // The reply form depends on receiverUserId, not receiverName. A set receiver id with a
            // null name still prints "回复" followed by no name.
            if (!TextUtils.isEmpty(entity.receiverUserId)) {
                text.append("回复");
                appendName(text, entity.receiverName);
            }
            // A null content is shown as nothing after the colon, so the row still renders.
            text.append("：").append(entity.content == null ? "" : entity.content);
            TextView line = new TextView(getContext());
            line.setTextColor(Color.parseColor("#333333"));
            line.setPadding(0, pad, 0, pad);
            line.setText(text);
            // Copies the loop index so the anonymous listener captures a fixed value per row.
            final int position = i;
            line.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read when the click happens, so one set after setDatas still
                    // receives clicks.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            addView(line);
        }
    }

    private static void appendName(SpannableStringBuilder text, String name) {
        // start is taken before the append, so the colour span covers only this name and not the
        // text before it.
        int start = text.length();
        text.append(name == null ? "" : name);
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#50B6FE")), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
