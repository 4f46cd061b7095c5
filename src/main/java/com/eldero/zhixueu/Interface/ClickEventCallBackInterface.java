/*
 * Click callbacks that report either the clicked view or the CommentHolder, each with its adapter
 * position.
 */
package com.eldero.zhixueu.Interface;

import android.view.View;

import com.eldero.zhixueu.adapter.CommentHolder;

public interface ClickEventCallBackInterface {

    void OnItemClICKListener(View view, int position);

    void OnItemClickHolderListener(CommentHolder holder, int position);

}
