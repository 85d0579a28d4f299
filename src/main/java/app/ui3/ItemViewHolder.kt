/*
 * A single-method contract; implementations decide the check and must accept a null interval.
 */
package app.ui3

/**
 * Answers whether the item interval at the given slot passes its check.
 */
interface ItemViewHolder {
    fun check(interval: ItemInterval?, slot: Int): Boolean
}
