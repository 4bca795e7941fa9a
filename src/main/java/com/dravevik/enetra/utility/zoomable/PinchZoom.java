package com.dravevik.enetra.utility.zoomable;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Zoom by pinch and double tap, and panning by drag once zoomed, for a view that draws its
 * content through {@link #getTransform()} and hands its touches to {@link #onTouchEvent}. The
 * content scales between 1x and 4x around the fingers and never leaves the view's edges.
 */
public class PinchZoom extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final View view;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private final Matrix transform = new Matrix();
    private float scale = 1f;
    private float translateX;
    private float translateY;

    public PinchZoom(View view) {
        this.view = view;
        scaleDetector = new ScaleGestureDetector(view.getContext(), this);
        gestureDetector = new GestureDetector(view.getContext(), this);
    }

    public Matrix getTransform() {
        return transform;
    }

    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // While zoomed, a surrounding scroll container must not take the drag.
        if (scale > 1f && view.getParent() != null) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        zoomTo(scale > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        translateX -= distanceX;
        translateY -= distanceY;
        apply();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return view.performClick();
    }

    private void zoomTo(float newScale, float focusX, float focusY) {
        newScale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        // The content point under the focus stays under it.
        translateX = focusX - (focusX - translateX) * newScale / scale;
        translateY = focusY - (focusY - translateY) * newScale / scale;
        scale = newScale;
        apply();
    }

    private void apply() {
        // The scaled content spans [translate, translate + size * scale] and must cover [0, size].
        translateX = Math.min(0f, Math.max(view.getWidth() * (1f - scale), translateX));
        translateY = Math.min(0f, Math.max(view.getHeight() * (1f - scale), translateY));
        transform.setScale(scale, scale);
        transform.postTranslate(translateX, translateY);
        view.invalidate();
    }
}
