/*
 * Loads images through the shared Picasso instance. The sized overload resizes to the grid_size
 * dimension resource in both directions, so the width and height passed in are not used.
 */
package com.brarerix.mediapicker.core.loader.image;

import android.net.Uri;
import android.widget.ImageView;

import com.brarerix.mediapicker.R;
import com.squareup.picasso.Picasso;

public class PicasoImageLoader implements ImageLoader {


    @Override
    public void loadImage(Uri imagePath, ImageView imageView) {
        Picasso.get().load(imagePath).into(imageView);
    }

    @Override
    public void loadImage(Uri imagePath, int resizeWidth, int resizeHeight, ImageView imageView) {
        Picasso.get().load(imagePath).resizeDimen(R.dimen.grid_size,R.dimen.grid_size).into(imageView);
    }
}
