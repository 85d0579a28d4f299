/*
 * Maps an index to a ShapeDefaults value on each invoke; any index other than 0 or 1 yields the
 * large value.
 */
package theme

class ShapeSupplier(val index: Int) : () -> Any {
    companion object {
        val smallShape = ShapeSupplier(0)
        val mediumShape = ShapeSupplier(1)
        val largeShape = ShapeSupplier(2)
    }

    override fun invoke(): Any {
        return when (index) {
            0 -> ShapeDefaults.small
            1 -> ShapeDefaults.medium
            else -> ShapeDefaults.large
        }
    }
}
