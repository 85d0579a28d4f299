/*
 * Applies text in one of several ways chosen by kind. Kinds 0 and 1 set contentDescription with
 * the Image role, 2 sets the test tag, 3 the description, 5 a digit-spaced description and 6 the
 * state description. Kind 4 returns whether p1 equals text, and other kinds return text followed
 * by p1.
 */
package app.playerui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.semantics.testTag
import java.util.regex.Pattern

class TextSemanticsLambda(private val text: String, private val kind: Int) :
    kotlin.jvm.functions.Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0, 1 -> { p1 as SemanticsPropertyReceiver
                p1.contentDescription = text; p1.role = Role.Image }
            2 -> { p1 as SemanticsPropertyReceiver
                p1.testTag = text }
            3 -> { p1 as SemanticsPropertyReceiver
                p1.contentDescription = text }
            4 -> return (p1 as String) == text
            5 -> { p1 as SemanticsPropertyReceiver
                // puts a space after every digit
                val p = Pattern.compile("\\d")
                // $0 stands for the whole match, so "A12" becomes "A1 2 ", which keeps a trailing
                // space after the last digit.
                val s = p.matcher(text).replaceAll("$0 ")
                p1.contentDescription = s }
            6 -> { p1 as SemanticsPropertyReceiver
                p1.stateDescription = text }
            else -> return text + (p1 as String)
        }
        return Unit
    }
}
