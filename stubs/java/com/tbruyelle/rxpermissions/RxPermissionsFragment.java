// Stand-in for RxPermissions' headless fragment: the fragment that asks the system for permissions and receives the answers.
package com.tbruyelle.rxpermissions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

/**
 * Added without a view to the asking Activity. Its requests go through the Activity to the
 * system permission dialog, and the answers come back to {@link #onRequestPermissionsResult}.
 */
@TargetApi(Build.VERSION_CODES.M)
public class RxPermissionsFragment extends Fragment {
    private static final String TAG = "RxPermissionsFragment";

    interface Callback {
        void onResult(String[] permissions, int[] grantResults);
    }

    private final SparseArray<Callback> pending = new SparseArray<>();
    private int nextRequestCode = 1;

    static RxPermissionsFragment of(Activity activity) {
        FragmentManager manager = activity.getFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commit();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across configuration changes so an answer still finds its callback.
        setRetainInstance(true);
    }

    void request(String[] permissions, Callback callback) {
        // Fragment request codes must fit in 16 bits.
        int requestCode = nextRequestCode;
        nextRequestCode = nextRequestCode % 0xffff + 1;
        pending.put(requestCode, callback);
        requestPermissions(permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Callback callback = pending.get(requestCode);
        if (callback != null) {
            pending.remove(requestCode);
            callback.onResult(permissions, grantResults);
        }
    }
}
