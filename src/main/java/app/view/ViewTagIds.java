/*
 * Resource ids used as view tag keys by ViewCleanup, one for cleanup holders and one for the flag.
 */
package app.view;

public final class ViewTagIds {

    public static final int cleanupTagId;
    public static final int flagTagId;

    static {
        cleanupTagId = R.id.view_cleanup_tag_id;
        flagTagId = R.id.view_flag_tag_id;
    }
}
