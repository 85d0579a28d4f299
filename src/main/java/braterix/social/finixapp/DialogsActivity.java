/*
 * Hosts a dialogs fragment under a toolbar and decides where back navigation leads. On first
 * launch it creates a new fragment; after recreation it looks up the saved one. Either way the
 * fragment is then placed into the container, and results from started activities are forwarded to
 * it. When the "fcm" extra was true, leaving clears the task and opens MainActivity instead of
 * just finishing.
 */
package braterix.social.finixapp;

import app.ui.ViewUtils;
import app.ui.DialogsFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import base.BaseActivity;

import app.common.Constants;

public class DialogsActivity extends BaseActivity {

    /**
     * Read from the launching intent on every onCreate, so it holds the intent's value even after
     * recreation.
     */
    public Boolean fromFcm = false;
    public Fragment fragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fromFcm = getIntent().getBooleanExtra("fcm", false);

        setContentView(R.layout.activity_dialogs);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        if (savedInstanceState != null) {
            // Reattaches the fragment instance saved in onSaveInstanceState under the same key
            // instead of creating a second one.
            fragment = getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
            savedInstanceState.getBoolean("restore");

        } else {
            fragment = new DialogsFragment();

        }


        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction supportAction = ViewUtils.newTransaction(fragmentManager, fragmentManager);

        // Replace rather than add, so the container holds only this fragment whether it is new or
        // restored.
        supportAction.replace(R.id.container_body, fragment);
        supportAction.commit();

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the hosted fragment receives results of activities it started.
        fragment.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Both back and toolbar home come here. With the "fcm" flag set, finishAffinity closes this
     * task's activities first, so MainActivity starts as the base screen.
     */
    public final void navigateBack(){
        Intent intent;
        if (fromFcm){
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
