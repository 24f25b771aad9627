/*
 * Decodes a bitmap from a classpath resource named relative to this class's package.
 */
package com.jalvedex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class ImageLoader {
    public static Bitmap decodeBitmap(String image) {
        return BitmapFactory.decodeStream(ImageLoader.class.getResourceAsStream(image));
    }
}
