package base;

import android.os.Bundle;

import app.model2.Location;
import app.model2.PersonDetails;

/**
 * What every screen offers its content: navigation, toolbar, progress and the stored user and
 * location.
 */
public interface BaseView {

    void navigateTo(Class<?> target, Bundle bundle);

    void navigateAndClear(Class<?> target, Bundle bundle);

    void showLoading();

    void hideLoading();

    PersonDetails getUserInfo();

    Location getLocationDetail();

    void setupToolbar(String title, boolean enableBack);
}
