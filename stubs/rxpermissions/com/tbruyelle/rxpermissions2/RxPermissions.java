package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in for RxPermissions 2, not served here: asks Android for runtime permissions through a
 * headless fragment of the activity (tag "RxPermissions") and hands the answers on as RxJava 2
 * observables. Permissions already granted are answered at once without asking.
 */
public class RxPermissions {
    static final String TAG = "RxPermissions";
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < 23
                || mActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** One answer: true when every permission is granted. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).all(p -> p.granted).toObservable();
    }

    /** One answer per permission, in the order asked. */
    public Observable<Permission> requestEach(String... permissions) {
        List<Permission> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(permission)) {
                granted.add(new Permission(permission, true));
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.fromIterable(granted);
        }
        return Observable.concat(Observable.fromIterable(granted),
                fragment().request(missing.toArray(new String[0])));
    }

    private PermissionFragment fragment() {
        FragmentManager fm = mActivity.getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }

    /** Receives the answers Android gives to the requests it makes. */
    public static class PermissionFragment extends Fragment {
        private final SparseArray<String[]> mAsked = new SparseArray<>();
        private final SparseArray<PublishSubject<Permission>> mAnswers = new SparseArray<>();
        private int mNextCode = 1;

        public PermissionFragment() {
            setRetainInstance(true);
        }

        Observable<Permission> request(String[] permissions) {
            int code = mNextCode++;
            PublishSubject<Permission> answers = PublishSubject.create();
            mAsked.put(code, permissions);
            mAnswers.put(code, answers);
            requestPermissions(permissions, code);
            return answers;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            String[] asked = mAsked.get(requestCode);
            PublishSubject<Permission> answers = mAnswers.get(requestCode);
            if (answers == null) {
                return;
            }
            mAsked.remove(requestCode);
            mAnswers.remove(requestCode);
            // A cancelled request comes back with no results: every permission counts as denied.
            for (int i = 0; i < asked.length; i++) {
                answers.onNext(new Permission(asked[i],
                        i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED));
            }
            answers.onComplete();
        }
    }
}
