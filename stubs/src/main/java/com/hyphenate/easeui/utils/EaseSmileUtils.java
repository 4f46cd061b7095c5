// Stand-in for the EaseUI kit's com.hyphenate.easeui.utils.EaseSmileUtils: the project ships no emoji art, so the
// text comes back as it is, as a Spannable.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;

public class EaseSmileUtils {
    public static Spannable getSmiledText(Context context, CharSequence text) {
        return Spannable.Factory.getInstance().newSpannable(text);
    }
}
