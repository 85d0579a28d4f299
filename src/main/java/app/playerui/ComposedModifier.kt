/*
 * Produces a clickable Modifier during composition. It reads the current LocalIndication,
 * remembers a single MutableInteractionSource, and builds the click handling from the stored
 * fields.
 */
package app.playerui

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

/**
 * Composed factory of a clickable modifier that remembers its own interaction source
 * and uses the current indication.
 */
@OptIn(InternalComposeApi::class)
class ComposedModifier(
    val enabled: Boolean,
    val role: String?,
    val interactionSource: Role?,
    val onClick: () -> Unit
) : Function3<Modifier, Composer, Int, Modifier> {

    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier {
        composer.startReplaceableGroup(-756081143)
        val base = Modifier
        val indication = composer.consume(LocalIndication)
        // The source is created on the first composition only and reused afterwards, so press
        // state persists across recompositions. This inner group must close before the outer one.
        composer.startReplaceableGroup(-492369756)
        var source = composer.rememberedValue()
        if (source == Composer.Empty) {
            source = MutableInteractionSource()
            composer.updateRememberedValue(source)
        }
        composer.endReplaceableGroup()
        // The String in role is passed as the click label, and the Role in interactionSource is
        // passed as the element's role.
        val result = base.clickable(
            source as MutableInteractionSource,
            indication,
            enabled,
            role,
            interactionSource,
            onClick
        )
        composer.endReplaceableGroup()
        return result
    }
}
