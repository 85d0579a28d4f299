// Stand-in for the emojicon library (github.ankushsachdeva.emojicon, not served / not rebuilt here):
// emoji are plain Unicode text, so a plain EditText edits them; the back key with the soft keyboard
// up is reported to the listener (the app closes the emoji popup then).
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class EmojiconEditText extends AppCompatEditText {
    public interface OnEditTextImeBackListener {
        void onImeBack(EmojiconEditText ctrl, String text);
    }

    private OnEditTextImeBackListener onImeBack;

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && onImeBack != null) {
            onImeBack.onImeBack(this, getText().toString());
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnEditTextImeBackListener(OnEditTextImeBackListener listener) {
        onImeBack = listener;
    }
}
