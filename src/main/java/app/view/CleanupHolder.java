/*
 * Per-view list of CleanupListener callbacks that ViewCleanup runs.
 */
package app.view;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

final class CleanupHolder {

    private final ArrayList<CleanupListener> callbacks = new ArrayList<>();

    public CleanupHolder() {}

    // Runs the callbacks in reverse order of registration
    public final void runAll() {
        // An empty list gives index -1, so nothing runs. Callbacks stay registered and run again
        // on each call.
        int index = CollectionsKt.getLastIndex(this.callbacks);
        while (-1 < index) {
            this.callbacks.get(index).onCleanup();
            index--;
        }
    }
}
