/*
 * Shows the account's recently deleted items in a one-column list inside a nested scroll view,
 * with pull-to-refresh. The items list is handed to ItemAdapter, and across recreation it is kept
 * in the saved bundle together with itemId and a restore flag. Only a view created without a
 * restored state loads items by itself; a refresh reloads them too. loadItems queues a request
 * through the App queue with RecentlyDeletedCallbacks bound to this fragment as listeners, and
 * onItemsLoaded refreshes the adapter, the placeholder and hasMore.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import app.adapter.ItemAdapter;

import java.util.ArrayList;

public class RecentlyDeletedFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * A raw list, restored from the bundle under "State Adapter Data" and passed to the adapter.
     */
    public ArrayList items;
    public ItemAdapter adapter;
    public ImageView splashImage;
    public SwipeRefreshLayout refreshLayout;
    public BottomSheetDialog bottomSheetDialog;
    public TextView messageText;
    public NestedScrollView scrollView;
    public RecyclerView recyclerView;
    public View bottomSheetView;
    public BottomSheetBehavior bottomSheet;
    /**
     * itemId is saved with the state and reset to 0 by a refresh; pageCount is compared with 20 to
     * set hasMore.
     */
    public int itemId = 0, pageCount = 0;
    /**
     * Boxed Booleans; restored is true only when onCreate read it from a saved bundle, and it
     * blocks the automatic load in onCreateView.
     */
    public Boolean loading = false, hasMore = false, restored = false;

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }

    /**
     * инициализируем фрагмент
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The list and flags come back under the same keys that onSaveInstanceState writes.
            items = savedInstanceState.getParcelableArrayList("State Adapter Data");
            adapter = new ItemAdapter(getActivity(), items);
            restored = savedInstanceState.getBoolean("restore");
            itemId = savedInstanceState.getInt("itemId");
        } else
        {
            itemId = 0;
            items = new ArrayList();
            adapter = new ItemAdapter(getActivity(), items);
            restored = false;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * инициализация фрагмента
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        /** получим нужный разметку*/
        View rootView = inflater.inflate(R.layout.fragment_recently_deleted, container, false);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.container_items);
        refreshLayout.setOnRefreshListener(this);
        messageText = (TextView) rootView.findViewById(R.id.message);
        splashImage = (ImageView) rootView.findViewById(R.id.splash);
        bottomSheetView = rootView.findViewById(R.id.bottom_sheet);
        bottomSheet = BottomSheetBehavior.from(bottomSheetView);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.nested_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // The listener is set on every view creation, because the adapter is made in onCreate and
        // can outlive a destroyed view.
        adapter.listener = new RecentlyDeletedCallbacks(this);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        // With nested scrolling off, the RecyclerView lays out inside the NestedScrollView, and
        // scrolling is reported through the scroll view's listener set below.
        recyclerView.setNestedScrollingEnabled(false);
        scrollView.setOnScrollChangeListener(new RecentlyDeletedCallbacks(this));
        // A restored non-empty list hides the placeholder at once; an empty one shows the empty
        // label.
        if (adapter.items.size() == 0) {
            showMessage(getText(R.string.label_empty_list).toString());
        } else {
            messageText.setVisibility(View.GONE);
            splashImage.setVisibility(View.GONE);
        }
        // On a fresh start the loading text replaces the empty label set just above before the
        // request goes out.
        if (!restored) {
            showMessage(getText(R.string.msg_loading_2).toString());
            loadItems();
        }
        return rootView;
    }

    /**
     * сохраняем состояние фрагмента
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // restore is always written as true, so any recreation skips the automatic load and shows
        // the saved list.
        outState.putBoolean("restore", true);
        outState.putInt("itemId", itemId);
        outState.putParcelableArrayList("State Adapter Data", items);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * получаем недавно удалённые записи
     */
    public final void loadItems() {
        // The spinner turns on here, and onItemsLoaded turns it off again.
        refreshLayout.setRefreshing(true);
        // Two separate RecentlyDeletedCallbacks instances, each bound to this fragment, serve as
        // the success and error listeners.
        ParamsRequest2 itemRequest = new ParamsRequest2(this,
                "https://backend.example/api/v2/method/items.getRecentlyDeleted",
                new RecentlyDeletedCallbacks(this),
                new RecentlyDeletedCallbacks(this), 2);
        App.getInstance().addToRequestQueue(itemRequest);
    }

    /**
     * записи загрузились
     */
    public final void onItemsLoaded() {
        // A full page of 20 means more may follow; e.g. pageCount 20 gives hasMore true and 7
        // gives false.
        hasMore = (pageCount == 20) ? true : false;
        adapter.notifyDataSetChanged();
        if (adapter.items.size() == 0) {
            // The empty label is set only while the fragment is visible; otherwise the current
            // message stays.
            if (isVisible()) {
                showMessage(getText(R.string.label_empty_list).toString());
            }
        } else {
            messageText.setVisibility(View.GONE);
            splashImage.setVisibility(View.GONE);
        }
        loading = false;
        refreshLayout.setRefreshing(false);
    }

    /**
     * отображаем сообщение
     */
    public final void showMessage(String text)
    {
        messageText.setText(text);
        messageText.setVisibility(View.VISIBLE);
        splashImage.setVisibility(View.VISIBLE);
    }

    /**
     * при перемещении вниз обновить список
     */
    @Override
    public void onRefresh() {
        // Если есть интернет, получаем с сервера, иначе - останавливаем обновление
        if (App.getInstance().isConnected()) {
            // itemId goes back to 0, the value a fresh fragment starts with, before the reload.
            itemId = 0;
            loadItems();
        } else {
            // When offline, the spinner stops at once and items stays unchanged.
            refreshLayout.setRefreshing(false);
        }
    }
}
