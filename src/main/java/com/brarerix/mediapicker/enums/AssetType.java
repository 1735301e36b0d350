/*
 * Names the two media kinds, photo and video; all() returns a new mutable set holding both.
 */
package com.brarerix.mediapicker.enums;

import java.util.HashSet;
import java.util.Set;

public enum AssetType {
    PHOTO,VIDEO;
    public static Set<AssetType> all(){
        Set<AssetType> allTypes = new HashSet<>();
        allTypes.add(PHOTO);
        allTypes.add(VIDEO);
        return allTypes;
    }
}

//TODO change to flag
