/*
 * Gives subclasses contains, containsAll, isEmpty and a fixed bracketed toString, all built on the
 * subclass's own size and iterator.
 */
package collection

abstract class ReadOnlyCollection<E> : Collection<E> {
    abstract override val size: Int

    override fun contains(element: E): Boolean {
        // Linear scan using ==, so equal but distinct objects match.
        return any { it == element }
    }

    override fun containsAll(elements: Collection<E>): Boolean {
        return elements.all { it in this }
    }

    override fun isEmpty(): Boolean {
        return size == 0
    }

    final override fun toString(): String {
        return joinToString(
            separator = ", ",
            prefix = "[",
            postfix = "]",
            transform = { it.toString() }
        )
    }
}
