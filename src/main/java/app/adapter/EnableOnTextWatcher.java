/*
 * Enables a layout only while the watched text holds something other than whitespace, and checks
 * again on every change.
 */
package app.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;

public final class EnableOnTextWatcher implements TextWatcher {
    public final LinearLayout targetView;

    public EnableOnTextWatcher(LinearLayout linearLayout) {
        this.targetView = linearLayout;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        // Trimming first means text of only spaces, such as "   ", disables the target just as
        // empty text does. The other two callbacks do nothing.
        this.targetView.setEnabled(!charSequence.toString().trim().isEmpty());
    }
}
