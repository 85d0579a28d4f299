/*
 * Runs one of several unrelated main-thread UI updates, chosen by mode, on the object held in
 * owner. Each case casts owner to the one type it expects, so owner and mode must match when the
 * runnable is built, or the cast throws ClassCastException. Modes not listed do nothing. The two
 * page-loading cases check the fragment's loaded flag, so a page that becomes visible again is not
 * fetched twice.
 */
package app.tasks;

import android.view.View;

import app.adapter.EmptyStateObserver;
import app.adapter.FeedItemViewHolder;
import app.adapter.MessageLongClickListener;
import app.ui.ChatFragment;
import app.ui.ChatResponseHandler;
import app.ui.FriendsFragment;
import app.ui.NewItemCallbacks;
import app.ui.ProfileFragmentCallback;
import app.ui.ResponseHandler;
import app.ui.VideoCallEventHandler;
import braterix.social.finixapp.CaptureActivity;
import braterix.social.finixapp.ProfileFragment;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

/**
 * Small UI jobs posted to the main thread (the app's own runnables, merged into one class by the
 * build). mode picks the job and owner is the object that posted it.
 */
public final class FragmentRunnable implements Runnable {
    public final Object owner;
    public final int mode;

    public FragmentRunnable(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 4:
                // The call's channel is joined.
                ((VideoCallEventHandler) owner).activity.onChannelJoined();
                break;
            case 5:
                // The capture duration menu closed: its button shows the time icon again.
                ((CaptureActivity) owner).timeMenuButton.setImageResource(R.drawable.ic_time);
                break;
            case 7:
                // The chat image upload is complete.
                ((ChatResponseHandler) owner).fragment.progressDialog.setProgress(100);
                break;
            case 8: {
                // The chat image is uploaded (its URL is in messageImg): the message goes out.
                ChatFragment fragment = (ChatFragment) ((ResponseHandler) owner).target;
                fragment.hideProgress();
                fragment.sendMessage();
                break;
            }
            case 9: {
                // A friends page shown in a pager loads when it first becomes visible.
                FriendsFragment fragment = (FriendsFragment) owner;
                // Only a page not yet loaded is fetched; a loaded one is left as it is.
                if (!fragment.loaded) {
                    fragment.showMessage(fragment.getText(R.string.msg_loading_2).toString());
                    fragment.loadFriends();
                }
                break;
            }
            // Both modes reach the same upload dialog of the fragment held by NewItemCallbacks.
            case 12:
            case 13:
                // The media upload is complete.
                ((NewItemCallbacks) owner).fragment.uploadDialog.setProgress(100);
                break;
            case 15: {
                // A profile page shown in a pager loads when it first becomes visible.
                ProfileFragment fragment = (ProfileFragment) owner;
                if (!fragment.loaded) {
                    // Without a connection no request is queued and the error screen is shown
                    // instead.
                    if (App.getInstance().isConnected()) {
                        fragment.showLoadingScreen();
                        fragment.loadProfile();
                    } else {
                        fragment.showErrorScreen();
                    }
                }
                break;
            }
            case 16:
                // The photo / cover upload is complete.
                ((ProfileFragmentCallback) owner).fragment.progressDialog.setProgress(100);
                break;
            case 18: {
                // The reactions bar of a post goes back to the footer.
                FeedItemViewHolder holder = (FeedItemViewHolder) ((MessageLongClickListener) owner).target;
                // The two rows switch visibility together, so only the footer stays shown.
                holder.reactionsContainer.setVisibility(View.GONE);
                holder.footerContainer.setVisibility(View.VISIBLE);
                break;
            }
            case 19:
                // The list became non-empty: scroll back to its top.
                ((EmptyStateObserver) owner).scrollView.scrollTo(0, 0);
                break;
            default:
                break;
        }
    }
}
