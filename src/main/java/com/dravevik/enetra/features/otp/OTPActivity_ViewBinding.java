/*
 * Connects OTPActivity's annotated fields to the views in its layout and routes taps on the
 * cancel, resend and verify views to its onClick. The constructor looks up each view by id in the
 * source view and casts it to the field's type. The three clickable views are also kept here so
 * unbind can detach their listeners.
 */
package com.dravevik.enetra.features.otp;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import in.nic.eci.cvigil.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class OTPActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private OTPActivity target;

  private View viewOtpCancel;

  private View viewResend;

  private View viewVerify;

  /**
   * findRequiredView and its typed variant fail with the quoted description when an id is missing
   * from the bound layout, so every view named here must exist there.
   */
  public OTPActivity_ViewBinding(final OTPActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_otpcancel, "field 'tv_cancel' and method 'onClick'");
    target.tv_cancel = Utils.castView(view, R.id.tv_otpcancel, "field 'tv_cancel'", TextView.class);
    viewOtpCancel = view;
    // The debouncing listener ignores taps that arrive in quick succession before forwarding to
    // onClick, so a fast double tap does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llUserInfo = Utils.findRequiredViewAsType(source, R.id.ll_userInfo, "field 'llUserInfo'", LinearLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.spState = Utils.findRequiredViewAsType(source, R.id.sp_state, "field 'spState'", Spinner.class);
    target.spDistrict = Utils.findRequiredViewAsType(source, R.id.sp_district, "field 'spDistrict'", Spinner.class);
    target.spAC = Utils.findRequiredViewAsType(source, R.id.sp_ac, "field 'spAC'", Spinner.class);
    target.etPincode = Utils.findRequiredViewAsType(source, R.id.et_pincode, "field 'etPincode'", EditText.class);
    target.etPin1 = Utils.findRequiredViewAsType(source, R.id.pin_first_edittext, "field 'etPin1'", EditText.class);
    target.etPin2 = Utils.findRequiredViewAsType(source, R.id.pin_second_edittext, "field 'etPin2'", EditText.class);
    target.etPin3 = Utils.findRequiredViewAsType(source, R.id.pin_third_edittext, "field 'etPin3'", EditText.class);
    target.etPin4 = Utils.findRequiredViewAsType(source, R.id.pin_forth_edittext, "field 'etPin4'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_resend, "field 'tvResendOtp' and method 'onClick'");
    target.tvResendOtp = Utils.castView(view, R.id.tv_resend, "field 'tvResendOtp'", TextView.class);
    viewResend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_verify, "field 'tvVerifyOtp' and method 'onClick'");
    target.tvVerifyOtp = Utils.castView(view, R.id.tv_verify, "field 'tvVerifyOtp'", TextView.class);
    viewVerify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cbAcknowledgement = Utils.findRequiredViewAsType(source, R.id.cb_acknowledgement, "field 'cbAcknowledgement'", CheckBox.class);
    target.tvMobileNumberOTP = Utils.findRequiredViewAsType(source, R.id.tvMobileNumberOTP, "field 'tvMobileNumberOTP'", TextView.class);
  }

  /**
   * A second call throws because target is already null. Fields are nulled and listeners removed
   * so the released views no longer call back into the activity.
   */
  @Override
  public void unbind() {
    OTPActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_cancel = null;
    target.llUserInfo = null;
    target.etName = null;
    target.etAddress = null;
    target.spState = null;
    target.spDistrict = null;
    target.spAC = null;
    target.etPincode = null;
    target.etPin1 = null;
    target.etPin2 = null;
    target.etPin3 = null;
    target.etPin4 = null;
    target.tvResendOtp = null;
    target.tvVerifyOtp = null;
    target.cbAcknowledgement = null;
    target.tvMobileNumberOTP = null;

    viewOtpCancel.setOnClickListener(null);
    viewOtpCancel = null;
    viewResend.setOnClickListener(null);
    viewResend = null;
    viewVerify.setOnClickListener(null);
    viewVerify = null;
  }
}
