/*
 * Converts between MediaItem objects and the maps that cross the React Native bridge.
 * createSuccessResponse writes each item, through getMediaItemWritableMap, as a map under
 * "assets". getSelectedMediaItems reads maps with the same keys back into MediaItems for
 * processing. createFailureResponse builds the error shape from didCancel and error. All members
 * are static and keep no state.
 */
package com.brarerix.mediapicker.react;

import android.content.Context;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.brarerix.mediapicker.entities.MediaItem;
import com.brarerix.mediapicker.enums.AssetType;
import com.brarerix.mediapicker.enums.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ResponseHelper {
    public static WritableMap createSuccessResponse(Context context, List<MediaItem> items) {
        // Items keep their list order, and an empty list gives an empty assets array.
        WritableArray responses = Arguments.createArray();
        for(MediaItem item: items){
            responses.pushMap(getMediaItemWritableMap(context,item));
        }
        WritableMap response = Arguments.createMap();
        response.putArray("assets",responses);
        return response;
    }

    private static WritableMap getMediaItemWritableMap(Context context, MediaItem mediaItem) {
        WritableMap mediaWriteableMap = Arguments.createMap();
        // uri prefers the resized file and falls back to the original when resizedPath is null or
        // empty, since TextUtils.isEmpty covers both. origUri always uses the original path.
        mediaWriteableMap.putString("uri", getUriPath(context, mediaItem, TextUtils.isEmpty(mediaItem.resizedPath)?mediaItem.originalPath:mediaItem.resizedPath));
        mediaWriteableMap.putString("origUri", getUriPath(context,mediaItem, mediaItem.originalPath));
        mediaWriteableMap.putString("mediaType", mediaItem.assetType.name());
        mediaWriteableMap.putString("mimeType", mediaItem.mimeType.toString());
        mediaWriteableMap.putString("fileName", mediaItem.displayName);
        mediaWriteableMap.putString("orientation", mediaItem.orientation);
        mediaWriteableMap.putInt("width", mediaItem.width);
        mediaWriteableMap.putInt("height", mediaItem.height);
        // The long values are narrowed to int because WritableMap has no long type. Values above
        // Integer.MAX_VALUE do not survive the cast, so createdTime, in milliseconds, goes as a
        // double.
        mediaWriteableMap.putInt("fileSize", (int) mediaItem.size);
        mediaWriteableMap.putInt("duration", (int) mediaItem.duration);
        mediaWriteableMap.putDouble("createdTime", mediaItem.createdDate);
        mediaWriteableMap.putInt("modifiedTime", (int) mediaItem.modifiedTime);
        // Coordinates are nested in their own location map.
        WritableMap location = Arguments.createMap();
        location.putDouble("latitude", mediaItem.latitude);
        location.putDouble("longitude", mediaItem.longitude);
        mediaWriteableMap.putMap("location", location);
        return mediaWriteableMap;
    }

    /**
     * Videos keep their raw path. Other assets become content URIs through FileProvider, whose
     * authority is the app's package name followed by ".provider". If the file lies outside that
     * provider or the call fails in any other way, the raw path is returned instead.
     */
    private static String getUriPath(Context context, MediaItem mediaItem, String path) {
        try {
        return mediaItem.assetType.equals(AssetType.VIDEO)
                ? path
                : FileProvider.getUriForFile(
                context,
                context.getPackageName() + ".provider",
                new File(path)).toString();
        } catch (Exception e){
            return path;
        }
    }

    /**
     * didCancel tells a user cancel apart from an error; error may be null or empty.
     */
    public static WritableMap createFailureResponse(String error, boolean didCancel) {
        WritableMap response = Arguments.createMap();
        response.putBoolean("didCancel", didCancel);
        response.putString("error", error);
        return response;
    }

    /**
     * Each asset map becomes a new MediaItem, and a missing key leaves that field at MediaItem's
     * default. uri fills resizedPath and origUri fills originalPath, so a processed item's uri
     * returns as its resized path. mediaType must be an exact AssetType name, or valueOf throws.
     */
    public static List<MediaItem> getSelectedMediaItems(ReadableArray assets) {
        List<MediaItem> mediaItems = new ArrayList<>();
        for (int i = 0; i < assets.size(); i++) {
            final ReadableMap asset = assets.getMap(i);
            MediaItem mediaItem = new MediaItem();
            if (asset.hasKey("uri")){
                mediaItem.resizedPath = asset.getString("uri");
            }
            if (asset.hasKey("origUri")){
                mediaItem.originalPath = asset.getString("origUri");
            }
            if (asset.hasKey("mediaType")){
                mediaItem.assetType = AssetType.valueOf(asset.getString("mediaType"));
            }

            if (asset.hasKey("mimeType")){
                mediaItem.mimeType = MimeType.byMimeType(asset.getString("mimeType"));
            }
            if (asset.hasKey("fileName")){
                mediaItem.displayName = asset.getString("fileName");
            }
            if (asset.hasKey("orientation")){
                mediaItem.orientation = asset.getString("orientation");
            }
            if (asset.hasKey("width")){
                mediaItem.width = asset.getInt("width");
            }
            if (asset.hasKey("height")){
                mediaItem.height = asset.getInt("height");
            }
            if (asset.hasKey("fileSize")){
                // fileSize, duration and modifiedTime are read as ints, matching how
                // getMediaItemWritableMap writes them.
                mediaItem.size = asset.getInt("fileSize");
            }
            if (asset.hasKey("duration")){
                mediaItem.duration = asset.getInt("duration");
            }
            if (asset.hasKey("createdTime")){
                // createdTime arrives as a double and is cast back to long, dropping any fraction;
                // 1.5E12 becomes 1500000000000.
                mediaItem.createdDate = (long) asset.getDouble("createdTime");
            }
            if (asset.hasKey("modifiedTime")){
                mediaItem.modifiedTime = asset.getInt("modifiedTime");
            }
            mediaItems.add(mediaItem);
        }
        return mediaItems;
    }
}
