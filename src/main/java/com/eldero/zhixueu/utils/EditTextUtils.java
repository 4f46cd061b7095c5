/*
 * Phone-number validation plus InputFilter helpers for EditText. Both filter helpers append to the
 * field's existing filters through addFilter, so a length limit and the emoji block can sit on the
 * same field and both run.
 */
package com.eldero.zhixueu.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Arrays;

public class EditTextUtils {

    //中国大陆手机号：1 开头 11 位
    public static boolean isChinaPhoneLegal(String phone) {
        // The second digit must be 3 to 9, followed by nine more digits. A second digit of 2, or a
        // 10-digit string, fails.
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    //限制输入字数，超出时截断并提示 msg
    public static void setEditextMax(final EditText editText, final int max, final String msg) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // keep is the room left once the replaced span is removed. For example, max 10
                // with 8 characters present, replacing none and typing 5, gives keep 2, so only
                // the first 2 characters are inserted.
                int keep = max - (dest.length() - (dend - dstart));
                if (keep >= end - start) {
                    return null;
                }
                Toast.makeText(editText.getContext(), msg, Toast.LENGTH_SHORT).show();
                // Returning null accepts the input unchanged. An empty string rejects all of it.
                return keep <= 0 ? "" : source.subSequence(start, start + keep);
            }
        });
    }

    //屏蔽 emoji 表情
    public static void shieldEmoji(EditText editText) {
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    int type = Character.getType(source.charAt(i));
                    // Any surrogate char, which covers supplementary-plane characters such as most
                    // emoji, or any OTHER_SYMBOL char drops the whole input, not just that char.
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        return "";
                    }
                }
                return null;
            }
        });
    }

    //追加过滤器，不覆盖已有的（两个方法都会被调用在同一个输入框上）
    private static void addFilter(EditText editText, InputFilter filter) {
        InputFilter[] old = editText.getFilters();
        // copyOf grows the array by one slot and keeps the earlier filters in order ahead of the
        // new one.
        InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
