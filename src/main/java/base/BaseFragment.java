package base;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dravevik.enetra.BaseActivity;

import app.model2.Location;
import app.model2.PersonDetails;

/**
 * Base of the app's fragments. Navigation, toolbar, progress and the stored user and location go
 * through the hosting BaseActivity, so a navigation bundle is nested under Intent.EXTRA_INTENT as
 * there.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {

    }

    protected BaseActivity hostActivity() {
        return (BaseActivity) getActivity();
    }

    public PersonDetails getUserInfo() {
        return hostActivity().getUserInfo();
    }

    public Location getLocationDetail() {
        return hostActivity().getLocationDetail();
    }

    public void navigateTo(Class<?> target, Bundle bundle) {
        hostActivity().navigateTo(target, bundle);
    }

    public void setupToolbar(String title, boolean enableBack) {
        hostActivity().setupToolbar(title, enableBack);
    }

    /**
     * Does nothing once the fragment has left its activity, as a late network answer may find it.
     */
    public void showLoading() {
        if (getActivity() != null) {
            hostActivity().showLoading();
        }
    }

    public void hideLoading() {
        if (getActivity() != null) {
            hostActivity().hideLoading();
        }
    }

    public void showSnackbar(View view, String message) {
        hostActivity().showSnackbar(view, message);
    }

    public void showToast(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
