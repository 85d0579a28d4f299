package app.ui3

/**
 * An interval of items, handed on to ItemViewHolder.check.
 */
interface ItemInterval
