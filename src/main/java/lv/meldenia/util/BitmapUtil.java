/*
 * Null-tolerant helpers for recycling and checking Bitmaps and for choosing a power-of-two decode
 * sample size.
 */
package lv.meldenia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

@SuppressWarnings({"deprecation", "unused"})
public class BitmapUtil {

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }
    }

    public static boolean isValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Doubles the size while both halved dimensions still exceed the request. For
            // 4000x3000 with a request of 1000x750, the halves are 2000x1500; at size 2 the loop
            // stops because 1000 is not over 1000, so 2 is returned and the decoded image stays at
            // least the requested size.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

}
