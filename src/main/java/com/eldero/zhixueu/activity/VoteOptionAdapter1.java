/*
 * Binds the extra option rows of a vote form to a list of VoteNewBean. Each inflated row view owns
 * one Row, which is both its text watcher and its delete listener, and Row.position says which
 * item that view currently shows. Edits are sent to OnEditListener and delete clicks to
 * OnItemClickListener, each with that position.
 */
package com.eldero.zhixueu.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.bean.VoteNewBean;
import com.eldero.zhixueu.utils.EditTextUtils;

import java.util.List;

/**
 * 发起投票时新增的选项行：每行一个输入框（选项3起）和删除按钮；输入回调 OnEditListener，删除回调 OnItemClickListener。
 */
public class VoteOptionAdapter1 extends BaseAdapter {
    private Context context;
    /**
     * The option list; while it is null the adapter reports zero rows.
     */
    private List<VoteNewBean> aaa;
    private OnItemClickListener onItemClickListener;
    private OnEditListener onEditListener;

    public VoteOptionAdapter1(Context context) {
        this.context = context;
    }

    public void setAaa(List<VoteNewBean> aaa) {
        this.aaa = aaa;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnEditListener(OnEditListener onEditListener) {
        this.onEditListener = onEditListener;
    }

    @Override
    public int getCount() {
        return aaa == null ? 0 : aaa.size();
    }

    @Override
    public Object getItem(int position) {
        return aaa.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vote_option, parent, false);
            // Row is created once per inflated view and attaches its watcher and click listener
            // then, so a recycled view does not gather extra watchers on each bind.
            row = new Row(convertView);
            convertView.setTag(row);
        } else row = (Row) convertView.getTag();
        // setText below triggers afterTextChanged; with position at -1 the Row ignores it, so
        // rebinding a row is not reported as a user edit.
        row.position = -1;
        // The hint numbers start at 3, e.g. position 0 shows "选项3" and position 1 shows "选项4".
        row.edit.setHint("选项" + (position + 3));
        row.edit.setText(aaa.get(position).getNumber());
        // From here on, typing and delete clicks report this row's current index.
        row.position = position;
        return convertView;
    }

    private class Row implements TextWatcher, View.OnClickListener {
        final EditText edit;
        /**
         * -1 means "not bound yet or being rebound"; both callbacks check it.
         */
        int position = -1;

        Row(View view) {
            edit = (EditText) view.findViewById(R.id.item_vote_option_edit);
            edit.addTextChangedListener(this);
            EditTextUtils.shieldEmoji(edit);
            // Limits the field to 20 characters, with the given message as the notice.
            EditTextUtils.setEditextMax(edit, 20, "选项不得超过20个字符！");
            view.findViewById(R.id.item_vote_option_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null && position >= 0) {
                onItemClickListener.onItemClick(v, position);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (onEditListener != null && position >= 0) {
                // Sends the full current text of the field, not just the changed part.
                onEditListener.onEditChange(position, s.toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnEditListener {
        void onEditChange(int position, String s);
    }
}
