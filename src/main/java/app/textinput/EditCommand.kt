/*
 * Lets each edit apply itself to an EditBuffer through execute.
 */
package app.textinput

/**
 * One edit applied to an editing buffer.
 */
interface EditCommand {
    fun execute(buffer: EditBuffer)
}
