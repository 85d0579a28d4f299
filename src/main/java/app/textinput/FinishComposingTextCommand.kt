/*
 * Sets both composition bounds of the buffer to -1 and leaves its text and selection as they are;
 * every instance is equal to every other.
 */
package app.textinput

/**
 * Clears the composing state when composing text is finished.
 */
class FinishComposingTextCommand : EditCommand {

    override fun execute(buffer: EditBuffer) {
        buffer.compositionStart = -1
        buffer.compositionEnd = -1
    }

    override fun equals(other: Any?): Boolean = other is FinishComposingTextCommand

    override fun hashCode(): Int = FinishComposingTextCommand::class.hashCode()

    override fun toString(): String = "FinishComposingTextCommand()"
}
