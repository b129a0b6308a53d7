/*
 * Bitmap rotation and text styling helpers, plus app-wide static flags.
 */
package com.galvivik.cameraugly.jiancelian.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.widget.TextView;

public class Utils {

    /**
     * Not final, so its value can change at runtime.
     */
    public static boolean ADS_MODE_ON = true;

    public static final boolean DEBUG_IN_APP = false;

    public static Bitmap rotateBitmap(Bitmap bitmapPicture,int degrees) {
        Matrix matrix = new Matrix();
        matrix.preRotate(degrees);
        // Returns a new filtered bitmap; a 90-degree turn of 640x480 gives 480x640.
        return Bitmap.createBitmap(bitmapPicture, 0, 0, bitmapPicture.getWidth(), bitmapPicture.getHeight(), matrix, true);
    }


    public static void setTextApparence(TextView txtScanResult,Context context,int id){

        txtScanResult.setTextAppearance(context, id);
        // The font is read from assets on every call and replaces the typeface set by the
        // appearance.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), Constants.FONT);
        txtScanResult.setTypeface(tf);

    }

}
