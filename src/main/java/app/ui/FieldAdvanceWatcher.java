/*
 * Moves focus from one EditText to the next as soon as the first holds any text, so filling one
 * field carries the cursor on to the following one. Every mode value, including any outside 1 to
 * 3, runs the same steps, so mode only picks which switch branch runs.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class FieldAdvanceWatcher implements TextWatcher{

    public final EditText firstField,nextField;
    public final int mode;


    public FieldAdvanceWatcher(EditText firstField, EditText nextField, int mode){
        this.mode=mode;this.firstField=firstField;this.nextField=nextField;
    }

    public void onTextChanged(final CharSequence s,int start,int before,int count){
        switch (mode) {
            case 1 -> {
                // s is the whole text after the change, so deleting back to empty moves nothing
                // and the user stays in the cleared field.
                if (s.length() != 0) {
                    firstField.clearFocus();
                    nextField.requestFocus();
                    nextField.setCursorVisible(true);
                }
            }
            case 2 -> {
                if (s.length() != 0) {
                    firstField.clearFocus();
                    nextField.requestFocus();
                    nextField.setCursorVisible(true);
                }
            }
            case 3 -> {
                if (s.length() != 0) {
                    firstField.clearFocus();
                    nextField.requestFocus();
                    nextField.setCursorVisible(true);
                }
            }

            default -> {
                if (s.length() != 0) {
                    firstField.clearFocus();
                    nextField.requestFocus();
                    nextField.setCursorVisible(true);
                }
            }
        }
    }

    /**
     * Only onTextChanged acts; TextWatcher requires these two callbacks, and here they do nothing.
     */
    public void beforeTextChanged(CharSequence s,int start,int count,int after){}

    public void afterTextChanged(Editable s){}

}
