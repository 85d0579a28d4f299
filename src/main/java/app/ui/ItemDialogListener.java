/*
 * Each button of the comments screen's item dialogs gets an instance with a mode, and both removal
 * and reporting act on fragment.item.id. Only modes 1 and 3 do work; every other mode just cancels
 * the dialog.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import app.social.request.ItemActionRequest;
import app.social.request.PostActions;
import app.social.request.ReportListener;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

/**
 * The buttons of the comments screen's menu dialogs: 1 deletes the gallery item (and closes the
 * screen), 3 reports it with the checked reason, 0 and 2 cancel.
 */
public final class ItemDialogListener implements DialogInterface.OnClickListener {
    public final CommentsFragment2 fragment;
    public final int mode;

    public ItemDialogListener(CommentsFragment2 fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 1: {
                PostActions postActions = new PostActions(fragment.getActivity());
                ItemActionRequest request = new ItemActionRequest("https://api.example/api/v2/method/gallery.remove",
                        new ReportListener(postActions, 14), new ReportListener(postActions, 15), fragment.item.id, 3);
                App.getInstance().addToRequestQueue(request);
                // The screen closes with RESULT_OK right after the request is queued, without
                // waiting for the reply, so the caller can refresh.
                fragment.getActivity().setResult(Activity.RESULT_OK);
                fragment.getActivity().finish();
                break;
            }
            case 3: {
                // The reason is the index of the row checked in the dialog's single-choice list.
                int reason = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                new PostActions(fragment.getActivity()).report(4, reason, fragment.item.id);
                Toast.makeText(fragment.getActivity(), fragment.getText(R.string.label_item_reported), Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                // Cancel buttons just cancel the dialog.
                dialog.cancel();
                break;
        }
    }
}
