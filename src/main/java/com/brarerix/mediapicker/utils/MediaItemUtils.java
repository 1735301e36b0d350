/*
 * Classifies MIME type strings as photo or video, and maps them back to MimeType constants by
 * comparing against each constant's toString. Matching uses equals, so it is exact and
 * case-sensitive. Because equals is called on the argument, a null argument throws
 * NullPointerException.
 */
package com.brarerix.mediapicker.utils;

import com.brarerix.mediapicker.enums.MimeType;

public final class MediaItemUtils {

    private static final String TAG = MediaItemUtils.class.getSimpleName();

    /**
     * The throwing private constructor stops instantiation, including through reflection.
     */
    private MediaItemUtils() {
        throw new AssertionError("oops! the utility class is about to be instantiated...");
    }

    /**
     * Only these six types count as photos; any other string, including an image type not listed
     * here, gives false.
     */
    public static boolean isPhoto(String mimeType) {
        return mimeType.equals(MimeType.JPEG.toString())
                || mimeType.equals(MimeType.JPEG1.toString())
                || mimeType.equals(MimeType.PNG.toString())
                || mimeType.equals(MimeType.GIF.toString())
                || mimeType.equals(MimeType.BMP.toString())
                || mimeType.equals(MimeType.WEBP.toString());
    }

    /**
     * Only these nine types count as videos; every other string gives false.
     */
    public static boolean isVideo(String mimeType) {
        return mimeType.equals(MimeType.MPEG.toString())
                || mimeType.equals(MimeType.MP4.toString())
                || mimeType.equals(MimeType.QUICKTIME.toString())
                || mimeType.equals(MimeType.THREEGPP.toString())
                || mimeType.equals(MimeType.THREEGPP2.toString())
                || mimeType.equals(MimeType.MKV.toString())
                || mimeType.equals(MimeType.WEBM.toString())
                || mimeType.equals(MimeType.TS.toString())
                || mimeType.equals(MimeType.AVI.toString()
        );

    }

    /**
     * Video constants are checked before photo constants, and the first match is returned.
     */
    public static MimeType mimeTypeFromValue(String text) {

        if (text.equals(MimeType.MPEG.toString()))
            return MimeType.MPEG;
        else if (text.equals(MimeType.MP4.toString()))
            return MimeType.MP4;
        else if (text.equals(MimeType.QUICKTIME.toString()))
            return MimeType.QUICKTIME;
        else if (text.equals(MimeType.THREEGPP.toString()))
            return MimeType.THREEGPP;
        else if (text.equals(MimeType.THREEGPP2.toString()))
            return MimeType.THREEGPP2;
        else if (text.equals(MimeType.MKV.toString()))
            return MimeType.MKV;
        else if (text.equals(MimeType.WEBM.toString()))
            return MimeType.WEBM;
        else if (text.equals(MimeType.TS.toString()))
            return MimeType.TS;
        else if (text.equals(MimeType.AVI.toString()))
            return MimeType.AVI;
        else if (text.equals(MimeType.JPEG.toString()))
            return MimeType.JPEG;
        else if (text.equals(MimeType.JPEG1.toString()))
            return MimeType.JPEG1;
        else if (text.equals(MimeType.PNG.toString()))
            return MimeType.PNG;
        else if (text.equals(MimeType.GIF.toString()))
            return MimeType.GIF;
        else if (text.equals(MimeType.BMP.toString()))
            return MimeType.BMP;
        else if (text.equals(MimeType.WEBP.toString()))
            return MimeType.WEBP;
        // An unrecognized string falls through to null, so callers must handle a null result.
        return null;
    }
}
