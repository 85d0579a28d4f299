/*
 * Hosts a friends fragment under a toolbar and decides where back navigation leads. On first
 * launch it creates the fragment and sets the screen title; after recreation it looks the fragment
 * up from saved state. Either way the fragment is then placed into the container. When the "gcm"
 * flag is set, leaving clears the task and opens MainActivity instead of just finishing.
 */
package braterix.social.finixapp;

import app.ui.ViewUtils;
import app.ui.FriendsFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import base.BaseActivity;

import app.common.Constants;

public class FriendsActivity extends BaseActivity {

    public Boolean fromGcm = false;
    public Fragment fragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_friends);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
            savedInstanceState.getBoolean("restore");
            fromGcm = savedInstanceState.getBoolean("gcm");

        } else {
            fragment = new FriendsFragment();
            // The title is set only on a fresh start, not on restore.
            getSupportActionBar().setTitle(R.string.title_activity_friends);
            fromGcm = false;
        }

        // This is read after the restore branch, so the launching intent's extra replaces the
        // saved value in every case.
        fromGcm = getIntent().getBooleanExtra("gcm", false);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction supportAction = ViewUtils.newTransaction(fragmentManager, fragmentManager);

        // Replace keeps a single friends fragment in the container whether it is new or restored.
        supportAction.replace(R.id.container_body, fragment);
        supportAction.commit();
    }

    /**
     * Back and toolbar home both come here. With "gcm" set, finishAffinity closes the task's
     * activities before MainActivity starts.
     */
    public final void navigateBack(){
        Intent intent;
        if (fromGcm){
            int init = Constants.INIT;
            intent = new Intent(getApplicationContext(), MainActivity.class);
            finishAffinity();
            startActivity(intent);

        } else {
            finish();
        }

    }

    @Override
    public final void onBackPressed() {
        navigateBack();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("restore", true);
        // The flag is saved alongside the fragment, though onCreate reads the intent extra after
        // restoring it.
        outState.putBoolean("gcm", fromGcm);
        getSupportFragmentManager().putFragment(outState, "currentFragment", fragment);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            navigateBack();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
