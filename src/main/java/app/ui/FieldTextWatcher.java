/*
 * Copies the market item's description, title or price (chosen by mode) from an EditText into the
 * fragment after each edit.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the market item's typed values in the (retained) fragment: mode 0 the description,
 * 1 the title, any other mode the price.
 */
public final class FieldTextWatcher implements TextWatcher {
    public final NewMarketItemFragment fragment;
    public final int mode;

    public FieldTextWatcher(NewMarketItemFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        switch (mode) {
            case 0:
                fragment.description = s.toString();
                break;
            case 1:
                fragment.title = s.toString();
                break;
            default:
                // An empty field gives 0. Text that is not a whole number, or that is too large
                // for an int, makes Integer.parseInt throw NumberFormatException.
                fragment.price = s.length() > 0 ? Integer.parseInt(s.toString()) : 0;
                break;
        }
    }
}
