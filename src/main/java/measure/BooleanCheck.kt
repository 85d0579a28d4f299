/*
 * Gives a yes-or-no answer, evaluated anew on every call to check.
 */
package measure

/**
 * A check that answers true or false each time it is asked.
 */
interface BooleanCheck {
    fun check(): Boolean
}
