/*
 * Lets the user pick one of eight interface languages, then either continue into the app or leave.
 * onCreate reads the stored "locale" preference and checks the matching radio button. onClick
 * handles the eight radio buttons and the two text views. For a language, it stores the code under
 * "locale", makes it the default Locale and the resources' configuration, then hands
 * ChooseLanguage to startActivityAndFinish so the screen is built again in that language. The
 * update view sets "is_first_time" and routes by the "is_login" flag, cancel just finishes, and
 * the "locale" key is the state the two methods share.
 */
package com.dravevik.enetra.features;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravevik.enetra.BaseActivity;
import com.dravevik.enetra.features.login.LoginActivity;

import in.nic.eci.cvigil.R;

import java.util.Locale;

import app.pref.Prefs;

/**
 * Holds no state of its own beyond the bound views: the chosen language lives in Prefs under
 * "locale" and in the process-wide default Locale.
 */
public class ChooseLanguage extends BaseActivity {
    /**
     * The view fields are package-visible and non-final because ChooseLanguage_ViewBinding assigns
     * them from outside the class and sets them back to null in unbind, so they are usable only
     * between ButterKnife.bind in onCreate and that unbind.
     */
    @BindView(R.id.rb_assamese)
    RadioButton rbAssamese;
    @BindView(R.id.rb_bengali)
    RadioButton rbBengali;
    @BindView(R.id.rb_english)
    RadioButton rbEnglish;
    @BindView(R.id.rb_hindi)
    RadioButton rbHindi;
    @BindView(R.id.rb_kannada)
    RadioButton rbKannada;
    @BindView(R.id.rb_malayalam)
    RadioButton rbMalayalam;
    @BindView(R.id.rb_punjabi)
    RadioButton rbPunjabi;
    @BindView(R.id.rb_tamil)
    RadioButton rbTamil;
    /**
     * Cancel and update are plain TextViews that only act as click targets feeding the same
     * onClick as the radio buttons.
     */
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_update)
    TextView tvUpdate;

    /**
     * Dispatches on the clicked view's id. Each language branch runs the same steps in an order
     * that matters: set the buttons so the UI shows one choice, store the code so the next
     * onCreate can read it back, apply Locale and Configuration so resources resolve in the new
     * language, and only last call startActivityAndFinish, which ends this activity.
     */
    @Override
    @OnClick({R.id.rb_english, R.id.rb_hindi, R.id.rb_bengali, R.id.rb_tamil, R.id.rb_malayalam, R.id.rb_assamese, R.id.rb_punjabi, R.id.rb_kannada, R.id.tv_cancel, R.id.tv_update})
    public void onClick(View view) {
        Locale locale;
        Configuration configuration;
        // Only the update path assigns activityClass; locale and configuration are assigned in
        // each language branch before use.
        Class activityClass;

        // The nested not-equal tests peel off Assamese, cancel and update in turn, and every other
        // id reaches the switch.
        int id = view.getId();
        if (id != R.id.rb_assamese) {
            if (id != R.id.tv_cancel) {
                if (id != R.id.tv_update) {
                    // A language choice is stored, applied and the screen is reopened in that language
                    switch (id) {
                        case R.id.rb_bengali:
                            // A click on a radio button normally leaves it checked, so this guard
                            // stops the branch only when the button ended up unchecked; in that
                            // case nothing is stored and nothing restarts.
                            if (!this.rbBengali.isChecked()) {
                                return;
                            }
                            // All eight buttons are set explicitly with exactly one set to true,
                            // so only one choice shows even if the buttons do not clear each other
                            // on their own.
                            this.rbEnglish.setChecked(false);
                            this.rbHindi.setChecked(false);
                            this.rbBengali.setChecked(true);
                            this.rbTamil.setChecked(false);
                            this.rbMalayalam.setChecked(false);
                            this.rbAssamese.setChecked(false);
                            this.rbPunjabi.setChecked(false);
                            this.rbKannada.setChecked(false);

                            // Two-letter language codes are stored, and onCreate compares against
                            // the same codes, so adding a language needs a matching branch in both
                            // methods.
                            Prefs.putString(this, "locale", "bn");

                            // Locale.setDefault changes the default used by Java formatting and
                            // Locale lookups, while updateConfiguration on the base context's
                            // Resources makes later string and layout lookups pick
                            // language-qualified resources such as values-bn; the two steps affect
                            // different lookups.
                            locale = new Locale("bn");
                            Locale.setDefault(locale);
                            configuration = new Configuration();
                            configuration.locale = locale;
                            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
                            // Passing ChooseLanguage with null extras opens this same screen
                            // again, so its texts are loaded under the new configuration; the
                            // return keeps control from leaving the switch and reaching the update
                            // path below.
                            startActivityAndFinish(ChooseLanguage.class, null);
                            return;
                        case R.id.rb_english:
                            if (!this.rbEnglish.isChecked()) {
                                return;
                            }

                            this.rbEnglish.setChecked(true);
                            this.rbHindi.setChecked(false);
                            this.rbBengali.setChecked(false);
                            this.rbTamil.setChecked(false);
                            this.rbMalayalam.setChecked(false);
                            this.rbAssamese.setChecked(false);
                            this.rbPunjabi.setChecked(false);
                            this.rbKannada.setChecked(false);

                            Prefs.putString(this, "locale", "en");

                            locale = new Locale("en");
                            Locale.setDefault(locale);
                            configuration = new Configuration();
                            configuration.locale = locale;
                            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
                            startActivityAndFinish(ChooseLanguage.class, null);
                            return;
                        case R.id.rb_hindi:
                            if (!this.rbHindi.isChecked()) {
                                return;
                            }

                            this.rbEnglish.setChecked(false);
                            this.rbHindi.setChecked(true);
                            this.rbBengali.setChecked(false);
                            this.rbTamil.setChecked(false);
                            this.rbMalayalam.setChecked(false);
                            this.rbAssamese.setChecked(false);
                            this.rbPunjabi.setChecked(false);
                            this.rbKannada.setChecked(false);

                            Prefs.putString(this, "locale", "hi");

                            locale = new Locale("hi");
                            Locale.setDefault(locale);
                            configuration = new Configuration();
                            configuration.locale = locale;
                            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
                            startActivityAndFinish(ChooseLanguage.class, null);
                            return;
                        case R.id.rb_kannada:
                            if (!this.rbKannada.isChecked()) {
                                return;
                            }

                            this.rbEnglish.setChecked(false);
                            this.rbHindi.setChecked(false);
                            this.rbBengali.setChecked(false);
                            this.rbTamil.setChecked(false);
                            this.rbMalayalam.setChecked(false);
                            this.rbAssamese.setChecked(false);
                            this.rbPunjabi.setChecked(false);
                            this.rbKannada.setChecked(true);

                            Prefs.putString(this, "locale", "kn");

                            locale = new Locale("kn");
                            Locale.setDefault(locale);
                            configuration = new Configuration();
                            configuration.locale = locale;
                            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
                            startActivityAndFinish(ChooseLanguage.class, null);
                            return;
                        case R.id.rb_malayalam:
                            if (!this.rbMalayalam.isChecked()) {
                                return;
                            }
                            this.rbEnglish.setChecked(false);
                            this.rbHindi.setChecked(false);
                            this.rbBengali.setChecked(false);
                            this.rbTamil.setChecked(false);
                            this.rbMalayalam.setChecked(true);
                            this.rbAssamese.setChecked(false);
                            this.rbPunjabi.setChecked(false);
                            this.rbKannada.setChecked(false);

                            Prefs.putString(this, "locale", "ml");

                            locale = new Locale("ml");
                            Locale.setDefault(locale);
                            configuration = new Configuration();
                            configuration.locale = locale;
                            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
                            startActivityAndFinish(ChooseLanguage.class, null);
                            return;
                        case R.id.rb_punjabi:
                            if (!this.rbPunjabi.isChecked()) {
                                return;
                            }

                            this.rbEnglish.setChecked(false);
                            this.rbHindi.setChecked(false);
                            this.rbBengali.setChecked(false);
                            this.rbTamil.setChecked(false);
                            this.rbMalayalam.setChecked(false);
                            this.rbAssamese.setChecked(false);
                            this.rbPunjabi.setChecked(true);
                            this.rbKannada.setChecked(false);

                            Prefs.putString(this, "locale", "pa");

                            locale = new Locale("pa");
                            Locale.setDefault(locale);
                            configuration = new Configuration();
                            configuration.locale = locale;
                            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
                            startActivityAndFinish(ChooseLanguage.class, null);
                            return;
                        case R.id.rb_tamil:
                            if (!this.rbTamil.isChecked()) {
                                return;
                            }

                            this.rbEnglish.setChecked(false);
                            this.rbHindi.setChecked(false);
                            this.rbBengali.setChecked(false);
                            this.rbTamil.setChecked(true);
                            this.rbMalayalam.setChecked(false);
                            this.rbAssamese.setChecked(false);
                            this.rbPunjabi.setChecked(false);
                            this.rbKannada.setChecked(false);

                            Prefs.putString(this, "locale", "ta");

                            locale = new Locale("ta");
                            Locale.setDefault(locale);
                            configuration = new Configuration();
                            configuration.locale = locale;
                            getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
                            startActivityAndFinish(ChooseLanguage.class, null);
                            return;
                        // All seven language ids other than Assamese have cases above, so default
                        // is reached only by an id that none of the earlier tests or cases handle,
                        // and it does nothing.
                        default:
                            return;
                    }
                }

                // Reached only for tv_update; the flag is written before navigating, so it is
                // already stored when the next activity starts.
                Prefs.putBoolean(getActivityContext(), "is_first_time", true);

                // Example: with "is_login" false, LoginActivity is chosen; with it true,
                // NavigationActivity; either class is then handed to startActivityAndFinish, just
                // as the language branches hand over ChooseLanguage.
                if (!Prefs.getBoolean(getActivityContext(), "is_login")) {
                    activityClass = LoginActivity.class;
                } else {
                    activityClass = NavigationActivity.class;
                }
                startActivityAndFinish(activityClass, null);
                return;
            }

            // Cancel touches neither Prefs nor the Locale, so a language already applied by an
            // earlier click stays in effect.
            finish();
            return;

        }
        // Assamese takes the same steps as the switch cases, with code "as"; it sits outside the
        // switch only because the first test separates it.
        if (!this.rbAssamese.isChecked()) {
            return;
        }

        this.rbEnglish.setChecked(false);
        this.rbHindi.setChecked(false);
        this.rbBengali.setChecked(false);
        this.rbTamil.setChecked(false);
        this.rbMalayalam.setChecked(false);
        this.rbAssamese.setChecked(true);
        this.rbPunjabi.setChecked(false);
        this.rbKannada.setChecked(false);

        Prefs.putString(this, "locale", "as");

        locale = new Locale("as");
        Locale.setDefault(locale);
        configuration = new Configuration();
        configuration.locale = locale;
        getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
        // This is the last statement of onClick, so no return is needed after the restart.
        startActivityAndFinish(ChooseLanguage.class, null);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // setContentView must come before ButterKnife.bind, because binding looks the views up in
        // the inflated layout and throws if a required one is missing.
        super.onCreate(bundle);
        setContentView(R.layout.activity_choose_language);
        ButterKnife.bind(this);
        setupToolbar("", true);

        // spLanguage must be non-null, since equalsIgnoreCase is called on it. Matching ignores
        // case, so a stored "HI" checks rbHindi just like "hi". For a known code only the button
        // is checked; the Locale is not applied again here.
        String spLanguage = Prefs.getString(this, "locale");
        Locale locale;
        Configuration configuration;
        if (spLanguage.equalsIgnoreCase("en")) {
            this.rbEnglish.setChecked(true);
        } else if (spLanguage.equalsIgnoreCase("hi")) {
            this.rbHindi.setChecked(true);
        } else if (spLanguage.equalsIgnoreCase("bn")) {
            this.rbBengali.setChecked(true);
        } else if (spLanguage.equalsIgnoreCase("ta")) {
            this.rbTamil.setChecked(true);
        } else if (spLanguage.equalsIgnoreCase("ml")) {
            this.rbMalayalam.setChecked(true);
        } else if (spLanguage.equalsIgnoreCase("as")) {
            this.rbAssamese.setChecked(true);
        } else if (spLanguage.equalsIgnoreCase("pa")) {
            this.rbPunjabi.setChecked(true);
        } else if (spLanguage.equalsIgnoreCase("kn")) {
            this.rbKannada.setChecked(true);
        } else {
            // No known language stored: fall back to English if it is selected
            if (this.rbEnglish.isChecked()) {
                // Unlike the known-code branches, this path also writes "en" and applies the
                // English Locale, so on the next opening the stored code is known. If rbEnglish is
                // not already checked, this method stores nothing and checks no button.
                this.rbEnglish.setChecked(true);
                this.rbHindi.setChecked(false);
                this.rbBengali.setChecked(false);
                this.rbTamil.setChecked(false);
                this.rbMalayalam.setChecked(false);
                this.rbAssamese.setChecked(false);
                this.rbPunjabi.setChecked(false);
                this.rbKannada.setChecked(false);
                Prefs.putString(this, "locale", "en");
                locale = new Locale("en");
                Locale.setDefault(locale);
                configuration = new Configuration();
                configuration.locale = locale;
                // No restart follows, so strings already resolved by setContentView keep their
                // earlier language until the screen is opened again.
                getBaseContext().getResources().updateConfiguration(configuration, getBaseContext().getResources().getDisplayMetrics());
            }
        }
    }
}
