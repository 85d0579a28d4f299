/*
 * Handles post menu actions and paged loads for a StreamFragment2. onItemAction builds a
 * bottom-sheet menu for a post (action 14) or checks repost rules before the share dialog (action
 * 15). The menu buttons get listener objects built from the fragment, the post and its position,
 * and the sheet dialog is kept in f.loader. onResponse reads error, itemId and items from the JSON
 * and adds a Post row per entry, plus an ad row after the first. Both Volley callbacks call
 * onLoadingComplete only while the fragment is attached.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import app.common.Constants;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.model.Post;
import app.adapter.OnItemActionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles item action/click dispatch and paged-stream success/error callbacks
 * for {@link StreamFragment2}.
 */
public final class StreamCallbackHandler implements OnItemActionListener, Response.Listener, Response.ErrorListener {

    public final StreamFragment2 fragment;

    public StreamCallbackHandler(StreamFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemAction(final Post object, int action, final int position) {
        // Only actions 14 and 15 are handled; any other code falls through to default and does
        // nothing.
        final StreamFragment2 f = fragment;
        switch (action) {
            case 14:
                // An expanded fragment bottom sheet is collapsed first, so it does not sit behind
                // the new dialog.
                if (f.bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    f.bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                View viewBottomDialog = f.getLayoutInflater().inflate(R.layout.item_action_sheet_list, null);
                final MaterialRippleLayout btnLogin = (MaterialRippleLayout) viewBottomDialog.findViewById(R.id.login_button);
                final MaterialRippleLayout btnRegister = (MaterialRippleLayout) viewBottomDialog.findViewById(R.id.signup_button);
                // Login and register start hidden and are shown further down only for a guest.
                btnLogin.setVisibility(View.GONE);
                btnRegister.setVisibility(View.GONE);
                final MaterialRippleLayout btnEdit = (MaterialRippleLayout) viewBottomDialog.findViewById(R.id.edit_button);
                final MaterialRippleLayout btnDelete = (MaterialRippleLayout) viewBottomDialog.findViewById(R.id.delete_button);
                final MaterialRippleLayout btnShare = (MaterialRippleLayout) viewBottomDialog.findViewById(R.id.share_button);
                final MaterialRippleLayout btnRepost = (MaterialRippleLayout) viewBottomDialog.findViewById(R.id.repost_button);
                final MaterialRippleLayout btnReport = (MaterialRippleLayout) viewBottomDialog.findViewById(R.id.report_button);
                final MaterialRippleLayout btnOpenUrl = (MaterialRippleLayout) viewBottomDialog.findViewById(R.id.open_url_button);
                final MaterialRippleLayout btnCopyUrl = (MaterialRippleLayout) viewBottomDialog.findViewById(R.id.copy_url_button);
                final MaterialRippleLayout btnPin = (MaterialRippleLayout) viewBottomDialog.findViewById(R.id.pin_button);
                btnPin.setVisibility(View.GONE);
                // With URL actions turned off in Constants, both link buttons stay hidden for
                // every user.
                if (!Constants.URL_ACTIONS_ENABLED) {
                    btnOpenUrl.setVisibility(View.GONE);
                    btnCopyUrl.setVisibility(View.GONE);
                }
                // The post is read from f.items at position, not from object, so position must be
                // a valid index in the current list.
                final Post item = (Post) f.items.get(position);
                // The author sees delete, and sees edit only while editLock is 0; any other user
                // sees repost and report instead.
                if (item.fromUserId == App.getInstance().accountId) {
                    btnEdit.setVisibility(View.GONE);
                    if (item.editLock == 0) {
                        btnEdit.setVisibility(View.VISIBLE);
                    }
                    btnDelete.setVisibility(View.VISIBLE);
                    btnRepost.setVisibility(View.GONE);
                    btnReport.setVisibility(View.GONE);
                } else {
                    btnEdit.setVisibility(View.GONE);
                    btnDelete.setVisibility(View.GONE);
                    btnRepost.setVisibility(View.VISIBLE);
                    btnReport.setVisibility(View.VISIBLE);
                }
                // accountId 0 overrides the choices above: a guest sees only login and register,
                // even on a post whose fromUserId is also 0.
                if (App.getInstance().accountId == 0) {
                    btnLogin.setVisibility(View.VISIBLE);
                    btnRegister.setVisibility(View.VISIBLE);
                    btnEdit.setVisibility(View.GONE);
                    btnDelete.setVisibility(View.GONE);
                    btnShare.setVisibility(View.GONE);
                    btnRepost.setVisibility(View.GONE);
                    btnReport.setVisibility(View.GONE);
                    btnOpenUrl.setVisibility(View.GONE);
                    btnCopyUrl.setVisibility(View.GONE);
                    btnPin.setVisibility(View.GONE);
                }
                //Not Login Click
                btnLogin.setOnClickListener(new DismissClickListener(f, 0));
                btnRegister.setOnClickListener(new DismissClickListener(f, 1));
                // Listeners are attached even to hidden buttons, so visibility alone controls
                // which actions the user can reach.
                btnEdit.setOnClickListener(new ActionClickListener(f, item, position, 4));
                btnDelete.setOnClickListener(new PostActionListener(f, position, 3));
                btnShare.setOnClickListener(new PostActionListener(f, position, 0));
                btnRepost.setOnClickListener(new PostActionListener(f, position, 1));
                btnReport.setOnClickListener(new PostActionListener(f, position, 2));
                btnCopyUrl.setOnClickListener(new PostLinkClickListener(f, item, 0));
                btnOpenUrl.setOnClickListener(new PostLinkClickListener(f, item, 1));
                // A new dialog is built on every call and replaces the previous f.loader
                // reference.
                f.loader = new BottomSheetDialog(f.getActivity());
                f.loader.setContentView(viewBottomDialog);
                f.loader.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                f.loader.show();
                Dialog dialog = f.loader;
                // The window attributes are copied after show() and only width and height are
                // changed, making the sheet fill the screen.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.copyFrom(dialog.getWindow().getAttributes());
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                Window window = dialog.getWindow();
                window.setAttributes(params);
                f.loader.setOnDismissListener(new DismissListener(f, 10));
                break;
            case 15:
                // Reposting is refused when the user wrote the post or is its repostFromUserId;
                // otherwise the share dialog opens for that position.
                if (object.fromUserId == App.getInstance().accountId || object.repostFromUserId == App.getInstance().accountId) {
                    Toast.makeText(f.getActivity(), f.getActivity().getString(R.string.msg_not_make_repost), Toast.LENGTH_SHORT).show();
                } else {
                    f.showShareDialog(position);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onResponse(Object response) {
        final JSONObject jSONObject = (JSONObject) response;
        StreamFragment2 f = fragment;
        // When the fragment is detached, the response is only logged: the list is untouched and
        // onLoadingComplete is not called.
        if (f.isAdded() && f.getActivity() != null) {
            // With f.loading false, the list is cleared so this page replaces it; with f.loading
            // true, new rows are appended after the existing ones.
            if (!f.loading) {
                f.items.clear();
            }
            try {
                // Reset before parsing, so an error response, a missing items array or a parse
                // failure leaves it at 0.
                f.itemsLoaded = 0;
                boolean error = jSONObject.getBoolean("error");
                if (!error) {
                    f.itemId = jSONObject.getInt("itemId");
                    if (jSONObject.has("items")) {
                        JSONArray _items = jSONObject.getJSONArray("items");
                        f.itemsLoaded = _items.length();
                        if (f.itemsLoaded > 0) {
                            for (int i = 0; i < _items.length(); i++) {
                                JSONObject itemObj = (JSONObject) _items.get(i);
                                final Post item = new Post(itemObj);
                                item.viewType = 0;
                                f.items.add(item);
                                // Each add is announced at index size - 1, which is the row just
                                // appended.
                                f.adapter.notifyItemInserted(f.items.size() - 1);
                                //Banner Ad
                                if (i == 0 && App.getInstance().adsDisabled == 0 && App.getInstance().adsReady.get()) {
                                    final Post item2 = new Post(itemObj);
                                    item2.viewType = 1;
                                    f.items.add(item2);
                                    f.adapter.notifyItemInserted(f.items.size() - 1);
                                }
                            }
                        }
                    } //end Items
                }
            } catch (JSONException e) {
                // Rows added before the failing entry stay in the list.
                e.printStackTrace();
            } finally {
                // In finally, so loading is marked complete even after a JSONException.
                f.onLoadingComplete();
                Log.d("STREAM success", jSONObject.toString());
            }
        } else {
            Log.e("ERROR", "StreamFragment Not Added to Activity");
        }
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        StreamFragment2 f = fragment;
        if (f.isAdded() && f.getActivity() != null) {
            // A network error leaves the list unchanged and only ends the loading state.
            f.onLoadingComplete();
            Log.e("STREAM error", volleyError.toString());
        } else {
            Log.e("ERROR", "StreamFragment Not Added to Activity");
        }
    }

}
