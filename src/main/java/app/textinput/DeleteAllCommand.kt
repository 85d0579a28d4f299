/*
 * Replaces the range from 0 to the buffer's current length with an empty string; any two instances
 * compare equal and share one hash code.
 */
package app.textinput

/**
 * Deletes all text in the editing buffer.
 */
class DeleteAllCommand : EditCommand {

    override fun execute(buffer: EditBuffer) {
        buffer.replace(0, buffer.editableText.length(), "")
    }

    override fun equals(other: Any?): Boolean = other is DeleteAllCommand

    override fun hashCode(): Int = DeleteAllCommand::class.hashCode()

    override fun toString(): String = "DeleteAllCommand()"
}
