/*
 * Shows the group page as the only fragment of a toolbar screen. onCreate either takes back the
 * fragment stored under "currentFragment" or makes a new GroupFragment, then puts it into
 * container_body. onSaveInstanceState stores that same fragment under the same key, so the key
 * must stay identical in both places.
 */
package braterix.social.finixapp;

import app.ui.GroupFragment;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.ViewUtils;
import base.BaseActivity;

/**
 * Hosts the group page (GroupFragment); the fragment reads the groupId extra. Back and Up close the screen.
 */
public class GroupActivity extends BaseActivity {

    /**
     * The fragment placed in container_body, kept here so onSaveInstanceState can hand it to the
     * fragment manager.
     */
    public Fragment fragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // These calls work only after setSupportActionBar above has installed the toolbar, so they
        // must stay after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
        } else {
            fragment = new GroupFragment();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = ViewUtils.newTransaction(fragmentManager, fragmentManager);
        // replace empties container_body before adding, so the container ends up holding this
        // single fragment.
        transaction.replace(R.id.container_body, fragment);
        transaction.commit();
    }

    @Override
    public final void onBackPressed() {
        // finish ends the activity at once, so no fragment back-stack entry is popped first.
        finish();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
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
