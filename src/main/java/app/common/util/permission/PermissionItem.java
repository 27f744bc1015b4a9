package app.common.util.permission;

/**
 * One runtime permission to ask for.
 */
public class PermissionItem {

    public final String name;

    /** Set when the system advises explaining the permission before asking again. */
    public boolean showRationale;

    public PermissionItem(String name) {
        this.name = name;
    }
}
