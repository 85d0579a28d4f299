package app.autocomplete

import search.TextQuery

/**
 * Query actions: 0 submits the query unless it is blank, 1 always submits it,
 * any other variant clears the typed query and the selection.
 */
internal class ClearQueryAction(
    private val viewModel: AutocompleteViewModel,
    private val variant: Int,
) : () -> Unit {

    override fun invoke() {
        with(receiver = viewModel) {
            when (variant) {
                // A blank query submits null instead of a text query, so whitespace alone never
                // becomes a search.
                0 -> submit(
                    if (!query.value.isBlank()) AutocompleteResult(textQuery = TextQuery(query.value)) else null,
                )
                1 -> submit(AutocompleteResult(textQuery = TextQuery(query.value)))
                else -> {
                    // Clearing both fields resets the typed text and any picked suggestion
                    // together.
                    queryInput.value = ""
                    selection.value = null
                }
            }
        }
    }
}
