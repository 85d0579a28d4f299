/*
 * Adds or subtracts one from a counter field on the target object given at construction, using the
 * kind code to pick which class the target is cast to.
 */
package app.counter;

import app.state.CountedState;

public final class CounterStep implements CountAdjuster {
    public final int kind;
    public final Object target;

    /**
     * The target's type isn't checked here; a mismatch with kind fails with ClassCastException at
     * increment or decrement.
     */
    public CounterStep(Object handle, int kind) {
        this.kind = kind;
        this.target = handle;
    }

    // Kind 0 adjusts a FlagWriter; every other kind adjusts a CountedState.
    @Override
    public void increment() {
        switch (this.kind) {
            default:
                ((CountedState) this.target).count++;
                return;

            case 0:
                ((FlagWriter) this.target).depth++;
                return;
        }
    }

    /**
     * Mirrors increment, so an increment followed by a decrement leaves the same field unchanged.
     */
    @Override
    public void decrement() {
        switch (this.kind) {
            default:
                ((CountedState) this.target).count--;
                return;

            case 0:
                ((FlagWriter) this.target).depth--;
                return;
        }
    }
}
