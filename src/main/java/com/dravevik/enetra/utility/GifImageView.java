/*
 * Plays a GIF resource by decoding it into an android.graphics.Movie and redrawing frame by frame:
 * the setter decodes and resets the clock, onMeasure sizes the view to the movie plus padding, and
 * onDraw picks the frame from elapsed time; with no movie, each override defers to ImageView.
 */
package com.dravevik.enetra.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * An ImageView that plays an animated GIF resource in a loop, scaled to fit and centred. A
 * resource that does not decode as a GIF is shown as a still image.
 */
public class GifImageView extends AppCompatImageView {

    private Movie movie;
    private long movieStart;

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGifImageResource(int resId) {
        movie = null;
        try (InputStream in = getResources().openRawResource(resId)) {
            movie = Movie.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A zero width or height would make the fit scale in onDraw infinite, so such a movie is
        // dropped like a failed decode.
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            movie = null;
            setImageResource(resId);
            return;
        }
        setImageDrawable(null);
        // Movie draws only on a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Zero marks the clock as unstarted, so the first onDraw takes its own time as the start.
        movieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = movie.width() + getPaddingLeft() + getPaddingRight();
        int height = movie.height() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            super.onDraw(canvas);
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        int duration = movie.duration();
        // The frame time wraps over the duration: with 1000 ms and 2500 ms elapsed, frame 500 is
        // shown; a zero duration always shows frame 0.
        movie.setTime(duration > 0 ? (int) ((now - movieStart) % duration) : 0);

        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The fit scale keeps the aspect ratio: a 300x200 content area and a 100x100 movie give
        // min(3, 2) = 2, and the 200-pixel-wide result is shifted (300 - 200) / 2 = 50 to centre
        // it.
        float scale = Math.min((float) contentWidth / movie.width(), (float) contentHeight / movie.height());
        canvas.save();
        canvas.translate(getPaddingLeft() + (contentWidth - movie.width() * scale) / 2f,
                getPaddingTop() + (contentHeight - movie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
        // Only movies with a duration schedule another frame, which keeps the loop going.
        if (duration > 0) {
            postInvalidateOnAnimation();
        }
    }
}
