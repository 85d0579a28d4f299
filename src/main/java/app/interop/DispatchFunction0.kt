package app.interop

import kotlin.jvm.internal.Lambda

// Kind 0 calls y() on the layout node; other kinds run the holder's update while attached.
class DispatchFunction0(
    owner: q_2,
    @JvmField val kind: Int,
) : Lambda<Unit>(0), () -> Unit {
    /**
     * The q_2 argument is kept in a field typed k_2.
     */
    @JvmField
    val owner: k_2 = owner

    override fun invoke() {
        when (kind) {
            0 -> owner.layoutNode.y()
            else -> {
                // Runs update only when e is set and the holder is attached to a window. Otherwise
                // the call does nothing.
                if (owner.e) {
                    if (owner.isAttachedToWindow) {
                        k_2.j(owner).a(
                            owner,
                            KindedLambda.postToHandler,
                            owner.update,
                        )
                    }
                }
            }
        }
    }
}
