/*
 * Shows the course grid as editable cells, five to a row, and styles each cell by its course
 * string. The constructor copies the given list into mUpdateList, and each bind reads its text
 * from that copy. When a cell loses focus, its trimmed text is written back at the same position,
 * so getScheduleData returns the edited schedule. setEnable controls whether cells can be edited
 * and how an empty cell is drawn, and it takes effect on the next bind. lisenter is told each time
 * a cell gains focus.
 */
package com.eldero.zhixueu.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.eldero.zhixueu.Interface.OnClickListenerNewCourseCallbackInterface;
import com.eldero.zhixueu.R;
import com.eldero.zhixueu.holder.NewCourseHoder;
import com.eldero.zhixueu.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class NewCourseAdapter extends RecyclerView.Adapter<NewCourseHoder> {

    private Activity context;

    private List<String> list;

    private OnClickListenerNewCourseCallbackInterface lisenter;

    /**
     * Working copy of the schedule, filled once in the constructor and changed only by the focus
     * listener, while getItemCount counts list instead.
     */
    private List<String> mUpdateList = new ArrayList<>();

    public NewCourseAdapter(List<String> List,Activity context) {
        this.list = List;
        this.context = context;
        this.mUpdateList.clear();
        mUpdateList.addAll(list);
    }

    private boolean mEnabled = false;

    @Override
    public NewCourseHoder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(context).inflate(R.layout.item_new_course, parent, false);

        int width = context.getWindowManager().getDefaultDisplay().getWidth();

        // Screen width minus a fixed margin, split five ways with integer division; a 1080 px
        // screen and a 40 px margin give (1080 - 40) / 5 = 208 px per cell.
        int itemWidth = (width - ResourceUtil.getDimenPixel(R.dimen.common_DIMEN_48_0PX)) / 5;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        params.width = itemWidth;

        params.topMargin = ResourceUtil.getDimenPixel(R.dimen.common_DIMEN_1_0PX);

        inflate.setLayoutParams(params);

        NewCourseHoder newCourseHoder = new NewCourseHoder(inflate);

        return newCourseHoder;
    }

    @Override
    public void onBindViewHolder(final NewCourseHoder holder, final int position) {

        // Set on every bind because a recycled holder may still carry the enabled state of the
        // cell it showed before.
        holder.getXiugaiEd().setEnabled(mEnabled);

        holder.getXiugaiEd().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //输入框获取焦点
                if (hasFocus) {
                    lisenter.onItemClickListener(holder, position);
                } else {
                    // Replaces the entry in place rather than appending, so the copy keeps its
                    // size and positions stay aligned with the grid.
                    mUpdateList.remove(position);
                    mUpdateList.add(position, holder.getXiugaiEd().getText().toString().trim());
                }
            }
        });

        String str = mUpdateList.get(position);
        courseInOf(holder, str);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setLisenter(OnClickListenerNewCourseCallbackInterface lisenter) {
        this.lisenter = lisenter;
    }

    public void setEnable(boolean isbool) {
        this.mEnabled = isbool;
    }

    public List<String> getScheduleData() {
        return mUpdateList;
    }

    /**
     * The background is chosen by substring match in a fixed order, so a string holding both "语文"
     * and "数学" gets the first colour. An empty string or "无" counts as an empty cell, drawn as an
     * add marker when editing is on and grey otherwise.
     */
    private void courseInOf(NewCourseHoder hoder, String courseStr) {
        if (courseStr.indexOf("语文") != -1) {
            hoder.getXiugaiEd().setBackground(context.getResources().getDrawable(R.color
                    .color_72b7ed));
        } else if (courseStr.indexOf("数学") != -1) {
            hoder.getXiugaiEd().setBackground(context.getResources().getDrawable(R.color
                    .color_7872ed));
        } else if (courseStr.indexOf("英语") != -1) {
            hoder.getXiugaiEd().setBackground(context.getResources().getDrawable(R.color
                    .color_fbc379));
        } else if (!TextUtils.isEmpty(courseStr) && !courseStr.equals("无")) {
            hoder.getXiugaiEd().setBackground(context.getResources().getDrawable(R.color
                    .color_af72ed));
        } else {
            if( mEnabled)
                hoder.getXiugaiEd().setBackground(context.getResources().getDrawable(R

                        .drawable.kechengbiao_tiajia));
            else
                hoder.getXiugaiEd().setBackgroundColor(context.getResources().getColor
                        (R
                        .color.color_999999));
        }
        if (!TextUtils.isEmpty(courseStr)) {
            if (!courseStr.equals("无")) {
                // Longer names get smaller text: "数学" has length 2 and gets size 18, and a
                // four-character name gets 14. Empty strings and "无" show no text at all.
                if (courseStr.length() > 2) {
                    hoder.getXiugaiEd().setTextSize(14);
                    hoder.getXiugaiEd().setText(courseStr);
                } else {
                    hoder.getXiugaiEd().setTextSize(18);
                    hoder.getXiugaiEd().setText(courseStr);
                }
            } else {
                hoder.getXiugaiEd().setText("");
            }
        } else {
            hoder.getXiugaiEd().setText("");
        }
    }
}
