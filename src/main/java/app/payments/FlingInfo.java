/*
 * Immutable value recording a fling's starting velocity, distance and duration, with
 * field-by-field equality and a matching hash so instances can be compared or used as keys.
 */
package app.payments;

import app.counter.HashCombiner;

/**
 * Holds information about an ongoing fling.
 *
 * @param initialVelocity initial velocity of the fling gesture
 * @param distance distance covered by the fling
 * @param duration duration of the fling
 */
public final class FlingInfo {

    public final float initialVelocity;
    public final float distance;
    public final long duration;

    /**
     * Duration comes first, unlike the field order, so callers pass (duration, velocity,
     * distance); swapping the two floats still compiles, so argument order must be checked by
     * hand.
     */
    public FlingInfo(long duration, float initialVelocity, float distance) {
        this.initialVelocity = initialVelocity;
        this.distance = distance;
        this.duration = duration;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FlingInfo)) {
            return false;
        }
        FlingInfo flingInfo = (FlingInfo) obj;
        // Float.compare treats NaN as equal to itself and separates 0.0f from -0.0f, consistent
        // with the bit-based hashing below.
        if (Float.compare(initialVelocity, flingInfo.initialVelocity) != 0) {
            return false;
        }
        if (Float.compare(distance, flingInfo.distance) != 0) {
            return false;
        }
        if (duration != flingInfo.duration) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(duration) + HashCombiner.combine(distance, (Float.floatToIntBits(initialVelocity) * 31), 31);
    }

    @Override
    public final String toString() {
        return "FlingInfo(initialVelocity=" + initialVelocity + ", distance=" + distance + ", duration=" + duration + ")";
    }
}
