/*
 * Hosts one React Native component inside a support Fragment. Builder puts the component name in
 * the arguments, and onCreate reads it back. onCreateView starts that component in a new
 * ReactRootView, using the ReactInstanceManager of the application's ReactNativeHost. The
 * fragment's resume, pause, destroy and activity results go to that shared manager. The host
 * activity has to call onBackPressed, onNewIntent and onKeyUp itself, since a fragment gets none
 * of these. The application must implement ReactApplication, and the activity must implement
 * DefaultHardwareBackBtnHandler, or the casts below throw ClassCastException.
 */
package com.brarerix.security.reactfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

/**
 * Mounts a React component through the application's ReactNativeHost. The host activity must be a
 * DefaultHardwareBackBtnHandler and pass on its back presses, results, new intents and key-ups.
 */
public class ReactFragment extends Fragment {

    /**
     * Argument key that Builder writes and onCreate reads.
     */
    private static final String ARG_COMPONENT_NAME = "arg_component_name";

    private String mComponentName;
    private ReactRootView mReactRootView;

    /**
     * Builder is what sets the arguments. A ReactFragment created without it has none, and
     * getArguments() in onCreate returns null.
     */
    public static class Builder {
        private final String mComponentName;

        public Builder(String componentName) {
            mComponentName = componentName;
        }

        public ReactFragment build() {
            ReactFragment fragment = new ReactFragment();
            Bundle args = new Bundle();
            args.putString(ARG_COMPONENT_NAME, mComponentName);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mComponentName = getArguments().getString(ARG_COMPONENT_NAME);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mReactRootView = new ReactRootView(getContext());
        // Starts the named component with no initial props. The view is mounted and returned for
        // this fragment to show.
        mReactRootView.startReactApplication(getReactInstanceManager(), mComponentName, null);
        return mReactRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity is passed as the back handler, so back presses the JS side doesn't consume
        // come back to the activity's invokeDefaultOnBackPressed.
        getReactInstanceManager().onHostResume(getActivity(), (DefaultHardwareBackBtnHandler) getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        getReactInstanceManager().onHostPause(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onCreateView may never have run, so the view can be null here. It is unmounted before
        // the manager is told the host is destroyed.
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        // Tells the shared manager that this activity is gone, so the manager keeps no reference
        // to it.
        getReactInstanceManager().onHostDestroy(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so that native modules which started an activity through the manager
        // receive it.
        getReactInstanceManager().onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    public void onBackPressed() {
        // The manager passes the back press to JS first, and falls back to the activity's default
        // handling when JS doesn't take it.
        getReactInstanceManager().onBackPressed();
    }

    public void onNewIntent(Intent intent) {
        getReactInstanceManager().onNewIntent(intent);
    }

    /**
     * Returns true when the host took the key: the menu key opens the developer menu, only when
     * the host uses developer support.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // MainApplication's host returns false for developer support, so in this app the method
        // always returns false.
        if (getReactNativeHost().getUseDeveloperSupport() && keyCode == KeyEvent.KEYCODE_MENU) {
            getReactInstanceManager().showDevOptionsDialog();
            return true;
        }
        return false;
    }

    private ReactNativeHost getReactNativeHost() {
        // Reaches the host through the activity's Application, which must be a ReactApplication.
        return ((ReactApplication) getActivity().getApplication()).getReactNativeHost();
    }

    private ReactInstanceManager getReactInstanceManager() {
        return getReactNativeHost().getReactInstanceManager();
    }
}
