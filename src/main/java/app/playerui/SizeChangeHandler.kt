/*
 * Always stores the derived size on owner.o. Only when i1.f_2.a reports a difference does it pass
 * the two halves to eight setSize targets and then invoke owner.i() and owner.e().
 */
package app.playerui

class SizeChangeHandler(
    private val owner: j_2
) : kotlin.jvm.functions.Function1<r2.k_2, kotlin.Unit> {

    override fun invoke(p1: r2.k_2): kotlin.Unit {
        var packedSize = p1.a

        val newPacked = mj.f0_2.p(packedSize)
        val sizeChanged = !i1.f_2.a(newPacked, owner.o)
        owner.o = mj.f0_2.p(packedSize)

        if (sizeChanged) {
            // The high 32 bits become h and the low 32 become w, so 0x00000064000000C8 gives h=100
            // and w=200. e, f, j and k receive the pair swapped.
            val h = (packedSize shr 32).toInt()
            val w = (packedSize and 0xFFFFFFFFL).toInt()

            owner.c.setSize(h, w)
            owner.d.setSize(h, w)
            owner.e.setSize(w, h)
            owner.f.setSize(w, h)
            owner.h.setSize(h, w)
            owner.i.setSize(h, w)
            owner.j.setSize(w, h)
            owner.k.setSize(w, h)
        }

        if (sizeChanged) {
            owner.i()
            owner.e()
        }

        return kotlin.Unit
    }
}
