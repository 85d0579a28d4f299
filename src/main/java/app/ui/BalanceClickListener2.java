/*
 * Click handler for an upgrade screen. Kind 0 opens the balance screen for a result. Kinds 1, 2
 * and any other value each buy an upgrade when App's cached balance covers its price, and
 * otherwise show a not-enough-credits toast.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import braterix.social.finixapp.BalanceActivity;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

public final class BalanceClickListener2 implements View.OnClickListener {

    public final int kind;
    public final UpgradeFragment host;

    public BalanceClickListener2(UpgradeFragment outer, int index) {
        this.kind = index;
        this.host = outer;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            // The fragment's onActivityResult sees request code 1945 when BalanceActivity returns.
            case 0 ->
                host.startActivityForResult(
                        new Intent(host.getActivity(), BalanceActivity.class),
                        1945);

            // The balance check is local, against App's cached balance. For example, a balance of
            // 120 passes kind 1 (price 100) but fails kind 2 (price 150). host.upgrade receives
            // the type number and then the price.
            case 1 -> {
                if (App.getInstance().balance >= 100)
                    host.upgrade(3, 100);
                else
                    Toast.makeText(host.getActivity(), host.getString(R.string.error_credits), Toast.LENGTH_SHORT).show();
            }

            case 2 -> {
                if (App.getInstance().balance >= 150)
                    host.upgrade(2, 150);
                else
                    Toast.makeText(host.getActivity(), host.getString(R.string.error_credits), Toast.LENGTH_SHORT).show();
            }

            // Kinds 3 and above, and negative kinds, take this branch: type 4 at price 200.
            default -> {
                if (App.getInstance().balance >= 200) {
                    host.upgrade(4, 200);
                } else {
                    Toast.makeText(host.getActivity(), host.getString(R.string.error_credits), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
