/*
 * Checks and requests runtime permissions for one activity and reports the result as an
 * Observable. request waits until it is subscribed to; then it emits true at once when isGranted
 * passes for every permission. Otherwise it creates a subject and hands it, with the permissions,
 * to a retained fragment without a view, found or added by tag. The fragment files the subject
 * under a fresh request code and starts the system request. When the result for that code arrives,
 * it emits the combined answer and completes the subject. The helper's logging flag is copied to
 * the fragment each time the fragment is fetched.
 */
package com.cysaria.health.common.permission;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.SparseArray;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.PublishSubject;

/**
 * Runtime permission requests answered through RxJava: request emits true once every permission
 * is granted, false when any is refused. The system dialog is driven by a fragment without a
 * view that this helper adds to the activity.
 */
public class PermissionHelper {

    private static final String TAG = "PermissionHelper";

    private final FragmentActivity activity;
    private boolean logging;

    public PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Logs each request and its answer when true.
     */
    public void setLogging(boolean logging) {
        this.logging = logging;
    }

    public boolean isGranted(String permission) {
        // Below Android M permissions are granted at install time, so every permission counts as
        // granted there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permissions not yet granted when subscribed to; emits one answer and completes.
     */
    public Observable<Boolean> request(final String... permissions) {
        // defer runs the check and the request anew for each subscriber, so calling request
        // without subscribing asks nothing.
        return Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() {
                boolean allGranted = true;
                for (String permission : permissions) {
                    allGranted &= isGranted(permission);
                }
                if (allGranted) {
                    log("already granted");
                    return Observable.just(true);
                }
                // The subject is returned right after the request starts, and the answer only
                // arrives later through the fragment. So the subscriber is in place before onNext
                // is called.
                PublishSubject<Boolean> answer = PublishSubject.create();
                getFragment().request(permissions, answer);
                log("requested " + permissions.length + " permission(s)");
                return answer;
            }
        });
    }

    private PermissionFragment getFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            // commitNow attaches the fragment immediately, so requestPermissions can be called on
            // it in the same pass. The tag lets later calls find this fragment instead of adding
            // another.
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        fragment.logging = logging;
        return fragment;
    }

    private void log(String message) {
        if (logging) {
            Log.d(TAG, message);
        }
    }

    /**
     * Holds the pending answers by request code and completes them with the user's choice.
     */
    public static class PermissionFragment extends Fragment {
        private final SparseArray<PublishSubject<Boolean>> pending = new SparseArray<>();
        private int nextRequestCode = 1;
        private boolean logging;

        public PermissionFragment() {
            // A retained fragment survives configuration changes, keeping pending and
            // nextRequestCode while the system dialog is showing.
            setRetainInstance(true);
        }

        void request(String[] permissions, PublishSubject<Boolean> answer) {
            int requestCode = nextRequestCode;
            // Codes cycle through 1 to 255: after 254 comes 255, and after 255 comes 255 % 255 + 1
            // = 1.
            nextRequestCode = nextRequestCode % 0xff + 1;
            pending.put(requestCode, answer);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            PublishSubject<Boolean> answer = pending.get(requestCode);
            // Results for codes not in pending, such as one already answered, are ignored.
            if (answer == null) {
                return;
            }
            pending.remove(requestCode);
            // An empty grantResults array counts as a refusal; otherwise every result must be
            // PERMISSION_GRANTED.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (logging) {
                Log.d(TAG, "answer for " + permissions.length + " permission(s): " + granted);
            }
            answer.onNext(granted);
            answer.onComplete();
        }
    }
}
