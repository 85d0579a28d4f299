/*
 * Stores the arguments of one of four composable sheet renderers in untyped slots and replays them
 * when called with a Composer and a change mask. The first public constructor takes a selector of
 * 0 to 2 and fills the slots in page-content order. The second fixes the selector at 3 and puts
 * list arguments into the same slots, so what a slot holds depends on the selector. content casts
 * each slot back to the type its branch expects, and invoke forwards the Composer and a mask that
 * content does not read.
 */
package app.payment

import androidx.compose.runtime.Composer
import config.ScreenConfig
import core.AnyFunction
import core.UnitValue
import elements.ActionSet
import elements.InputField
import elements.ItemList
import elements.SectionSpec
import elements.SelectableOption
import filters.ItemFilter
import formatting.ValueFormatter
import functions.OneArgFunction
import functions.TwoArgFunction
import kotlin.jvm.internal.Lambda
import runtime.ChangedFlags
import screens.ScreenModel
import selection.SelectionState
import style.VisualStyle

/**
 * Two-argument lambda that renders sheet content.
 *
 * selector 0 → [SheetScreens.PrimaryPageContent]
 * selector 1 → [SheetScreens.SecondaryPageContent]
 * selector 2 → [SheetScreens.TertiaryPageContent]
 * selector 3 → list content
 */
class SheetContentLambda private constructor(
    @JvmField val selector: Int,
    @JvmField val state: ScreenConfig,
    @JvmField val enabled: Boolean,
    @JvmField val active: Boolean,
    @JvmField val page: Any?,
    @JvmField val primaryInput: Any?,
    @JvmField val secondaryInput: Any?,
    @JvmField val option: Any?,
    @JvmField val actions: Any?,
    @JvmField val items: Any?,
    @JvmField val section: Any?,
    @JvmField val style: Any?,
    @JvmField val callback: AnyFunction,
    @JvmField val changed: Int,
    @JvmField val changed1: Int,
) : Lambda<Any?>(2), TwoArgFunction {

    /**
     * The selector must be 0, 1 or 2 for the slots to match their page-content meaning; any other
     * value sends content to the list branch, whose casts expect the second constructor's slot
     * layout.
     */
    constructor(
        state: ScreenConfig,
        enabled: Boolean,
        active: Boolean,
        page: SheetPage,
        primaryInput: InputField,
        secondaryInput: InputField,
        option: SelectableOption,
        actions: ActionSet,
        items: ItemList,
        section: SectionSpec,
        style: VisualStyle,
        callback: Function0<*>,
        changed: Int,
        changed1: Int,
        selector: Int,
    ) : this(
        selector, state, enabled, active, page, primaryInput, secondaryInput, option, actions, items, section,
        style, callback, changed, changed1,
    )

    /**
     * Slot layout for selector 3: page holds the model, primaryInput the entries, secondaryInput
     * the selection, option the formatter, actions the filter, items onItem, section onAction,
     * style the ListStyle and callback onSelect, so the slot names do not describe these values.
     */
    constructor(
        model: ScreenModel,
        enabled: Boolean,
        entries: List<*>,
        selection: SelectionState,
        active: Boolean,
        formatter: ValueFormatter,
        filter: ItemFilter,
        onItem: OneArgFunction,
        onAction: TwoArgFunction,
        state: ScreenConfig,
        style: ListStyle,
        onSelect: OneArgFunction,
        changed: Int,
        changed1: Int,
    ) : this(
        3, state, enabled, active, model, entries, selection, formatter, filter, onItem, onAction,
        style, onSelect, changed, changed1,
    )

    /**
     * Every branch passes the stored changed value with its lowest bit forced on through
     * ChangedFlags.update, and changed1 through ChangedFlags.update with no bits added; changedArg
     * is never read.
     */
    fun content(composer: Composer, changedArg: Int) {
        // The selector must agree with the concrete page type: 0 needs a PrimaryPage, 1 a
        // SecondaryPage and 2 a TertiaryPage; a mismatch throws ClassCastException while
        // rendering.
        when (selector) {
            0 -> SheetScreens.PrimaryPageContent(
                state, enabled, active,
                page as PrimaryPage,
                primaryInput as InputField,
                secondaryInput as InputField,
                option as SelectableOption,
                actions as ActionSet,
                items as ItemList,
                section as SectionSpec,
                style as VisualStyle,
                callback as Function0<*>,
                composer, ChangedFlags.update(changed or 1), ChangedFlags.update(changed1)
            )
            1 -> SheetScreens.SecondaryPageContent(
                state, enabled, active,
                page as SecondaryPage,
                primaryInput as InputField,
                secondaryInput as InputField,
                option as SelectableOption,
                actions as ActionSet,
                items as ItemList,
                section as SectionSpec,
                style as VisualStyle,
                callback as Function0<*>,
                composer, ChangedFlags.update(changed or 1), ChangedFlags.update(changed1)
            )
            2 -> SheetScreens.TertiaryPageContent(
                state, enabled, active,
                page as TertiaryPage,
                primaryInput as InputField,
                secondaryInput as InputField,
                option as SelectableOption,
                actions as ActionSet,
                items as ItemList,
                section as SectionSpec,
                style as VisualStyle,
                callback as Function0<*>,
                composer, ChangedFlags.update(changed or 1), ChangedFlags.update(changed1)
            )
            else -> com.bumptech.glide.f_2.h(
                page as ScreenModel,
                enabled,
                primaryInput as List<*>,
                secondaryInput as SelectionState,
                active,
                option as ValueFormatter,
                actions as ItemFilter,
                items as OneArgFunction,
                section as TwoArgFunction,
                state,
                style as ListStyle,
                callback as OneArgFunction,
                composer, ChangedFlags.update(changed or 1), ChangedFlags.update(changed1)
            )
        }
    }

    /**
     * p1 must be a Composer and p2 a Number; the call returns Unit after content has rendered.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        content(p1 as Composer, (p2 as Number).toInt())
        return UnitValue.instance
    }
}
