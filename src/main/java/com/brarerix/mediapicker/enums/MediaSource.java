/*
 * Names where media may come from, the gallery or the camera; setOf() returns a new mutable set
 * holding both.
 */
package com.brarerix.mediapicker.enums;

import java.util.HashSet;
import java.util.Set;

public enum MediaSource {
    GALLERY,CAMERA;

    public static Set<MediaSource> setOf() {
        Set<MediaSource> sources = new HashSet<>();
        sources.add(GALLERY);
        sources.add(CAMERA);
        return sources;
    }
}

//TODO change to flag
