/*
 * Treats several schema nodes as one: descriptors are collected from each item into one array, and
 * every item is filled from the same value map.
 */
package app.ui.compose

import ie.r_2
import pj.e_2

class CompositeSchema(
    listener: ResponseListener2,
    val items: List<SchemaNode>,
    val fallback: CompositeFallback
) : SchemaBase(listener) {

    override fun toDescriptorArray(): e_2 {
        val allDescriptors = items.map { it.toDescriptorArray() }
        return r_2(allDescriptors.toTypedArray(), 10)
    }

    /**
     * Maps every item and then takes the first, so an empty list throws NoSuchElementException.
     */
    override fun getLeaf(): e_2 = items.map { it.getLeaf() }.first()

    override fun getFallback(): Fallback = fallback

    override fun fillValues(rawValuesMap: Map<*, *>) {
        items.forEach { it.fillValues(rawValuesMap) }
    }
}
