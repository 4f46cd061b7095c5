package com.eldero.zhixueu.activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldero.zhixueu.bean.VoteNewBean;
import com.eldero.zhixueu.utils.EditTextUtils;

import java.util.List;

/**
 * 发起投票时新增的选项行：每行一个输入框（选项3起）和删除按钮；输入回调 OnEditListener，删除回调 OnItemClickListener。
 */
public class VoteOptionAdapter1 extends BaseAdapter {
    private Context context;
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
        Row row = convertView == null ? new Row() : (Row) convertView;
        row.position = -1;
        row.edit.setHint("选项" + (position + 3));
        row.edit.setText(aaa.get(position).getNumber());
        row.position = position;
        return row;
    }

    private class Row extends LinearLayout implements TextWatcher, View.OnClickListener {
        final EditText edit = new EditText(context);
        int position = -1;

        Row() {
            super(context);
            setGravity(Gravity.CENTER_VERTICAL);
            int size = (int) (24 * getResources().getDisplayMetrics().density);
            edit.setSingleLine();
            edit.addTextChangedListener(this);
            EditTextUtils.shieldEmoji(edit);
            EditTextUtils.setEditextMax(edit, 20, "选项不得超过20个字符！");
            addView(edit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            ImageView delete = new ImageView(context);
            delete.setImageResource(android.R.drawable.ic_delete);
            delete.setOnClickListener(this);
            addView(delete, new LayoutParams(size, size));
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
