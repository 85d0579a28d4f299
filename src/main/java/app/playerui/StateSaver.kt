package app.playerui

import androidx.compose.foundation.ScrollState

class StateSaver : (Any?, Any?) -> Any? {

    override fun invoke(scope: Any?, state: Any?): Any? {
        // Casts state to ScrollState unconditionally and ignores scope.
        return (state as ScrollState).value
    }

    companion object {
        @JvmField
        val INSTANCE = StateSaver()
    }

}
