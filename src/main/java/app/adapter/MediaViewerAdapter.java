/*
 * Pager adapter that shows one Media item per page as a zoomable image loaded by Picasso.
 */
package app.adapter;

import android.content.Context;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import braterix.social.finixapp.R;
import braterix.social.finixapp.view.TouchImageView;

import java.util.List;

import app.model.Media;

public final class MediaViewerAdapter extends PagerAdapter {
    public Activity activity;
    public List items;

    /**
     * The page object is the inflated view itself, so removing it from the pager is all the
     * cleanup needed.
     */
    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        ((ViewPager) viewGroup).removeView((RelativeLayout) obj);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    /**
     * Inflates a page, starts an asynchronous load of the item's image URL, adds the page to the
     * pager and returns it as the page key. The cast in destroyItem requires the layout's root to
     * be a RelativeLayout.
     */
    @Override
    public Object instantiateItem(ViewGroup viewGroup, int i) {
        Media media = (Media) this.items.get(i);
        Activity activity = this.activity;
        View inflate = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.media_viewer_item, viewGroup, false);
        TouchImageView touchImageView = inflate.findViewById(R.id.image);
        // An exception while starting the load, such as one from a malformed URL, is only logged,
        // and the page is still added without an image.
        try {
            Picasso.with(activity).load(media.getImageUrl()).into(touchImageView, (Callback) null);
        } catch (Exception e) {
            Log.e("MediaViewerAdapter", e.toString());
        }
        ((ViewPager) viewGroup).addView(inflate);
        return inflate;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == ((RelativeLayout) obj);
    }
}
