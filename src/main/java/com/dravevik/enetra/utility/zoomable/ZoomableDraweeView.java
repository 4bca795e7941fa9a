package com.dravevik.enetra.utility.zoomable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.view.GenericDraweeView;

/**
 * A Fresco drawee view whose image zooms by pinch and double tap and pans by drag once zoomed.
 */
public class ZoomableDraweeView extends GenericDraweeView {

    private final PinchZoom zoom = new PinchZoom(this);

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(zoom.getTransform());
        super.onDraw(canvas);
        canvas.restore();
    }

    // A single tap is passed on to performClick by PinchZoom.
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return zoom.onTouchEvent(event);
    }
}
