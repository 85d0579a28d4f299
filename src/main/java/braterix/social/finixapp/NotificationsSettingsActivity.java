/*
 * Shows the notification settings screen under a toolbar whose Up arrow finishes the activity.
 */
package braterix.social.finixapp;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.ui.NotificationsSettingsFragment;
import base.BaseActivity;

/**
 * Hosts the push-notification switches (NotificationsSettingsFragment, a framework preference fragment) in
 * container_body. Back and Up close the screen.
 */
public class NotificationsSettingsActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.title_activity_notifications_settings);

        // The fragment is added only on first creation, because the framework fragment manager
        // re-adds its fragments by itself after recreation. A framework fragment needs
        // getFragmentManager rather than the support manager that the other screens use.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.container_body, new NotificationsSettingsFragment()).commit();
        }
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
