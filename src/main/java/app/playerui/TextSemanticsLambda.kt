package app.playerui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import d2.r_2
import d2.t_2
import java.util.regex.Pattern

class TextSemanticsLambda(private val text: String, private val kind: Int) :
    kotlin.jvm.functions.Function1<Any?, Any?> {

    /**
     * Kind 4 returns a Boolean and any kind outside 0–6 returns text + p1; every other kind
     * returns Unit.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0, 1 -> { p1 as SemanticsPropertyReceiver
                t_2.e(p1, text); t_2.f(p1, 5) }
            2 -> { p1 as SemanticsPropertyReceiver
                t_2.g(p1, text) }
            3 -> { p1 as SemanticsPropertyReceiver
                t_2.e(p1, text) }
            4 -> return (p1 as String) == text
            5 -> { p1 as SemanticsPropertyReceiver
                // puts a space after every digit
                val p = Pattern.compile("\\d")
                // $0 puts the matched digit back, so "a12" becomes "a1 2 ", ending with a space.
                val s = p.matcher(text).replaceAll("$0 ")
                t_2.e(p1, s) }
            6 -> { p1 as SemanticsPropertyReceiver
                r_2.c.a(p1, text) }
            else -> return text + (p1 as String)
        }
        return Unit
    }
}
