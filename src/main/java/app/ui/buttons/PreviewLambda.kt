/*
 * Supplies five argument-free preview lambdas, one per index, held as static fields on the class.
 * Indices 0 and 2 both show ButtonPreview, 1 and 3 both show LinkButtonPreview, and 4 or any other
 * index shows ButtonTextPreview.
 */
package app.ui.buttons

import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

class PreviewLambda(private val index: Int) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * Each branch ends the group early when changed masked with 0xb equals 2 and the composer is
     * skipping. Otherwise it calls its preview with 0, not the caller's changed.
     */
    fun render(composer: Composer, changed: Int) {
        when (index) {
            0 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                ButtonPreview(composer, 0)
            }

            1 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                LinkButtonPreview(composer, 0)
            }

            2 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                ButtonPreview(composer, 0)
            }

            3 -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                LinkButtonPreview(composer, 0)
            }

            else -> {
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                ButtonTextPreview(composer, 0)
            }
        }
    }

    override fun invoke(composer: Composer, changed: Int) {
        render(composer, changed)
    }

    companion object {
        @JvmField
        val Variant0 = PreviewLambda(0)

        @JvmField
        val Variant1 = PreviewLambda(1)

        @JvmField
        val Variant2 = PreviewLambda(2)

        @JvmField
        val Variant3 = PreviewLambda(3)

        @JvmField
        val Variant4 = PreviewLambda(4)
    }
}
