/*
 * The FlowState for a finished flow, carrying its FlowResult. Two instances are equal exactly when
 * their results are equal.
 */
package app.flow;

import app.ui.compose.Checks;

import results.FlowResult;

public final class Complete extends FlowState {
    
    public final FlowResult result;

    public Complete(FlowResult result) {
        this.result = result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Complete)) {
            return false;
        }
        Complete complete = (Complete) other;
        // Checks.areEqual compares the two results, and hashCode uses the result's own hash, so
        // equal results also give equal hashes.
        if (!Checks.areEqual(this.result, complete.result)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return result.hashCode();
    }

    @Override
    public final String toString() {
        return "Complete(result=" + result + ")";
    }
}
