/*
 * Runs cleanup callbacks attached to views through a view tag, either for a view and all its
 * descendants or for a group's direct children only. Each visited view gets its CleanupHolder from
 * the tag. A view with none is given a new empty holder, so clearing also attaches holders. Tag
 * keys come from ViewTagIds as resource ids, which View.setTag(int, Object) requires.
 */
package app.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewGroupKt;
import androidx.core.view.ViewKt;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class ViewCleanup {

    private static final int cleanupTagKey;
    private static final int flagTagKey;

    public static final void clearAllViews(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // The sequence includes the view itself as well as every descendant.
        for (Iterator<View> iterator = ViewKt.getAllViews(view).iterator(); iterator.hasNext();) {
            View next = iterator.next();
            CleanupHolder cleanupHolder = getCleanupHolder(next);
            cleanupHolder.runAll();
        }
    }

    public static final void clearChildViews(ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "<this>");
        // Direct children only; grandchildren and the group itself are not visited.
        for (Iterator<View> iterator = ViewGroupKt.getChildren(viewGroup).iterator(); iterator.hasNext();) {
            View next = iterator.next();
            CleanupHolder cleanupHolder = getCleanupHolder(next);
            cleanupHolder.runAll();
        }
    }

    // Returns the holder stored in the view's tag, creating and storing one if absent
    private static final CleanupHolder getCleanupHolder(View view) {
        int i = cleanupTagKey;
        CleanupHolder cleanupHolder = (CleanupHolder) view.getTag(i);
        if (cleanupHolder == null) {
            cleanupHolder = new CleanupHolder();
            view.setTag(i, cleanupHolder);
        }
        return cleanupHolder;
    }

    /**
     * Stored under its own key, independent of the cleanup holder.
     */
    public static final void setFlag(View view, boolean value) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(flagTagKey, Boolean.valueOf(value));
    }

    static {
        int i = ViewTagIds.cleanupTagId;
        cleanupTagKey = i;
        int i2 = ViewTagIds.flagTagId;
        flagTagKey = i2;
    }
}
