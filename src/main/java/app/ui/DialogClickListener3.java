/*
 * Handles clicks for dialog-related actions chosen by a type code, with context and target cast to
 * different types in each branch. Type 0 treats context as an AppActivity and opens a list dialog
 * of the codes held in App's codeStore. It hands this listener and the same array to
 * ItemSelectListener. Type 2 forwards target as a MenuItem to MainActivity.onOptionsItemSelected.
 * Type 1 and any other value dismiss target as a Dialog.
 */
package app.ui;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import braterix.social.finixapp.AppActivity;
import braterix.social.finixapp.MainActivity;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

public final class DialogClickListener3 implements View.OnClickListener {
    public final int type;
    public final Object context;
    public final Object target;

    public DialogClickListener3(int i, Object obj, Object obj2) {
        this.type = i;
        this.context = obj;
        this.target = obj2;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        Object obj = this.context;
        Object obj2 = this.target;
        switch (type) {
            case 0:
                AppActivity mContext = (AppActivity) obj;
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(mContext.getString(R.string.auth_2fa_choose_code));
                // Rows appear in the order getCodes() returns them. An empty store shows the title
                // with no rows.
                String[] items = (String[]) App.getInstance().codeStore.getCodes().toArray(new String[App.getInstance().codeStore.getCodes().size()]);
                ItemSelectListener itemSelectionListener = new ItemSelectListener(this, items);
                builder.setItems(items, itemSelectionListener);
                builder.create().show();
                return;
            case 1:
                ((Dialog) obj2).dismiss();
                return;
            case 2:
                ((MainActivity) obj).onOptionsItemSelected((MenuItem) obj2);
                return;
            default:
                ((Dialog) obj2).dismiss();
                return;
        }
    }
}
