/*
 * Implements one composable lambda whose behaviour depends on index: indices 0 to 2 draw button
 * content inside a row, and any other index builds a tagged layout node hosting a composable.
 * invoke sends 0 to 2 to render after casting the scope to RowScope. Each branch uses changed to
 * decide whether it may skip. The change bits it forwards come from the stored flags, shifted into
 * the slot its callee expects.
 */
package app.ui.buttons

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.testTag
import kotlin.jvm.internal.Lambda
import l0.z5_2
import app.counter.s_2

/**
 * The type content must have follows index: nullable text for 0, text for 1 and 2, and a function
 * of Composer and Int for any other index.
 */
class ButtonContentLambda(
    private val flags: Int,
    private val index: Int,
    private val content: Any?,
) : Lambda<Unit>(3), Function3<Any?, Composer, Int, Unit> {

    fun render(rowScope: RowScope, composer: Composer, changed: Int) {
        when (index) {
            0 -> {
                var dirty = changed
                // When the row scope's change state is unknown (bits 1–3 zero), composer.changed
                // fills it in: 4 if the scope differs from last time, 2 if it is the same.
                if ((dirty and 0xe) == 0) {
                    dirty = dirty or if (composer.changed(rowScope)) 4 else 2
                }
                if ((dirty and 0x5b) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // Null text selects the default content. Each choice sits in its own replaceable
                // group with a distinct key, so switching between them replaces the old content.
                val buttonText = content as String?
                if (buttonText == null) {
                    composer.startReplaceableGroup(6618738)
                    DefaultButtonContent(rowScope, composer, dirty and 0xe)
                } else {
                    composer.startReplaceableGroup(6618808)
                    // shl 3 with mask 0x70 moves bits 1–3 of flags into bits 4–6, the label's
                    // slot; flags 0b0110 gives 0x30.
                    ButtonLabel(rowScope, buttonText, composer, (dirty and 0xe) or ((flags shl 3) and 0x70))
                }
                composer.endReplaceableGroup()
            }

            1 -> {
                // Mask 0x51 leaves out bits 1–3, so the row scope's state plays no part. The
                // non-null cast fails if content is null.
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                z5_2.b(
                    content as String,
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    (flags shr 3) and 0xe,
                    0,
                    131070,
                )
            }

            else -> {
                // Matches index 1 but forwards the bits found in flags shifted right by 9 rather
                // than by 3.
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                z5_2.b(
                    content as String,
                    null,
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    (flags shr 9) and 0xe,
                    0,
                    131070,
                )
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        when (index) {
            0, 1, 2 -> render(scope as RowScope, composer, changed)

            else -> {
                // Bottom sheet content: a tagged box hosting the sheet composable
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val modifier = Modifier.testTag("BottomSheetContentTestTag")
                val sheetContent = content as Function2<Composer, Int, Unit>
                composer.startReplaceableGroup(733328855)
                val measurePolicy = c0.t_2.c(d1.a_2.a, false, composer)
                composer.startReplaceableGroup(-1323940314)
                val compositeKeyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val factory = ComposeUiNode.Constructor
                val materializer = androidx.compose.ui.layout.a_2.i(modifier)
                // Node creation needs an Applier; otherwise invalidApplier() runs and the branch
                // ends by throwing.
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                    throw NullPointerException()
                }
                composer.startReusableNode()
                // A new ComposeUiNode is made from the factory on first composition; later passes
                // reuse the existing node.
                if (composer.inserting) {
                    composer.createNode(factory)
                } else {
                    composer.useNode()
                }
                kotlin.jvm.internal.k_2.G(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                kotlin.jvm.internal.k_2.G(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                    s_2.D(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                }
                s_2.E(0, materializer, SkippableUpdater<ComposeUiNode>(composer), composer, 2058660585)
                com.google.android.exoplayer2.text.webvtt.a_2.t((flags shr 9) and 0xe, sheetContent, composer, false, true)
                // Closes the inner group and then the outer one, in reverse of the order they were
                // opened; leaving either open unbalances the composer's groups.
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
            }
        }
    }
}
