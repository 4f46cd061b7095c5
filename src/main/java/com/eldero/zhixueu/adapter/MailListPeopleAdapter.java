/*
 * Lists teachers and students as address-book rows, one item_group_info_item per ClassUserEntity.
 * Binding picks a round avatar or a placeholder and shows the class name. For any role other than
 * 0 it also shows the teacher badge and may shorten the name. Row taps go to a
 * CallBackItemLisenter, which setCallBackItemLisenter must supply before any tap.
 */
package com.eldero.zhixueu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.zhixueu.Interface.CallBackItemLisenter;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.bean.ClassUserEntity;
import com.eldero.zhixueu.utils.LoadImage;

import java.util.List;

/**
 * Description:通讯录的联系人列表
 */
public class MailListPeopleAdapter extends RecyclerView.Adapter<MailListPeopleHolder> {
    private Context context;
    private List<ClassUserEntity> allTeachersAndStudents;

    public MailListPeopleAdapter(Context context, List<ClassUserEntity>
            allTeachersAndStudents) {
        this.context = context;
        this.allTeachersAndStudents = allTeachersAndStudents;
    }

    @Override
    public MailListPeopleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_group_info_item,
                parent, false);
        MailListPeopleHolder holder = new MailListPeopleHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MailListPeopleHolder holder, final int position) {
        ClassUserEntity userEntity = allTeachersAndStudents.get(position);
        // A null or empty avatar string falls back to the bundled placeholder drawable, so every
        // row gets a circular image.
        if (!TextUtils.isEmpty(userEntity.avatar)) {
            LoadImage.loadTheCirclePicture(context, userEntity.avatar, holder.user_pic);
        } else {
            LoadImage.loadTheCirclePicture(context, R.drawable.zhanwei_touxiang, holder.user_pic);
        }
        holder.user_class_name.setText(userEntity.className);
        //如果是老师
        if (userEntity.role == 0) {
            holder.is_teacher.setVisibility(View.GONE);
            holder.user_name.setText(userEntity.name);
        } else {
            holder.is_teacher.setVisibility(View.VISIBLE);
            // A name of five or more characters that contains 老师 is cut just before the first
            // occurrence. For example, a six-character name with 老师 starting at index 3 shows only
            // its first three characters. Shorter names, and names without it, are shown
            // unchanged.
            if (userEntity.name.length() > 4) {
                if (userEntity.name.indexOf("老师") != -1) {

                    holder.user_name.setText(userEntity.name.substring(0, userEntity.name.indexOf("老师")));
                } else {
                    holder.user_name.setText(userEntity.name);
                }
            } else {
                holder.user_name.setText(userEntity.name);
            }

        }
        // The listener sits on the item_click layout rather than itemView, and reports the
        // position captured at bind time.
        holder.item_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBackItemLisenter.onItemLisenter(view, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return allTeachersAndStudents.size();
    }

    private CallBackItemLisenter callBackItemLisenter;

    public void setCallBackItemLisenter(CallBackItemLisenter callBackItemLisenter) {
        this.callBackItemLisenter = callBackItemLisenter;
    }
}
