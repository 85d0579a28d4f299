/*
 * Pages through a post's images with a ViewPager. onCreate reads the start page, the post id and
 * the passed images from the intent, works out the total and gives the adapter the shared items
 * list. When the total exceeds what was passed, loadImages queues a request whose reply
 * MediaLoadListener handles.
 */
package braterix.social.finixapp;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.adapter.MediaViewerAdapter;
import app.model.Media;
import app.ui.MediaLoadListener;
import app.ui.PageSelectedListener;
import app.ui.ParamsRequest;

import base.BaseActivity;

import braterix.social.finixapp.app.App;

/**
 * Swipeable viewer of a post's images (extras: position, itemId, count, images). The caller passes
 * the images it has; when count is larger, the others are loaded by itemId and appended.
 */
public class MediaViewerActivity extends BaseActivity {

    public ViewPager viewPager;
    public TextView counterText;
    public MediaViewerAdapter adapter;
    /**
     * The same list object the adapter holds, since adapter.items is assigned this reference.
     */
    public ArrayList<Media> items;

    public long itemId;
    public int total;
    public int position;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_viewer);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("");

        position = getIntent().getIntExtra("position", 0);
        itemId = getIntent().getLongExtra("itemId", 0);
        items = getIntent().getParcelableArrayListExtra("images");
        if (items == null) {
            items = new ArrayList<>();
        }
        // The count extra can only raise the total: count 10 with 3 images gives 10, a missing
        // count gives 3, and count 2 with 3 images still gives 3.
        total = Math.max(getIntent().getIntExtra("count", items.size()), items.size());

        counterText = findViewById(R.id.counter_text);
        // The position is zero-based, so the first page is shown as number 1.
        counterText.setText(String.format(getString(R.string.image_of), position + 1, total));

        adapter = new MediaViewerAdapter();
        adapter.activity = this;
        adapter.items = items;

        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new PageSelectedListener(this, 0));
        // Set after the adapter is attached, so the requested page exists when the pager moves to
        // it.
        viewPager.setCurrentItem(position);

        if (total > items.size()) {
            loadImages();
        }
    }

    public void loadImages() {
        MediaLoadListener listener = new MediaLoadListener(this);
        // The same MediaLoadListener is passed in both listener positions of the request.
        ParamsRequest request = new ParamsRequest(this, "https://api.example/api/v2/method/items.getImages", listener, listener, 22);
        App.getInstance().addToRequestQueue(request);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
