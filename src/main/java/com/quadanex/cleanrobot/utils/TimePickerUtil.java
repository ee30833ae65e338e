/*
 * Styles the system TimePicker. The hour, minute and AM/PM NumberPicker children are found through
 * framework resource ids, and each one's divider drawable is replaced through reflection with a
 * theme color. formatTime builds the text label shown for a chosen time.
 */
package com.quadanex.cleanrobot.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.quadanex.cleanrobot.R;

import java.lang.reflect.Field;

public class TimePickerUtil {

    public static void tintTimePicker(Context context, TimePicker np) {
        Resources rSystem = Resources.getSystem();
        // The ids are looked up in the android package because these pickers belong to the
        // framework's own layout. getIdentifier returns 0 for a missing name, and findViewById
        // then finds no view.
        int hourNumberPickerId = rSystem.getIdentifier("hour", "id", "android");
        int minuteNumberPickerId = rSystem.getIdentifier("minute", "id", "android");
        int amPmNumberPickerId = rSystem.getIdentifier("amPm", "id", "android");
        NumberPicker hourNumberPicker = (NumberPicker) np.findViewById(hourNumberPickerId);
        NumberPicker minuteNumberPicker = (NumberPicker) np.findViewById(minuteNumberPickerId);
        NumberPicker amPmNumberPicker = (NumberPicker) np.findViewById(amPmNumberPickerId);

        tintNumberPicker(context, hourNumberPicker);
        tintNumberPicker(context,minuteNumberPicker);
        tintNumberPicker(context,amPmNumberPicker);
    }

    /**
     * Sets NumberPicker's private field mSelectionDivider to a ColorDrawable of the theme color.
     * If the field is missing or cannot be written, the exception is swallowed and the picker
     * keeps its default look.
     */
    public static void tintNumberPicker(Context context, NumberPicker picker) {
        int childCount = picker.getChildCount();
        for (int i = 0; i < childCount; i++) {
            try {
                Field selectorWheelPaintField = picker.getClass()
                        .getDeclaredField("mSelectionDivider");
                selectorWheelPaintField.setAccessible(true);
                selectorWheelPaintField.set(picker, (new ColorDrawable(context.getResources().getColor(R.color.theme_transparent))));

                picker.invalidate();
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            } catch (IllegalArgumentException e) {
            }
        }
    }

    /**
     * Prints the hour without padding and the minute as two digits, after a leading space. For
     * example, hour 9 and minute 5 give " 9:05"; context is not used.
     */
    public static String formatTime(Context context, int hour, int minute){
        return " "+hour+":"+ String.format("%02d", minute);
    }
}
