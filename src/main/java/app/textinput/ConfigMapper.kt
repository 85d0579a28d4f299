/*
 * Maps one value by kind: kind 2 turns a saved list back into a TextFieldValue, while every other
 * kind only casts its input to the expected type and returns Unit. The companion holds shared
 * instances for kinds 0, 1, 3, 4, 5 and 6.
 */
package app.textinput

import app.graphics.Matrix
import app.text.AnnotatedStringSaver
import app.text.TextRangeSaver

class ConfigMapper(val kind: Int) : (Any?) -> Any? {
    override fun invoke(oData: Any?): Any? {
        val data = oData
        // A cast in any branch throws ClassCastException when data has the wrong type.
        return when (kind) {
            0 -> {
                data as Matrix
                Unit
            }
            1 -> {
                data as Matrix
                Unit
            }
            2 -> {
                // Restores a text field value saved as [text, selection]
                val l = data as List<Any?>
                val va = l[0]
                // A saved false or null entry becomes null, and the following !! then throws
                // NullPointerException, so both entries must be present.
                val restoredText = if (va == false || va == null) null else AnnotatedStringSaver.restore(va)
                val text = restoredText!!
                val va2 = l[1]
                val restoredSelection = if (va2 == false || va2 == null) null else TextRangeSaver.restore(va2)
                val selection = restoredSelection!!
                TextFieldValue(text, selection, null)
            }
            3 -> {
                data as List<*>
                Unit
            }
            4 -> {
                data as ImeAction
                Unit
            }
            5 -> {
                data as List<*>
                Unit
            }
            else -> {
                data as ImeAction
                Unit
            }
        }
    }

    companion object {
        @JvmField
        val NoOpMatrix = ConfigMapper(0)

        @JvmField
        val NoOpMatrixAlt = ConfigMapper(1)

        @JvmField
        val NoOpEditCommands = ConfigMapper(3)

        @JvmField
        val NoOpImeAction = ConfigMapper(4)

        @JvmField
        val NoOpEditCommandsAlt = ConfigMapper(5)

        @JvmField
        val NoOpImeActionAlt = ConfigMapper(6)
    }
}
