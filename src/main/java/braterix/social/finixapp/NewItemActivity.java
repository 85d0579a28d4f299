/*
 * Shows the post composer in container_body and closes on Back or Up. It keeps the same composer
 * instance across recreation by storing it under "currentFragment" and looking it up again in
 * onCreate, so typed text and picked media are not lost. Permission answers that the activity
 * receives are passed on to that instance.
 */
package braterix.social.finixapp;

import app.ui.ViewUtils;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import base.BaseActivity;

/**
 * Hosts NewItemFragment (new post, edit "item", repost "repost", group post "groupId"; the fragment reads the extras and sets the result). Back and Up close the screen.
 */
public class NewItemActivity extends BaseActivity {
    /**
     * The composer on screen. It is set in onCreate before any other callback can run, so the
     * forwarding below never sees null.
     */
    public Fragment fragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_item);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.title_activity_new_item);

        // On recreation, reuse the stored composer instead of starting a blank post.
        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
        } else {
            fragment = new NewItemFragment();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = ViewUtils.newTransaction(fragmentManager, fragmentManager);
        // replace leaves exactly this instance in container_body.
        transaction.replace(R.id.container_body, fragment);
        transaction.commit();
    }

    @Override
    public final void onBackPressed() {
        // Finishes without calling super, so nothing is posted and no result is set.
        finish();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super runs first, then the same arguments go to the composer unchanged.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The composer asks for location through this activity; the fragment reacts to the answer.
        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getSupportFragmentManager().putFragment(outState, "currentFragment", fragment);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled above arrives as android.R.id.home.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
