/*
 * Course item callbacks: a tap by flat position and a long press by group and child position, both
 * passing the NewCourseHoder.
 */
package com.eldero.zhixueu.Interface;

import com.eldero.zhixueu.holder.NewCourseHoder;

public interface OnClickListenerNewCourseCallbackInterface {

    void onItemClickListener(NewCourseHoder newCourseHoder,int posotion);

    void onLongItemClickListener(NewCourseHoder newCourseHoder, int groupPosition, int childPosition);
}
