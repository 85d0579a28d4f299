/*
 * Supplies pages to a ViewPager. Each page's view is both what instantiateItem adds to the
 * container and the key it returns, so isViewFromObject can match by identity and destroyItem can
 * remove it.
 */
package ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import base.BaseActivity;
import braterix.social.finixapp.RegisterActivity;
import braterix.social.finixapp.WelcomeActivity;

/**
 * The pages of a paged screen; kind picks the screen: 0 the sign-up pages of RegisterActivity (made
 * by the activity, which finds their views first), any other value the welcome pages, one per
 * layout of WelcomeActivity.layoutIds.
 */
public final class WelcomePagerAdapter extends PagerAdapter {
    public final BaseActivity activity;
    public final int kind;

    public WelcomePagerAdapter(BaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        if (kind == 0) {
            // Sign-up pages come from the activity's array, so after destroyItem the same view
            // object is re-added later.
            view = ((RegisterActivity) activity).pages[position];
        } else {
            // The view is inflated with attachToRoot false, so the addView below is what attaches
            // it; positions run from 0 to layoutIds.length - 1.
            view = activity.getLayoutInflater().inflate(((WelcomeActivity) activity).layoutIds[position], container, false);
        }
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return kind == 0 ? ((RegisterActivity) activity).pages.length : ((WelcomeActivity) activity).layoutIds.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removing the view only detaches it from the container; for kind 0 it stays in the
        // activity's array.
        container.removeView((View) object);
    }
}
