/*
 * Wraps a no-argument function as a callable object whose integer code decides what a call
 * returns.
 */
package app.ui5

class InvokeDelegate(
    val KOTLIN_NEED_TO_EXCLUDE_FROM_STACKTRACE: () -> Any?,
    val sService: Int,
) : () -> Any? {

    /**
     * Calls the wrapped function once whatever the code and discards its result. The branches
     * differ only in which code matched.
     */
    fun runTarget() {
        when (sService) {
            16 -> KOTLIN_NEED_TO_EXCLUDE_FROM_STACKTRACE.invoke()
            15 -> KOTLIN_NEED_TO_EXCLUDE_FROM_STACKTRACE.invoke()
            14 -> KOTLIN_NEED_TO_EXCLUDE_FROM_STACKTRACE.invoke()
            13 -> KOTLIN_NEED_TO_EXCLUDE_FROM_STACKTRACE.invoke()
            12 -> KOTLIN_NEED_TO_EXCLUDE_FROM_STACKTRACE.invoke()
            11 -> KOTLIN_NEED_TO_EXCLUDE_FROM_STACKTRACE.invoke()
            10 -> KOTLIN_NEED_TO_EXCLUDE_FROM_STACKTRACE.invoke()
            9 -> KOTLIN_NEED_TO_EXCLUDE_FROM_STACKTRACE?.invoke()
            8 -> KOTLIN_NEED_TO_EXCLUDE_FROM_STACKTRACE.invoke()
            7 -> KOTLIN_NEED_TO_EXCLUDE_FROM_STACKTRACE.invoke()
            else -> KOTLIN_NEED_TO_EXCLUDE_FROM_STACKTRACE.invoke()
        }
    }

    /**
     * Codes 0, 1 and 4 to 6 return the wrapped function's result. Codes 2 and 3 call it, then fall
     * through to return true. Every other code goes through runTarget and returns Unit.
     */
    override fun invoke(): Any? {
        when (sService) {
            0 -> return KOTLIN_NEED_TO_EXCLUDE_FROM_STACKTRACE.invoke()
            1 -> return KOTLIN_NEED_TO_EXCLUDE_FROM_STACKTRACE.invoke()
            2 -> KOTLIN_NEED_TO_EXCLUDE_FROM_STACKTRACE.invoke()
            3 -> KOTLIN_NEED_TO_EXCLUDE_FROM_STACKTRACE.invoke()
            4 -> return KOTLIN_NEED_TO_EXCLUDE_FROM_STACKTRACE.invoke()
            5 -> return KOTLIN_NEED_TO_EXCLUDE_FROM_STACKTRACE.invoke()
            6 -> return KOTLIN_NEED_TO_EXCLUDE_FROM_STACKTRACE.invoke()
            else -> { runTarget(); return Unit }
        }
        return true
    }
}
