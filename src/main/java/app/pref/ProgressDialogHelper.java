/*
 * Builds a dialog with no title whose only content is a spinning ProgressBar; callers show and
 * dismiss it.
 */
package app.pref;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A plain dialog holding a spinning progress indicator.
 */
public class ProgressDialogHelper extends Dialog {

    /**
     * Private, so instances come only from newInstance.
     */
    private ProgressDialogHelper(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
    }

    public static ProgressDialogHelper newInstance(Context context) {
        return new ProgressDialogHelper(context);
    }
}
