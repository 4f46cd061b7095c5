/*
 * Image click callbacks: a tap on a multi-image item, an item click by position, and a single
 * image opened large with its path and index.
 */
package com.eldero.zhixueu.Interface;

import android.view.View;

public interface CallbackInterface {

    void OnImageClICKlisten(View view, int position);//多张图

    void OnItemClickBack(int position);

    void onImageClickBig(View view, String srcPath, int index);//1张图
}
