/*
 * Holds one deferred call to a composable renderer as a two-argument function of a Composer and an
 * int. A constructor fills three untyped argument slots, two integer masks and a kind; invoke
 * switches on the kind, casts each slot to the type its target takes and forwards the call with
 * the given composer. All fields are read-only, so repeated invocations pass identical arguments.
 */
package app.ui3

import androidx.compose.runtime.Composer
import app.interop.ItemRenderer
import choices.ChoiceModel
import composables.Composables
import details.DetailState
import details.DetailViews
import entries.Entry
import functions.Callback
import functions.ScopedContent
import images.RemoteImage
import kotlin.jvm.internal.Lambda
import lists.ListModel
import material.LayoutState
import material.Layouts
import material.ScopedLayouts
import measure.SubcomposeLayouts
import measure.SubcomposeState
import model.RenderSource
import rows.RowModel
import runtime.ChangedFlags
import ui.ModifierChain
import viewhost.ViewHost
import widgets.Widgets
import windows.WindowOptions

class ComposableCallWrapper : Lambda<Unit>, (Composer, Int) -> Unit {
    /**
     * Picks the branch in invoke: 0 to 8 and 10 to 15 have their own target, while 9 and any other
     * value fall through to Widgets.pair.
     */
    val kind: Int
    /**
     * Slots are cast only in invoke, so a value of the wrong type surfaces there as
     * ClassCastException rather than at construction; null passes every cast.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val changed: Int
    /**
     * Example: flags 0x30 reaches ChangedFlags.update as 0x31 for kinds 0 and 1, but for kind 12
     * it goes unchanged to Widgets.list as its last argument.
     */
    val flags: Int

    /**
     * Parameter order matches the arguments of ItemRenderer.render; super(2) gives the Lambda base
     * the arity of invoke.
     */
    constructor(first: RenderSource?, second: Any?, changed: Int, third: Any?, flags: Int) : super(2) {
        this.kind = 0
        this.first = first
        this.second = second
        this.changed = changed
        this.third = third
        this.flags = flags
    }

    /**
     * Parameters follow the argument order of ItemRenderer.show, so first receives the ItemScope
     * and third the two-argument function although both are listed after second.
     */
    constructor(second: Any?, changed: Int, first: ItemScope?, third: Function2<*, *, *>?, flags: Int) : super(2) {
        this.kind = 1
        this.second = second
        this.changed = changed
        this.first = first
        this.third = third
        this.flags = flags
    }

    /**
     * Any kind may be given here, including 0 or 1; nothing checks that the slots hold the types
     * the selected branch casts to.
     */
    constructor(first: Any?, second: Any?, third: Any?, mask: Int, flags: Int, kind: Int) : super(2) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.changed = mask
        this.flags = flags
    }

    override fun invoke(composer: Composer, changed: Int) {
        // Kinds 0 and 1 pass `changed` through and derive the changed mask from `flags`; the rest do the reverse.
        when (kind) {
            0 -> ItemRenderer.render(
                first as RenderSource?,
                second,
                this.changed,
                third,
                composer,
                ChangedFlags.update(flags or 1)
            )
            1 -> ItemRenderer.show(
                second,
                this.changed,
                first as ItemScope?,
                third as Function2<*, *, *>?,
                composer,
                ChangedFlags.update(flags or 1)
            )
            // Slot layouts differ from here on: kinds 2 to 7 and 10 carry a ModifierChain in
            // second, kind 8 has WindowOptions there, and 11 to 15 and the fallback carry it in
            // third.
            2 -> ScopedLayouts.scopedLayout(
                first as ScopedContent?,
                second as ModifierChain?,
                third as ScopedContent?,
                composer,
                ChangedFlags.update(this.changed or 1),
                flags
            )
            3 -> {
                // first goes only to this call, which runs before wrappedContent; the layout
                // itself receives just second and third.
                com.google.android.exoplayer2.text.webvtt.a_2.y(first)
                Layouts.wrappedContent(
                    second as ModifierChain?,
                    third as ScopedContent?,
                    composer,
                    ChangedFlags.update(this.changed or 1),
                    flags
                )
            }
            4 -> Layouts.stateContent(
                first as LayoutState?,
                second as ModifierChain?,
                third as ScopedContent?,
                composer,
                ChangedFlags.update(this.changed or 1),
                flags
            )
            5 -> SubcomposeLayouts.subcomposeLayout(
                first as SubcomposeState?,
                second as ModifierChain?,
                third as Function2<*, *, *>?,
                composer,
                ChangedFlags.update(this.changed or 1),
                flags
            )
            6 -> Composables.contentWithCallback(
                first as ScopedContent?,
                second as ModifierChain?,
                third as Callback?,
                composer,
                ChangedFlags.update(this.changed or 1),
                flags
            )
            7 -> ViewHost.embed(
                first as Callback?,
                second as ModifierChain?,
                third as Callback?,
                composer,
                ChangedFlags.update(this.changed or 1),
                flags
            )
            8 -> Composables.dismissibleContent(
                first as Function0<*>?,
                second as WindowOptions?,
                third as Function2<*, *, *>?,
                composer,
                ChangedFlags.update(this.changed or 1),
                flags
            )
            // third must be null or an instance of the Glide class named in the cast, or the cast
            // throws.
            10 -> RemoteImage.show(
                first as String?,
                second as ModifierChain?,
                third as com.bumptech.glide.f_2?,
                composer,
                ChangedFlags.update(this.changed or 1),
                flags
            )
            11 -> DetailViews.detail(
                first as Entry?,
                second as DetailState?,
                third as ModifierChain?,
                composer,
                ChangedFlags.update(this.changed or 1),
                flags
            )
            12 -> Widgets.list(
                first as ListModel?,
                second as Callback?,
                third as ModifierChain?,
                composer,
                ChangedFlags.update(this.changed or 1),
                flags
            )
            13 -> Widgets.labeledText(
                first as String?,
                second as String?,
                third as ModifierChain?,
                composer,
                ChangedFlags.update(this.changed or 1),
                flags
            )
            // second is a no-argument function here, where kinds 12 and 15 take a Callback in that
            // slot.
            14 -> Widgets.clickableRow(
                first as RowModel?,
                second as Function0<*>?,
                third as ModifierChain?,
                composer,
                ChangedFlags.update(this.changed or 1),
                flags
            )
            15 -> Widgets.selector(
                first as ChoiceModel?,
                second as Callback?,
                third as ModifierChain?,
                composer,
                ChangedFlags.update(this.changed or 1),
                flags
            )
            else -> Widgets.pair(
                first as Function2<*, *, *>?,
                second as Function2<*, *, *>?,
                third as ModifierChain?,
                composer,
                ChangedFlags.update(this.changed or 1),
                flags
            )
        }
    }
}
