// Stand-in for the RxPermissions library: checks runtime permissions and requests missing ones
// through a headless fragment, reporting the outcome as an RxJava 2 Observable.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private static final String FRAGMENT_TAG = "RxPermissions.RequestFragment";

    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * True when the permission is already granted to the app.
     */
    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Emits true once every permission is granted, or false if any is refused. Permissions
     * already granted are not asked again; when all are, true is emitted at once. The request
     * starts on subscription, which must happen on the main thread when a prompt is needed.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                return Observable.just(true);
            }
            return requestFragment().request(missing.toArray(new String[0]));
        });
    }

    private RequestFragment requestFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment existing = manager.findFragmentByTag(FRAGMENT_TAG);
        if (existing instanceof RequestFragment) {
            return (RequestFragment) existing;
        }
        RequestFragment fragment = new RequestFragment();
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        return fragment;
    }

    /**
     * Invisible fragment that owns the system permission prompt and forwards its answer.
     */
    public static class RequestFragment extends Fragment {

        private final Map<Integer, PublishSubject<Boolean>> pending = new HashMap<>();
        private int nextRequestCode = 1;

        Observable<Boolean> request(String[] permissions) {
            // Request codes must fit in the low 16 bits.
            int requestCode = nextRequestCode;
            nextRequestCode = nextRequestCode % 0xff + 1;
            PublishSubject<Boolean> subject = PublishSubject.create();
            pending.put(requestCode, subject);
            requestPermissions(permissions, requestCode);
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            PublishSubject<Boolean> subject = pending.remove(requestCode);
            if (subject == null) {
                return;
            }
            // An empty result means the prompt was cancelled, which counts as refused.
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            subject.onNext(allGranted);
            subject.onComplete();
        }
    }
}
