package app.flow;

import starters.Starter;

/**
 * Contract for launching a 3DS2 authentication screen.
 */
public interface ChallengeLauncher extends Starter {
}
