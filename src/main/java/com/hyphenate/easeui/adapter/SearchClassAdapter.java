/*
 * Read-only list adapter that shows each class entry's name in the same row layout used for
 * selectable classes, with the check image hidden and no tap handling. Rows are recycled through a
 * holder kept in the view's tag.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.bean.ForwardClassEntity;

import java.util.List;

public class SearchClassAdapter extends BaseAdapter {
    Context context;
    List<ForwardClassEntity> classInfo;
    class ClassHolder{
        TextView class_title;
        ImageView choice;
    }

    public SearchClassAdapter(Context context, List<ForwardClassEntity> classInfo) {
        this.context = context;
        this.classInfo = classInfo;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are never reached for it.
        return classInfo==null?0:classInfo.size();
    }

    @Override
    public Object getItem(int i) {
        return classInfo.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View v, ViewGroup viewGroup) {
        final ClassHolder ch;
        if (v == null) {
            ch = new ClassHolder();
            v = View.inflate(context, R.layout.class_layout, null);
            ch.class_title = (TextView) v.findViewById(R.id.class_title);
            ch.choice = (ImageView) v.findViewById(R.id.choice);
            v.setTag(ch);
        } else {
            ch = (ClassHolder) v.getTag();
        }
        ch.class_title.setText(classInfo.get(position).name);
        // The shared layout includes a selection mark, and hiding it on every bind keeps it hidden
        // on recycled rows too.
        ch.choice.setVisibility(View.GONE);

        return v;
    }
}
