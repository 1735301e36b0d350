/*
 * Camera screen that takes a photo or records a video with CameraView, then stacks a crop fragment
 * (photo) or a video preview fragment (video) over the camera. onCreate reads intent flags for
 * allowed facings and media types, configures CameraView from the MediaPicker configuration and
 * wires the listeners. Mode changes go through enableImageMode and enableVideoMode, which set the
 * session type that the record button, touch listener and swipe handlers all branch on.
 * isVideoStarted marks an active recording and blocks mode, facing and menu changes. The timer and
 * blinking-dot runnables share mHandler and reschedule themselves until stopTimer removes them.
 */
package com.brarerix.mediapicker.ui.picker.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.transition.ChangeBounds;
import android.support.transition.TransitionManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.image.edit.CropFragment;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Facing;
import com.otaliastudios.cameraview.Flash;
import com.otaliastudios.cameraview.SessionType;
import com.otaliastudios.cameraview.VideoQuality;
import com.brarerix.mediapicker.Configuration;
import com.brarerix.mediapicker.MediaPicker;
import com.brarerix.mediapicker.R;
import com.brarerix.mediapicker.entities.MediaItem;
import com.brarerix.mediapicker.enums.AssetType;
import com.brarerix.mediapicker.ui.preview.video.VideoPreviewFragment;
import com.brarerix.mediapicker.utils.FileUtils;
import com.brarerix.mediapicker.utils.IntentHelper;
import com.brarerix.mediapicker.utils.MediaUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;

/**
 * A view controller to capture image/video using custom camera
 */
public class CameraActivity extends AppCompatActivity {
  /**
   * Set true by setCameraFace unless both facings are allowed; setClickListeners then hides the
   * switch button and unlockControls keeps it hidden after a recording.
   */
  private boolean mDisableCameraSwitcher;
  private static final SessionType CAMERA_MODE_PHOTO = SessionType.PICTURE;
  private static final SessionType CAMERA_MODE_VIDEO = SessionType.VIDEO;

  private Handler mBackgroundHandler;

  private CameraView mCameraView;
  private ImageView mRecordButton;
  /**
   * Created only in the fallback branch of setCameraType (both or neither media flags set);
   * otherwise null, so onTouchEvent does no swipe detection.
   */
  private GestureDetectorCompat mDetector;

  private boolean isVideoEnabled;
  private boolean isImageEnabled;
  private FrameLayout mOverlay;

  private ImageView mIndicator;

  private TextView mCameraIndicator;
  private TextView mVideoIndicator;

  private LinearLayout mRecordingPan;
  private ImageView mCrossButton;

  private TextView mTimerTextView;

  private CircleImageView mCameraSwitchImageView;
  /**
   * True from the start of a recording until the record button stops it; the menu, the mode labels
   * and the swipe handlers check it to refuse changes mid-recording.
   */
  private boolean isVideoStarted;

  private ConstraintLayout mCameraModeIndicator;
  private final String EMPTY_STRING = "";
  /**
   * Index into the parallel arrays FLASH_OPTIONS, FLASH_ICONS and FLASH_TITLES, which must keep
   * the same length and order; it starts at 0, so the flash begins on AUTO.
   */
  private int mCurrentFlash;
  Flash[] FLASH_OPTIONS = {Flash.AUTO, Flash.OFF, Flash.ON};

  int[] FLASH_ICONS = {
      R.drawable.ic_flash_auto,
      R.drawable.ic_flash_off,
      R.drawable.ic_flash_on,
  };

  int[] FLASH_TITLES = {
      R.string.flash_auto,
      R.string.flash_off,
      R.string.flash_on,
  };

