/*
 * Resource lookups for the theme's primary color and the launcher icon as a bitmap.
 */
package me.welretor.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import me.welretor.R;

public class UIUtils {
    public static int getPrimaryColor(Context context) {
        return context.getResources().getColor(R.color.primary);
    }

    public static Bitmap getAppIconAsBitmap(Context context) {
        // decodeResource returns null if the icon cannot be decoded as a bitmap.
        return BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon);
    }
}
