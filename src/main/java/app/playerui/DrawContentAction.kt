package app.playerui

class DrawContentAction(
    val painter: j1.o_2,
    val size: Long,
    val tint: Long,
    val filter: l1.i_2,
) : bj.b_2 {

    override fun invoke(scope: Any?): Any? {
        val drawScope = scope as l1.e_2
        (drawScope as y1.k0_2).b()
        l1.g_2.g(drawScope, painter, size, tint, 0.0f, filter, 104)
        return Unit
    }

}
