/*
 * A callback fired when a topic inside text is tapped, passing the topic string.
 */
package com.eldero.zhixueu.Interface;

import android.view.View;

public interface TextTopicClickListener {

    void onTopicClick(View v,String topic);
}
