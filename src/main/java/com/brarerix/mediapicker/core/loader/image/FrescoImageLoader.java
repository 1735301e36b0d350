/*
 * Loads images through Fresco into SimpleDraweeView instances, and both overloads leave any other
 * ImageView untouched. The plain overload sets the URI directly, while the sized overload builds
 * an ImageRequest with ResizeOptions so that decoding aims at the given width and height.
 */
package com.brarerix.mediapicker.core.loader.image;

import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoImageLoader implements ImageLoader {

    @Override
    public void loadImage(Uri imagePath, ImageView imageView) {
        if (imageView instanceof SimpleDraweeView) {
            ((SimpleDraweeView) (imageView)).setImageURI(imagePath);
        }
    }

    @Override
    public void loadImage(Uri imagePath, int resizeWidth, int resizeHeight, ImageView imageView) {
        if (imageView instanceof SimpleDraweeView) {
            SimpleDraweeView draweeView = (SimpleDraweeView) (imageView);
            // ResizeOptions asks Fresco to downsample while decoding, which keeps grid thumbnails
            // small in memory.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(imagePath)
                    .setResizeOptions(new ResizeOptions(resizeWidth, resizeHeight)).build();
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                    .setOldController(draweeView.getController());
            controllerBuilder.setImageRequest(imageRequest);
            DraweeController controller = controllerBuilder.build();
            draweeView.setController(controller);
        }
    }
}
