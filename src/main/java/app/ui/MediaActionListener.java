/*
 * Handles taps on the controls of a PlayerFragment, picked by action. Action 0 starts playback, 1
 * to 5 broadcast a bottom_sheet intent naming the sheet to open, 6 opens the author's profile, and
 * any other value toggles the like. The like is applied to host.item at once and then sent as a
 * ReactionRequest, with host.updateView redrawing the counts before the server answers; signed-out
 * users get the auth sheet instead.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import braterix.social.finixapp.ProfileActivity;
import braterix.social.finixapp.app.App;
import app.social.request.ReactionRequest;

public final class MediaActionListener implements View.OnClickListener {

    public final PlayerFragment host;
    public final int action;

    public MediaActionListener(PlayerFragment host, int action) {

        this.action = action;
        this.host = host;
    }

    @Override
    public void onClick(View v) {

        int action = this.action;
        PlayerFragment host = this.host;

        switch(action) {

            case 0: {
                host.playButton.setVisibility(View.GONE);
                host.player.setPlayWhenReady(true);
                break;
            }
            case 1: {

                // Opening comments also pauses the player and shows the play button again, so
                // playback does not continue under the sheet.
                Intent i = new Intent("bottom_sheet");
                i.putExtra("message", "comments");
                host.getContext().sendBroadcast(i);

                if  (host.player != null) {
                    host.playButton.setVisibility(View.VISIBLE);
                    host.player.pause();
                }
                break;
            }
            case 2: {

                Intent i = new Intent("bottom_sheet");
                i.putExtra("message", "images");
                // setPackage limits delivery of the broadcast to receivers in this app's own
                // package.
                i.setPackage(App.getInstance().getPackageName());
                host.getContext().sendBroadcast(i);
                break;
            }
            case 3: {

                Intent i = new Intent("bottom_sheet");
                i.putExtra("message", "details");
                i.setPackage(App.getInstance().getPackageName());
                host.getContext().sendBroadcast(i);
                break;
            }
            case 4: {

                Intent i = new Intent("bottom_sheet");
                i.putExtra("message", "share");
                i.setPackage(App.getInstance().getPackageName());
                host.getContext().sendBroadcast(i);
                break;
            }
            case 5: {

                Intent i = new Intent("bottom_sheet");
                i.putExtra("message", "actions");
                i.setPackage(App.getInstance().getPackageName());
                host.getContext().sendBroadcast(i);
                break;
            }
            case 6: {

                Intent intent = new Intent(host.getActivity(), ProfileActivity.class);
                intent.putExtra("profileId", host.item.fromUserId);
                host.startActivity(intent);
                break;
            }
            default: {

                // An accountId of 0 is treated as signed out, so no like is recorded and the auth
                // sheet is requested instead.
                if (App.getInstance().accountId == 0) {

                    Intent i = new Intent("bottom_sheet");
                    i.putExtra("message", "auth");
                    i.setPackage(App.getInstance().getPackageName());
                    host.getContext().sendBroadcast(i);
                }
                else {
                    // Toggle the like locally, then send it to the server
                    if (host.item.myLike) {
                        // e.g. liked with 5 likes becomes not liked with 4, and a second tap
                        // returns it to liked with 5.
                        host.item.myLike = false;
                        host.item.likesCount = host.item.likesCount-1;
                    }
                    else {
                        host.item.myLike = true;
                        host.item.likesCount = host.item.likesCount+1;
                    }

                    // Both listeners are ReactionCallback instances built on the same host.
                    ReactionRequest request = new ReactionRequest(new ReactionCallback(host), new ReactionCallback(host), host.item.id);
                    App.getInstance().addToRequestQueue(request);
                    // Redraws right after queuing, so the toggled state shows before the reply
                    // arrives.
                    host.updateView();
                }
            }
        }
    }
}
