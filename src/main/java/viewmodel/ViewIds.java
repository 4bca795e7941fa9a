/*
 * Holds one integer view id constant.
 */
package viewmodel;

public final class ViewIds {
    public static final int viewId = 2131362663;
}
