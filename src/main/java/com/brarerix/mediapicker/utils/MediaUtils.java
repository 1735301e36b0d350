package com.brarerix.mediapicker.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.android.image.edit.CropUtil;
import com.brarerix.mediapicker.Configuration;
import com.brarerix.mediapicker.MediaPicker;
import com.brarerix.mediapicker.entities.MediaItem;
import com.brarerix.mediapicker.enums.AssetType;
import com.brarerix.mediapicker.enums.MediaSource;
import com.brarerix.mediapicker.enums.MimeType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaUtils {

    /**
     * createTempFile adds a unique part to the timestamped prefix, so calls in the same second
     * don't collide. isSaveToCameraRoll chooses public DCIM over the app's private DCIM.
     */
    public static File createNewImageFile(Context context) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir;
        if (!MediaPicker.getConfiguration().isSaveToCameraRoll()) {
            storageDir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        } else {
            storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        }

        return File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir
        );
    }

    /**
     * Same naming and location rules as createNewImageFile, but for .mp4. On IOException it
     * returns null, so callers must check.
     */
    public static File createNewVideoFile(Context context) {

        File videoFile = null;
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String videoFileName = "MPEG" + timeStamp + "_";
        File storageDirectory;
        if (!MediaPicker.getConfiguration().isSaveToCameraRoll()) {
            storageDirectory = context.getExternalFilesDir(Environment.DIRECTORY_DCIM);
        } else {
            storageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        }
        try {
            videoFile = File.createTempFile(videoFileName,
                    ".mp4",
                    storageDirectory);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return videoFile;

    }

    public static MediaItem resizeImage(final Context context,
                                        final MediaItem item) {
        Configuration config = MediaPicker.getConfiguration();
        // GIFs pass through untouched, because decoding to a Bitmap would keep only the first
        // frame.
        if (MimeType.GIF.equals(item.mimeType)) {
            item.resizedPath = item.originalPath;
            return item;
        }

        int resizeWidth = config.getMaxPhotoWidth();
        int resizeHeight = config.getMaxPhotoHeight();
        int quality = config.getQuality();
        // Dimensions are read from the source only when the item lacks them. If the source can't
        // be opened, the item is returned unchanged, with no resizedPath.
        if (item.originalWidth <= 0 || item.originalHeight <= 0) {
            try {
                fetchHeightAndWidth(context, item);
            } catch (FileNotFoundException e) {
                return item;
            }
        }
        int srcWidth = item.originalWidth;
        int srcHeight = item.originalHeight;
        // A PNG with no size limits keeps its original file rather than being re-encoded.
        if (MimeType.PNG.equals(item.mimeType) && resizeHeight <= 0 && resizeWidth <= 0) {
            item.resizedPath = item.originalPath;
            return item;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inScaled off there is no density scaling, so the decoded size depends only on
        // inSampleSize.
        options.inScaled = false;

        // Sampling during decode keeps memory down. The final size comes from the matrix scale
        // below.
        options.inSampleSize = calculateInSampleSize(srcWidth, srcHeight, resizeWidth,
                resizeHeight);
        File f = FileUtils.getFile(context, Uri.parse(item.originalPath));
        String path = f.getAbsolutePath();
        Bitmap sourceBitmap = BitmapFactory.decodeFile(path, options);
        // Fallback for paths decodeFile can't open. It decodes through the ContentResolver at full
        // size, without sampling.
        if (sourceBitmap == null) {
            try {
                sourceBitmap = MediaStore.Images.Media.getBitmap(
                        context.getContentResolver(), Uri.parse(item.originalPath));
            } catch (IOException e) {
            }
        }
        if (sourceBitmap == null) {
            return item;
        }

        // Each ratio is relative to the original size and becomes 1 when its limit is 0 or exceeds
        // the source. The smaller ratio keeps the aspect. For example, 4000x3000 with limits
        // 1000x1000 gives 0.25 and 0.333, so the ratio is 0.25. The decoded bitmap may already be
        // sampled down, so the scale is taken relative to its own width.
        double widthRatio = (resizeWidth == 0 || resizeWidth > srcWidth) ? srcWidth : resizeWidth;
        widthRatio = widthRatio / srcWidth;
        double heightRatio = (resizeHeight == 0 || resizeHeight > srcHeight) ? srcHeight : resizeHeight;
        heightRatio = heightRatio / srcHeight;
        double ratio = widthRatio < heightRatio ? widthRatio : heightRatio;
        ratio = ratio * srcWidth / sourceBitmap.getWidth();

        Matrix matrix = new Matrix();
        // The item's own rotation goes first, then the scale, then any EXIF rotation read below.
        matrix.postRotate(item.rotation);

        matrix.postScale((float) ratio, (float) ratio);
        try {
            // EXIF flip and transpose values are ignored. An unreadable header leaves only
            // item.rotation applied.
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED
            );

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This may return a bitmap separate from the source, so both bitmaps are recycled below.
        Bitmap scaledBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(),
                sourceBitmap.getHeight(), matrix, true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG and WEBP keep their format and everything else becomes JPEG. PNG ignores the quality
        // value.
        if (MimeType.PNG.equals(item.mimeType))
            scaledBitmap.compress(Bitmap.CompressFormat.PNG, quality, stream);
        else if (MimeType.WEBP.equals(item.mimeType))
            scaledBitmap.compress(Bitmap.CompressFormat.WEBP, quality, stream);
        else
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        File file = null;
        try {
            file = MediaUtils.createNewImageFile(context);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // With no output file, both bitmaps are freed and the item is returned without a
        // resizedPath.
        if (file == null) {
            if (sourceBitmap != null)
                sourceBitmap.recycle();
            if (scaledBitmap != null)
                scaledBitmap.recycle();
            return item;

        }
        // If the write fails, the partial file is deleted and the item is returned as when there
        // is no output file, with its original kept.
        try (FileOutputStream outputStream = new FileOutputStream(file.getAbsolutePath())) {
            outputStream.write(stream.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            sourceBitmap.recycle();
            scaledBitmap.recycle();
            return item;
        }
        item.resizedPath = Uri.fromFile(file).toString();

        if (sourceBitmap != null)
            sourceBitmap.recycle();
        if (scaledBitmap != null)
            scaledBitmap.recycle();
        // EXIF is read from the original's file before removeUselessFiles may delete it and
        // repoint originalPath.
        readExifInterface(item, path);
        removeUselessFiles(item);
        return item;
    }

    /**
     * Takes the smaller rounded ratio, then grows it until the sampled pixel count is at most
     * twice the requested area. For example, 4000x3000 to 1000x1000 gives ratios 3 and 4, so 3.
     * Then 12,000,000/9 ≈ 1.33M, which is within the 2M cap, so the result stays 3. A limit of 0
     * means none, so it counts as the actual size.
     */
    private static int calculateInSampleSize(int actualWidth, int actualHeight, int reqWidth,
                                             int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0) reqWidth = actualWidth;
        if (reqHeight <= 0) reqHeight = actualHeight;

        if (actualHeight > reqHeight || actualWidth > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) actualHeight / (float) reqHeight);
            final int widthRatio = Math.round((float) actualWidth / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        // This offers some additional logic in case the image has a strange
        // aspect ratio. For example, a panorama may have a much larger
        // width than height. In these cases the total pixels might still
        // end up being too large to fit into memory. So we need to
        // surpass the inSampleSize, which may cause additional resizing
        // later on.
        final float totalPixels = actualWidth * actualHeight;

        // Anything more than 2x the requested pixels we'll sample down further
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;

        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Decodes bounds only, with no pixels. A stream BitmapFactory can't decode leaves
     * outWidth/outHeight at -1, so the item keeps a non-positive size.
     */
    private static void fetchHeightAndWidth(final Context context, final MediaItem item) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream inputStream = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            inputStream = contentResolver.openInputStream(Uri.parse(item.originalPath));
            BitmapFactory.decodeStream(inputStream, null, options);
        } finally {
            CropUtil.closeSilently(inputStream);
        }

        item.originalHeight = options.outHeight;
        item.originalWidth = options.outWidth;
    }

    /**
     * Asks the media scanner to index the file so it shows up in galleries. Completion is only
     * logged, and a null context does nothing.
     */
    public static void fileScan(Context context, String filePath) {
        if (context == null)
            return;
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("TAG", "Finished scanning " + path);
                    }
                }
        );
    }

    /**
     * Only non-gallery originals are deleted. originalPath is repointed to the resized file only
     * when the delete succeeded.
     */
    public static void removeUselessFiles(MediaItem item) {
        if (item.mediaSource != MediaSource.GALLERY) {
            File file = FileUtils.getFile(item.originalPath);
            if (file != null && file.exists()) {
                if (file.delete()) {
                    item.originalPath = item.resizedPath;
                }

            }
        }
    }

    /**
     * Reads the EXIF of the file at path, the item's original. Copies GPS unless both values are
     * 0, which is what an absent tag leaves. Rotation and orientation are copied too. 180, normal
     * and unknown values give "VERTICAL", while 90 and 270 give "HORIZONTAL". On a read error,
     * rotation keeps its prior value.
     */
    public static void readExifInterface(final MediaItem item, final String path) {
        int rotation = item.rotation;
        boolean vertical = false;

        try {
            ExifInterface intf = new ExifInterface(path);
            float[] latLong = new float[2];
            intf.getLatLong(latLong);
            float lat = latLong[0], lon = latLong[1];
            if (lat != 0 || lon != 0) {
                item.latitude = lat;
                item.longitude = lon;
            }

            switch (intf.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    vertical = true;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    vertical = true;
                    break;
            }
            item.rotation = rotation;
            item.orientation = vertical ? "VERTICAL" : "HORIZONTAL";

        } catch (IOException e) {
            e.printStackTrace();
            item.rotation = rotation;
        }
    }

    /**
     * mutate() gives this drawable its own state, so the tint doesn't spread to other drawables
     * loaded from the same resource.
     */
    public static void changeDrawableColor(final int color, final Drawable drawable) {
        if (drawable != null) {
            drawable.mutate();
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Builds a camera-sourced item. MIME is MP4 for video and JPEG otherwise, and size is the
     * file's current length, which is 0 if it doesn't exist.
     */
    public static MediaItem createNewMediaItem(final AssetType assetType, final String filePath, final String resolvedPath) {
        MediaItem newCapturedMediaItem = new MediaItem();
        newCapturedMediaItem.originalPath = filePath;
        newCapturedMediaItem.absolutePath = resolvedPath;
        newCapturedMediaItem.assetType = assetType;
        newCapturedMediaItem.mimeType = (assetType == AssetType.VIDEO) ? MimeType.MP4 : MimeType.JPEG;
        newCapturedMediaItem.size = (new File(filePath)).length();
        newCapturedMediaItem.mediaSource = MediaSource.CAMERA;
        return newCapturedMediaItem;

    }
}
