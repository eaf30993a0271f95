/*
 * Backs a single-page pager for the about screen; every position returns a new DesignerFragment,
 * and page titles are looked up in pages by index.
 */
package theme.ideadesigns.backgrounds.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import theme.ideadesigns.backgrounds.fragments.DesignerFragment;

public class aboutAdapter extends FragmentPagerAdapter {

    private Context mContext;
    private String[] pages = {"Designer", "MainDev"};

    public aboutAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        return new DesignerFragment();
    }

    @Override
    public int getCount() {
        // With a count of 1 only position 0 is requested, so only the first title in pages is
        // shown.
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages[position];
    }
}
