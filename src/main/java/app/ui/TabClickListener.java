/*
 * Switches MediaFragment between its two top tabs. Mode 0 highlights the images tab and reloads
 * with sectionId 1, mode 1 highlights the videos tab and reloads with sectionId 0, and any other
 * mode finishes the activity.
 */
package app.ui;

import android.util.TypedValue;
import android.view.View;

import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

public final class TabClickListener implements View.OnClickListener {
    public final MediaFragment owner;
    public final int mode;

    public TabClickListener(MediaFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Nothing happens while no current user id is set.
                if (App.getInstance().accountId == 0L) {
                    break;
                }

                // The chosen tab gets the active background and active text size; the other tab
                // gets the normal ones.
                owner.imagesTab.setBackground(owner.getActivity().getDrawable(R.drawable.top_menu_item_active));
                owner.videosTab.setBackground(owner.getActivity().getDrawable(R.drawable.top_menu_item));

                owner.imagesTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.getResources().getDimension(R.dimen.top_menu_active_text_size));
                owner.videosTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.getResources().getDimension(R.dimen.top_menu_text_size));

                // itemId and refreshing are reset before loadMedia runs, so the reload does not
                // carry over values from the previous tab.
                owner.itemId = 0;
                owner.refreshing = false;
                // The images tab sets sectionId 1, while the videos tab below sets 0.
                owner.sectionId = 1;
                owner.loadMedia();
                break;
            // Unlike mode 0, this tab has no account id check and works even when accountId is 0.
            case 1:
                owner.imagesTab.setBackground(owner.getActivity().getDrawable(R.drawable.top_menu_item));
                owner.videosTab.setBackground(owner.getActivity().getDrawable(R.drawable.top_menu_item_active));

                owner.imagesTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.getResources().getDimension(R.dimen.top_menu_text_size));
                owner.videosTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.getResources().getDimension(R.dimen.top_menu_active_text_size));

                owner.itemId = 0;
                owner.refreshing = false;
                owner.sectionId = 0;
                owner.loadMedia();
                break;
            default:
                owner.getActivity().finish();
                break;
        }
    }
}
