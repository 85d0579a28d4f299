/*
 * Routes button clicks from several screens through one listener. The code fixed at construction
 * selects a case, which casts target to its screen and then opens a dialog, sends a request or
 * starts an activity. Some cases pass state through target's fields, such as the recovery email in
 * pendingEmail. The deactivate confirmation works through DialogClickListener instances that hold
 * this listener. Codes without a case do nothing.
 */
package app.ui4;

import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.ui.DialogClickListener;
import app.ui.ParamsRequest2;
import app.ui.RecoveryCallback;
import app.ui.GalleryFragment;
import braterix.social.finixapp.CapturePreviewActivity;
import braterix.social.finixapp.DeactivateFragment;
import braterix.social.finixapp.NewGalleryItemActivity;
import braterix.social.finixapp.NewGroupActivity;
import braterix.social.finixapp.NewMarketItemActivity;
import braterix.social.finixapp.R;
import braterix.social.finixapp.RecoveryFragment;
import braterix.social.finixapp.SearchActivity;
import braterix.social.finixapp.VideoViewActivity;
import braterix.social.finixapp.app.App;

/**
 * One click handler for buttons of several screens. The code fixed at construction picks the
 * action, and target must be the screen that code expects, or the cast throws.
 */
public final class ButtonClickListener implements View.OnClickListener {

    /**
     * Typed as Object so one class can serve both activities and fragments; each case casts it to
     * what it needs.
     */
    public final Object target;
    public final int code;

    public ButtonClickListener(Object target, int code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        // Every case ends in break, so no code runs another code's action.
        switch (code) {
            case 9: {
                // Deactivate: asks first; DialogClickListener mode 1 sends the request, mode 0
                // only cancels.
                DeactivateFragment fragment = (DeactivateFragment) target;
                // The dialog's two buttons receive this listener, so DialogClickListener can reach
                // target through its public field.
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
                builder.setTitle(fragment.getText(R.string.action_deactivate));
                builder.setMessage(fragment.getText(R.string.msg_deactivate_confirm));
                builder.setCancelable(true);
                builder.setNegativeButton(fragment.getText(R.string.action_no), new DialogClickListener(this, 0));
                builder.setPositiveButton(fragment.getText(R.string.action_yes), new DialogClickListener(this, 1));
                builder.show();
                break;
            }
            case 19: {
                // Password recovery: the email goes out as pendingEmail, which the request reads.
                RecoveryFragment fragment = (RecoveryFragment) target;
                // Stored before the checks, so the field holds the trimmed text even when no
                // request is sent.
                fragment.pendingEmail = fragment.emailField.getText().toString().trim();
                // Offline or empty input stops here, before the progress dialog appears.
                if (!App.getInstance().isConnected()) {
                    Toast.makeText(fragment.getActivity(), R.string.msg_network_error, Toast.LENGTH_SHORT).show();
                    break;
                }
                if (fragment.pendingEmail.length() == 0) {
                    fragment.emailField.setError(fragment.getString(R.string.error_field_empty));
                    break;
                }
                fragment.dialogVisible = true;
                fragment.progressDialog.show();
                // One RecoveryCallback serves as both the success and the error listener of the
                // request.
                RecoveryCallback callback = new RecoveryCallback(fragment);
                App.getInstance().addToRequestQueue(new ParamsRequest2(fragment,
                        "https://backend.example/api/v2/method/account.recovery", callback, callback, 3));
                break;
            }
            case 8: {
                // Capture preview Next: code 100 tells CaptureActivity to pass the recording on.
                CapturePreviewActivity activity = (CapturePreviewActivity) target;
                // The player may be null, so it is stopped only if present. Playback is paused
                // first, then stopped, before the result is set.
                if (activity.player != null) {
                    activity.player.setPlayWhenReady(false);
                    activity.player.stop();
                }
                activity.setResult(100, new Intent());
                activity.finish();
                break;
            }
            case 11: {
                // Gallery add: the editor's result (code 11) reloads the gallery.
                GalleryFragment fragment = (GalleryFragment) target;
                fragment.startActivityForResult(new Intent(fragment.getActivity(), NewGalleryItemActivity.class), 11);
                break;
            }
            case 21: {
                // Video close: playback stops before the screen closes, as with Up.
                VideoViewActivity activity = (VideoViewActivity) target;
                if (activity.player != null) {
                    activity.player.setPlayWhenReady(false);
                    activity.player.stop();
                }
                activity.finish();
                break;
            }
            case 10:
                // Friends list "find people" box: the people search.
                ((Fragment) target).startActivity(new Intent(((Fragment) target).getActivity(), SearchActivity.class));
                break;
            // Codes 12 and 15 share one action by falling through.
            case 12:
            case 15:
                // Groups and managed groups add button: the new group form.
                ((Fragment) target).startActivity(new Intent(((Fragment) target).getActivity(), NewGroupActivity.class));
                break;
            case 13:
                // Location screen: the system location settings; their return (request 1) is
                // handled by LocationPermissionFragment.onActivityResult.
                ((Fragment) target).startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
                break;
            case 16:
                // Market add button: the new item form; its result (code 11) reloads the market.
                ((Fragment) target).startActivityForResult(new Intent(((Fragment) target).getActivity(), NewMarketItemActivity.class), 11);
                break;
            // Unknown codes do nothing.
            default:
                break;
        }
    }
}
