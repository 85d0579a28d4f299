/*
 * ViewPager2 adapter backed by a fragment list that callers fill. Each page returns the stored
 * fragment instance, and the page count is the list's size.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

public final class PageFragmentAdapter extends FragmentStateAdapter {
    /**
     * Fill this before the pager asks for pages. Changes made later need an adapter notify for the
     * pager to see them.
     */
    public final ArrayList fragments = new ArrayList<>();

    public PageFragmentAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public Fragment createFragment(int position) {
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return this.fragments.size();
    }
}
