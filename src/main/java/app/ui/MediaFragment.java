/*
 * Shows a swipeable media pager filled from the server. It runs either as the main screen, with
 * image and video tabs and pull-to-refresh, or as a viewer with a close button that opens at a
 * given position. onCreate reads position and sectionId from the activity intent and isMainScreen
 * from the arguments. onCreateView builds the views, then either requests media.get, whose reply
 * goes to MediaCallbacks, or calls updateList straight away. updateList recomputes hasMore, shows
 * the empty label or moves the pager, and clears the refreshing state.
 */
package app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.PageFragmentAdapter;

import callbacks.ActionReceiver;

import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.common.Constants;

import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import java.util.ArrayList;
import java.util.List;

import app.model.Post;

import pager.PageChangeCallback;

import app.flow.LoginOauthData;

import tasks.DeferredRunnable;

public class MediaFragment extends Fragment implements Constants, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds the Post entries; onActivityResult replaces one of them in place by its position.
     */
    public ArrayList items;

    public ViewPager2 viewPager;
    public SwipeRefreshLayout refreshLayout;
    public PageFragmentAdapter adapter;

    public ProgressDialog loadingDialog;
    public TextView messageLabel;
    public ProgressBar progressBar;
    public ImageButton closeButton;

    public RelativeLayout tabLayout;
    public TextView imagesTab;
    public TextView videosTab;

    /**
     * Written in onSaveInstanceState and read back in onCreate; onRefresh resets it to 0 before a
     * new load.
     */
    public int itemId;
    public int sectionId;
    /**
     * Compared with 20 in updateList to decide whether another page may exist.
     */
    public int loadedCount;
    public int position;
    public Boolean refreshing;
    public Boolean hasMore;
    public Boolean isMainScreen;

    public View bottomSheet;

    public MediaFragment() {
        this.itemId = 0;
        this.loadedCount = 0;
        this.refreshing = false;
        this.hasMore = true;
        this.sectionId = 0;
        this.position = 0;
        this.isMainScreen = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage(getString(R.string.msg_loading));
        loadingDialog.setCancelable(false);

        Intent intent = getActivity().getIntent();
        // Both extras default to 0 when absent. position is only used when the fragment isn't the
        // main screen.
        position = intent.getIntExtra("position", 0);
        sectionId = intent.getIntExtra("sectionId", 0);
        if (getArguments() != null) {
            // Without arguments the fragment stays in main-screen mode, the constructor default.
            isMainScreen = getArguments().getBoolean("isMainScreen", true);
        }

        // Restored from the key written in onSaveInstanceState; a fresh start begins at 0.
        if (savedInstanceState != null) {
            itemId = savedInstanceState.getInt("itemId");
        } else {
            itemId = 0;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_media, container, false);

        refreshLayout = v.findViewById(R.id.container_items);
        // Spinner offset setup
        refreshLayout.setProgressViewOffset(false, 200, 250);
        refreshLayout.setOnRefreshListener(this);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        GoogleSignIn.getClient(getActivity(), gso);

        registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LoginOauthData(this, 6));

        bottomSheet = v.findViewById(R.id.bottom_sheet);
        BottomSheetBehavior.from(bottomSheet);

        viewPager = v.findViewById(R.id.view_pager);
        tabLayout = v.findViewById(R.id.tab_layout);

        imagesTab = v.findViewById(R.id.tab_images);
        imagesTab.setOnClickListener(new TabClickListener(this, 0));

        videosTab = v.findViewById(R.id.tab_videos);
        videosTab.setOnClickListener(new TabClickListener(this, 1));

        messageLabel = v.findViewById(R.id.message_label);
        messageLabel.setVisibility(View.GONE);

        progressBar = v.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);

        closeButton = v.findViewById(R.id.close_button);
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new TabClickListener(this, 2));

        // Off the main screen the tabs are hidden, the close button shown and pull-to-refresh
        // disabled, so this mode can't reload through onRefresh.
        if (!isMainScreen) {
            tabLayout.setVisibility(View.GONE);
            closeButton.setVisibility(View.VISIBLE);
            refreshLayout.setEnabled(false);
        }

        closeButton.setVisibility(isMainScreen ? View.GONE : View.VISIBLE);

        // A new empty list every time the view is built, so entries from an earlier view are
        // dropped.
        items = new ArrayList();

        adapter = new PageFragmentAdapter(getChildFragmentManager(), getLifecycle());
        viewPager.setAdapter(adapter);
        // Registers the page change callback
        viewPager.registerOnPageChangeCallback(new PageChangeCallback(this, 2));

        // The main screen fetches from the server. Otherwise updateList runs at once with no
        // request.
        if (isMainScreen) {
            Log.e("isMainScreen", "isMainScreen");
            loadMedia();
        } else {
            updateList();
        }

        return v;
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
        // Only when the fragment becomes visible and the adapter already holds fragments is a
        // DeferredRunnable (code 4) posted to the main looper, 200 ms later, with this fragment
        // and the visibility flag.
        if (visible) {
            if (adapter != null) {
                if (adapter.fragments.size() > 0) {
                    new Handler(Looper.getMainLooper()).postDelayed(new DeferredRunnable(4, this, visible), 200);
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // From Android 13 (TIRAMISU) the overload with an export flag is used;
        // RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(receiver, new IntentFilter("bottom_sheet"), Context.RECEIVER_NOT_EXPORTED);
        }
        else {
            getActivity().registerReceiver(receiver, new IntentFilter("bottom_sheet"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is live only while the fragment
        // is resumed.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen stays on from onStart until onStop clears the same flag.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    public void onStop() {
        super.onStop();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        state.putInt("itemId", itemId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 with RESULT_OK carries an edited Post and its index. Without extras only
        // the adapter is refreshed.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {

                int position = data.getIntExtra("position", 0);

                if (data.getExtras() != null) {
                    Post item = data.getExtras().getParcelable("item");
                    items.set(position, item);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Created at field initialisation, so onResume and onPause register and unregister the same
     * instance.
     */
    public final ActionReceiver receiver = new ActionReceiver(this, 9);

    public void loadMedia() {
        // A pull-to-refresh keeps the swipe spinner running; any other load shows the centre
        // progress bar.
        if (refreshing) {
            refreshLayout.setRefreshing(true);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }

        ParamsRequest media = new ParamsRequest(this, "https://backend.example/api/v2/method/media.get", new MediaCallbacks(this), new MediaCallbacks(this), 21);
        App.getInstance().addToRequestQueue(media);
    }

    public void updateList() {
        progressBar.setVisibility(View.GONE);

        // A count of exactly 20 marks a full page, so more may follow; 12 sets hasMore to false.
        hasMore = loadedCount == 20;

        // With no items a fresh adapter is created and attached, dropping any fragments the old
        // one held.
        if (items.size() == 0) {
            adapter = new PageFragmentAdapter(getChildFragmentManager(), getLifecycle());
            viewPager.setAdapter(adapter);
        }

        adapter.notifyDataSetChanged();

        // The empty label is set only while the fragment is visible; otherwise the label keeps its
        // previous state.
        if (adapter.fragments.size() == 0) {
            if (isVisible()) {
                String emptyText = getText(R.string.label_empty_list).toString();
                messageLabel.setText(emptyText);
                messageLabel.setVisibility(View.VISIBLE);
            }
        } else {
            messageLabel.setVisibility(View.GONE);
            // After a refresh the pager stays on its current page. Otherwise it jumps without
            // animation to page 0 on the main screen, or to the requested position elsewhere.
            if (!refreshing) {
                if (isMainScreen) {
                    viewPager.setCurrentItem(0, false);
                } else {
                    viewPager.setCurrentItem(position, false);
                }
            }
        }
        // Cleared at the end so the next load counts as a normal one.
        refreshing = false;
        refreshLayout.setRefreshing(false);
    }

    // Pull-to-refresh
    @Override
    public void onRefresh() {
        // Offline, only the spinner is stopped; itemId and the list are left as they are.
        if (App.getInstance().isConnected()) {
            itemId = 0;
            loadMedia();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

}
