/*
 * The FlowState that asks for the fallback screen, carrying its FallbackArgs. Equality, hashing
 * and the text form depend only on args, so two states with equal args compare equal and hash
 * alike.
 */
package app.flow;

import app.ui.compose.Checks;

import fallback.FallbackArgs;

public final class StartFallback extends FlowState {

    public final FallbackArgs args;

    public StartFallback(FallbackArgs args) {
        this.args = args;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StartFallback)) {
            return false;
        }
        StartFallback startFallback = (StartFallback) obj;
        if (!Checks.areEqual(this.args, startFallback.args)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return args.hashCode();
    }

    @Override
    public final String toString() {
        return "StartFallback(args=" + args + ")";
    }
}
