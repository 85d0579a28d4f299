/*
 * d0 takes the handle left in current.a after y1.h_2.u runs. Only while isActive does it call b on
 * the stored animation and a on the new handle before replacing it; x0 calls b and clears it.
 */
package app.playerui

class PlayerNode : d1.n_2(), y1.n_2, y1.i1_2 {

    var animation: e0.y_2? = null

    var isActive: Boolean = false

    override fun d0() {
        val current = kotlin.jvm.internal.y_2()
        y1.h_2.u(this, s0_2(0, current, this))
        var handle = current.a as e0.y_2?
        if (isActive) {
            this.animation?.b()
            if (handle != null) {
                handle.a()
            } else {
                handle = null
            }
            this.animation = handle
        }
    }

    override fun x0() {
        this.animation?.b()
        this.animation = null
    }

}
