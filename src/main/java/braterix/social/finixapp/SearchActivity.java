/*
 * Shows the people search under a toolbar and lets the user change its filters. onCreate places a
 * SearchFilter in container_body, or the instance saved under "currentFragment" after recreation.
 * The settings menu item opens SearchSettingsDialog with the fragment's current gender, online and
 * photo values. applySearchSettings then writes the chosen values back into that same fragment and
 * reloads it. The fragment field is the state everything shares, so it must be set in onCreate
 * before the menu or the dialog can act.
 */
package braterix.social.finixapp;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.SearchFilter;
import app.ui.ViewUtils;
import base.BaseActivity;
import dialog.SearchSettingsDialog;
import dialog.SearchSettingsListener;

/**
 * Hosts the people search (SearchFilter) in container_body. Its menu opens SearchSettingsDialog,
 * whose choice comes back through applySearchSettings. Back and Up close the screen.
 */
public class SearchActivity extends BaseActivity implements SearchSettingsListener {

    /**
     * The one search fragment. It is set in onCreate, stored in onSaveInstanceState, and read by
     * the menu and by applySearchSettings.
     */
    public SearchFilter fragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The empty title leaves the toolbar to the Up arrow and the settings item.
        getSupportActionBar().setTitle("");

        // After recreation the fragment manager hands back the stored instance, so filters held in
        // its fields survive a rotation. replace then puts that one instance back into the
        // container.
        if (savedInstanceState != null) {
            fragment = (SearchFilter) getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
        } else {
            fragment = new SearchFilter();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = ViewUtils.newTransaction(fragmentManager, fragmentManager);
        transaction.replace(R.id.container_body, fragment);
        transaction.commit();
    }

    /** gender -1 any, 1 male, 2 female; online and photo 0 = only such profiles, -1 = all. */
    public void applySearchSettings(int gender, int online, int photo) {
        fragment.gender = gender;
        fragment.online = online;
        fragment.photo = photo;
        // All three fields are set before reload, so the new request sees the whole choice. For
        // example (2, 0, -1) reloads with female, online only, with or without photo.
        fragment.reload();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_settings, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.action_search_settings) {
            SearchSettingsDialog dialog = new SearchSettingsDialog();
            Bundle args = new Bundle();
            // The dialog starts from the current filters, so reopening it shows what is in effect
            // now.
            args.putInt("searchGender", fragment.gender);
            args.putInt("searchOnline", fragment.online);
            args.putInt("searchPhoto", fragment.photo);
            dialog.setArguments(args);
            dialog.show(getFragmentManager(), "search_settings");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putFragment needs the fragment to be added to this same support manager. The key must
        // match the one onCreate reads.
        getSupportFragmentManager().putFragment(outState, "currentFragment", fragment);
    }
}
