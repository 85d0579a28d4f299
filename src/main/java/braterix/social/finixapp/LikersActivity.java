/*
 * Shows a likers fragment under a toolbar with an up button and a fixed title. On a fresh start it
 * builds a new fragment. On recreation it fetches the instance stored under "currentFragment" in
 * onSaveInstanceState and places it in container_body again. The back key and the up button both
 * finish the activity.
 */
package braterix.social.finixapp;

import app.ui.LikersFragment;
import app.ui.ViewUtils;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import base.BaseActivity;

public class LikersActivity extends BaseActivity {
    public Fragment contentFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_likers);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//for back button
        getSupportActionBar().setHomeButtonEnabled(true);

        if (savedInstanceState != null) {
            // The key must match the one used with putFragment in onSaveInstanceState.
            contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
        } else {
            contentFragment = new LikersFragment();
            getSupportActionBar().setTitle(R.string.title_activity_likers);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = ViewUtils.newTransaction(fm, fm);
        // replace leaves only this fragment in container_body.
        transaction.replace(R.id.container_body, contentFragment);
        transaction.commit();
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
        // Saves a reference that onCreate uses to find this same instance after recreation.
        fm.putFragment(outState, "currentFragment", contentFragment);
    }
}
