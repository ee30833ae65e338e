package com.mivevo.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Small icons drawn in code for the map layers of both stacks that have no drawable: the charger
 * (a green disc with a white bar), the delete mark above a patrol flag (a red disc with a white
 * cross), a plain colour and a text label.
 */
public final class MarkerBitmaps {
    private MarkerBitmaps() {
    }

    public static Bitmap charger() {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff2eb872);
        canvas.drawCircle(32, 32, 30, paint);
        paint.setColor(0xffffffff);
        canvas.drawRect(26, 12, 38, 52, paint);
        return bitmap;
    }

    public static Bitmap delete() {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffe5484d);
        canvas.drawCircle(32, 32, 30, paint);
        paint.setColor(0xffffffff);
        paint.setStrokeWidth(6);
        canvas.drawLine(20, 20, 44, 44, paint);
        canvas.drawLine(44, 20, 20, 44, paint);
        return bitmap;
    }

    /** A single opaque pixel of the given colour, stretched over a quad. */
    public static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** A label: text on a rounded background, 40 px high. */
    public static Bitmap label(String text, int background) {
        String value = text == null ? "" : text;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(32);
        paint.setColor(0xffffffff);
        int width = Math.max(40, Math.round(paint.measureText(value)) + 24);
        Bitmap bitmap = Bitmap.createBitmap(width, 40, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint back = new Paint(Paint.ANTI_ALIAS_FLAG);
        back.setColor(background);
        canvas.drawRoundRect(0, 0, width, 40, 12, 12, back);
        canvas.drawText(value, 12, 30, paint);
        return bitmap;
    }
}
