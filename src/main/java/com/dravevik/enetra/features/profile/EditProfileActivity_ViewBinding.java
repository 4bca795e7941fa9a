/*
 * Finds each view of a user-details form inside the given root view, stores it in the matching
 * field of the activity, and attaches click handlers to eight language radio buttons and the
 * cancel and update text views, each forwarding to the activity's single onClick. The constructor
 * does all of the binding at once. unbind reverses it by nulling the activity's fields and
 * detaching every stored listener. The object keeps the activity between these two steps, so it is
 * used once in that order, and a second unbind fails.
 */
package com.dravevik.enetra.features.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;

import in.nic.eci.cvigil.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Keeps a private reference to each clickable view, so unbind can still remove listeners after the
 * activity's own fields are nulled.
 */
public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  /**
   * There is one field per clickable view; each stays set until unbind, which needs it to call
   * setOnClickListener(null).
   */
  private View rbEnglishView;

  private View rbHindiView;

  private View rbBanglaView;

  private View rbTamilView;

  private View rbMalayalamView;

  private View rbAssameeseView;

  private View rbKannadaView;

  private View rbPunjabiView;

  private View tvCancelView;

  private View tvUpdateView;

  /**
   * findRequiredView, findRequiredViewAsType and castView throw IllegalStateException quoting the
   * field description when an id is absent from source or the view has another type, so a
   * mismatched layout fails here rather than on first use. target is final because every anonymous
   * listener captures it.
   */
  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    // view is reused for each clickable widget: it is looked up once as a plain View, cast into
    // the activity field, kept in a private field, then given its listener.
    View view;
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.spState = Utils.findRequiredViewAsType(source, R.id.sp_profilestate, "field 'spState'", Spinner.class);
    target.spDistrict = Utils.findRequiredViewAsType(source, R.id.sp_profiledistrict, "field 'spDistrict'", Spinner.class);
    target.spAC = Utils.findRequiredViewAsType(source, R.id.sp_profileac, "field 'spAC'", Spinner.class);
    target.etPincode = Utils.findRequiredViewAsType(source, R.id.et_pincode, "field 'etPincode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rb_english, "field 'rbEnglish' and method 'onClick'");
    target.rbEnglish = Utils.castView(view, R.id.rb_english, "field 'rbEnglish'", RadioButton.class);
    rbEnglishView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that follow another too closely.
    // doClick passes the clicked view, so onClick can tell the ten widgets apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_hindi, "field 'rbHindi' and method 'onClick'");
    target.rbHindi = Utils.castView(view, R.id.rb_hindi, "field 'rbHindi'", RadioButton.class);
    rbHindiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_bangla, "field 'rbBangla' and method 'onClick'");
    target.rbBangla = Utils.castView(view, R.id.rb_bangla, "field 'rbBangla'", RadioButton.class);
    rbBanglaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_tamil, "field 'rbTamil' and method 'onClick'");
    target.rbTamil = Utils.castView(view, R.id.rb_tamil, "field 'rbTamil'", RadioButton.class);
    rbTamilView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_malayalam, "field 'rbMalayalam' and method 'onClick'");
    target.rbMalayalam = Utils.castView(view, R.id.rb_malayalam, "field 'rbMalayalam'", RadioButton.class);
    rbMalayalamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_assameese, "field 'rbAssameese' and method 'onClick'");
    target.rbAssameese = Utils.castView(view, R.id.rb_assameese, "field 'rbAssameese'", RadioButton.class);
    rbAssameeseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_punjabi, "field 'rbPunjabi' and method 'onClick'");
    target.rbPunjabi = Utils.castView(view, R.id.rb_punjabi, "field 'rbPunjabi'", RadioButton.class);
    rbPunjabiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_kannada, "field 'rbKannada' and method 'onClick'");
    target.rbKannada = Utils.castView(view, R.id.rb_kannada, "field 'rbKannada'", RadioButton.class);
    rbKannadaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // userInfo gets no listener, like the text and spinner fields above.
    target.userInfo = Utils.findRequiredViewAsType(source, R.id.ll_userInfo, "field 'userInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update, "field 'tvUpdate' and method 'onClick'");
    target.tvUpdate = Utils.castView(view, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    tvUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading the field and nulling it before any clearing makes a second call throw instead of
    // touching views that were already released.
    EditProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // This drops the activity's references to its views. Code in the activity that reads them
    // after unbind gets null.
    target.tvMobile = null;
    target.etName = null;
    target.etAddress = null;
    target.spState = null;
    target.spDistrict = null;
    target.spAC = null;
    target.etPincode = null;
    target.rbEnglish = null;
    target.rbHindi = null;
    target.rbBangla = null;
    target.rbTamil = null;
    target.rbMalayalam = null;
    target.rbAssameese = null;
    target.rbPunjabi = null;
    target.rbKannada = null;
    target.userInfo = null;
    target.tvCancel = null;
    target.tvUpdate = null;

    // Each listener captures the activity, so removing it cuts the link from view to activity; the
    // private view field is then nulled as well.
    rbEnglishView.setOnClickListener(null);
    rbEnglishView = null;
    rbHindiView.setOnClickListener(null);
    rbHindiView = null;
    rbBanglaView.setOnClickListener(null);
    rbBanglaView = null;
    rbTamilView.setOnClickListener(null);
    rbTamilView = null;
    rbMalayalamView.setOnClickListener(null);
    rbMalayalamView = null;
    rbAssameeseView.setOnClickListener(null);
    rbAssameeseView = null;
    rbPunjabiView.setOnClickListener(null);
    rbPunjabiView = null;
    rbKannadaView.setOnClickListener(null);
    rbKannadaView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvUpdateView.setOnClickListener(null);
    tvUpdateView = null;
  }
}
