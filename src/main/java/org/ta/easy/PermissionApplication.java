package org.ta.easy;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

/**
 * A runtime permission that a screen needs: granted at once when the app holds it, or asked for,
 * with the answer routed back to the listener through onRequestPermissionsResult.
 */
public class PermissionApplication {
    /**
     * Kept only while a request is out, so a result with no pending listener is ignored.
     */
    private final int mRequestCode;
    private final String[] mPermissions;
    private OnPermissionListener mListener;

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied(String[] permission);
    }

    public PermissionApplication(int requestCode, String... permissions) {
        mRequestCode = requestCode;
        mPermissions = permissions;
    }

    public void getCheckPermission(Activity activity, OnPermissionListener listener) {
        // With no permissions at all, the loop finds nothing missing and the listener is granted
        // at once.
        for (String permission : mPermissions) {
            if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                // The listener is stored only when a request goes out. When every permission is
                // already held, it is called directly and nothing is kept.
                mListener = listener;
                ActivityCompat.requestPermissions(activity, mPermissions, mRequestCode);
                return;
            }
        }
        listener.onPermissionGranted();
    }

    /**
     * Hands the answer of the request to the listener; another request's answer is ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mRequestCode || mListener == null) {
            return;
        }
        OnPermissionListener listener = mListener;
        // Cleared before the call, so a second result for the same code cannot reach the listener
        // twice.
        mListener = null;
        // An empty grantResults counts as denied; otherwise every entry must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(permissions);
        }
    }
}
