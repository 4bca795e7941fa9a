package app.view;

/**
 * A callback that CleanupHolder runs when the view it belongs to is cleaned up.
 */
public interface CleanupListener {
    void onCleanup();
}
