/*
 * Plain holder of one bitmap and two strings, as package-private fields with no methods.
 */
package com.eldavik.wallpaperslideshow;

import android.graphics.Bitmap;

public class FolderListItem {
    Bitmap image;
    String text2;
    String text1;
}
