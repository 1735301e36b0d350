/*
 * Reports whether the Picasso, Fresco or Glide image libraries can be loaded at runtime, so
 * callers can tell which one is on the classpath.
 */
package com.brarerix.mediapicker.utils;

public class AppUtils {

    public static boolean isPicasoInstalled() {
        try {
            // Only lookup by name is attempted; a ClassNotFoundException means absent, and success
            // also initializes the class.
            Class.forName("com.squareup.picasso.Picasso");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isFrescoInstalled() {
        try {
            Class.forName("com.facebook.drawee.backends.pipeline.Fresco");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isGlideInstalled() {
        try {
            Class.forName("com.bumptech.glide.Glide");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
