// Stand-in for the emojicon library (github.ankushsachdeva.emojicon, not served / not rebuilt here):
// only the click callback of the emoji grid is used.
package github.ankushsachdeva.emojicon;

import github.ankushsachdeva.emojicon.emoji.Emojicon;

public class EmojiconGridView {
    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }
}
