/*
 * Hosts a location permission fragment in container_body with no toolbar set up here. The fragment
 * is built on a fresh start and fetched from saved state under "currentFragment" afterwards.
 * Activity results are passed on to it, so it gets the results of activities started for it
 * through this activity. The back key and the up button finish the activity.
 */
package braterix.social.finixapp;

import app.ui.LocationPermissionFragment;
import app.ui.ViewUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import base.BaseActivity;

public class LocationActivity extends BaseActivity {
    public Fragment contentFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location);

        if (savedInstanceState != null) {
            // The fragment saved under "currentFragment" is placed again, so it keeps its state
            // across recreation.
            contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");

            savedInstanceState.getBoolean("restore");
        } else {
            contentFragment = new LocationPermissionFragment();
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = ViewUtils.newTransaction(fm, fm);
        transaction.replace(R.id.container_body, contentFragment);
        transaction.commit();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // contentFragment must already be set, which onCreate does on every path before any result
        // can arrive.
        contentFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("restore", true);
        FragmentManager fm = getSupportFragmentManager();
        // Must run after the commit in onCreate so the fragment is attached when it is stored.
        fm.putFragment(outState, "currentFragment", contentFragment);
    }
}
