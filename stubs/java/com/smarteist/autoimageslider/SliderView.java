// Stand-in for the auto image slider's SliderView (the slider library is not served by the
// registries here): a plain FrameLayout that shows the adapter's items one at a time and, once
// auto cycling starts, moves on to the next item (wrapping round) every few seconds.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SliderView extends FrameLayout {
    private static final long SCROLL_TIME_MILLIS = 2000;

    private SliderViewAdapter adapter;
    private SliderViewAdapter.ViewHolder holder;
    private SliderAnimations animation;
    private CurrentPageListener pageListener;
    private int currentPosition;
    private boolean cycling;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (adapter != null && adapter.getCount() > 0) {
                showPage((currentPosition + 1) % adapter.getCount());
            }
            postDelayed(this, SCROLL_TIME_MILLIS);
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        holder = adapter.onCreateViewHolder(this);
        int match = LayoutParams.MATCH_PARENT;
        addView(holder.itemView, new LayoutParams(match, match));
        if (adapter.getCount() > 0) showPage(0);
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
        this.animation = animation;
    }

    public void setCurrentPageListener(CurrentPageListener listener) {
        this.pageListener = listener;
    }

    public void startAutoCycle() {
        cycling = true;
        removeCallbacks(advance);
        postDelayed(advance, SCROLL_TIME_MILLIS);
    }

    private void showPage(int position) {
        currentPosition = position;
        adapter.onBindViewHolder(holder, position);
        if (pageListener != null) pageListener.onCurrentPageChanged(position);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling) startAutoCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }

    public interface CurrentPageListener {
        void onCurrentPageChanged(int currentPosition);
    }
}
