package com.brarerix.mediapicker.enums;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

/**
 * The image and video types the picker knows. toString() is the MIME string that MediaStore rows
 * and JavaScript carry, and the extensions are the lower-case file endings that ConfigParser
 * matches "mimeType" options against.
 */
public enum MimeType {
    // Images
    JPEG("image/jpeg", "jpg", "jpeg"),
    // Some sources send the non-standard "image/jpg".
    JPEG1("image/jpg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    BMP("image/x-ms-bmp", "bmp"),
    WEBP("image/webp", "webp"),

    // Videos
    MPEG("video/mpeg", "mpeg", "mpg"),
    MP4("video/mp4", "mp4", "m4v"),
    QUICKTIME("video/quicktime", "mov"),
    THREEGPP("video/3gpp", "3gp", "3gpp"),
    THREEGPP2("video/3gpp2", "3g2", "3gpp2"),
    MKV("video/x-matroska", "mkv"),
    WEBM("video/webm", "webm"),
    TS("video/mp2ts", "ts"),
    AVI("video/avi", "avi");

    private final String mMimeTypeName;
    private final Set<String> mExtensions;

    MimeType(String mimeTypeName, String... extensions) {
        mMimeTypeName = mimeTypeName;
        mExtensions = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(extensions)));
    }

    public Set<String> getExtensions() {
        return mExtensions;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, JPEG1, PNG, GIF, BMP, WEBP);
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(MPEG, MP4, QUICKTIME, THREEGPP, THREEGPP2, MKV, WEBM, TS, AVI);
    }

    /**
     * The constant whose MIME string equals the given one exactly, or null for an unknown or null
     * string.
     */
    public static MimeType byMimeType(String mimeType) {
        for (MimeType type : values()) {
            if (type.mMimeTypeName.equals(mimeType)) {
                return type;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return mMimeTypeName;
    }
}
