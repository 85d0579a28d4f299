/*
 * Immutable value pairing a target alpha with a Compose FiniteAnimationSpec, with value equality
 * so two fades with the same alpha and spec compare equal and hash alike.
 */
package app.payments;

import androidx.compose.animation.core.FiniteAnimationSpec;

import kotlin.jvm.internal.Intrinsics;

public final class Fade {

  public final float alpha;
  public final FiniteAnimationSpec animationSpec;

  public Fade(float alpha, FiniteAnimationSpec animationSpec) {
    this.alpha = alpha;
    this.animationSpec = animationSpec;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Fade)) {
      return false;
    }
    Fade fade = (Fade) obj;
    // Float.compare rather than == makes NaN equal to itself and 0.0f differ from -0.0f, matching
    // the floatToIntBits used in hashCode.
    if (Float.compare(alpha, fade.alpha) != 0) {
      return false;
    }
    if (!Intrinsics.areEqual(animationSpec, fade.animationSpec)) {
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    return animationSpec.hashCode() + (Float.floatToIntBits(alpha) * 31);
  }

  @Override
  public final String toString() {
    return "Fade(alpha=" + alpha + ", animationSpec=" + animationSpec + ")";
  }
}
