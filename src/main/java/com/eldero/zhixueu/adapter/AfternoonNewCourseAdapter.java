/*
 * Shows one row of afternoon course slots as editable cells, each one fifth of the screen width
 * less a margin. The constructor copies the course names into mUpdateList, which binding reads and
 * which losing focus writes back into, while list only sets the item count. setEnable changes
 * editability and the look of empty cells only for rows bound after the call. setLisenter must be
 * set before a cell can gain focus. getScheduleData returns the live working copy, so later edits
 * still show up in it.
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

/**
 * 下午课程
 */
public class AfternoonNewCourseAdapter extends RecyclerView.Adapter<NewCourseHoder> {
    /**
     * Gives the item count. Rows are bound from mUpdateList, so an edit survives a rebind.
     */
    private List<String> list;
    private List<String> mUpdateList = new ArrayList<>();
    private Activity context;
    private OnClickListenerNewCourseCallbackInterface lisenter;
    // 刷新课表是否禁用可点击EditeText
    private boolean mEnabled = false;

    /**
     * Copies the names once, so edits change only mUpdateList while list keeps the caller's
     * values.
     */
    public AfternoonNewCourseAdapter(List<String> list, Activity context) {
        this.list = list;
        this.context = context;
        mUpdateList.clear();
        mUpdateList.addAll(list);
    }

    @Override
    public NewCourseHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_course, parent, false);
        // Display width in pixels; the margin dimen is subtracted and the rest split five ways,
        // e.g. a 1080px display with a 48px margin gives (1080 - 48) / 5 = 206px per cell, since
        // integer division drops the remainder.
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        int width = (w - ResourceUtil.getDimenPixel(R.dimen.common_DIMEN_48_0PX));
        int singleWidth = width / 5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Replaces the MATCH_PARENT width so each cell has the fixed fifth; the height stays
        // MATCH_PARENT.
        params.width = singleWidth;
        params.topMargin = ResourceUtil.getDimenPixel(R.dimen.common_DIMEN_1_0PX);
        view.setLayoutParams(params);
        NewCourseHoder myHorder = new NewCourseHoder(view);
        return myHorder;
    }

    @Override
    public void onBindViewHolder(final NewCourseHoder holder, final int position) {
        // 设置是否可以编辑，是否可以点击
        holder.getXiugaiEd().setEnabled(mEnabled);
        // 此处使用焦点监听取代点击监听
        holder.getXiugaiEd().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus reports the holder and its bound position to the listener. Losing
                // focus replaces the entry at that position with the trimmed text, so the list
                // size stays the same.
                if (hasFocus) {
                    lisenter.onItemClickListener(holder, position);
                } else {
                    mUpdateList.remove(position);
                    mUpdateList.add(position, holder.getXiugaiEd().getText().toString().trim());
                }
            }
        });
        //设置EdtiText样式
        courseInOf(holder, mUpdateList.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // 设置监听
    public void setLisenter(OnClickListenerNewCourseCallbackInterface lisenter) {
        this.lisenter = lisenter;
    }

    public void setEnable(boolean bl) {
        mEnabled = bl;
    }

    public List<String> getScheduleData() {
        return mUpdateList;
    }

    /**
     * Picks the background by the first match in order: Chinese, math and English by substring,
     * then any other name that is non-empty and not "无". Empty or "无" cells get the add-button
     * drawable while editing is on, or grey otherwise. E.g. "数学练习" has no "语文" but contains "数学",
     * so it gets the math color. The text is cleared for empty or "无"; names longer than two
     * characters use size 14 and shorter ones size 18.
     */
    private void courseInOf(NewCourseHoder hoder, String course) {
        if (course.indexOf("语文") != -1) {
            hoder.getXiugaiEd().setBackground(context.getResources().getDrawable(R.color.color_72b7ed));
        } else if (course.indexOf("数学") != -1) {
            hoder.getXiugaiEd().setBackground(context.getResources().getDrawable(R.color.color_7872ed));
        } else if (course.indexOf("英语") != -1) {
            hoder.getXiugaiEd().setBackground(context.getResources().getDrawable(R.color.color_fbc379));
        } else if (!TextUtils.isEmpty(course) && !course.equals("无")) {
            hoder.getXiugaiEd().setBackground(context.getResources().getDrawable(R.color.color_af72ed));
        } else {
            // 判断刷课表时是否可点击，是的话添加按钮为EditTxt背景，不是的话设为灰色背景
            if (mEnabled) {
                hoder.getXiugaiEd().setBackground(context.getResources().getDrawable(R.drawable.kechengbiao_tiajia));
            } else {
                hoder.getXiugaiEd().setBackgroundColor(context.getResources().getColor(R.color.color_999999));
            }
        }
        // 课程为空或为"无"时清空文本
        if (TextUtils.isEmpty(course) || course.equals("无")) {
            hoder.getXiugaiEd().setText("");
        } else {
            //因字符串长度不同，EditeText字体也应不同
            if (course.length() > 2) {
                //设置EditText字体大小
                hoder.getXiugaiEd().setTextSize(14);
                hoder.getXiugaiEd().setText(course);
            } else {
                hoder.getXiugaiEd().setTextSize(18);
                hoder.getXiugaiEd().setText(course);
            }
        }
    }

}
