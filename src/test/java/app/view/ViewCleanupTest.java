/*
 * Checks that ViewCleanup.clearAllViews visits a parent and its child and leaves a CleanupHolder
 * tag on each under ViewTagIds.cleanupTagId. It also checks that setFlag stores a Boolean under
 * the separate flagTagId key of the view it is given.
 */
package app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewCleanupTest {

    @Test
    public void cleanupVisitsEveryViewAndTheFlagIsStored() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View child = new View(parent.getContext());
        parent.addView(child);
        ViewCleanup.clearAllViews(parent);
        assertTrue(parent.getTag(ViewTagIds.cleanupTagId) instanceof CleanupHolder);
        assertTrue(child.getTag(ViewTagIds.cleanupTagId) instanceof CleanupHolder);
        ViewCleanup.setFlag(child, true);
        assertEquals(Boolean.TRUE, child.getTag(ViewTagIds.flagTagId));
    }
}
