/*
 * Follows one entry across repeated reads of a list until none has d set. The a and c fields from
 * the result of w2_2.c seed owner.p and owner.b. Each pass prefers the flagged entry whose a
 * matches owner.p, else the first flagged one, and copies its fields back. owner.p ends null.
 */
package app.playerui

import a0.w2_2

class ItemListCollector(private val owner: j_2) : suspend (t1.m0) -> Unit {

    override suspend fun invoke(scope: t1.m0) {
        val down = w2_2.c(scope, 2)
        owner.p = t1.s_2(down.a)
        owner.b = i1.c_2(down.c)

        do {
            val items = scope.c(t1.k_2.Main).a
            val pressed = ArrayList<t1.t_2>(items.size)
            for (index in items.indices) {
                val elem = items[index]
                if (elem.d) pressed.add(elem)
            }
            // stay on the tracked pointer, otherwise move to the first one still pressed
            val tracked = pressed.firstOrNull { it.a == owner.p?.a } ?: pressed.firstOrNull()
            if (tracked != null) {
                owner.p = t1.s_2(tracked.a)
                owner.b = i1.c_2(tracked.c)
            }
        } while (pressed.isNotEmpty())
        owner.p = null
    }
}
