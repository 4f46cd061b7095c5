/*
 * Callbacks for a feed of posts: likes and comments keyed by group and child position, plus
 * delete, reading and comment-button actions keyed by a single position.
 */
package com.eldero.zhixueu.Interface;

import android.view.View;

import com.eldero.zhixueu.bean.DynamicItemEntiy;

public interface OnLikeClickListener {

    void onLikeItemClick(View view, int groupPosition, int childPosition);

    void onDiscussItemClick(int groupPosition, int childPosition, DynamicItemEntiy dynamicInfo);

    void onDeleteLisenter(View view,int position);

    void onDynamicReadingClick(View view, int position);

    void onDiscussButtonClick(View view,int position);
}
