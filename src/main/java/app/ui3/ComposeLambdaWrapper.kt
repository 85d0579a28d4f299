/*
 * Emits a layout node whose children come from a stored scoped content lambda, or for kind 0 hands
 * that lambda to ItemRenderer.run. Kind 1 builds a row; kind 2 and every other kind build a
 * column, differing in the modifier given to the materializer and how the stored mask is shifted.
 * Each layout branch returns early when it may skip, opens two groups, creates or reuses the node,
 * writes measure policy, locals and compound hash, applies the materializer, runs the content,
 * then closes the groups in reverse.
 */
package app.ui3

import androidx.compose.runtime.Composer
import app.interop.ItemRenderer
import composables.Composables
import functions.ScopedContent
import kotlin.jvm.internal.Lambda
import layout.Arrangements
import layout.ColumnMeasure
import layout.ColumnScopeHolder
import layout.RowMeasure
import layout.RowScopeHolder
import node.NodeOps
import runtime.ChangedFlags
import runtime.ComposerCore
import runtime.GroupHelpers
import runtime.NodeApplier
import runtime.SkippableUpdate
import ui.Alignments
import ui.ModifierRoot
import util.Equality

/**
 * content must be non-null for the layout kinds, where !! throws otherwise; changed is the stored
 * mask from which the flags handed onward are computed.
 */
