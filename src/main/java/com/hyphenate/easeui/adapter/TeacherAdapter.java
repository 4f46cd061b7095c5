/*
 * Selectable teacher list in which each row shows a name and a circle-cropped avatar. A tap on the
 * row passes its check image and position to the registered OnCheckedListener, which holds any
 * selection state. Rows reuse a holder from the view tag. An avatar is used as a full URL, as a
 * path under a fixed server base, or replaced by a placeholder when empty.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.GlideCircleTransform;
import com.hyphenate.easeui.OnCheckedListener;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.bean.ForwardTeacherEntity;

import java.util.List;

public class TeacherAdapter extends BaseAdapter {
    Context context;
    List<ForwardTeacherEntity> teacherInfo;
    private OnCheckedListener OnCheckedListener;
    class TeacherHolder{
        ImageView class_img;
        TextView class_title;
        RelativeLayout class_layout;
        ImageView choice;
    }

    public TeacherAdapter(Context context, List<ForwardTeacherEntity> teacherInfo) {
        this.context = context;
        this.teacherInfo = teacherInfo;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows until data is set.
        return teacherInfo==null?0:teacherInfo.size();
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
            ch.class_layout = (RelativeLayout) v.findViewById(R.id.rl_class_layout);
            ch.class_img = (ImageView) v.findViewById(R.id.class_img);
            ch.choice = (ImageView) v.findViewById(R.id.choice);
            v.setTag(ch);
        } else {
            ch = (TeacherHolder) v.getTag();
        }
        ch.class_title.setText(teacherInfo.get(position).name);
        if(!TextUtils.isEmpty(teacherInfo.get(position).avatar)){
            // Any value that contains "http" anywhere counts as a full URL, not only one that
            // starts with it. So "img/http.png" is loaded as given and is not put under the server
            // base.
            if(teacherInfo.get(position).avatar.contains("http")){
                Glide.with(context).load(teacherInfo.get(position).avatar)
                        .transform(new GlideCircleTransform(context)).into(ch.class_img);
            }else{
                Glide.with(context).load("http://app.example:8081/"+teacherInfo.get(position).avatar)
                        .transform(new GlideCircleTransform(context)).into(ch.class_img);
            }
        }else{
            // A null or empty avatar shows the placeholder. An image is loaded on every bind, so a
            // recycled row gets a new picture each time.
            Glide.with(context).load(R.drawable.zhanwei_touxiang)
                    .transform(new GlideCircleTransform(context)).into(ch.class_img);
        }

        // A new listener is attached on every bind, so the captured position and check image
        // belong to the entry now in this row.
        ch.class_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnCheckedListener.onChecdked(ch.choice,position);
            }
        });


        return v;
    }

    /**
     * Registers the tap callback and replaces any earlier one. Taps read this field, so it must be
     * set before rows are tapped.
     */
    public void onChecked(OnCheckedListener OnCheckedListener){
        this.OnCheckedListener = OnCheckedListener;
    }
}
