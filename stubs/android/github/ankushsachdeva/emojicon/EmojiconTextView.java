// Stand-in for the emojicon library (github.ankushsachdeva.emojicon, not served / not rebuilt here):
// emoji are plain Unicode text, so a plain TextView shows them.
package github.ankushsachdeva.emojicon;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class EmojiconTextView extends AppCompatTextView {
    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
