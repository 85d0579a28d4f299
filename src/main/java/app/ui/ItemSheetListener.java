/*
 * Reacts to post actions in a stream fragment and also serves as the network callback that fills
 * that fragment's post list. Action 14 builds a bottom sheet of post options whose buttons depend
 * on whether the signed-in account wrote the post, and gives each button a click listener with its
 * own code. Action 15 asks before reposting and refuses own posts. Replies append parsed posts to
 * the fragment's items and then refresh its empty state, but only while the fragment is attached.
 * Any other action code is ignored.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import app.adapter.OnItemActionListener;
import app.common.Constants;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.model.Post;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemSheetListener implements OnItemActionListener, Response.Listener, Response.ErrorListener {

    private final StreamFragment fragment;

    public ItemSheetListener(StreamFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onItemAction(Post item, int action, int position) {

        // Action 15 uses item, while action 14 reads the post again from the fragment's items by
        // position, so position must index that list.
        switch (action) {
            case 14: {

                if (fragment.sheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    fragment.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                View view = fragment.getLayoutInflater().inflate(R.layout.item_action_sheet_list, null);

                MaterialRippleLayout loginButton = (MaterialRippleLayout) view.findViewById(R.id.login_button);
                MaterialRippleLayout registerButton = (MaterialRippleLayout) view.findViewById(R.id.signup_button);
                // The shared sheet layout also holds login, sign-up and pin rows, which are always
                // hidden here.
                loginButton.setVisibility(View.GONE);
                registerButton.setVisibility(View.GONE);

                MaterialRippleLayout editButton = view.findViewById(R.id.edit_button);
                MaterialRippleLayout deleteButton = view.findViewById(R.id.delete_button);
                MaterialRippleLayout shareButton = view.findViewById(R.id.share_button);
                MaterialRippleLayout repostButton = view.findViewById(R.id.repost_button);
                MaterialRippleLayout reportButton = view.findViewById(R.id.report_button);
                MaterialRippleLayout openButton = view.findViewById(R.id.open_url_button);
                MaterialRippleLayout copyButton = (MaterialRippleLayout) view.findViewById(R.id.copy_url_button);
                MaterialRippleLayout noticeButton = (MaterialRippleLayout) view.findViewById(R.id.pin_button);
                noticeButton.setVisibility(View.GONE);

                // With URL actions off, the open and copy rows are hidden, though their click
                // listeners are still attached below.
                if (!Constants.URL_ACTIONS_ENABLED) {
                    openButton.setVisibility(View.GONE);
                    copyButton.setVisibility(View.GONE);
                }

                final Post post = (Post) fragment.items.get(position);

                // The author sees delete and never repost or report; edit is shown only for an
                // original post (repostId 0), so an own repost can be deleted but not edited.
                // Everyone else sees only repost and report.
                if (post.fromUserId == App.getInstance().accountId) {

                    editButton.setVisibility(View.GONE);
                    if (post.repostId == 0)
                        editButton.setVisibility(View.VISIBLE);

                    deleteButton.setVisibility(View.VISIBLE);
                    repostButton.setVisibility(View.GONE);
                    reportButton.setVisibility(View.GONE);
                } else {
                    editButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                    repostButton.setVisibility(View.VISIBLE);
                    reportButton.setVisibility(View.VISIBLE);
                }


                // Edit uses ActionClickListener with code 5. Delete, share, repost and report
                // share ItemMenuClickListener with codes 0 to 3, and copy and open use
                // ItemActionClickListener with 0 and 1.
                editButton.setOnClickListener(new ActionClickListener(fragment, post, position, 5));
                deleteButton.setOnClickListener(new ItemMenuClickListener(fragment, position, 0));
                shareButton.setOnClickListener(new ItemMenuClickListener(fragment, position, 1));
                repostButton.setOnClickListener(new ItemMenuClickListener(fragment, position, 2));
                reportButton.setOnClickListener(new ItemMenuClickListener(fragment, position, 3));

                copyButton.setOnClickListener(new ItemActionClickListener(fragment, post, 0));
                openButton.setOnClickListener(new ItemActionClickListener(fragment, post, 1));

                fragment.sheetHelper = new BottomSheetDialog(fragment.getActivity());
                fragment.sheetHelper.setContentView(view);
                fragment.sheetHelper.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                fragment.sheetHelper.show();
                // Width and height are set after show by copying the window's current attributes,
                // so every other attribute is kept and only the size becomes match-parent.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(fragment.sheetHelper.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                fragment.sheetHelper.getWindow().setAttributes(lp);
                // set dismiss listener
                fragment.sheetHelper.setOnDismissListener(new DismissListener(fragment, 11));

                break;
            }
            case 15: {

                // show share feed popup
                if (item.fromUserId == App.getInstance().accountId || item.repostFromUserId == App.getInstance().accountId) {
                    // Can not repost own post
                    Toast.makeText(fragment.getActivity(), fragment.getActivity().getString(
                            R.string.msg_not_make_repost), Toast.LENGTH_SHORT).show();
                } else {
                    // Own posts, and reposts of own posts, are refused above with a toast; only
                    // other accounts' posts reach the share dialog.
                    fragment.showShareDialog(position);
                }
                break;
            }
        }
    }


    @Override
    public void onResponse(Object response) {

        JSONObject json = (JSONObject) response;
        // A reply that arrives after the fragment is detached is only logged, and the list is left
        // untouched.
        if (fragment.isAdded() && fragment.getActivity() != null) {
            try {
                if (!json.getBoolean("error")) {
                    if (json.has("items")) {
                        JSONArray items = json.getJSONArray("items");
                        if (items.length() > 0) {
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject object = (JSONObject) items.get(i);
                                final Post item = new Post(object);
                                // Every parsed post gets view type 0 and is appended, so earlier
                                // items stay. An error flag, or a missing or empty items array,
                                // adds nothing.
                                item.viewType = 0;
                                fragment.items.add(item);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs even when a JSONException stops the loop midway. Posts added before the bad
                // entry remain, and the empty state is still refreshed.
                fragment.updateEmptyState();
            }
        } else {
            // Fragment not attached to activity
            Log.e("ERROR", "ViewItemFragment Not Added to Activity");
        }
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        if (fragment.isAdded() && fragment.getActivity() != null) {
            // A network error only refreshes the empty state and leaves the list as it was.
            fragment.updateEmptyState();
            Log.e("STREAM error", error.toString());
        } else {
            Log.e("ERROR", "ViewItemFragment Not Added to Activity");
        }
    }
}
