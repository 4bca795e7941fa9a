/*
 * Full-screen help pager fed by HelpPagerAdapter, with a Done handler that leaves for the login or
 * navigation screen. onCreate registers this activity as the pager's page listener and hides the
 * page dots. onPageSelected redraws the dots only while pageCount exceeds one. Immersive flags are
 * reapplied each time the window regains focus, and Back simply finishes the activity.
 */
package com.dravevik.enetra.features.helpInfoScreens;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dravevik.enetra.BaseActivity;
import com.dravevik.enetra.features.NavigationActivity;
import com.dravevik.enetra.features.login.LoginActivity;

import in.nic.eci.cvigil.R;

import androidx.appcompat.content.res.AppCompatResources;

import app.pref.Prefs;

import helppages.HelpPagerAdapter;

public class HelpActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager pager;
    private LinearLayout dotsLayout;
    private ImageView[] dotViews;
    private int pageCount;

    /**
     * Hides the status and navigation bars; the sticky immersive flag lets a swipe reveal them
     * briefly before they hide again, and the layout flags size content as if the bars were
     * absent.
     */
    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * With pageCount at 1, onPageSelected skips every dot update, so dotViews is never read while
     * the dots row is gone.
     */
    private void hideDots() {
        pageCount = 1;
        dotsLayout.setVisibility(View.GONE);
    }

    /**
     * Sets the is_first_time pref to true, then opens LoginActivity unless the is_login pref is
     * true, in which case NavigationActivity opens; either way this screen is finished.
     */
    public void Done(View view) {
        Prefs.putBoolean(getActivityContext(), "is_first_time", true);
        Class nextClass = !Prefs.getBoolean(getActivityContext(), "is_login") ? LoginActivity.class : NavigationActivity.class;
        startActivityAndFinish(nextClass, null);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every dot is reset before the selected one is marked; with pageCount 3 and position 2,
        // dots 0 and 1 get the non-selected image and dot 2 the selected one.
        if (pageCount > 1) {
            for (int i = 0; i < pageCount; i++) {
                dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
            }
            dotViews[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help_info);
        TextView doneButton = findViewById(R.id.button_help_done);
        doneButton.setCompoundDrawablesWithIntrinsicBounds(null, null, AppCompatResources.getDrawable(this.getActivityContext(), R.drawable.ic_skip), null);
        pager = findViewById(R.id.pager_help);
        pager.setOnPageChangeListener(this);
        dotsLayout = findViewById(R.id.viewPagerCountDots);
        // Runs after dotsLayout is found, because it changes that view's visibility.
        hideDots();
        pager.setAdapter(new HelpPagerAdapter(this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus returns after dialogs or app switches, when the bars may be showing again, so the
        // flags are set once more.
        if (hasFocus) {
            hideSystemUi();
        }
    }
}
