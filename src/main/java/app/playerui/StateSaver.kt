package app.playerui

class StateSaver : bj.d_2 {

    override fun invoke(scope: Any?, state: Any?): Any? {
        // Casts state to s2_2 unconditionally and ignores scope.
        return (state as s2_2).f()
    }

    companion object {
        @JvmField
        val INSTANCE = StateSaver()
    }

}
