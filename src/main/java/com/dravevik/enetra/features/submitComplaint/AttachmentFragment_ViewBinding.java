/*
 * Connects an AttachmentFragment to the views of its layout. The constructor looks up each view by
 * id and stores it in the matching fragment field. It also hooks five of those views (logout,
 * photo, video, audio and the ribbon counter) to the fragment's single click method. unbind undoes
 * every step: it nulls the fragment fields, removes the listeners and forgets the fragment. unbind
 * may run only once per instance; a second call throws.
 */
package com.dravevik.enetra.features.submitComplaint;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dravevik.enetra.utility.GifImageView;
import com.smarteist.autoimageslider.SliderView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AttachmentFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and a null value here is how a repeated unbind is detected.
     */
    private AttachmentFragment target;

    /**
     * Each of the five View fields keeps a view that received a click listener in the constructor.
     * unbind needs them to remove those listeners, because it nulls the fragment fields first.
     */
    private View viewFlRibbonCount;

    private View viewIvVideo;

    private View viewIvPhoto;

    private View viewIvAudio;

    private View viewTvLogout;

    /**
     * Every lookup is required. ButterKnife's Utils throws an IllegalStateException when an id is
     * absent from source or the view has the wrong type, and the quoted field description goes
     * into the message. A layout missing any of these ids stops here instead of leaving a null
     * field.
     */
    public AttachmentFragment_ViewBinding(final AttachmentFragment target, View source) {
        this.target = target;

        View view;
        target.rl_parent = Utils.findRequiredViewAsType(source, in.nic.eci.cvigil.R.id.rl_parent, "field 'rl_parent'", RelativeLayout.class);
        target.tv_user_name = Utils.findRequiredViewAsType(source, in.nic.eci.cvigil.R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
        // The field tvAnonymousStatement is filled from the view with id tv_logged_name, so the
        // field name and the id do not match; search by the id when changing the layout.
        target.tvAnonymousStatement = Utils.findRequiredViewAsType(source, in.nic.eci.cvigil.R.id.tv_logged_name, "field 'tvAnonymousStatement'", TextView.class);
        // Clickable views are fetched untyped first, so one reference can be cast into the field,
        // saved for unbind and given a listener. The same three steps repeat for photo, video,
        // audio and the ribbon counter.
        view = Utils.findRequiredView(source, in.nic.eci.cvigil.R.id.tv_logout, "field 'tvLogout' and method 'click'");
        target.tvLogout = Utils.castView(view, in.nic.eci.cvigil.R.id.tv_logout, "field 'tvLogout'", TextView.class);
        viewTvLogout = view;
        // DebouncingOnClickListener drops a click that arrives before the previous click's
        // re-enable has run on the main thread, so a fast double tap calls click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five listeners forward to the same target.click, which has to tell the views
                // apart by v.
                target.click(v);
            }
        });
        target.framelayout = Utils.findRequiredViewAsType(source, in.nic.eci.cvigil.R.id.framelayout, "field 'framelayout'", FrameLayout.class);
        target.ll_no_accuracy = Utils.findRequiredViewAsType(source, in.nic.eci.cvigil.R.id.ll_no_accuaracy, "field 'll_no_accuracy'", LinearLayout.class);
        target.ll_accuracy = Utils.findRequiredViewAsType(source, in.nic.eci.cvigil.R.id.ll_accuaracy, "field 'll_accuracy'", LinearLayout.class);
        target.tv_auto_location = Utils.findRequiredViewAsType(source, in.nic.eci.cvigil.R.id.auto_location, "field 'tv_auto_location'", TextView.class);
        target.tv_percentage = Utils.findRequiredViewAsType(source, in.nic.eci.cvigil.R.id.tv_accuracy_percent, "field 'tv_percentage'", TextView.class);
        target.gifImageView = Utils.findRequiredViewAsType(source, in.nic.eci.cvigil.R.id.GifImageView, "field 'gifImageView'", GifImageView.class);
        target.tv_proceed = Utils.findRequiredViewAsType(source, in.nic.eci.cvigil.R.id.proceed, "field 'tv_proceed'", TextView.class);
        target.ll_no_gps = Utils.findRequiredViewAsType(source, in.nic.eci.cvigil.R.id.ll_no_gps, "field 'll_no_gps'", LinearLayout.class);
        target.tv_ok = Utils.findRequiredViewAsType(source, in.nic.eci.cvigil.R.id.ok, "field 'tv_ok'", TextView.class);
        target.tvRestart = Utils.findRequiredViewAsType(source, in.nic.eci.cvigil.R.id.restart, "field 'tvRestart'", TextView.class);
        view = Utils.findRequiredView(source, in.nic.eci.cvigil.R.id.iv_photo, "field 'ivPhoto' and method 'click'");
        target.ivPhoto = Utils.castView(view, in.nic.eci.cvigil.R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
        viewIvPhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, in.nic.eci.cvigil.R.id.iv_video, "field 'ivVideo' and method 'click'");
        target.ivVideo = Utils.castView(view, in.nic.eci.cvigil.R.id.iv_video, "field 'ivVideo'", ImageView.class);
        viewIvVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, in.nic.eci.cvigil.R.id.iv_audio, "field 'ivAudio' and method 'click'");
        target.ivAudio = Utils.castView(view, in.nic.eci.cvigil.R.id.iv_audio, "field 'ivAudio'", ImageView.class);
        viewIvAudio = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.tvTimer = Utils.findRequiredViewAsType(source, in.nic.eci.cvigil.R.id.tv_timer, "field 'tvTimer'", TextView.class);
        target.tvComplaintCount = Utils.findRequiredViewAsType(source, in.nic.eci.cvigil.R.id.tv_complaintCount, "field 'tvComplaintCount'", TextView.class);
        view = Utils.findRequiredView(source, in.nic.eci.cvigil.R.id.fl_ribbonCount, "field 'flRibbonCount' and method 'click'");
        target.flRibbonCount = Utils.castView(view, in.nic.eci.cvigil.R.id.fl_ribbonCount, "field 'flRibbonCount'", FrameLayout.class);
        viewFlRibbonCount = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.flLike = Utils.findRequiredViewAsType(source, in.nic.eci.cvigil.R.id.fl_like, "field 'flLike'", FrameLayout.class);
        target.flDislike = Utils.findRequiredViewAsType(source, in.nic.eci.cvigil.R.id.fl_dislike, "field 'flDislike'", FrameLayout.class);
        target.tvLikeCount = Utils.findRequiredViewAsType(source, in.nic.eci.cvigil.R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
        target.tvDislikeCount = Utils.findRequiredViewAsType(source, in.nic.eci.cvigil.R.id.tv_dislike_count, "field 'tvDislikeCount'", TextView.class);
        target.sliderView = Utils.findRequiredViewAsType(source, in.nic.eci.cvigil.R.id.imageSlider, "field 'sliderView'", SliderView.class);
        target.ivSliderDecoy = Utils.findRequiredViewAsType(source, in.nic.eci.cvigil.R.id.ivSliderDecoy, "field 'ivSliderDecoy'", ImageView.class);
        target.ivSplash1 = Utils.findRequiredViewAsType(source, in.nic.eci.cvigil.R.id.ivSplash1, "field 'ivSplash1'", ImageView.class);
        target.ivSplash2 = Utils.findRequiredViewAsType(source, in.nic.eci.cvigil.R.id.ivSplash2, "field 'ivSplash2'", ImageView.class);
        target.ivSplash3 = Utils.findRequiredViewAsType(source, in.nic.eci.cvigil.R.id.ivSplash3, "field 'ivSplash3'", ImageView.class);
    }

    @Override
    public void unbind() {
        AttachmentFragment target = this.target;
        // A second unbind finds target already null and throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field work, so the instance counts as unbound from here on.
        this.target = null;

        // After this the fragment holds none of these views and must not use them until bound
        // again.
        target.rl_parent = null;
        target.tv_user_name = null;
        target.tvAnonymousStatement = null;
        target.tvLogout = null;
        target.framelayout = null;
        target.ll_no_accuracy = null;
        target.ll_accuracy = null;
        target.tv_auto_location = null;
        target.tv_percentage = null;
        target.gifImageView = null;
        target.tv_proceed = null;
        target.ll_no_gps = null;
        target.tv_ok = null;
        target.tvRestart = null;
        target.ivPhoto = null;
        target.ivVideo = null;
        target.ivAudio = null;
        target.tvTimer = null;
        target.tvComplaintCount = null;
        target.flRibbonCount = null;
        target.flLike = null;
        target.flDislike = null;
        target.tvLikeCount = null;
        target.tvDislikeCount = null;
        target.sliderView = null;
        target.ivSliderDecoy = null;
        target.ivSplash1 = null;
        target.ivSplash2 = null;
        target.ivSplash3 = null;

        // Each anonymous listener captures the fragment, so removing it drops the link from view
        // to fragment. The saved View fields are used because the fragment fields are already null
        // here.
        viewTvLogout.setOnClickListener(null);
        viewTvLogout = null;
        viewIvPhoto.setOnClickListener(null);
        viewIvPhoto = null;
        viewIvVideo.setOnClickListener(null);
        viewIvVideo = null;
        viewIvAudio.setOnClickListener(null);
        viewIvAudio = null;
        viewFlRibbonCount.setOnClickListener(null);
        viewFlRibbonCount = null;
    }
}
