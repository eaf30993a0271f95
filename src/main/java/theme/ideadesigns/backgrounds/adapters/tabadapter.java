/*
 * Backs the three main tabs: position 0 is categories, 1 is new wallpapers and 2 is favorites,
 * with each title taken from tabS at the same index. getItem builds a new fragment for each call,
 * and FragmentPagerAdapter asks for one only when it has none for that position.
 */
package theme.ideadesigns.backgrounds.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import theme.ideadesigns.backgrounds.fragments.FavoriteFragment;
import theme.ideadesigns.backgrounds.fragments.NewFragment;
import theme.ideadesigns.backgrounds.fragments.categoriesFragment;

public class tabadapter extends FragmentPagerAdapter {

    private String tabS[] = {"Categories", "New", "Favorites"};
    private Context mContext;

    public tabadapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 gets FavoriteFragment; getCount of 3 keeps positions
        // within 0 to 2, matching tabS.
        return position == 0 ? new categoriesFragment() : (position == 1 ? new NewFragment() : new FavoriteFragment());
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        //Generate title based on item position
        return tabS[position];
    }
}
