package app.adapter;

import androidx.fragment.app.y0_2;
import androidx.lifecycle.w_2;

import fragmentpager.FragmentPagerBase;

import java.util.ArrayList;

public final class PageFragmentAdapter extends FragmentPagerBase {
    public final ArrayList fragments = new ArrayList<>();

    public PageFragmentAdapter(y0_2 fragmentManager, w_2 lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public int getItemCount() {
        return this.fragments.size();
    }
}
