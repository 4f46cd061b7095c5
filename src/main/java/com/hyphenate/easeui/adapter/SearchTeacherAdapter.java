/*
 * Read-only list adapter for teacher entries that shows each teacher's name and a circle-cropped
 * avatar in the class row layout, with the check image hidden. Avatars load through Glide in one
 * of three ways. A full URL is used as given, any other non-empty value is treated as a path under
 * a fixed server base, and an empty value shows a placeholder drawable.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.GlideCircleTransform;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.bean.ForwardTeacherEntity;

import java.util.List;

public class SearchTeacherAdapter extends BaseAdapter {
    Context context;
    List<ForwardTeacherEntity> teacherInfo;

    class TeacherHolder {
        ImageView class_img;
        TextView class_title;
        ImageView choice;
    }

    public SearchTeacherAdapter(Context context, List<ForwardTeacherEntity> teacherInfo) {
        this.context = context;
        this.teacherInfo = teacherInfo;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before its data arrives.
        return teacherInfo == null ? 0 : teacherInfo.size();
    }

    @Override
    public Object getItem(int i) {
        return teacherInfo.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View v, ViewGroup viewGroup) {
        final TeacherHolder ch;
        if (v == null) {
            ch = new TeacherHolder();
            v = View.inflate(context, R.layout.class_layout, null);
            ch.class_title = (TextView) v.findViewById(R.id.class_title);
            ch.class_img = (ImageView) v.findViewById(R.id.class_img);
            ch.choice = (ImageView) v.findViewById(R.id.choice);
            v.setTag(ch);
        } else {
            ch = (TeacherHolder) v.getTag();
        }
        ch.class_title.setText(teacherInfo.get(position).name);
        // A null or empty avatar falls through to the placeholder. An image is loaded on every
        // bind, so a recycled row gets a new picture each time.
        if (!TextUtils.isEmpty(teacherInfo.get(position).avatar)) {
            // Only a value that begins with "http" counts as a full URL, which also covers
            // "https". For example, "img/a.png" is loaded as the server base followed by
            // "img/a.png".
            if (teacherInfo.get(position).avatar.startsWith("http")) {
                Glide.with(context).load(teacherInfo.get(position).avatar)
                        .transform(new GlideCircleTransform(context)).into(ch.class_img);
            } else {
                Glide.with(context).load("http://app.example:8081/"+teacherInfo.get(position).avatar)
                        .transform(new GlideCircleTransform(context)).into(ch.class_img);
            }
        } else {
            Glide.with(context).load(R.drawable.zhanwei_touxiang)
                    .transform(new GlideCircleTransform(context)).into(ch.class_img);
        }
        // The selection mark from the shared layout is hidden on every bind, so recycled rows
        // never show it.
        ch.choice.setVisibility(View.GONE);

        return v;
    }
}
