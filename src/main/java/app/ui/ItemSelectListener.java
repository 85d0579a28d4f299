/*
 * Shows the tapped dialog entry in the holder's target TextView: the clicked index i picks
 * items[i], so items must follow the dialog's list order.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.TextView;

public final class ItemSelectListener implements DialogInterface.OnClickListener {
    public final DialogClickListener3 holder;
    public final String[] items;

    public ItemSelectListener(DialogClickListener3 holder, String[] items) {
        this.holder = holder;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ((TextView) holder.target).setText(items[i]);
    }
}
