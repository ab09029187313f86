/*
 * Unlike RxPermissions 0.9.x, which adds its headless fragment through the platform fragment
 * manager of any Activity, this stub needs a FragmentActivity. It also gives false for a plain
 * Activity or after state is saved, and a second request made while one is pending replaces the
 * first subject, so the first subscriber never gets a result.
 */
package com.tbruyelle.rxpermissions;

// Stand-in for RxPermissions 0.9.x (com.tbruyelle.rxpermissions), which no registry serves. Only
// request(String...): emits true at once when every permission is granted; otherwise a headless
// support fragment asks for them and emits true only if the user grants all, else false.

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            if (isGranted(permissions)) {
                return Observable.just(true);
            }
            if (!(mActivity instanceof FragmentActivity)) {
                return Observable.just(false);
            }
            FragmentManager fm = ((FragmentActivity) mActivity).getSupportFragmentManager();
            if (fm.isStateSaved() || fm.isDestroyed()) {
                return Observable.just(false);
            }
            PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new PermissionsFragment();
                fm.beginTransaction().add(fragment, TAG).commitNow();
            }
            AsyncSubject<Boolean> subject = AsyncSubject.create();
            fragment.mSubject = subject;
            fragment.requestPermissions(permissions, REQUEST_CODE);
            return subject;
        });
    }

    private boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static class PermissionsFragment extends Fragment {

        AsyncSubject<Boolean> mSubject;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE || mSubject == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            AsyncSubject<Boolean> subject = mSubject;
            mSubject = null;
            subject.onNext(granted);
            subject.onCompleted();
        }
    }
}
