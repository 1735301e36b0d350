/*
 * Loads images through Glide, bound to the view's context. Both overloads issue the same request,
 * so the width and height passed to the sized overload are not applied.
 */
package com.brarerix.mediapicker.core.loader.image;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void loadImage(Uri imagePath, ImageView imageView) {
        Glide.with(imageView.getContext()).load(imagePath).into(imageView);
    }

    @Override
    public void loadImage(Uri imagePath, int resizeWidth, int resizeHeight, ImageView imageView) {
        Glide.with(imageView.getContext()).load(imagePath).into(imageView);
    }
}
