/*
 * Plays one video with tap-to-toggle play and pause, a seek bar and elapsed and total time labels,
 * and for camera captures offers Done and Retake. onActivityCreated sets the video URI, and the
 * prepared listener hides the spinner and sets the total time and seek range. While the video
 * plays, updateTimeTask re-posts itself on mHandler every 100 ms to sync the seek bar and the
 * elapsed label. Pausing, dragging the seek bar and onDestroy stop that loop. Done moves the file
 * to a new video file and returns it as the activity result; Retake deletes the file and pops back
 * to the camera.
 */
package com.brarerix.mediapicker.ui.preview.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.brarerix.mediapicker.Configuration;
import com.brarerix.mediapicker.MediaPicker;
import com.brarerix.mediapicker.R;
import com.brarerix.mediapicker.entities.MediaItem;
import com.brarerix.mediapicker.enums.AssetType;
import com.brarerix.mediapicker.enums.MediaSource;
import com.brarerix.mediapicker.ui.picker.camera.CameraActivity;
import com.brarerix.mediapicker.utils.FileUtils;
import com.brarerix.mediapicker.utils.IntentHelper;
import com.brarerix.mediapicker.utils.MediaUtils;
import com.brarerix.mediapicker.utils.TimeUtils;

import java.io.File;
import java.io.IOException;

public class VideoPreviewFragment extends Fragment implements SeekBar.OnSeekBarChangeListener{

    private VideoView mVideoView;
    private Handler mHandler = new Handler();
    private TextView mDoneButton,mRetakeButton;
    private MediaItem mMediaItem;
    private ProgressBar mProgressBar;
    /**
     * This class never reassigns the field, so completion and preparation always rewind to 0 ms.
     */
    private int mStartPosition =0;
    private ImageView mVideoPlayIcon,mBottomVideoPlayIcon;
    private ConstraintLayout mTopBar ;
    private TextView mCurrentDuration,mTotalDuration;
    private SeekBar mSeekBar;
    /**
     * Read once when the fragment object is constructed, before any lifecycle callback runs.
     */
    private Configuration spec= MediaPicker.getConfiguration();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTopBar = view.findViewById(R.id.topBar);
        mDoneButton = view.findViewById(R.id.done);
        mRetakeButton = view.findViewById(R.id.retake);
        mVideoView = view.findViewById(R.id.videoView);
        mSeekBar = view.findViewById(R.id.video_seek_bar);
        mProgressBar = view.findViewById(R.id.progressBar);
        mVideoPlayIcon = view.findViewById(R.id.play_video_icon);
        mCurrentDuration = view.findViewById(R.id.tv_currentDuration);
        mTotalDuration = view.findViewById(R.id.tv_totalDuration);
        mBottomVideoPlayIcon = view.findViewById(R.id.bottom_video_play_icon);