class ComposeLambdaWrapper(
    val content: ScopedContent?,
    val changed: Int,
    val kind: Int,
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    /**
     * changed3, the mask given at call time, only decides the skip test; everything passed onward
     * derives from the stored changed.
     */
    override fun invoke(composer: Composer, changed3: Int) {
        val columnScope = ColumnScopeHolder.instance
        val columnStart = Alignments.columnStart
        val root = ModifierRoot.instance
        when (kind) {
            0 -> {
                // Sets the low bit of the stored mask before ChangedFlags.update, e.g. changed 4
                // becomes 5, and performs no skip test.
                ItemRenderer.run(content, composer, ChangedFlags.update(changed or 1))
                return
            }
            2 -> {
                // Masking with 0xb keeps bits 0, 1 and 3, so only a result of exactly 2 may skip:
                // changed3 of 2 or 6 qualifies, 3 or 10 never take the skip path, and skipping
                // also needs isSkipping to be true.
                if ((changed3 and 0xb) == 2) {
                    val core = composer as ComposerCore
                    if (core.isSkipping()) {
                        core.skipGroup()
                        return
                    }
                }
                val m = androidx.compose.foundation.layout.d_2.d(root)
                // Moves the stored bits into 0x1c00 and adds 6: changed 2 gives 0x406, while
                // changed 1 gives just 6 because 0x200 lies outside the mask.
                val groupFlags = changed shl 9 and 0x1c00 or 6
                val core = composer as ComposerCore
                // Column group, then the layout group around the node
                core.startGroup(-483455358)
                val measurePolicy = ColumnMeasure.columnMeasure(Arrangements.columnTop, columnStart, core)
                core.startGroup(-1323940314)
                val hash = core.compoundHash
                val localMap = core.localMap()
                val factory = NodeOps.factory
                val materializer = androidx.compose.ui.layout.a_2.i(m)
                // The shifts cancel: (x shl 3 and 0x70) shl 9 only sets bits from 0x2000 up, which
                // and 0x1c00 clears, so contentFlags is 6 for every changed and the materializer
                // gets 0.
                val contentFlags = (groupFlags shl 3 and 0x70) shl 9 and 0x1c00 or 6
                if (core.applier !is NodeApplier) {
                    Composables.failInvalidApplier()
                    // The explicit throw ends the branch even if failInvalidApplier returns, so
                    // node creation never runs under another applier type.
                    throw NullPointerException()
                }
                core.startNode()
                if (core.inserting) {
                    core.createNode(factory)
                } else {
                    core.useNode()
                }
                kotlin.jvm.internal.k_2.G(core, measurePolicy, NodeOps.setMeasureRule)
                kotlin.jvm.internal.k_2.G(core, localMap, NodeOps.setLocalMap)
                val setHash = NodeOps.setCompoundHash
                // The hash is written only on insertion or when the remembered value differs, so
                // an unchanged position skips that write.
                if (core.inserting || !Equality.matches(core.rememberedValue(), hash)) {
                    GroupHelpers.updateCompoundHash(hash, core, hash, setHash)
                }
                GroupHelpers.applyMaterializer(contentFlags shr 3 and 0x70, materializer, SkippableUpdate(core), core, 2058660585)
                // groupFlags 0x406 shr 6 is 0x10, and 0x70 keeps it, or 6 gives 0x16 as the
                // content's flags, with the instance from ColumnScopeHolder as receiver.
                content!!.invoke(columnScope, core, groupFlags shr 6 and 0x70 or 6)
                // Close the content group, the node and both outer groups
                core.endGroup(false)
                // The true argument ends the node opened by startNode; every start above has its
                // end here, so adding or removing a start means editing this block too.
                core.endGroup(true)
                core.endGroup(false)
                core.endGroup(false)
                return
            }
            1 -> {
                if ((changed3 and 0xb) == 2) {
                    val core = composer as ComposerCore
                    if (core.isSkipping()) {
                        core.skipGroup()
                        return
                    }
                }
                val m = androidx.compose.foundation.layout.d_2.c(root, 1.0f)
                val arrangement = Arrangements.rowStart
                val alignment = Alignments.rowTop
                // Unlike the columns, changed is not shifted: its 0x1c00 bits are kept and 0x1b6
                // added, so changed 0x400 gives 0x5b6.
                val groupFlags = changed and 0x1c00 or 0x1b6
                val core = composer as ComposerCore
                // Row group, then the layout group around the node
                core.startGroup(693286680)
                val measurePolicy = RowMeasure.rowMeasure(arrangement, alignment, core)
                core.startGroup(-1323940314)
                val hash = core.compoundHash
                val localMap = core.localMap()
                val factory = NodeOps.factory
                val materializer = androidx.compose.ui.layout.a_2.i(m)
                val contentFlags = (groupFlags shl 3 and 0x70) shl 9 and 0x1c00 or 6
                if (core.applier !is NodeApplier) {
                    Composables.failInvalidApplier()
                    throw NullPointerException()
                }
                core.startNode()
                if (core.inserting) {
                    core.createNode(factory)
                } else {
                    core.useNode()
                }
                kotlin.jvm.internal.k_2.G(core, measurePolicy, NodeOps.setMeasureRule)
                kotlin.jvm.internal.k_2.G(core, localMap, NodeOps.setLocalMap)
                val setHash = NodeOps.setCompoundHash
                if (core.inserting || !Equality.matches(core.rememberedValue(), hash)) {
                    GroupHelpers.updateCompoundHash(hash, core, hash, setHash)
                }
                GroupHelpers.applyMaterializer(contentFlags shr 3 and 0x70, materializer, SkippableUpdate(core), core, 2058660585)
                // 0x5b6 shr 6 is 0x16, and 0x70 gives 0x10, or 6 gives 0x16: the same content
                // flags as column kind 2 with changed 2.
                content!!.invoke(RowScopeHolder.instance, core, groupFlags shr 6 and 0x70 or 6)
                // Close the content group, the node and both outer groups
                core.endGroup(false)
                core.endGroup(true)
                core.endGroup(false)
                core.endGroup(false)
                return
            }
            else -> {
                if ((changed3 and 0xb) == 2) {
                    val core = composer as ComposerCore
                    if (core.isSkipping()) {
                        core.skipGroup()
                        return
                    }
                }
                // No or 6 here, yet the content still gets 6 added after the shift below, so its
                // flags match kind 2 for the same changed.
                val groupFlags = changed shl 9 and 0x1c00
                val core = composer as ComposerCore
                // Column group, then the layout group around the node
                core.startGroup(-483455358)
                val measurePolicy = ColumnMeasure.columnMeasure(Arrangements.columnTop, columnStart, core)
                core.startGroup(-1323940314)
                val hash = core.compoundHash
                val localMap = core.localMap()
                val factory = NodeOps.factory
                val materializer = androidx.compose.ui.layout.a_2.i(root)
                val contentFlags = (groupFlags shl 3 and 0x70) shl 9 and 0x1c00 or 6
                if (core.applier !is NodeApplier) {
                    Composables.failInvalidApplier()
                    throw NullPointerException()
                }
                core.startNode()
                if (core.inserting) {
                    core.createNode(factory)
                } else {
                    core.useNode()
                }
                kotlin.jvm.internal.k_2.G(core, measurePolicy, NodeOps.setMeasureRule)
                kotlin.jvm.internal.k_2.G(core, localMap, NodeOps.setLocalMap)
                val setHash = NodeOps.setCompoundHash
                if (core.inserting || !Equality.matches(core.rememberedValue(), hash)) {
                    GroupHelpers.updateCompoundHash(hash, core, hash, setHash)
                }
                GroupHelpers.applyMaterializer(contentFlags shr 3 and 0x70, materializer, SkippableUpdate(core), core, 2058660585)
                content!!.invoke(columnScope, core, groupFlags shr 6 and 0x70 or 6)
                // Close the content group, the node and both outer groups
                core.endGroup(false)
                core.endGroup(true)
                core.endGroup(false)
                core.endGroup(false)
                return
            }
        }
    }
}
