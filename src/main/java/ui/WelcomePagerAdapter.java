package ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import braterix.social.finixapp.WelcomeActivity;

/** The welcome pages: one page per layout of activity.layoutIds. */
public final class WelcomePagerAdapter extends PagerAdapter {
    public final WelcomeActivity activity;
    public final int kind;

    public WelcomePagerAdapter(WelcomeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = activity.getLayoutInflater().inflate(activity.layoutIds[position], container, false);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return activity.layoutIds.length;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
