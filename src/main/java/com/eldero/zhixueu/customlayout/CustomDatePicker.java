/*
 * Builds a dialog in code: a cancel/confirm bar above five NumberPickers for year, month, day,
 * hour and minute. startDate and endDate are parsed once into the bounds. The year picker spans
 * their years, and both show() and the confirm handler pass the time through clamp, which moves
 * earlier times to start and later ones to end. Changing the year or month recomputes how many
 * days the day picker allows. Call show(time) to seed the pickers and open the dialog;
 * showSpecificTime and setIsLoop adjust it beforehand.
 */
package com.eldero.zhixueu.customlayout;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期时间选择对话框：可选范围为 [startDate, endDate]（"yyyy-MM-dd HH:mm"），确定后把所选时间交给 ResultHandler。
 */
public class CustomDatePicker {
    private static final String FORMAT = "yyyy-MM-dd HH:mm";
    private final Dialog dialog;
    private final ResultHandler handler;
    private final Calendar start, end;
    private final NumberPicker year, month, day, hour, minute;
    /**
     * When false, the result is formatted as a date only, and showSpecificTime hides the hour and
     * minute pickers.
     */
    private boolean specificTime = true;
    /**
     * Remembered so updateDays can apply the wrap setting to the day picker again after changing
     * its maximum.
     */
    private boolean loop = true;

    public interface ResultHandler {
        void handle(String time);
    }

    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        handler = resultHandler;
        start = parse(startDate);
        end = parse(endDate);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.addView(button(context, "取消", Gravity.START, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is a final field assigned later in this constructor; the click can only
                // happen after show(), by which time it is set.
                dialog.dismiss();
            }
        }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button(context, "确定", Gravity.END, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                // The picker's month is 1-based and Calendar's is 0-based, so picker value 3
                // becomes index 2. Seconds are set to zero.
                c.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue(), 0);
                // Clamped before formatting, so picking a time before start returns start itself.
                // With specificTime false, hour and minute still take part in the clamp but are
                // dropped from the "yyyy-MM-dd" text.
                handler.handle(new SimpleDateFormat(specificTime ? FORMAT : "yyyy-MM-dd", Locale.CHINA).format(clamp(c).getTime()));
                dialog.dismiss();
            }
        }), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        LinearLayout pickers = new LinearLayout(context);
        root.addView(pickers);
        // Shared by year and month, because either can change the month's length: February has 29
        // days only in a leap year.
        NumberPicker.OnValueChangeListener monthChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        // The range comes from the parsed bounds. A bound that failed to parse is the current
        // time, so the range then starts or ends at the current year.
        year = picker(pickers, start.get(Calendar.YEAR), end.get(Calendar.YEAR));
        month = picker(pickers, 1, 12);
        // Starts at 31 and is narrowed by updateDays, which show() calls before the dialog opens.
        day = picker(pickers, 1, 31);
        hour = picker(pickers, 0, 23);
        minute = picker(pickers, 0, 59);
        year.setOnValueChangedListener(monthChange);
        month.setOnValueChangedListener(monthChange);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
    }

    private static TextView button(Context context, String text, int gravity, View.OnClickListener listener) {
        TextView tv = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(gravity);
        tv.setText(text);
        tv.setTextColor(0xFF42BDE6);
        tv.setOnClickListener(listener);
        return tv;
    }

    private static NumberPicker picker(LinearLayout parent, int min, int max) {
        NumberPicker picker = new NumberPicker(parent.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Keeps the inner text field from taking focus, so values change only by scrolling and no
        // keyboard opens.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // Day 1 is used so that setting the month can never roll over into the next one. February
        // gives a maximum of 29 in a leap year and 28 otherwise. If the current day is above the
        // new maximum, NumberPicker lowers it, so 31 becomes 30 when switching to a 30-day month.
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setWrapSelectorWheel(loop);
    }

    private static Calendar parse(String time) {
        Calendar c = Calendar.getInstance();
        try {
            // A null or unparsable string is logged, and the current time is returned in its
            // place.
            c.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(time));
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        return c;
    }

    private Calendar clamp(Calendar c) {
        // Returns the bound Calendar object itself, not a copy; the code here only reads the
        // result.
        return c.before(start) ? start : c.after(end) ? end : c;
    }

    /**
     * Hiding the pickers does not reset their values; only the output format drops them.
     */
    public void showSpecificTime(boolean show) {
        specificTime = show;
        hour.setVisibility(show ? View.VISIBLE : View.GONE);
        minute.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setIsLoop(boolean isLoop) {
        loop = isLoop;
        // Applies to every picker now. updateDays applies it again to the day picker whenever its
        // maximum changes.
        for (NumberPicker picker : new NumberPicker[]{year, month, day, hour, minute}) {
            picker.setWrapSelectorWheel(isLoop);
        }
    }

    public void show(String time) {
        // Seeding uses the same clamp, so the dialog never opens outside the range. Year and month
        // are set and updateDays runs before the day is set, so the day is checked against this
        // month's length and not the previous one's.
        Calendar c = clamp(parse(time));
        year.setValue(c.get(Calendar.YEAR));
        month.setValue(c.get(Calendar.MONTH) + 1);
        updateDays();
        day.setValue(c.get(Calendar.DAY_OF_MONTH));
        hour.setValue(c.get(Calendar.HOUR_OF_DAY));
        minute.setValue(c.get(Calendar.MINUTE));
        dialog.show();
    }
}
