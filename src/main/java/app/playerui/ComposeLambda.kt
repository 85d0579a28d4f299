/*
 * Bundles many small composable bodies into one two-argument function object. The stored kind
 * picks which body runs, and the two stored values plus a changed-flags integer feed it. invoke is
 * the entry point: kind 2 reads its arguments as a subcompose measure scope and constraints and
 * returns a measured layout. Every other kind reads them as a Composer and an integer and runs
 * render, returning Unit. render casts first and second to whatever its branch needs, so a kind
 * paired with values of the wrong types can fail with a ClassCastException when called.
 */
package app.playerui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import catalog.CatalogEntry
import catalog.CatalogSection
import common.ActionLambda
import common.DefaultContent
import common.InlineContent
import common.LambdaFactory
import content.ContentState
import detail.DetailSource
import dialogs.DialogContent
import feature.FeatureContent
import feature.FeatureLambda
import labels.LabelContent
import lambdas.RestartableLambda
import material.ContentLambda
import material.ContentLocals
import material.ContentSettings
import material.MaterialComponents
import material.ScopedContent
import material.ShapeLocals
import material.TextStyleProvider
import material.TextStyles
import model.ItemDetails
import model.ItemSummary
import panel.PanelContent
import panel.PanelState
import provider.ProviderConfig
import provider.ProviderContent
import runtime.ChangedFlags
import runtime.ProvidedLocal
import screens.ScreenContent
import state.DensityHolder
import text.StyledText
import theme.AppTheme
import theme.AppTypography

/**
 * Several composable lambdas merged into one class; [kind] selects which body runs.
 */
