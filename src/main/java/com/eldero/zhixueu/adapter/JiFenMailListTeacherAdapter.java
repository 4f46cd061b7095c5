/*
 * Lists class members with avatar, name and class name. The type string changes the rows: only
 * with "mzyp" does a person flagged unread get a small dot after the name. Views are looked up on
 * every bind, with no holder.
 */
package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.bean.JiFenPerson;
import com.eldero.zhixueu.utils.LoadImage;

import java.util.List;

/**
 * 班级学生列表（积分奖励 "jfjl" / 每周一评 "mzyp"）：头像、姓名、班级；每周一评时有未读的学生名字后带红点。
 */
public class JiFenMailListTeacherAdapter extends BaseAdapter {
    private Context context;
    private List<JiFenPerson> list;
    /**
     * Compared with "mzyp" to decide whether unread dots are drawn; other values never show one.
     */
    private String type;

    public JiFenMailListTeacherAdapter(Context context, List<JiFenPerson> list, String type) {
        this.context = context;
        this.list = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.zimupaixu_item, parent, false);
        }
        JiFenPerson person = list.get(position);
        TextView name = convertView.findViewById(R.id.tv_name);
        ImageView avatar = convertView.findViewById(R.id.ceshitouxiang);
        TextView className = convertView.findViewById(R.id.tv_name_kecheng);
        name.setText(person.getName());
        className.setText(person.getClassname());
        String image = person.getImage();
        // An empty or null image address falls back to the bundled placeholder avatar.
        if (!TextUtils.isEmpty(image)) {
            // 同 MyGrade：不含 http 的是图片服务器上的相对路径
            LoadImage.loadTheCirclePicture(context, image.contains("http") ? image : "http://test.admin.example/" + image, avatar);
        } else {
            LoadImage.loadTheCirclePicture(context, R.drawable.zhanwei_touxiang, avatar);
        }
        GradientDrawable dot = null;
        // String.valueOf makes the check independent of the flag's type: 1 or "1" shows the dot,
        // while null becomes "null" and shows none.
        if ("mzyp".equals(type) && "1".equals(String.valueOf(person.getIsUnread()))) {
            // 8 dp converted to pixels, e.g. 24 px at density 3.
            int size = (int) (8 * context.getResources().getDisplayMetrics().density);
            dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xFFFF3B30);
            dot.setSize(size, size);
        }
        // Called on every bind, with null when there is no dot, so a recycled row loses a dot left
        // over from an earlier person.
        name.setCompoundDrawablesWithIntrinsicBounds(null, null, dot, null);
        return convertView;
    }
}
