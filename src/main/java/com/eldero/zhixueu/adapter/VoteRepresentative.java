/*
 * Lists class users in a ListView with an avatar, name and radio button per row, for picking
 * students in a vote. Rows are recycled through convertView with a ViewHolder stored as the view
 * tag. The radio button only mirrors each entity's isCheck flag; this adapter has no click
 * handling, so selection state is changed elsewhere on the entities themselves.
 */
package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.bean.ClassUserEntity;
import com.eldero.zhixueu.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 投票 选择学生
 */

public class VoteRepresentative extends BaseAdapter {

    private Context context;

    /**
     * The list that every row is bound from; setAllClassList replaces it by reference without
     * notifying the ListView.
     */
    private List<ClassUserEntity> allClassList = new ArrayList<>();
    private List<ClassUserEntity> allClassList1 = new ArrayList<>();

    /**
     * The type argument is accepted but not stored.
     */
    public VoteRepresentative(Context context, int type) {
        this.context = context;
    }

    public void setAllClassList(List<ClassUserEntity> allClassList) {
        this.allClassList=allClassList;
    }

    public void setAllClassList1(List<ClassUserEntity> allClassList) {
        this.allClassList1=allClassList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, but getItem and getView index the list directly and assume
        // it is non-null.
        return allClassList == null ? 0 : allClassList.size();
    }

    @Override
    public Object getItem(int position) {
        return allClassList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A fresh row gets its holder attached as the tag, and a recycled row retrieves it, so
        // findViewById runs only once per inflated row.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vote_student_adapter, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // An empty or null name writes an empty string so a recycled row does not keep the
        // previous user's name.
        if (!TextUtils.isEmpty(allClassList.get(position).name)){
            viewHolder.idName.setText(allClassList.get(position).name);
        }else{
            viewHolder.idName.setText("");
        }
        // A missing avatar falls back to the zhanwei_touxiang drawable, which also overwrites any
        // image left on a recycled row.
        if (!TextUtils.isEmpty(allClassList.get(position).avatar)) {
            GlideUtil.loadCircleImage(allClassList.get(position).avatar, viewHolder.ImageTouxiang);
        }else{
            viewHolder.ImageTouxiang.setImageResource(R.drawable.zhanwei_touxiang);
        }

        // The checked state is reset on every bind from isCheck, because RadioButton state would
        // otherwise carry over between recycled rows.
        if(allClassList.get(position).isCheck){
            viewHolder.idSelect.setChecked(true);
        }else {
            viewHolder.idSelect.setChecked(false);
        }
        return convertView;
    }

    public static class ViewHolder {
        RelativeLayout llItem;
        ImageView ImageTouxiang;
        TextView idName;
        RadioButton idSelect;

        ViewHolder(View view) {
            ImageTouxiang = (ImageView) view.findViewById(R.id.Image_touxiang);
            idName = (TextView) view.findViewById(R.id.id_name);
            idSelect = (RadioButton) view.findViewById(R.id.id_select);
            llItem = (RelativeLayout) view.findViewById(R.id.ll_item);

        }
    }
}
