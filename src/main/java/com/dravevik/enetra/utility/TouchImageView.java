package com.dravevik.enetra.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.dravevik.enetra.utility.zoomable.PinchZoom;

/**
 * An ImageView whose image zooms by pinch and double tap and pans by drag once zoomed.
 */
public class TouchImageView extends AppCompatImageView {

    private final PinchZoom zoom = new PinchZoom(this);

    public TouchImageView(Context context, AttributeSet attrs) {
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