  /**
   * Cloned from the mode indicator container in onCreate; translateIndicatorMode edits this copy
   * and applies it back, so the clone must happen before any mode is set.
   */
  private ConstraintSet mConstraintSet = new ConstraintSet();
  /**
   * Recording time in milliseconds, reset to 0 by startTimer and raised by 1000 on each timer
   * tick.
   */
  private Long mElapsedTime = 0L;
  /**
   * The no-argument constructor binds to the creating thread's looper, here the main thread, so
   * timer and blink ticks touch views safely.
   */
  private Handler mHandler = new Handler();
  /**
   * Read once when the activity object is built and used for JPEG quality, video limits and the
   * maximum photo size.
   */
  private Configuration spec = MediaPicker.getConfiguration();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_camera);
    Toolbar toolbar = findViewById(R.id.toolbar);
    mCameraView = findViewById(R.id.camera);
    mRecordButton = findViewById(R.id.record_button);
    mCameraIndicator = findViewById(R.id.camera_indicator);
    mVideoIndicator = findViewById(R.id.video_indicator);
    mOverlay = findViewById(R.id.overlay);
    mIndicator = findViewById(R.id.indicator);
    mTimerTextView = findViewById(R.id.timer);
    mCameraSwitchImageView = findViewById(R.id.switch_camera);
    mCameraModeIndicator = findViewById(R.id.camera_mode_indicator_container);
    mRecordingPan = findViewById(R.id.recording_pan);
    mCrossButton = findViewById(R.id.crossIcon);
    // Must run before setCameraType, whose translateIndicatorMode call applies this constraint set
    // to the container.
    mConstraintSet.clone(mCameraModeIndicator);

    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayShowTitleEnabled(false);
    }
    // Runs before setClickListeners because it decides mDisableCameraSwitcher. It also uses
    // mCameraView without a null check, so the view must already be found.
    setCameraFace();
    Intent intent = getIntent();
    isImageEnabled = intent.getBooleanExtra("ALLOW_IMAGE", false);
    isVideoEnabled = intent.getBooleanExtra("ALLOW_VIDEO", false);
    // Depends on the two flags just read. An extra that is missing counts as false.
    setCameraType();
    if (mCameraView != null) {
      // Lets CameraView follow this activity's lifecycle, so the preview opens and closes with it.
      mCameraView.setLifecycleOwner(this);
      mCameraView.setFlash(FLASH_OPTIONS[mCurrentFlash]);
      mCameraView.setJpegQuality(spec.getQuality());
      mCameraView.setVideoQuality(VideoQuality.MAX_1080P);
      mCameraView.setVideoMaxDuration(spec.getVideoMaxDuration());
      // A size of zero or less leaves CameraView's own size limit in place.
      if (spec.getVideoMaxSizeByte() > 0) {
        mCameraView.setVideoMaxSize(spec.getVideoMaxSizeByte());
      }
      mCameraView.addCameraListener(mCallback);
    }
    setClickListeners();
    createNoMediaFile();
  }

  /**
   * Sets click listeners of the views
   */
  @SuppressLint("ClickableViewAccessibility") public void setClickListeners() {
    if (mDisableCameraSwitcher) {
      mCameraSwitchImageView.setVisibility(View.GONE);
    } else {
      mCameraSwitchImageView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          switchCamera();
        }
      });
    }
    mCrossButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onBackPressed();
      }
    });
    if (mRecordButton != null) {
      mRecordButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          onRecordButtonClicked(view);
        }
      });
      // This listener returns true for every event, so a tap fires onRecordButtonClicked from
      // ACTION_UP here and not through the click listener above.
      mRecordButton.setOnTouchListener(new View.OnTouchListener() {
        @Override public boolean onTouch(View v, MotionEvent event) {
          // In photo mode the button shows a transparent circle while pressed and goes back to the
          // capture drawable on release.
          if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mCameraView.getSessionType() == CAMERA_MODE_PHOTO) {
              mRecordButton.setImageDrawable(getResources().getDrawable(R.drawable.bg_circle_button_transparent));
            }
          } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mCameraView.getSessionType() == CAMERA_MODE_PHOTO) {
              mRecordButton.setImageDrawable(getResources().getDrawable(R.drawable.bg_capture_button));
            }

            // Any ACTION_UP triggers a capture or a record toggle, even if the finger slid off the
            // button first.
            onRecordButtonClicked(v);
          }
          return true;
        }
      });
    }

    if (mCameraIndicator != null) {
      mCameraIndicator.setOnClickListener(new View.OnClickListener() {

        @Override public void onClick(View v) {
          // Ignored when already in photo mode or while a recording runs, so a recording can't be
          // cut off by switching to photo.
          if ((mCameraView.getSessionType() == CAMERA_MODE_VIDEO && isVideoStarted) || mCameraView.getSessionType() == CAMERA_MODE_PHOTO)
            return;
          enableImageMode();
        }
      });
    }
    if (mVideoIndicator != null) {
      mVideoIndicator.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Already being in video mode also covers an active recording, so no separate
          // isVideoStarted check is needed here.
          if (mCameraView.getSessionType() == CAMERA_MODE_VIDEO) return;
          enableVideoMode();
        }
      });
    }
  }

  /**
   * A failure is only logged; the camera screen keeps working.
   */
  public void createNoMediaFile() {
    try {
      FileUtils.createNoMediaFile(this);
    } catch (IOException e) {
      Log.e("Error creating nomedia", e.getMessage());
    }
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    if (mDetector != null) {
      mDetector.onTouchEvent(event);
    }
    return super.onTouchEvent(event);
  }

  /**
   * quitSafely exists only from API 18; it lets already-due messages run before the looper stops,
   * while quit drops them.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    if (mBackgroundHandler != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        mBackgroundHandler.getLooper().quitSafely();
      } else {
        mBackgroundHandler.getLooper().quit();
      }
      mBackgroundHandler = null;
    }
    if (mCameraView != null) {
      mCameraView = null;
    }
    if (mRecordingIndicatorBlinkTask != null)
      mRecordingIndicatorBlinkTask = null;
    if (mUpdateTimeTask != null)
      mUpdateTimeTask = null;
  }

  /**
   * A crop or preview fragment on the back stack is popped and the camera restarted, because
   * stopping a recording also stopped the preview. With no fragment, the screen closes with result
   * code 13008.
   */
  @Override public void onBackPressed() {
    if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
      getSupportFragmentManager().popBackStack();
      resumeCamera();
      return;
    }
    setResult(13008);
    finish();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.activity_camera, menu);
    return true;
  }

  /**
   * While recording, every item, including home and flash, is swallowed by returning true.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (isVideoStarted) {
      return true;
    }
    int id = item.getItemId();
    if (id == android.R.id.home) {
      onBackPressed();
      return true;
    } else if (id == R.id.switch_flash) {
      switchFlash(item);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Result code 13008 is forwarded without data and any other code with its data; in both cases
   * this screen closes too.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == 13008) {
      setResult(resultCode);
      finish();
    } else {
      setResult(resultCode, data);
      finish();
    }
  }

  /**
   * In video mode the red record drawable is restored here, because stopping a recording leaves
   * the stop drawable on the button.
   */
  public void resumeCamera() {
    mCameraView.start();
    if (mCameraView.getSessionType() == CAMERA_MODE_VIDEO) {
      mRecordButton.setImageDrawable(getResources().getDrawable(R.drawable.bg_circle_button_red));
    }
  }

  /**
   * Toggles between front and back cameras
   */
  private void switchCamera() {
    if (mCameraView != null) {
      Facing direction = mCameraView.getFacing();
      mCameraView.setFacing(direction == Facing.FRONT ? Facing.BACK : Facing.FRONT);
    }
  }

  /**
   * Switches through the flash types
   */
  private void switchFlash(MenuItem item) {
    if (mCameraView != null) {
      // Cycles 0 AUTO, 1 OFF, 2 ON, then (2 + 1) % 3 = 0 back to AUTO; the menu item's title and
      // icon follow the same index.
      mCurrentFlash = (mCurrentFlash + 1) % FLASH_OPTIONS.length;
      item.setTitle(FLASH_TITLES[mCurrentFlash]);
      item.setIcon(FLASH_ICONS[mCurrentFlash]);
      mCameraView.setFlash(FLASH_OPTIONS[mCurrentFlash]);
    }
  }

  /**
   * Listener to press event of record button
   */
  public void onRecordButtonClicked(View v) {
    if (mCameraView == null)
      return;
    if (mCameraView.getSessionType() == CAMERA_MODE_PHOTO) {
      // The picture arrives later through mCallback.onPictureTaken.
      mCameraView.capturePicture();
      return;
    }
    if (isVideoStarted) {
      // Stops the capture and then the camera. CameraView delivers the file to onVideoTaken, and
      // the preview restarts in resumeCamera once the preview fragment is popped.
      mCameraView.stopCapturingVideo();
      mCameraView.stop();
      stopTimer();
      unlockControls();
      isVideoStarted = false;
    } else {
      // If the temp file cannot be created, getVideoFilePath has already set result 14001 and
      // finished the activity, and it returns null, so no recording starts.
      mRecordButton.setImageDrawable(getResources().getDrawable(R.drawable.bg_stop_recording_button));
      File file = getVideoFilePath();
      if (file == null) return;
      mCameraView.startCapturingVideo(file);
      // The timer, the blinking dot and the control lock start only after the file exists and
      // capture has begun.
      startTimer();
      startRecordingIndicatorBlink();
      lockControls();
      isVideoStarted = true;
    }
  }

  /**
   * Locks some of the camera controls when video recording is started
   */
  private void lockControls() {
    // Hiding the facing switch and the mode labels keeps both fixed while recording.
    mCameraSwitchImageView.setVisibility(View.GONE);
    mCameraModeIndicator.setVisibility(View.GONE);
    mRecordingPan.setBackgroundColor(ActivityCompat.getColor(this, android.R.color.transparent));
  }

  /**
   * Unlocks some of the camera controls when video recording is stopped
   */
  private void unlockControls() {
    mCameraModeIndicator.setVisibility(View.VISIBLE);
    mRecordingPan.setBackgroundColor(ActivityCompat.getColor(this, R.color.recording_pan_background_color));

    // The switch button comes back only if both facings were allowed.
    if (!mDisableCameraSwitcher) {
      mCameraSwitchImageView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Initializes the camera screen type based on data provided by the intent
   */
  private void setCameraType() {
    // With only one media type allowed, that mode is fixed and the other mode's label is hidden.
    if (isImageEnabled && !isVideoEnabled) {
      enableImageMode();
      mVideoIndicator.setVisibility(View.GONE);
    } else if (!isImageEnabled && isVideoEnabled) {
      enableVideoMode();
      mCameraIndicator.setVisibility(View.GONE);
    } else {
      // When both flags or neither are set, swipes switch modes. The screen gets photo styling
      // without calling enableImageMode, so the session type stays whatever CameraView already
      // has.
      mDetector = new GestureDetectorCompat(this, mOnSwipeTouchListener);
      mCameraIndicator.setTextColor(getResources().getColor(R.color.camera_mode_indicator_color));
      mRecordButton.setImageDrawable(getResources().getDrawable(R.drawable.bg_capture_button));

      //FIXME: A better way needs to be implemented
      translateIndicatorMode(0.39f);
    }
  }

  /**
   * Initializes the camera to back or front
   */
  private void setCameraFace() {
    boolean isBackCamera = getIntent().getBooleanExtra("ALLOW_BACK_CAMERA", false);
    boolean isFrontCamera = getIntent().getBooleanExtra("ALLOW_FRONT_CAMERA", false);

    // When both facings are allowed, the switcher stays and the CameraView's own facing is kept.
    // Otherwise the switcher is disabled and the front camera is used only if its flag is set; the
    // back camera is used in every other case, including when neither flag is set.
    if (isFrontCamera && isBackCamera) {
      return;
    }
    mDisableCameraSwitcher = true;
    mCameraView.setFacing(isFrontCamera ? Facing.FRONT : Facing.BACK);
  }

  /**
   * Creates a temporary video file to record into
   */
  private File getVideoFilePath() {
    File file;
    try {
      file = FileUtils.createTempFile(this, "video", ".mp4");
    } catch (IOException e) {
      // Result code 14001 carries the IOException as a serializable extra, and the screen closes.
      setResult(14001, new Intent().putExtra("com.brarerix.mediapicler.ERROR", e));
      finish();
      return null;
    }
    return file;
  }

  /**
   * Gesture detection to switch camera's mode
   */
  private OnSwipeTouchListener mOnSwipeTouchListener = new OnSwipeTouchListener() {

    @Override
    public void onSwipeRight() {
      super.onSwipeRight();
      // A right swipe switches to video and a left swipe to photo. Neither acts while recording or
      // when that mode is already active.
      if (mCameraView.getSessionType() != CAMERA_MODE_VIDEO && !isVideoStarted)
        enableVideoMode();
    }

    @Override
    public void onSwipeLeft() {
      super.onSwipeLeft();
      if (mCameraView.getSessionType() != CAMERA_MODE_PHOTO && !isVideoStarted)
        enableImageMode();
    }
  };

  /**
   * Method to enable the video recording mode of the camera
   */
  private void enableVideoMode() {
    // The label strip moves only when both modes exist: bias 0.63 for video here and 0.39 for
    // photo in enableImageMode.
    if (isImageEnabled && isVideoEnabled)
      translateIndicatorMode(0.63f);
    mCameraView.setSessionType(CAMERA_MODE_VIDEO);
    mIndicator.setImageDrawable(ActivityCompat.getDrawable(this, R.drawable.ic_videocam_32dp));
    // Briefly shows the overlay with the new mode's icon, set just above.
    showOverlay();
    mRecordButton.setImageDrawable(getResources().getDrawable(R.drawable.bg_circle_button_red));
    // The active mode's label gets the indicator color and the other turns white; enableImageMode
    // does the reverse.
    mVideoIndicator.setTextColor(getResources().getColor(R.color.camera_mode_indicator_color));
    mCameraIndicator.setTextColor(getResources().getColor(android.R.color.white));
  }

  /**
   * Method to enable the image capture mode of the camera
   */
  private void enableImageMode() {
    if (isImageEnabled && isVideoEnabled)
      translateIndicatorMode(0.39f);
    mCameraView.setSessionType(CAMERA_MODE_PHOTO);
    mIndicator.setImageDrawable(ActivityCompat.getDrawable(this, R.drawable.ic_photo_camera_32dp));
    showOverlay();
    mRecordButton.setImageDrawable(getResources().getDrawable(R.drawable.bg_capture_button));
    mCameraIndicator.setTextColor(getResources().getColor(R.color.camera_mode_indicator_color));
    mVideoIndicator.setTextColor(getResources().getColor(android.R.color.white));
  }

  /**
   * Animation to change mode indicator alignment on the view
   */
  private void translateIndicatorMode(float horizontalBias) {
    //FIXME: translate this to use textview width as factor
    ChangeBounds changeBounds = new ChangeBounds();
    changeBounds.setDuration(500);
    changeBounds.setInterpolator(new FastOutSlowInInterpolator());
    // The delayed transition must start before applyTo, so the bias change animates as a 500 ms
    // bounds change and does not jump.
    TransitionManager.beginDelayedTransition(mCameraModeIndicator, changeBounds);
    mConstraintSet.setHorizontalBias(R.id.camera_mode_indicator, horizontalBias);
    mConstraintSet.applyTo(mCameraModeIndicator);
  }

  /**
   * Hides the overlay view after a given delay
   */
  private void hideOverlay() {
    // Waits 500 ms, fades the overlay to transparent over 300 ms, then removes it from layout when
    // the fade ends.
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        mOverlay.animate().alpha(0.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            mOverlay.setVisibility(View.GONE);
          }
        });
      }
    }, 500);
  }

  /**
   * Displays the overlay view
   */
  private void showOverlay() {
    // Fades in over 300 ms, marks the overlay visible when done, and then schedules hideOverlay. A
    // mode change therefore shows the icon for about 300 + 500 + 300 ms.
    mOverlay.animate().alpha(1.0f).setDuration(300).setListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        mOverlay.setVisibility(View.VISIBLE);
        hideOverlay();
      }
    });
  }

  /**
   * Listener to CameraView ops
   */
  private CameraListener mCallback = new CameraListener() {

    /**
     * Notifies a picture result from the Camera.
     *
     * @param picture jpeg picture
     */
    @Override
    public void onPictureTaken(byte[] picture) {
      // Decodes the JPEG bytes scaled to the configured maximum width and height; the bitmap
      // reaches onImageCaptured through the callback.
      CameraUtils.decodeBitmap(picture, spec.getMaxPhotoWidth(), spec.getMaxPhotoHeight(), new CameraUtils.BitmapCallback() {
        @Override public void onBitmapReady(Bitmap bitmap) {
          onImageCaptured(bitmap);
        }
      });
    }

    /**
     * Notifies a video result from the Camera.
     * This happens after startCapturingVideo() has been called.
     *
     * @param video a File containing the video result
     */
    @Override public void onVideoTaken(File video) {
      onVideoCaptured(video);
    }

    /**
     * Notifies that the camera was opened.
     *
     * @param options the camera options
     */
    @Override public void onCameraOpened(CameraOptions options) {
      Log.d("MainActivity", "onCameraOpened");
      // The overlay covers the preview until the camera reports it is open.
      hideOverlay();
    }

    /**
     * Notifies that the camera was closed.
     */
    @Override public void onCameraClosed() {
      Log.d("MainActivity", "onCameraClosed");
    }
  };

  /**
   * Shows the preview of the recorded video
   */
  private void onVideoCaptured(File file) {
    // Only when saving to the camera roll is configured is the path handed to MediaUtils.fileScan.
    if (MediaPicker.getConfiguration().isSaveToCameraRoll()) {
      MediaUtils.fileScan(this, file.getAbsolutePath());
    }
    Uri contentUri = Uri.fromFile(file);

    if (contentUri != null) {
      // The item holds both the file URI string and the absolute path, and goes to the preview
      // fragment as its arguments under KEY_SELECTED_MEDIA_ITEM.
      MediaItem item = MediaUtils.createNewMediaItem(AssetType.VIDEO, contentUri.toString(), file.getAbsolutePath());
      Intent data = new Intent();
      data.putExtra(IntentHelper.KEY_SELECTED_MEDIA_ITEM, item);
      VideoPreviewFragment videoPreviewFragment = new VideoPreviewFragment();
      videoPreviewFragment.setArguments(data.getExtras());
      // Added on the back stack over the content container, so back presses pop it through
      // onBackPressed, which then restarts the camera.
      getSupportFragmentManager().beginTransaction().addToBackStack("CAPTURE_VIDEO").add(R.id.content, videoPreviewFragment).commit();
    }
  }

  /**
   * Opens the crop screen for the captured picture
   */
  private void onImageCaptured(Bitmap bitmap) {
    CropFragment cropFragment = new CropFragment();
    cropFragment.setBitmapToCrop(bitmap);
    // The camera is not stopped for a photo, so popping this fragment calls start on a preview
    // that is already open.
    getSupportFragmentManager().beginTransaction().addToBackStack("CAPTURE_IMAGE").add(R.id.content, cropFragment).commit();
  }

  private Runnable mUpdateTimeTask = new Runnable() {
    @Override
    public void run() {
      // The first run comes right after startTimer posts it, so the display begins at one second.
      mElapsedTime = mElapsedTime + 1000;

      // Example: 3,725,000 ms gives 3725 s, minutes (3725 / 60) % 60 = 2, hours 1 and seconds 5,
      // which displays as "01 : 02 : 05". Hours of 10 or more are shown without padding.
      int seconds = (int) (mElapsedTime / 1000);
      int minutes = (seconds / 60) % 60;
      int hours = seconds / 3600;
      seconds = seconds % 60;

      String secondsString;
      String minutesString;
      String hoursString = "0";

      if (seconds < 10) {
        secondsString = " : 0" + seconds;
      } else {
        secondsString = " : " + seconds;
      }

      if (minutes < 10) {
        minutesString = ": 0" + minutes;
      } else {
        minutesString = ": " + minutes;
      }

      if (hours < 10) {
        hoursString += hours;
      } else {
        hoursString = String.valueOf(hours);
      }

      mTimerTextView.setText(String.format("%s %s%s", hoursString, minutesString, secondsString));

      // Reschedules itself every 1000 ms until stopTimer or startTimer removes it from mHandler.
      mHandler.postDelayed(mUpdateTimeTask, 1000);
    }
  };

  /**
   * Resets and starts the recording timer
   */
  private void startTimer() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override public void run() {
        mElapsedTime = 0l;
        mTimerTextView.setText(EMPTY_STRING);
        mTimerTextView.setVisibility(View.VISIBLE);
        // Removing a pending tick before posting keeps a restart from running two tick chains at
        // once, which would count twice as fast.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mHandler.post(mUpdateTimeTask);
      }
    });
  }

  /**
   * Clears timer related values
   */
  private void stopTimer() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override public void run() {
        mHandler.removeCallbacks(mUpdateTimeTask);
        // Removes the blink task too, so stopTimer also ends the dot blinking that
        // startRecordingIndicatorBlink began.
        mHandler.removeCallbacks(mRecordingIndicatorBlinkTask);
        mTimerTextView.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
          // Clears the recording dot that the blink task set as the timer's start drawable.
          mTimerTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }
      }
    });
  }

  private Runnable mRecordingIndicatorBlinkTask = new Runnable() {
    /**
     * Toggles the recording indicator and schedules the next toggle
     */
    @Override public void run() {
      toggleRecordingIndicatorVisibility();
      // Toggling every 500 ms shows the dot for half a second and hides it for half a second.
      mHandler.postDelayed(mRecordingIndicatorBlinkTask, 500);
    }
  };

  private boolean isRecordingIndicatorVisible = false;

  /**
   * Starts blinking the recording indicator
   */
  private void startRecordingIndicatorBlink() {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override public void run() {
        // The same remove-then-post step as in startTimer, so only one blink chain runs.
        mHandler.removeCallbacks(mRecordingIndicatorBlinkTask);
        mHandler.post(mRecordingIndicatorBlinkTask);
      }
    });
  }

  /**
   * Toggles visibility of circle indicator
   */
  private void toggleRecordingIndicatorVisibility() {
    // The indicator is only shown above API 17
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      return;
    }
    // A fresh drawable is loaded on each toggle. It is tinted red to show the dot or transparent
    // to hide it, with SRC_IN, which keeps the circle's shape.
    Drawable bg_recording_circle = getResources().getDrawable(R.drawable.bg_recording_circle);

    if (isRecordingIndicatorVisible) {
      isRecordingIndicatorVisible = false;
      bg_recording_circle.setColorFilter(getResources().getColor(android.R.color.transparent), PorterDuff.Mode.SRC_IN);
      mTimerTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(bg_recording_circle, null, null, null);

    } else {
      isRecordingIndicatorVisible = true;
      bg_recording_circle.setColorFilter(getResources().getColor(android.R.color.holo_red_dark), PorterDuff.Mode.SRC_IN);
      mTimerTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(bg_recording_circle, null, null, null);

    }
  }

  @Override public void finish() {
    super.finish();
    // Runs after every finish path, so the screen always leaves with the slide-down animation and
    // no enter animation.
    overridePendingTransition(0, R.anim.slide_down);
  }
}
