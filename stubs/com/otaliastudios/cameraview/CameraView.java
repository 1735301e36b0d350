// Stand-in for the camera view library (com.otaliastudios.cameraview) at the 1.x API that
// CameraActivity calls: that version is not served, and there is no camera device on the JVM.
package com.otaliastudios.cameraview;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A camera preview without a camera. It shows a plain dark background, opens and closes with its
 * lifecycle owner, takes pictures that are JPEGs of a plain frame, and "records" video by writing
 * one such frame per elapsed second (at least one) into the given file. Every listener call is
 * posted to the main thread.
 */
public class CameraView extends FrameLayout {

    private static final String TAG = "CameraView";
    private static final int FRAME_COLOR = Color.rgb(32, 32, 32);
    private static final int DEFAULT_FRAME_WIDTH = 640;
    private static final int DEFAULT_FRAME_HEIGHT = 480;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<CameraListener> mListeners = new ArrayList<>();
    private final LifecycleObserver mLifecycleObserver = new OwnerObserver();
    private Lifecycle mLifecycle;

    private boolean mStarted;
    private Flash mFlash = Flash.OFF;
    private Facing mFacing = Facing.BACK;
    private SessionType mSessionType = SessionType.PICTURE;
    private int mJpegQuality = 100;
    private VideoQuality mVideoQuality = VideoQuality.MAX_1080P;
    private int mVideoMaxDuration;
    private long mVideoMaxSize;

    private File mVideoFile;
    private long mVideoStartTime;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(FRAME_COLOR);
    }

    /**
     * The camera opens when the owner resumes and closes when it pauses or is destroyed.
     */
    public void setLifecycleOwner(LifecycleOwner owner) {
        if (mLifecycle != null) {
            mLifecycle.removeObserver(mLifecycleObserver);
        }
        mLifecycle = owner.getLifecycle();
        mLifecycle.addObserver(mLifecycleObserver);
    }

    private class OwnerObserver implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            start();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause() {
            stop();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            stop();
            if (mLifecycle != null) {
                mLifecycle.removeObserver(this);
                mLifecycle = null;
            }
        }
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        final CameraOptions options = new CameraOptions();
        for (final CameraListener listener : new ArrayList<>(mListeners)) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCameraOpened(options);
                }
            });
        }
    }

    public void stop() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        for (final CameraListener listener : new ArrayList<>(mListeners)) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCameraClosed();
                }
            });
        }
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void addCameraListener(CameraListener listener) {
        mListeners.add(listener);
    }

    public Flash getFlash() {
        return mFlash;
    }

    public void setFlash(Flash flash) {
        mFlash = flash;
    }

    public Facing getFacing() {
        return mFacing;
    }

    public void setFacing(Facing facing) {
        mFacing = facing;
    }

    public SessionType getSessionType() {
        return mSessionType;
    }

    public void setSessionType(SessionType sessionType) {
        mSessionType = sessionType;
    }

    public void setJpegQuality(int jpegQuality) {
        mJpegQuality = jpegQuality;
    }

    public void setVideoQuality(VideoQuality videoQuality) {
        mVideoQuality = videoQuality;
    }

    public void setVideoMaxDuration(int videoMaxDurationMillis) {
        mVideoMaxDuration = videoMaxDurationMillis;
    }

    public void setVideoMaxSize(long videoMaxSizeInBytes) {
        mVideoMaxSize = videoMaxSizeInBytes;
    }

    /**
     * Hands a JPEG of a plain frame, the size of this view once laid out, to onPictureTaken.
     */
    public void capturePicture() {
        final byte[] jpeg = compressFrame();
        for (final CameraListener listener : new ArrayList<>(mListeners)) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onPictureTaken(jpeg);
                }
            });
        }
    }

    public void startCapturingVideo(File file) {
        mVideoFile = file;
        mVideoStartTime = System.currentTimeMillis();
    }

    /**
     * Writes the recording into the file given to startCapturingVideo and hands the file to
     * onVideoTaken. Without a recording under way it does nothing.
     */
    public void stopCapturingVideo() {
        final File video = mVideoFile;
        if (video == null) {
            return;
        }
        mVideoFile = null;
        long seconds = Math.max(1, (System.currentTimeMillis() - mVideoStartTime) / 1000);
        byte[] frame = compressFrame();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(video);
            for (long i = 0; i < seconds; i++) {
                out.write(frame);
            }
        } catch (IOException e) {
            Log.e(TAG, "Cannot write " + video, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // Nothing to do.
                }
            }
        }
        for (final CameraListener listener : new ArrayList<>(mListeners)) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onVideoTaken(video);
                }
            });
        }
    }

    private byte[] compressFrame() {
        int width = getWidth() > 0 ? getWidth() : DEFAULT_FRAME_WIDTH;
        int height = getHeight() > 0 ? getHeight() : DEFAULT_FRAME_HEIGHT;
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(FRAME_COLOR);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, mJpegQuality, stream);
        frame.recycle();
        return stream.toByteArray();
    }
}
