// Stand-in for RxPermissions (RxJava 1): asks for runtime permissions through the Activity and reports the answers as Observables.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Emits one value: true only if every permission is granted.
     */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).toList().map(new Func1<List<Permission>, Boolean>() {
            @Override
            public Boolean call(List<Permission> answers) {
                for (Permission answer : answers) {
                    if (!answer.granted) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Emits one Permission per name, in the order asked. Permissions already held answer at once;
     * the others are asked from the user, and their answers arrive when the user has replied.
     */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<Permission>() {
            @Override
            public void call(final Subscriber<? super Permission> subscriber) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (!isGranted(permission)) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    emit(subscriber, permissions, new String[0], new int[0]);
                    return;
                }
                RxPermissionsFragment.of(activity).request(missing.toArray(new String[0]),
                        new RxPermissionsFragment.Callback() {
                            @Override
                            public void onResult(String[] asked, int[] grantResults) {
                                emit(subscriber, permissions, asked, grantResults);
                            }
                        });
            }
        });
    }

    private void emit(Subscriber<? super Permission> subscriber, String[] permissions, String[] asked,
                      int[] grantResults) {
        for (String permission : permissions) {
            boolean granted = isGranted(permission);
            for (int i = 0; i < asked.length && i < grantResults.length; i++) {
                if (asked[i].equals(permission)) {
                    granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
            }
            if (subscriber.isUnsubscribed()) {
                return;
            }
            subscriber.onNext(new Permission(permission, granted));
        }
        if (!subscriber.isUnsubscribed()) {
            subscriber.onCompleted();
        }
    }

    public boolean isGranted(String permission) {
        // Before Android 6 every permission in the manifest is granted at install time.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
