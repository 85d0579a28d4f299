/*
 * Starts the Stripe SDK's 3-D Secure transaction activity through an ActivityHost. launch casts
 * its argument to TransactionArgs and puts it in a Bundle under the key extra_args. It then asks
 * the host to start that activity for a result, with a request code taken from the args'
 * requestKey.
 */
package app.flow;

import android.os.Bundle;

import androidx.lifecycle.o1_2;

import com.stripe.android.payments.core.authentication.threeds2.Stripe3ds2TransactionActivity;

import app.ui.compose.Checks;

import bundles.BundleUtils;

import starters.ActivityHost;

import values.StringPair;

/**
 * A [ChallengeLauncher] that starts [Stripe3ds2TransactionActivity] through its host.
 */
public final class Challenge3dsLauncher implements ChallengeLauncher {

    public final ActivityHost host;

    public Challenge3dsLauncher(ActivityHost host) {
        Checks.checkParameterNotNull(host, "host");
        this.host = host;
    }

    @Override
    public final void launch(Object args) {
        // Any argument that is not a TransactionArgs fails here with a ClassCastException, before
        // the host is touched.
        TransactionArgs transactionArgs = (TransactionArgs) args;
        Bundle extras = BundleUtils.bundleOf(
                new StringPair("extra_args", transactionArgs)
        );
        int requestCode = o1_2.S(transactionArgs.requestKey);
        this.host.startForResult(
                requestCode,
                extras,
                Stripe3ds2TransactionActivity.class
        );
    }
}
