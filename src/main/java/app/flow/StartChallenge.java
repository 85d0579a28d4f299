/*
 * The FlowState that asks for the 3-D Secure challenge screen, carrying its ChallengeArgs.
 * Equality, hashing and the text form all depend only on args, so two states with equal args can
 * stand in for each other.
 */
package app.flow;

import app.intent.threeds.ChallengeArgs;

import app.ui.compose.Checks;

public final class StartChallenge extends FlowState {
    
    public final ChallengeArgs args;
    
    public StartChallenge(ChallengeArgs challengeArgs) {
        this.args = challengeArgs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StartChallenge)) {
            return false;
        }
        StartChallenge startChallenge = (StartChallenge) obj;
        if (!Checks.areEqual(this.args, startChallenge.args)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Consistent with equals, since both rely on args alone.
        return args.hashCode();
    }

    @Override
    public final String toString() {
        return "StartChallenge(args=" + args + ")";
    }
}
