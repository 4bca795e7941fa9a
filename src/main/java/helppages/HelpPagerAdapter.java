/*
 * Supplies the help pager with one view per layout in PAGES, inflating each on demand and removing
 * it when the pager lets it go.
 */
package helppages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import in.nic.eci.cvigil.R;

/**
 * Pages of the help screen, one layout each.
 */
public class HelpPagerAdapter extends PagerAdapter {

    private static final int[] PAGES = {R.layout.item_help_page};

    private final Context context;

    public HelpPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return PAGES.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching so the adapter adds it itself; the returned view is the key
        // that isViewFromObject compares against.
        View page = LayoutInflater.from(context).inflate(PAGES[position], container, false);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the view itself, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
