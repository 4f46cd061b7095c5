/*
 * Renders a list of Person rows in two kinds: a name that is exactly one letter, space or '#'
 * becomes an index header, and any other name becomes a row with name, subject and a round avatar.
 * Headers are reported as disabled so they cannot be clicked. Each getView call inflates a fresh
 * view and ViewHolder instead of reusing convertView.
 */
package com.eldero.zhixueu.zimupaixu;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.zhixueu.R;
import com.eldero.zhixueu.utils.LoadImage;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {
    
    private List<Person> list;
    private Context context;
    private ViewHolder viewHolder;
    
    public ListViewAdapter(Context context, List<Person> list) {
        this.context = context;
        this.list = list;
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
    public boolean isEnabled(int position) {
        // matches() needs the whole name to fit the pattern, so "B" or "#" is a header while "Bo"
        // or a single Chinese character is not.
        boolean flag = list.get(position).getName().matches("[a-zA-Z #]");
        if (list.get(position).getName().length() == 1&&flag) {
            return false;
        }
        return super.isEnabled(position);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String name = list.get(position).getName();
        // The holder field is replaced on every call and is not attached to the view.
        viewHolder = new ViewHolder();
        boolean flag = name.matches("[a-zA-Z #]");
        if (name.length() == 1&&flag) {
            convertView = LayoutInflater.from(context).inflate(R.layout.zimupaixu_index, null);
            viewHolder.indexTv = convertView.findViewById(R.id.indexTv);
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.zimupaixu_item, null);
            viewHolder.itemTv = convertView.findViewById(R.id.tv_name);
            viewHolder.imagTv = convertView.findViewById(R.id.ceshitouxiang);
            viewHolder.kemuTv = convertView.findViewById(R.id.tv_name_kecheng);
        }
        if (name.length() == 1&&flag) {
            viewHolder.indexTv.setText(list.get(position).getName());
        } else {
            viewHolder.itemTv.setText(list.get(position).getName());
            viewHolder.kemuTv.setText(list.get(position).getKumu());
            // TextUtils.isEmpty is true for null or empty URLs, which load the placeholder avatar
            // instead.
            if (!TextUtils.isEmpty(list.get(position).getImage())) {
                LoadImage.loadTheCirclePicture(context, list.get(position).getImage(), viewHolder.imagTv);
            } else {
                LoadImage.loadTheCirclePicture(context, R.drawable.zhanwei_touxiang, viewHolder.imagTv);
            }
        }
        return convertView;
    }
    
    /**
     * Only indexTv is set for header rows, and only the other three for item rows.
     */
    private class ViewHolder {
        private TextView indexTv;
        private TextView itemTv;
        private ImageView imagTv;
        private TextView kemuTv;
    }
    
    
}
