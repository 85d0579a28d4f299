/*
 * Applies one of several actions to a supplier, chosen by kind. Kind 0 finds a key's index in the
 * LazyLayoutItemProvider the supplier returns, kind 1 returns the supplier's result, and any other
 * kind calls the supplier and returns Unit.
 */
package app.ui3

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import kotlin.jvm.internal.Lambda

@OptIn(ExperimentalFoundationApi::class)
class SelectorFunction(
  @JvmField val source: Function0<*>,
  @JvmField val kind: Int,
) : Lambda<Any?>(1), Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    when (kind) {
      0 -> {
        // Index of the first key equal to the argument, or -1.
        val keyIndexMap = source.invoke() as LazyLayoutItemProvider
        val count = keyIndexMap.itemCount
        // A linear scan: with duplicate keys the lowest index wins, and an empty provider gives
        // -1.
        for (i in 0 until count) {
          if (keyIndexMap.getKey(i) == p1) {
            return i
          }
        }
        return -1
      }
      1 -> {
        return source.invoke()
      }
      2 -> {
        source.invoke()
      }
      3 -> {
        source.invoke()
      }
      else -> {
        source.invoke()
      }
    }

    return Unit
  }
}
