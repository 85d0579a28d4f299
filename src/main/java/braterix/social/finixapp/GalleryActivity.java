/*
 * Hosts a gallery fragment in a container under a toolbar with an up button. On first launch it
 * makes a new fragment; after recreation it reattaches the saved one. Both back and the home item
 * simply finish the activity.
 */
package braterix.social.finixapp;

import app.ui.ViewUtils;
import app.ui.GalleryFragment;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import base.BaseActivity;

public class GalleryActivity extends BaseActivity {

    public Fragment fragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        if (savedInstanceState != null) {
            // Looks up the instance saved under "currentFragment" in onSaveInstanceState, so
            // recreation reuses it instead of building a new one.
            fragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
            savedInstanceState.getBoolean("restore");

        } else {
            fragment = new GalleryFragment();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction supportAction = ViewUtils.newTransaction(fragmentManager, fragmentManager);

        // Replace leaves exactly one fragment in the container, whether it is new or restored.
        supportAction.replace(R.id.container_body, fragment);
        supportAction.commit();
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("restore", true);
        // This key must match the lookup in onCreate, or the restored fragment is not found.
        getSupportFragmentManager().putFragment(outState, "currentFragment", fragment);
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
