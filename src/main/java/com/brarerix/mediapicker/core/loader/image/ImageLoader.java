/*
 * Puts a media URI into an ImageView, optionally at a target size, without tying callers to one
 * image library.
 */
package com.brarerix.mediapicker.core.loader.image;

import android.net.Uri;
import android.widget.ImageView;

public interface ImageLoader {


    void loadImage(Uri imagePath, ImageView imageView);

    void loadImage(Uri imagePath, int resizeWidth, int resizeHeight, ImageView imageView);


}
