package app.common.util.permission;

/**
 * Told once the runtime permissions of a PermissionRequester were granted or denied.
 */
public interface PermissionCallback {

    void onResult();
}
