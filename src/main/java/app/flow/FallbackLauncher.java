/*
 * A ChallengeLauncher that hands the TransactionArgs straight to a ResultLauncher, passing null as
 * the second argument.
 */
package app.flow;

import activityresult.ResultLauncher;

public final class FallbackLauncher implements ChallengeLauncher {

    public final ResultLauncher dispatcher;

    public FallbackLauncher(ResultLauncher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void launch(Object args) {
        this.dispatcher.launch((TransactionArgs) args, null);
    }
}
