/*
 * Receives the date chosen in a date picker dialog and writes it into one of three settings
 * fragments, picked by the mode given at construction. Each branch stores year, month and day in
 * that fragment's fields and relabels its date button with a caption followed by the formatted
 * date.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import androidx.fragment.app.Fragment;

import braterix.social.finixapp.AccountSettingsFragment;
import braterix.social.finixapp.GroupSettingsFragment;
import braterix.social.finixapp.NewGroupFragment;
import braterix.social.finixapp.R;

import app.counter.DateText;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    private final Fragment owner;
    /**
     * 0 targets an account birth date, 1 a group founded date, and any other value a new group's
     * founded date. The owner must be the matching fragment type, or the cast in onDateSet throws
     * ClassCastException.
     */
    private final int mode;

    public DateSetListener(final Fragment fragment, final int code) {
        owner = fragment;
        mode = code;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

        switch (mode) {
            // Set date of birth.
            case 0: {

                final AccountSettingsFragment f = (AccountSettingsFragment) owner;
                f.year = year;
                f.month = month;
                f.day = day;
                final StringBuilder builder = new StringBuilder();
                // The picker's month is zero-based, so it is stored as given but shown plus one:
                // March arrives as 2 and is passed as 3. The year is appended after the second
                // separator.
                DateText.appendDate(builder, f.day, "/", month + 1, "/");
                f.birthDateButton.setText(f.getString(R.string.action_select_birth) + ": "
                        + builder.append(f.year));
                break;
            }
            // Set date founded.
            case 1: {

                final GroupSettingsFragment f = (GroupSettingsFragment) owner;
                f.year = year;
                f.month = month;
                f.day = day;
                final StringBuilder builder = new StringBuilder();
                DateText.appendDate(builder, f.day, "/", month + 1, "/");
                f.foundedButton.setText(f.getString(R.string.label_group_founded) + ": "
                        + builder.append(f.year));
                break;
            }

            default: {

                final NewGroupFragment f = (NewGroupFragment) owner;
                f.foundedYear = year;
                f.foundedMonthOffset = month;
                f.foundedDay = day;
                final StringBuilder builder = new StringBuilder();
                DateText.appendDate(builder, f.foundedDay, "/", month + 1, "/");
                f.foundedButton.setText(f.getString(R.string.label_group_founded) + ": "
                        + builder.append(f.foundedYear));
            }
        }
    }


}
