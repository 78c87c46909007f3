/*
 * Builds a new fragment for each page the view pager asks for, choosing its class by page
 * position, and reports the tab count given at construction as the number of pages.
 */
package com.renvalix.sinhalaquoteimage.Adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.renvalix.sinhalaquoteimage.AllImageAlbumFragment;
import com.renvalix.sinhalaquoteimage.PopularImageAlbumFragment;
import com.renvalix.sinhalaquoteimage.RandomImageAlbumFragment;
import com.renvalix.sinhalaquoteimage.RatedImageListFragment;

/**
 * Pages of the image tabs, in the tab order of fragment_image_list: All, Popular, Rated, Random.
 * The page count is the tab count it is given.
 */
public class FragmentAdapter extends FragmentStatePagerAdapter {

    private final int tab_count;

    public FragmentAdapter(FragmentManager fragmentManager, int tab_count) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the page on screen reach the resumed
        // state, while neighbouring pages stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tab_count = tab_count;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Position 0 and any position beyond 3 fall to the default branch. With a tab count of 5,
        // page 4 would also show AllImageAlbumFragment.
        switch (position) {
            case 1:
                return new PopularImageAlbumFragment();
            case 2:
                return new RatedImageListFragment();
            case 3:
                return new RandomImageAlbumFragment();
            default:
                return new AllImageAlbumFragment();
        }
    }

    @Override
    public int getCount() {
        return tab_count;
    }
}
