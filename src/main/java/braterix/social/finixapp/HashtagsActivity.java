/*
 * Hosts one hashtag fragment in container_body under a toolbar with an up button. On a fresh start
 * it builds a new fragment and titles the toolbar with the "hashtag" intent extra, or with a fixed
 * title when there is none. The fragment instance is stored with the FragmentManager under
 * "currentFragment" and fetched back on recreation, so the same fragment is placed again.
 */
package braterix.social.finixapp;

import app.ui.HashtagsFragment;
import app.ui.ViewUtils;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import base.BaseActivity;

public class HashtagsActivity extends BaseActivity {
    public Fragment contentFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hashtags);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//for back button
        getSupportActionBar().setHomeButtonEnabled(true);

        if (savedInstanceState != null) {
            // Gets the instance saved by onSaveInstanceState, so its own state carries over
            // instead of a blank fragment being built.
            contentFragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
        } else {
            String hashtag = getIntent().getStringExtra("hashtag");
            contentFragment = new HashtagsFragment();
            // A missing extra falls back to the generic hashtag title resource.
            if (hashtag != null) {
                getSupportActionBar().setTitle(hashtag);
            } else {
                getSupportActionBar().setTitle(R.string.title_activity_hashtags);
            }
        }

        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction transaction = ViewUtils.newTransaction(fm, fm);
        // replace means only this fragment sits in the container, even when the restored instance
        // is placed again.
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

        FragmentManager fm = getSupportFragmentManager();
        // Needs contentFragment to be attached to this manager, which the commit in onCreate
        // ensures.
        fm.putFragment(outState, "currentFragment", contentFragment);
    }
}