@Suppress("UNCHECKED_CAST")
class ComposeLambda private constructor(
    val kind: Int,
    val changed: Int,
    val first: Any?,
    val second: Any?,
) : Function2<Any?, Any?, Any?> {
    /**
     * The parameters come in the order second, then first. The Modifier given here is stored as
     * first, which is where kind 0 and kind 22 read it back.
     */
    constructor(second: Any?, first: Modifier, changed: Int, kind: Int) :
            this(kind, changed, first, second)

    constructor(first: Any?, second: Any?, changed: Int, kind: Int) :
            this(kind, changed, first, second)

    /**
     * Fixes kind to 24, which matches no case in render and so runs the else branch: the stored
     * Function0 becomes the button action and the String becomes its label.
     */
    constructor(first: Function0<*>, changed: Int, second: String) :
            this(24, changed, first, second)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            2 -> {
                val scope = p1 as SubcomposeMeasureScope
                val constraints = p2 as Constraints
                // The content Function3 from second and the scope derived here are wrapped in a
                // kind 1 instance, then subcomposed under the Unit slot id. The MeasurePolicy in
                // first measures the resulting measurables against the same constraints, and that
                // result is returned.
                val boxScope = androidx.compose.foundation.layout.c_2(scope, constraints)
                val content = ComposeLambda(second as Function3<Any?, Composer, Int, Any?>, boxScope, changed, 1)
                val measurables = scope.subcompose(Unit, RestartableLambda(-1945019079, content, true))
                return with(first as MeasurePolicy) { scope.measure(measurables, constraints) }
            }
            else -> {
                // p2 must be a Number; its Int value becomes the flags that render tests for
                // skipping.
                render(p1 as Composer, (p2 as Number).toInt())
                return Unit
            }
        }
    }

    fun render(composer: Composer, flags: Int) {
        when (kind) {
            // Kinds 0, 3, 6, 12, 13, 15, 19, 20, 21, 22 and 23 forward both values with changed or
            // 1 passed through ChangedFlags.update, and they do no skip check here. Kind 14
            // instead ORs 1 after update, and kind 16 passes changed or 1 without update.
            0 -> androidx.compose.foundation.a_2.a(
                first as Modifier,
                second as Function1<*, *>,
                composer,
                ChangedFlags.update(changed or 1)
            )
            // Invokes the Function3 in first with second as its argument and changed shr 6 and
            // 0x70 as its flags; for example, changed 0x1C00 gives 0x70, and changed 0x40 gives 0.
            1 -> {
                // With flags 2, flags and 0xb is 2, so the body is skipped whenever the composer
                // is skipping; with flags 3 the masked value is 3 and the body runs. Kinds 4, 5, 7
                // to 11, 18 and the else branch repeat this check.
                if ((flags and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                (first as Function3<Any?, Composer, Int, Any?>).invoke(second, composer, changed shr 6 and 0x70)
            }
            3 -> com.bumptech.glide.f_2.m(
                first as Function0<*>,
                second as ContentState,
                composer,
                ChangedFlags.update(changed or 1)
            )
            4 -> {
                if ((flags and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val holder = first as DensityHolder
                val density = com.bumptech.glide.f_2.a0(composer)
                // The value obtained for this composer is written into holder.current before the
                // content runs, so the content, which receives the holder itself, reads the fresh
                // value. Changed 0x0E becomes flags 0x78.
                holder.current.value = density
                (second as Function3<Any?, Composer, Int, Any?>).invoke(holder, composer, changed shl 3 and 0x70 or 8)
            }
            5 -> {
                if ((flags and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // A null second falls back to DefaultContent with the Modifier in first. Each
                // branch opens its own replaceable group key, so switching branches replaces the
                // group instead of reusing the other branch's slots; both branches close through
                // the shared endReplaceableGroup.
                val block = second as Function2<Composer, Int, Any?>?
                if (block == null) {
                    composer.startReplaceableGroup(1275643833)
                    DefaultContent.show(first as Modifier, composer, changed shr 3 and 0xe)
                } else {
                    composer.startReplaceableGroup(1275643903)
                    block.invoke(composer, changed shr 6 and 0xe)
                }
                composer.endReplaceableGroup()
            }
            6 -> InlineContent.show(
                first as StyledText,
                second as List<*>,
                composer,
                ChangedFlags.update(changed or 1)
            )
            7 -> {
                if ((flags and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // The body style of the TextStyles in first is provided around the content from
                // second, which is wrapped as a kind 5 ContentLambda and built through
                // LambdaFactory under a fixed key.
                TextStyleProvider.provide(
                    (first as TextStyles).body,
                    LambdaFactory.create(composer, 181426554, ContentLambda(second as Function2<*, *, *>, changed, 5)),
                    composer,
                    48
                )
            }
            // Invokes the Function3 in first with the scope held by the ScopedContent in second,
            // not with the ScopedContent itself.
            8 -> {
                if ((flags and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                (first as Function3<Any?, Composer, Int, Any?>).invoke((second as ScopedContent).scope, composer, changed shr 9 and 0x70)
            }
            9 -> {
                if ((flags and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // The ContentSettings in first are provided through ContentLocals.local, as a
                // one-element array, around the content in second.
                kotlin.jvm.internal.k_2.c(
                    arrayOf<ProvidedLocal>(ContentLocals.local.provide(first as ContentSettings)),
                    second as Function2<*, *, *>,
                    composer,
                    changed shr 15 and 0x70 or 8
                )
            }
            10 -> {
                if ((flags and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val content = first as Function3<Any?, Composer, Int, Any?>
                // The scope is obtained from second and passed to the content.
                val scope: Any? = com.google.android.exoplayer2.text.webvtt.a_2.y(second)
                content.invoke(scope, composer, changed shr 3 and 0x70)
            }
            11 -> {
                if ((flags and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // Only the current value of the PanelState is passed on, read during this
                // composition.
                PanelContent.show(
                    (first as PanelState).value,
                    second as Function2<*, *, *>,
                    composer,
                    changed shr 6 and 0x70
                )
            }
            12 -> {
                val values = first as Array<ProvidedLocal>
                // The array is copied before the call, so the callee gets its own array and
                // changes to it never reach the one stored in first.
                kotlin.jvm.internal.k_2.c(
                    values.copyOf(),
                    second as Function2<*, *, *>,
                    composer,
                    ChangedFlags.update(changed or 1)
                )
            }
            13 -> kotlin.jvm.internal.k_2.b(
                first as ProvidedLocal,
                second as Function2<*, *, *>,
                composer,
                ChangedFlags.update(changed or 1)
            )
            // Here 1 is ORed after ChangedFlags.update rather than before it, and second is passed
            // unchanged as the RestartableLambda's argument.
            14 -> {
                (first as RestartableLambda).invoke(second, composer, ChangedFlags.update(changed) or 1)
            }
            15 -> ProviderContent.show(
                first as ProviderConfig,
                second as Function2<*, *, *>,
                composer,
                ChangedFlags.update(changed or 1)
            )
            16 -> {
                ScreenContent.showList(
                    first as List<*>,
                    second as Collection<*>,
                    composer,
                    changed or 1
                )
            }
            18 -> {
                if ((flags and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // Colors come from the AppTheme in first, typography from AppTypography, and
                // shapes from whatever ShapeLocals.localShapes holds in the current composition.
                // Changed 0x70 yields flags 0x1C30.
                val colors = (first as AppTheme).colors
                val typography = AppTypography.typography
                val shapesLocal = ShapeLocals.localShapes
                MaterialComponents.materialTheme(
                    colors,
                    typography,
                    composer.consume(shapesLocal),
                    second as Function2<*, *, *>,
                    composer,
                    changed shl 6 and 0x1c00 or 0x30,
                    0
                )
            }
            19 -> FeatureContent.showItem(
                first as ItemDetails,
                second as String,
                composer,
                ChangedFlags.update(changed or 1)
            )
            20 -> {
                ScreenContent.showDetail(first as DetailSource, second as String, composer, ChangedFlags.update(changed or 1))
            }
            21 -> com.bumptech.glide.e_2.k(
                first as CatalogEntry,
                second as CatalogSection,
                composer,
                ChangedFlags.update(changed or 1)
            )
            // In this call the String in second comes before the Modifier in first.
            22 -> LabelContent.show(
                second as String,
                first as Modifier,
                composer,
                ChangedFlags.update(changed or 1)
            )
            23 -> {
                DialogContent.show(
                    first as ItemSummary,
                    second as Function0<*>,
                    composer,
                    ChangedFlags.update(changed or 1)
                )
            }
            else -> {
                if ((flags and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                val function = first as Function0<*>
                // The click action is remembered under its own group. It is rebuilt as a kind 13
                // ActionLambda only when composer.changed reports a different Function0 or nothing
                // is stored yet, so an unchanged function keeps the same action object across
                // recompositions.
                composer.startReplaceableGroup(1157296644)
                val functionChanged = composer.changed(function)
                var onClick = composer.rememberedValue()
                if (functionChanged || onClick == Composer.Empty) {
                    onClick = ActionLambda(function, 13)
                    composer.updateRememberedValue(onClick)
                }
                composer.endReplaceableGroup()
                // The label content is a FeatureLambda built from changed and the String in
                // second; the remaining optional arguments are left null or false.
                MaterialComponents.textButton(
                    onClick as Function0<*>,
                    null,
                    false,
                    null,
                    null,
                    null,
                    LambdaFactory.create(composer, 180812490, FeatureLambda(changed, 2, second as String)),
                    composer,
                    805306368,
                    510
                )
            }
        }
    }
}
