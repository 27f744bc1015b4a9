package app.common.util.permission;

import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * State of one runtime-permission request made through ActivityCompat.requestPermissions (from
 * activity) or Fragment.requestPermissions (from fragment). The host passes the system's answer to
 * handleResult, which calls onGranted when every permission was granted, else onDenied.
 */
public class PermissionRequester {

    public static final String TAG = "PermissionRequester";

    public AppCompatActivity activity;

    public Fragment fragment;

    public String[] permissions;

    public List<PermissionItem> items;

    public int requestCode;

    public PermissionCallback onGranted;

    public PermissionCallback onDenied;

    public PermissionRequester(AppCompatActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    public void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        PermissionCallback callback = granted ? onGranted : onDenied;
        if (callback != null) {
            callback.onResult();
        }
    }
}
