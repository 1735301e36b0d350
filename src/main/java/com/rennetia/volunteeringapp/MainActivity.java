/*
 * Hosts the React Native screen behind a device root check. onCreate shows the splash dialog,
 * builds an overlay view on API 26 and above, and starts the root check with a key from
 * KeyManager. The shared mCallback then either puts a ReactFragment into fragment_container or
 * shows a rooted-device dialog and closes the activity. Back presses, activity results, new
 * intents and key-up events go to whatever ReactFragment sits in that container, so they reach
 * React only after the check has mounted it. Permission requests keep one listener in
 * mPermissionListener until that listener reports it handled a result.
 */
package com.rennetia.volunteeringapp;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.rennetia.volunteeringapp.react.modules.splashscreen.SplashScreen;
import com.rennetia.volunteeringapp.react.modules.splashscreen.SplashScreenDialog;
import com.rennetia.volunteeringapp.utils.KeyManager;
import com.brarerix.security.reactfragment.ReactFragment;
import com.brarerix.security.rootdetection.RootDetector;
import com.brarerix.security.rootdetection.detectors.Callback;

import in.rennetia.self4society.R;

public class MainActivity extends AppCompatActivity
    implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

  /**
   * Listener from the last requestPermissions call that passed one; it is cleared once it returns
   * true for a result, and kept otherwise.
   */
  private @Nullable PermissionListener mPermissionListener;
  /**
   * Result of the root check. True shows the rooted-device dialog and closes the activity, false
   * mounts the React screen. A check that fails to answer mounts the React screen too.
   */
  private Callback mCallback = new Callback() {
    @Override
    public void onResult(boolean status) {
      if(status){
        onRootDetected();
      }else {
        checkAndStartApp();
      }
    }
    @Override
    public void onError(Exception exception) {
      // error callback will be called when for some reason check failed
      checkAndStartApp();
    }
  };
  /**
   * Splash view built in onCreate on API 26 and above and reused as a cover over the window while
   * the activity is paused; on older versions it stays null and the lifecycle methods leave it
   * alone.
   */
  private View mOverlayView;





  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    // Shows the splash at once while the root check runs; the animation-end callback does nothing
    // here.
    SplashScreen.show(MainActivity.this, true, new SplashScreenDialog.Callback() {
      @Override
      public void onAnimationEnd() {

      }
    });
    if (Build.VERSION.SDK_INT >= 26) {
      mOverlayView = SplashScreenDialog.getView(this, false , null);
    }

    KeyManager keyManager = new KeyManager();
    String gApiKey = keyManager.getGoogleApiKey();
    // The check answers asynchronously through mCallback, and that answer decides whether the
    // React screen is mounted at all.
    RootDetector.checkDeviceRootStatus(this,mCallback,gApiKey );
  }

  @Override
  protected void onPause() {
    // Adds the splash view on top of the decor view before pausing, so the app content is covered
    // while the activity is paused.
    if (Build.VERSION.SDK_INT >= 26) {
      ((ViewGroup)getWindow().getDecorView()).addView(mOverlayView);
    }
    super.onPause();
  }

  @Override
  protected void onResume() {
    // Takes off the overlay added in onPause so the React screen is visible again.
    if (Build.VERSION.SDK_INT >= 26) {
      ((ViewGroup)getWindow().getDecorView()).removeView(mOverlayView);
    }
    super.onResume();
  }

  private void checkAndStartApp(){
    // Builds a fresh ReactFragment for the component named by getMainComponentName and replaces
    // the container's contents. commitAllowingStateLoss lets the commit go through even if the
    // root-check answer arrives after the activity state has been saved.
    Fragment fragment = new ReactFragment.Builder(getMainComponentName())
      .build();
    getSupportFragmentManager()
      .beginTransaction()
      .replace(R.id.fragment_container, fragment, fragment.getTag())
      .commitAllowingStateLoss();
  }

  /**
   * Shows the rooted-device message and closes the activity when OK is tapped or two seconds
   * later, whichever comes first.
   */
  private void onRootDetected(){
    // show alert dialog displaying the error

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(getString(R.string.rooted_device_title));
    builder.setMessage(getString(R.string.rooted_device_description));

    // The OK label is passed as HTML so that the button text gets a font color.
    builder.setPositiveButton(Html
              .fromHtml("<font color='#ff3366'>OK</font>"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              finish();
            }
          });

    builder.show();

    // Closes the activity after 2000 ms even if the dialog is still open.
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        finish();
      }
    }, 2000);


  }


  @Override
  public void invokeDefaultOnBackPressed() {
    // Called when React does not consume a back press; the activity simply closes.
    finish();
  }

  @Override
  public void onBackPressed() {
    // Back presses go only to a mounted ReactFragment; super.onBackPressed is never called, so
    // before the root check mounts one the back key does nothing here.
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    if (fragment instanceof  ReactFragment){
      ((ReactFragment)fragment).onBackPressed();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results reach React only when a ReactFragment is in the container; otherwise nothing handles
    // them.
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    if (fragment instanceof  ReactFragment){
      ((ReactFragment)fragment).onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    if (fragment instanceof  ReactFragment){
      ((ReactFragment)fragment).onNewIntent(intent);
    }

  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event) {
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    // Short-circuits: the fragment is asked only if it is a ReactFragment, and the activity's own
    // handling runs only when the fragment did not consume the key.
    boolean handled = fragment instanceof  ReactFragment && ((ReactFragment)fragment).onKeyUp(keyCode, event);
    return handled || super.onKeyUp(keyCode, event);
  }


  @Override
  public void onRequestPermissionsResult(
      int requestCode,
      final String[] permissions,
      final int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The listener is dropped only when it returns true; a false return keeps it for a later
    // result.
    if (mPermissionListener != null &&
        mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
      mPermissionListener = null;
    }
  }

  @TargetApi(Build.VERSION_CODES.M)
  @Override
  public void requestPermissions(final String[] permissions, final int requestCode, final PermissionListener listener) {
    // Stores the listener before the system request so onRequestPermissionsResult can hand it the
    // answer; a new request replaces any earlier listener.
    mPermissionListener = listener;
    requestPermissions(permissions, requestCode);
  }

  /**
   * Name passed to ReactFragment.Builder in checkAndStartApp to pick the React component to mount.
   */
  protected String getMainComponentName() {
    return "volunteering";
  }

}
