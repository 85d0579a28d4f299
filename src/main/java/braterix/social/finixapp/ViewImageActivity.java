/*
 * Hosts the image-and-comments fragment without configuring an action bar of its own. onCreate
 * creates a CommentsFragment2 or recovers the one saved under "currentFragment", then replaces
 * container_body with it. onSaveInstanceState writes it back under that key. Back finishes the
 * activity.
 */
package braterix.social.finixapp;

import app.ui.CommentsFragment2;
import app.ui.ViewUtils;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import base.BaseActivity;

/**
 * Hosts CommentsFragment2, which shows the gallery item given by the "itemId" extra (gallery.info) with its comments; the fragment sets up the toolbar. Back and Up close the screen.
 */
public class ViewImageActivity extends BaseActivity {
    public Fragment fragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);

        if (savedInstanceState != null) {
            // The restored instance brings back the fragment's saved state instead of starting
            // over.
            fragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
        } else {
            fragment = new CommentsFragment2();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = ViewUtils.newTransaction(fragmentManager, fragmentManager);
        transaction.replace(R.id.container_body, fragment);
        transaction.commit();
    }

    @Override
    public final void onBackPressed() {
        // finish returns straight to the screen that opened this one.
        finish();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getSupportFragmentManager().putFragment(outState, "currentFragment", fragment);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home item only arrives after an action bar with Up has been installed, since this
        // activity sets none itself.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
