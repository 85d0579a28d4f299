/*
 * Runs the signed-in home screen. onCreate sends a signed-out user away before any layout is set.
 * Otherwise it gives each tab view a TabTouchListener with its index and opens the saved or first
 * tab through selectTab. selectTab swaps a new fragment into container_body and records currentTab
 * for onSaveInstanceState. The toolbar menu carries a messages badge, rebuilt on every resume from
 * App's messagesCount.
 */
package braterix.social.finixapp;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.fragment.app.Fragment;

import app.ui.DialogClickListener3;
import app.ui.FeedFragment;
import app.ui.MediaFragment;
import app.ui.MenuFragment;
import app.ui.NotificationsFragment;
import app.ui.TabTouchListener;
import base.BaseActivity;
import braterix.social.finixapp.app.App;

/**
 * The signed-in home: five tabs (feed, media, notifications, menu, profile) over one container.
 * Without a session it goes back to the start screen, or to sign up when opened with "signup".
 */
public class MainActivity extends BaseActivity {

    /**
     * The order fixes each tab's index: the listener on TABS[i] gets i, and selectTab maps 0 to 3
     * to feed, media, notifications and menu, and anything else to profile.
     */
    public static final int[] TABS = {R.id.tab_feed, R.id.tab_media, R.id.tab_notifications, R.id.tab_menu, R.id.tab_profile};

    /**
     * Starts at -1, so the first selectTab call, even for tab 0, is not taken as already shown.
     */
    public int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!App.getInstance().isSignedIn()) {
            Intent intent = new Intent(this, AppActivity.class);
            // NEW_TASK together with CLEAR_TASK empties the task, so Back from the start screen
            // cannot land here. The sign-up screen is started after it, so it sits on top.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            if (getIntent().getBooleanExtra("signup", false)) {
                startActivity(new Intent(this, RegisterActivity.class));
            }
            finish();
            // Returning here skips setContentView and the tab setup, which an activity that is
            // finishing does not need.
            return;
        }
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TABS[i]).setOnTouchListener(new TabTouchListener(this, i));
        }
        // A new activity has currentTab -1, so the restored tab is always shown again; getInt
        // gives 0 when "tab" is absent, which opens the feed.
        selectTab(this, savedInstanceState != null ? savedInstanceState.getInt("tab") : 0);
        // Android 13+: notifications need the user's leave, asked for once.
        if (Build.VERSION.SDK_INT >= 33 && !App.getInstance().prefs.getBoolean("notificationsAsked", false)) {
            // The flag is saved before the request, so a dismissed or denied prompt is not shown
            // again.
            App.getInstance().prefs.edit().putBoolean("notificationsAsked", true).apply();
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        }
    }

    /** The messages entry shows the unread count; its view passes clicks on to the menu item. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem messages = menu.findItem(R.id.action_messages);
        // The action view must be a TextView for this cast. With a count of 3 it shows
        // label_messages_count formatted with 3; with 0 it shows the plain messages label.
        TextView badge = (TextView) messages.getActionView();
        int count = App.getInstance().messagesCount;
        badge.setText(count > 0 ? getString(R.string.label_messages_count, count) : getString(R.string.action_messages));
        badge.setOnClickListener(new DialogClickListener3(2, this, messages));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_messages) {
            startActivity(new Intent(this, DialogsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the menu through onCreateOptionsMenu, so the badge shows the current
        // messagesCount each time the screen comes back.
        invalidateOptionsMenu();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", currentTab);
    }

    /** Shows tab 0..4 (feed, media, notifications, menu, profile) in the container. */
    public static void selectTab(MainActivity activity, int tab) {
        // Tapping the tab already shown does nothing, instead of creating its fragment again.
        if (tab == activity.currentTab) {
            return;
        }
        activity.currentTab = tab;
        for (int i = 0; i < TABS.length; i++) {
            // Exactly one tab view, the chosen one, ends up selected.
            activity.findViewById(TABS[i]).setSelected(i == tab);
        }
        Fragment fragment;
        switch (tab) {
            case 0:
                fragment = new FeedFragment();
                break;
            case 1:
                fragment = new MediaFragment();
                break;
            case 2:
                fragment = new NotificationsFragment();
                break;
            case 3:
                fragment = new MenuFragment();
                break;
            default:
                fragment = new ProfileFragment();
        }
        // The fragment is committed straight on the manager, with no back stack, so Back never
        // steps between tabs.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container_body, fragment).commit();
    }
}
