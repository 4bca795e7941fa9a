/*
 * Connects ChooseLanguage's view fields and click handling to the inflated layout, and undoes that
 * in unbind. For each of ten ids, the constructor looks up the view, fails if it is absent, casts
 * it to RadioButton or TextView, stores it in the activity field and keeps its own reference, then
 * attaches a debouncing listener that forwards to activity.onClick. unbind clears the target, the
 * activity fields and every listener, and may run only once per binding.
 */
package com.dravevik.enetra.features;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;

import in.nic.eci.cvigil.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Keeps a second reference to each bound view so unbind can still detach listeners after the
 * activity's fields have been set to null.
 */
public class ChooseLanguage_ViewBinding implements Unbinder {
    /**
     * target becomes null once unbind has run, which is how a second call to unbind is detected.
     */
    private ChooseLanguage target;
    private View viewRbBengali;
    private View viewRbAssamese;
    private View viewRbKannada;
    private View viewRbMalayalam;
    private View viewRbEnglish;
    private View viewRbTamil;
    private View viewRbPunjabi;
    private View viewRbHindi;
    private View viewTvCancel;
    private View viewTvUpdate;

    public ChooseLanguage_ViewBinding(final ChooseLanguage activity, View view) {
        this.target = activity;

        View found = Utils.findRequiredView(view, R.id.rb_english, "field 'rbEnglish' and method 'onClick'");
        activity.rbEnglish = Utils.castView(found, R.id.rb_english, "field 'rbEnglish'", RadioButton.class);
        this.viewRbEnglish = found;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a
        // double tap runs onClick once. Each listener forwards the clicked view, and onClick then
        // switches on its id.
        found.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });

        found = Utils.findRequiredView(view, R.id.rb_hindi, "field 'rbHindi' and method 'onClick'");
        activity.rbHindi = Utils.castView(found, R.id.rb_hindi, "field 'rbHindi'", RadioButton.class);
        this.viewRbHindi = found;
        found.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });

        found = Utils.findRequiredView(view, R.id.rb_bengali, "field 'rbBengali' and method 'onClick'");
        activity.rbBengali = Utils.castView(found, R.id.rb_bengali, "field 'rbBengali'", RadioButton.class);
        this.viewRbBengali = found;
        found.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });

        found = Utils.findRequiredView(view, R.id.rb_tamil, "field 'rbTamil' and method 'onClick'");
        activity.rbTamil = Utils.castView(found, R.id.rb_tamil, "field 'rbTamil'", RadioButton.class);
        this.viewRbTamil = found;
        found.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });

        found = Utils.findRequiredView(view, R.id.rb_malayalam, "field 'rbMalayalam' and method 'onClick'");
        activity.rbMalayalam = Utils.castView(found, R.id.rb_malayalam, "field 'rbMalayalam'", RadioButton.class);
        this.viewRbMalayalam = found;
        found.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });

        found = Utils.findRequiredView(view, R.id.rb_assamese, "field 'rbAssamese' and method 'onClick'");
        activity.rbAssamese = Utils.castView(found, R.id.rb_assamese, "field 'rbAssamese'", RadioButton.class);
        this.viewRbAssamese = found;
        found.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });

        found = Utils.findRequiredView(view, R.id.rb_punjabi, "field 'rbPunjabi' and method 'onClick'");
        activity.rbPunjabi = Utils.castView(found, R.id.rb_punjabi, "field 'rbPunjabi'", RadioButton.class);
        this.viewRbPunjabi = found;
        found.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });

        found = Utils.findRequiredView(view, R.id.rb_kannada, "field 'rbKannada' and method 'onClick'");
        activity.rbKannada = Utils.castView(found, R.id.rb_kannada, "field 'rbKannada'", RadioButton.class);
        this.viewRbKannada = found;
        found.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });

        // The two TextViews are bound the same way, only cast to TextView, so cancel and update
        // reach the same onClick as the radio buttons.
        found = Utils.findRequiredView(view, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
        activity.tvCancel = Utils.castView(found, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        this.viewTvCancel = found;
        found.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });

        found = Utils.findRequiredView(view, R.id.tv_update, "field 'tvUpdate' and method 'onClick'");
        activity.tvUpdate = Utils.castView(found, R.id.tv_update, "field 'tvUpdate'", TextView.class);
        this.viewTvUpdate = found;
        found.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onClick(view);
            }
        });
    }

    /**
     * Throws IllegalStateException on a second call. It clears the target first, then the
     * activity's view fields, then detaches the listeners and releases the kept views, so
     * afterwards neither the activity nor the views reference each other through this binding.
     */
    @Override
    public void unbind() {
        ChooseLanguage chooseLanguage = this.target;
        if (chooseLanguage == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        chooseLanguage.rbEnglish = null;
        chooseLanguage.rbHindi = null;
        chooseLanguage.rbBengali = null;
        chooseLanguage.rbTamil = null;
        chooseLanguage.rbMalayalam = null;
        chooseLanguage.rbAssamese = null;
        chooseLanguage.rbPunjabi = null;
        chooseLanguage.rbKannada = null;
        chooseLanguage.tvCancel = null;
        chooseLanguage.tvUpdate = null;
        // The kept view references are needed here because the activity fields above are already
        // null.
        this.viewRbEnglish.setOnClickListener(null);
        this.viewRbEnglish = null;
        this.viewRbHindi.setOnClickListener(null);
        this.viewRbHindi = null;
        this.viewRbBengali.setOnClickListener(null);
        this.viewRbBengali = null;
        this.viewRbTamil.setOnClickListener(null);
        this.viewRbTamil = null;
        this.viewRbMalayalam.setOnClickListener(null);
        this.viewRbMalayalam = null;
        this.viewRbAssamese.setOnClickListener(null);
        this.viewRbAssamese = null;
        this.viewRbPunjabi.setOnClickListener(null);
        this.viewRbPunjabi = null;
        this.viewRbKannada.setOnClickListener(null);
        this.viewRbKannada = null;
        this.viewTvCancel.setOnClickListener(null);
        this.viewTvCancel = null;
        this.viewTvUpdate.setOnClickListener(null);
        this.viewTvUpdate = null;
    }
}