        mDoneButton.setTextColor(spec.getNavbarActionIconColor());
        mSeekBar.setOnSeekBarChangeListener(this);
        mSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.brarerix_blue_color), PorterDuff.Mode.SRC_IN);
        mSeekBar.getThumb().setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_IN);


        // Must run after the lookups above, because the listeners are attached to those views.
        setUpListeners();
    }

    private void setUpListeners(){
        // onSingleTapConfirmed fires only once a double tap has been ruled out, so each confirmed
        // tap toggles playback exactly once.
        final GestureDetector myGesture = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                onClickVideoPlayPause();
                return true;
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Rewinds and restores the play icons, so the next tap restarts the video from
                // mStartPosition.
                mVideoView.seekTo(mStartPosition);
                mVideoPlayIcon.setVisibility(View.VISIBLE);
                mBottomVideoPlayIcon.setImageDrawable(getResources().getDrawable(R.drawable.play_arrow_icon));
            }
        });
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                myGesture.onTouchEvent(event);
                // Returning true consumes every event, including ACTION_DOWN, so the detector
                // receives the whole touch sequence it needs to recognise a tap.
                return true;
            }
        });
        mBottomVideoPlayIcon.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onClickVideoPlayPause();
            }
        });
        mDoneButton.setOnClickListener(mOnClickListener);
        mRetakeButton.setOnClickListener(mOnClickListener);
    }

    /**
     * The MediaItem is rebuilt for the new path before the move. If the move throws, the error
     * result is set instead and the OK result is never sent.
     */
    private void onSaveClicked() {
        File currentFile = new File(mMediaItem.absolutePath);
        File newFile = MediaUtils.createNewVideoFile(getContext());
        String newMediaPath = newFile.getAbsolutePath();
        String uri = Uri.fromFile(newFile).toString();
        mMediaItem = MediaUtils.createNewMediaItem(AssetType.VIDEO, uri, newMediaPath);
        try {
            FileUtils.moveFile(currentFile, newFile);
        } catch (IOException e) {
            setResultException(e);
            return;
        }
        // Only when the configuration asks for it is the new path passed to MediaUtils.fileScan.
        if (MediaPicker.getConfiguration().isSaveToCameraRoll()) {
            MediaUtils.fileScan(getContext(), newMediaPath);
        }
        // The caller receives the new MediaItem under the extra "data"; the result is set before
        // finish() so it is delivered.
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("data", mMediaItem));
        closeFragment();
        getActivity().finish();
    }

    private void onClickVideoPlayPause(){
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            if (mHandler != null) {
                // Stops the 100 ms refresh loop so the seek bar stays at the paused position.
                mHandler.removeCallbacks(updateTimeTask);
            }
            mVideoPlayIcon.setVisibility(View.VISIBLE);
            mBottomVideoPlayIcon.setImageDrawable(getResources().getDrawable(R.drawable.play_arrow_icon));
        } else {
            mVideoView.start();
            // Starts the refresh loop; its first run comes 100 ms after playback starts.
            updateProgressBar();
            mVideoPlayIcon.setVisibility(View.GONE);
            mBottomVideoPlayIcon.setImageDrawable(getResources().getDrawable(R.drawable.pause_video_icon));
        }
    }

    /**
     * Seek bar progress and max are both in milliseconds. For example, at 2500 ms of a 10000 ms
     * video the thumb sits at 25%. The task keeps rescheduling itself until removeCallbacks is
     * called or mHandler is nulled.
     */
    private Runnable updateTimeTask = new Runnable() {
        public void run() {
            mSeekBar.setProgress(mVideoView.getCurrentPosition());
            mSeekBar.setMax(mVideoView.getDuration());
            mCurrentDuration.setText(TimeUtils.millisecondsToMinuteAndSeconds(mVideoView.getCurrentPosition()));

            if (mHandler != null)
                mHandler.postDelayed(this, 100);
        }
    };

    private void updateProgressBar() {
        if (mHandler != null)
            mHandler.postDelayed(updateTimeTask, 100);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The two id checks are independent. Retake requires the host to be a CameraActivity;
            // it resumes the camera, deletes the recorded file and pops this preview.
            if (v.getId() == R.id.retake) {
                ((CameraActivity) getActivity()).resumeCamera();
                File currentFile = new File(mMediaItem.absolutePath);
                currentFile.delete();
                closeFragment();
            }
            if (v.getId() == R.id.done) {
                onSaveClicked();
            }
        }
    };

    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mProgressBar.setVisibility(View.GONE);
            // Positions the video at mStartPosition without starting it, so it waits for a tap
            // while the play icon is shown.
            mVideoView.seekTo(mStartPosition);
            mVideoPlayIcon.setVisibility(View.VISIBLE);
            mTotalDuration.setText(TimeUtils.millisecondsToMinuteAndSeconds(mVideoView.getDuration()));
            mCurrentDuration.setText(TimeUtils.millisecondsToMinuteAndSeconds(mVideoView.getCurrentPosition()));
            mSeekBar.setProgress(mVideoView.getCurrentPosition());
            // A max equal to the duration keeps seek bar values in milliseconds, so
            // onStopTrackingTouch can pass them straight to seekTo.
            mSeekBar.setMax(mVideoView.getDuration());
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once mHandler is null, every guarded post is skipped, so a pending updateTimeTask run
        // does not schedule another.
        if (mHandler != null) {
            mHandler = null;
        }
        if (updateTimeTask != null) {
            updateTimeTask = null;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pausing and stopping the loop keep updateTimeTask from moving the thumb while the user
        // drags it.
        if (mVideoView.isPlaying()) mVideoView.pause();
        if (mHandler != null) {
            mHandler.removeCallbacks(updateTimeTask);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mHandler != null) {
            mHandler.removeCallbacks(updateTimeTask);
        }
        // The video stays paused after a drag, so the play icons are shown.
        mVideoPlayIcon.setVisibility(View.VISIBLE);
        mBottomVideoPlayIcon.setImageDrawable(getResources().getDrawable(R.drawable.play_arrow_icon));
        // The progress is a position in milliseconds; releasing at 4000 seeks to 4 s, and the
        // label is then refreshed from the new position.
        mVideoView.seekTo(seekBar.getProgress());
        mCurrentDuration.setText(TimeUtils.millisecondsToMinuteAndSeconds(mVideoView.getCurrentPosition()));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        mMediaItem = bundle.getParcelable(IntentHelper.KEY_SELECTED_MEDIA_ITEM);
        // The top bar is shown only for camera items; for other sources it keeps the visibility
        // set in the layout.
        if (mMediaItem != null && mMediaItem.mediaSource == MediaSource.CAMERA){
            mTopBar.setVisibility(View.VISIBLE);
        }
        // The listener is registered before the URI is set, so the preparation callback is already
        // in place when the video loads.
        mVideoView.setOnPreparedListener(mOnPreparedListener);
        if(mMediaItem!=null) {
            // The spinner stays visible until onPrepared hides it.
            mProgressBar.setVisibility(View.VISIBLE);
            mVideoView.setVideoURI(Uri.parse(mMediaItem.originalPath));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the player whenever the fragment stops.
        mVideoView.stopPlayback();
    }

    /**
     * Reports failure with result code 14001 and the Throwable as an extra, popping the preview
     * before finishing the activity.
     */
    private void setResultException(Throwable e) {
        closeFragment();
        getActivity().setResult(14001,new Intent().putExtra("com.brarerix.mediapicler.ERROR",e));
        getActivity().finish();
    }

    private void closeFragment(){
        // Pops the back stack entry this preview was added with; the pop is queued, not immediate.
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
