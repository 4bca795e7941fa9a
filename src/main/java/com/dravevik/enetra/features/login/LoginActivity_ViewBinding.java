/*
 * Wires LoginActivity's three views: each is found by id, cast to its field type and stored, and
 * gets a click listener that forwards to LoginActivity.onClick. DebouncingOnClickListener ignores
 * further clicks until the main thread posts a reset, so a rapid double tap forwards only the
 * first click. Each view is also kept in a field of its own so unbind can remove the listeners
 * after the activity's fields are nulled. unbind works once; a second call throws.
 */
package com.dravevik.enetra.features.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.nic.eci.cvigil.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * These fields let unbind detach the listeners even after the activity's own view fields are
     * cleared.
     */
    private View anonymousView;
    private View sendOtpView;
    private View mobileView;

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_anonymous, "field 'tvAnonymous' and method 'onClick'");
        target.tvAnonymous = Utils.castView(view, R.id.tv_anonymous, "field 'tvAnonymous'", TextView.class);
        anonymousView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_send_otp, "field 'tvSendOtp' and method 'onClick'");
        target.tvSendOtp = Utils.castView(view, R.id.tv_send_otp, "field 'tvSendOtp'", TextView.class);
        sendOtpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // The edit text also gets a click listener, matching the @OnClick id list;
        // LoginActivity.onClick does nothing for its id.
        view = Utils.findRequiredView(source, R.id.et_mobile, "field 'mMobile' and method 'onClick'");
        target.mMobile = Utils.castView(view, R.id.et_mobile, "field 'mMobile'", EditText.class);
        mobileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAnonymous = null;
        target.tvSendOtp = null;
        target.mMobile = null;

        // Removing the listeners stops the anonymous classes, which capture target, from keeping
        // the activity reachable through its views.
        anonymousView.setOnClickListener(null);
        anonymousView = null;

        sendOtpView.setOnClickListener(null);
        sendOtpView = null;

        mobileView.setOnClickListener(null);
        mobileView = null;
    }
}
