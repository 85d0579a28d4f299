// Stand-in for the emojicon library (github.ankushsachdeva.emojicon, not served / not rebuilt here):
// one emoji of the picker, its text is what gets typed into the field.
package github.ankushsachdeva.emojicon.emoji;

public class Emojicon {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
