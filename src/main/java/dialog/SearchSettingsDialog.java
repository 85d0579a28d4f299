/*
 * Builds a search filter dialog whose male, female, online and photo checkboxes are preset from
 * the searchGender, searchOnline and searchPhoto arguments. onAttach stores the host activity as
 * SearchSettingsListener, and the button code later casts it to SearchActivity to call
 * applySearchSettings. The buttons first get SearchApplyClickListener instances, but
 * SearchDialogShowListener replaces both handlers when the dialog appears, so applied values come
 * from the checkboxes. Touch, keys and Back cannot cancel the dialog; only its buttons close it.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import app.common.Constants;
import braterix.social.finixapp.R;

public final class SearchSettingsDialog extends DialogFragment implements Constants {
    public SearchSettingsListener listener;
    /**
     * Gender 1 ticks only male, 2 ticks only female, and anything else ticks both. Online and
     * photo tick their box unless the value is -1.
     */
    public int searchGender;
    public int searchOnline;
    public int searchPhoto;
    /**
     * These are set in onCreateDialog and read at click time by SearchDialogButtonListener.
     */
    public CheckBox maleCheckBox;
    public CheckBox femaleCheckBox;
    public CheckBox onlineCheckBox;
    public CheckBox photoCheckBox;
    public final SearchApplyClickListener positiveClickListener = new SearchApplyClickListener(this, 0);
    public final SearchApplyClickListener negativeClickListener = new SearchApplyClickListener(this, 1);


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            this.listener = (SearchSettingsListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement AlertPositiveListener");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Bundle arguments = this.getArguments();
        // getInt gives 0 for a missing key, so empty arguments tick all four boxes.
        this.searchGender = arguments.getInt("searchGender");
        this.searchOnline = arguments.getInt("searchOnline");
        this.searchPhoto = arguments.getInt("searchPhoto");
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(this.getText(R.string.label_search_settings_dialog_title));
        View view = (View)((LinearLayout)this.getActivity().getLayoutInflater().inflate(R.layout.dialog_search_settings, (ViewGroup)null));
        builder.setView(view);
        this.maleCheckBox = (CheckBox)view.findViewById(R.id.genderMaleCheckBox);
        this.femaleCheckBox = (CheckBox)view.findViewById(R.id.genderFemaleCheckBox);
        this.onlineCheckBox = (CheckBox)view.findViewById(R.id.onlineCheckBox);
        this.photoCheckBox = (CheckBox)view.findViewById(R.id.photoCheckBox);
        switch(this.searchGender) {
            case 1:
                this.maleCheckBox.setChecked(true);
                this.femaleCheckBox.setChecked(false);
                break;
            case 2:
                this.maleCheckBox.setChecked(false);
                this.femaleCheckBox.setChecked(true);
                break;
            default:
                this.maleCheckBox.setChecked(true);
                this.femaleCheckBox.setChecked(true);
        }

        // Only -1 unticks the box. For example, 0, which the button listener sends for a ticked
        // box, ticks it.
        if (this.searchOnline == -1) {
            this.onlineCheckBox.setChecked(false);
        } else {
            this.onlineCheckBox.setChecked(true);
        }

        if (this.searchPhoto == -1) {
            this.photoCheckBox.setChecked(false);
        } else {
            this.photoCheckBox.setChecked(true);
        }

        builder.setPositiveButton(this.getText(R.string.action_ok), this.positiveClickListener);
        builder.setNegativeButton(this.getText(R.string.action_cancel), (DialogInterface.OnClickListener)this.negativeClickListener);
        // ConsumeKeyListener returns true for every key, so no key, Back included, reaches the
        // dialog.
        builder.setOnKeyListener((DialogInterface.OnKeyListener)(new ConsumeKeyListener()));
        AlertDialog dialog = builder.create();
        // The show listener needs the built dialog to fetch its buttons, so it is attached after
        // create().
        dialog.setOnShowListener((DialogInterface.OnShowListener)(new SearchDialogShowListener(this, dialog)));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return (Dialog)dialog;
    }

}
