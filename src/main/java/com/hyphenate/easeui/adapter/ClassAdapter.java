/*
 * List adapter that shows each class entry's name in a recycled row and reports row taps to a
 * registered listener. getView reuses rows through a holder stored as the view tag. Each tap
 * passes the row's check image and position, so the listener can toggle the mark itself. The
 * adapter holds no selection state of its own.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.OnCheckedListener;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.bean.ForwardClassEntity;

import java.util.List;

public class ClassAdapter extends BaseAdapter {
    Context context;
    List<ForwardClassEntity> classInfo;
    private OnCheckedListener OnCheckedListener;
    class ClassHolder{
        TextView class_title;
        RelativeLayout class_layout;
        ImageView choice;
    }

    public ClassAdapter(Context context, List<ForwardClassEntity> classInfo) {
        this.context = context;
        this.classInfo = classInfo;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be created before its data arrives.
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
            ch.class_layout = (RelativeLayout) v.findViewById(R.id.rl_class_layout);
            ch.choice = (ImageView) v.findViewById(R.id.choice);
            v.setTag(ch);
        } else {
            ch = (ClassHolder) v.getTag();
        }
        ch.class_title.setText(classInfo.get(position).name);

        // A fresh click listener is set on every bind, so a recycled row reports its current
        // position and not the position it was first built for.
        ch.class_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read only at tap time, so onChecked must be called before
                // any row is tapped.
                OnCheckedListener.onChecdked(ch.choice,position);
            }
        });


        return v;
    }

    public void onChecked(OnCheckedListener OnCheckedListener){
        this.OnCheckedListener = OnCheckedListener;
    }
}
