/*
 * Fills a text field's accessibility semantics: the IME action, displayed text, selection and a
 * disabled flag. It also attaches handlers for set text, insert, set selection, IME action, click,
 * long click, copy, cut and paste. Each handler is a small object holding only the state, manager,
 * mapping or flags it needs. Which actions are present depends on enabled, readOnly and whether
 * the selection is collapsed.
 */
package app.ui5

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import app.focus.FocusRequester
import app.foundation.ImeActionCallback
import app.selection.TextFieldSelectionManager
import app.semantics.AccessibilityAction
import app.semantics.SemanticsActions
import app.semantics.SemanticsConfiguration
import app.semantics.SemanticsProperties
import app.semantics.getTextLayoutResult
import app.semantics.performImeAction
import app.text.SelectionRange
import app.textedit.SetTextHandler
import app.textinput.ImeOptions
import app.textinput.OffsetMapping
import app.textinput.TextFieldValue
import app.textinput.TextRange
import app.textinput.TransformedText

class TextFieldSemantics(
    val imeOptions: ImeOptions,
    val transformedText: TransformedText,
    val value: TextFieldValue,
    val enabled: Boolean,
    val readOnly: Boolean,
    val state: TextFieldState,
    val offsetMapping: OffsetMapping,
    val manager: TextFieldSelectionManager,
    val focusRequester: FocusRequester,
) : (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(semantics: SemanticsPropertyReceiver) {
        SemanticsProperties.ImeAction.setValue(semantics, TextRange(imeOptions.imeAction))
        SemanticsProperties.EditableText.setValue(semantics, transformedText.text)
        SemanticsProperties.TextSelectionRange.setValue(semantics, SelectionRange(value.selection))

        // Disabled is added only when the field is not enabled. An enabled field simply lacks the
        // key.
        if (!enabled) {
            (semantics as SemanticsConfiguration)[SemanticsProperties.Disabled] = Unit
        }

        semantics.getTextLayoutResult(TextFieldStateAction(state, 1))

        // The receiver is cast to SemanticsConfiguration for indexed assignment, so a receiver of
        // any other type makes this cast throw.
        val config = semantics as SemanticsConfiguration
        config[SemanticsActions.SetText] =
            AccessibilityAction(null, SetTextHandler(readOnly, enabled, state, semantics))

        config[SemanticsActions.InsertTextAtCursor] =
            AccessibilityAction(null, InsertTextHandler(readOnly, enabled, state, semantics, value))

        config[SemanticsActions.SetSelection] =
            AccessibilityAction(null, SetSelectionHandler(state, manager, offsetMapping, value, enabled))

        semantics.performImeAction(action = ImeActionCallback(4, state, imeOptions))

        config[SemanticsActions.OnClick] =
            AccessibilityAction(null, ClickHandler(state, focusRequester, readOnly, 0))

        // Each SelectionManagerAction code is tied to one action here: 0 is paste, 1 long click, 2
        // copy and 3 cut.
        config[SemanticsActions.OnLongClick] =
            AccessibilityAction(null, SelectionManagerAction(manager, 1))

        // Copy and cut only apply to a non-empty selection
        if (!SelectionRange.isCollapsed(value.selection)) {
            // Copy needs only a non-empty selection, so a read-only or disabled field still offers
            // it.
            config[SemanticsActions.CopyText] =
                AccessibilityAction(null, SelectionManagerAction(manager, 2))

            // Cut changes the text, so it also requires an enabled, writable field.
            if (enabled && !readOnly) {
                config[SemanticsActions.CutText] =
                    AccessibilityAction(null, SelectionManagerAction(manager, 3))
            }
        }

        // Paste is offered even when the selection is collapsed, but only for an enabled, writable
        // field.
        if (enabled && !readOnly) {
            config[SemanticsActions.PasteText] =
                AccessibilityAction(null, SelectionManagerAction(manager, 0))
        }
    }
}
