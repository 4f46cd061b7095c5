/*
 * Binds each collection entry to a row that shows either an image thumbnail or a file icon with a
 * name and a size, plus the creation time and the user name. The choice between the two depends on
 * the entry's suffix. Rows are recycled through a Holder kept in the view tag, so every bind sets
 * each view's visibility and text again.
 */
package com.hyphenate.easeui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.bean.CollectionEntity;

import java.util.List;

/**
 * 收藏
 */

public class ShouChangAdapter extends BaseAdapter {
    private List<CollectionEntity> data;
    private Context context;

    public ShouChangAdapter(List<CollectionEntity> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be created before data is loaded.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // The child views are looked up only when a row is first inflated. Later binds read them
        // back from the Holder in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shou_chang, null);
            holder = new Holder();
            holder.fileName = (TextView) convertView.findViewById(R.id.fiel_name);
            holder.type_file = (ImageView) convertView.findViewById(R.id.iv_show_file);
            holder.type_image = (ImageView) convertView.findViewById(R.id.iv_show_image);
            holder.fileSize = (TextView) convertView.findViewById(R.id.file_size);
            holder.fielTime = (TextView) convertView.findViewById(R.id.file_time);
            holder.fileUserName = (TextView) convertView.findViewById(R.id.text_wen);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Any exception while binding is printed and swallowed, and the row is returned with
        // whatever fields were set before the failure.
        try {
            CollectionEntity item = data.get(position);
            if (!TextUtils.isEmpty(item.suffix)) {
                // The match is exact and case-sensitive on a suffix with a leading dot. For
                // example, ".jpg" shows the image view, while "jpg" or ".JPG" fall through to the
                // file layout.
                if ((item.suffix.equals(".bmp")) || (item.suffix.equals(".jpg")) || (item.suffix.equals(".png"))
                        || (item.suffix.equals(".gif")) || (item.suffix.equals(".svg")) || (item.suffix.equals(".raw"))) {
                    holder.type_image.setVisibility(View.VISIBLE);
                    holder.type_file.setVisibility(View.GONE);
                    holder.fileName.setVisibility(View.GONE);//隐藏文件名称
                    holder.fileSize.setVisibility(View.GONE);//隐藏文件大小
                    // The thumbnail loads from the entry's file value and is center-cropped with a
                    // cross-fade.
                    Glide.with(context)
                            .load(item.file)
                            .crossFade()
                            .centerCrop()
                            .into(holder.type_image);
                } else {
                    holder.type_image.setVisibility(View.GONE);
                    holder.type_file.setVisibility(View.VISIBLE);
                    holder.fileName.setVisibility(View.VISIBLE);//显示文件名称
                    holder.fileSize.setVisibility(View.VISIBLE);//显示文件大小
                }
            } else {
                // A null or empty suffix is treated as a plain file, the same as an unrecognized
                // one.
                holder.type_image.setVisibility(View.GONE);
                holder.type_file.setVisibility(View.VISIBLE);
                holder.fileName.setVisibility(View.VISIBLE);//显示文件名称
                holder.fileSize.setVisibility(View.VISIBLE);//显示文件大小
            }
            // A dot is added only when the suffix lacks one: "notes" + "pdf" and "notes" + ".pdf"
            // both give "notes.pdf". With no name, the text is cleared even if a suffix exists.
            if (!TextUtils.isEmpty(item.fileName) && !TextUtils.isEmpty(item.suffix)) {
                holder.fileName.setText(item.fileName + (item.suffix.startsWith(".") ? "" : ".") + item.suffix);
            } else if (!TextUtils.isEmpty(item.fileName)) {
                holder.fileName.setText(item.fileName);
            } else {
                holder.fileName.setText("");
            }
            // Size, time and user name are each set to an empty string when missing, so a recycled
            // row never shows a previous entry's values.
            if (!TextUtils.isEmpty(item.fileSize)) {
                holder.fileSize.setText(item.fileSize);
            } else {
                holder.fileSize.setText("");
            }
            if (!TextUtils.isEmpty(item.createTime)) {
                holder.fielTime.setText(item.createTime);
            } else {
                holder.fielTime.setText("");
            }
            if (!TextUtils.isEmpty(item.userName)) {
                holder.fileUserName.setText(item.userName);
            } else {
                holder.fileUserName.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * Caches a row's child views so later binds can skip findViewById.
     */
    class Holder {
        private ImageView type_file;
        private ImageView type_image;
        private TextView fileName;
        private TextView fileSize;
        private TextView fielTime;
        private TextView fileUserName;
    }
}
