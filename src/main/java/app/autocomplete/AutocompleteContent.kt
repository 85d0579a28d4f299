/*
 * Builds the autocomplete search screen from the state passed in at construction: a text field
 * bound to the view model's query input, then either a loading indicator or the suggestion rows
 * with an optional attribution image. Variant 0 draws that column and ignores its argument. Any
 * other variant expects PaddingValues, pads a full-size container for them and for the keyboard,
 * and inside it invokes a new variant 0 instance with the same state. Each State is read during
 * composition, so changes to the query, loading or suggestions redraw the content. Clicking a
 * suggestion row reports that suggestion to the view model.
 */
package app.autocomplete

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.bumptech.glide.e_2
import components.LoadingIndicator
import places.Suggestion
import theme.appColors
import ui.SearchTextField
import ui.htmlToAnnotatedString

/**
 * Variant 0 is the scrollable column content, any other variant the screen content
 * that receives the padding values.
 */
internal class AutocompleteContent(
    private val query: State<String>,
    private val viewModel: AutocompleteViewModel,
    private val focusRequester: FocusRequester,
    private val loading: State<Boolean>,
    private val suggestions: State<List<Suggestion>?>,
    private val attributionIcon: Int?,
    private val variant: Int,
) {

    @Composable
    operator fun invoke(argument: Any) {
        when (variant) {
            0 -> Column(modifier = Modifier.fillMaxWidth()) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                ) {
                    SearchTextField(
                        viewModel.queryInput,
                        7,
                        true,
                        Modifier
                            .fillMaxWidth()
                            .focusRequester(focusRequester),
                    )
                }
                // Loading takes precedence, so while it is true neither suggestions nor
                // attribution appear. With a blank query nothing appears below the field.
                if (loading.value) {
                    LoadingIndicator(modifier = Modifier.fillMaxWidth())
                } else if (!query.value.isBlank()) {
                    val items = suggestions.value
                    // A null list shows nothing, not even the attribution. An empty list skips the
                    // rows and divider but still shows the attribution.
                    if (items != null) {
                        if (items.isNotEmpty()) {
                            Divider(modifier = Modifier.padding(vertical = 8.dp))
                            Column(modifier = Modifier.fillMaxWidth()) {
                                for (suggestion in items) {
                                    val primaryText = suggestion.primaryText
                                    Column(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .clickable { viewModel.onSuggestionClick(suggestion) }
                                            .padding(horizontal = 16.dp, vertical = 8.dp),
                                    ) {
                                        // Bolds the words of the query that occur in the primary text.
                                        val pattern = query.value.split(" ").joinToString("|") { Regex.escape(it) }
                                        // Each space-separated query word becomes a literal
                                        // alternative that is matched case-sensitively. For
                                        // example, the query "New Yo" against "New York" gives
                                        // words [New, Yo]. Doubled or trailing spaces add empty
                                        // alternatives that match the empty string, and the blank
                                        // filter drops those matches.
                                        val words = Regex(pattern)
                                            .findAll(primaryText)
                                            .toList()
                                            .map { it.value }
                                            .filter { !it.isBlank() }
                                        var html = primaryText.toString()
                                        if (words.isNotEmpty()) {
                                            // A single pass wraps every match in the text, so
                                            // inserted tags are never matched again.
                                            html = Regex(pattern).replace(html) {
                                                // Empty matches from those empty alternatives are
                                                // returned unchanged, so only real words receive
                                                // tags. The example becomes "<b>New</b>
                                                // <b>Yo</b>rk".
                                                if (it.value.isBlank()) it.value else "<b>${it.value}</b>"
                                            }
                                        }
                                        Text(
                                            text = htmlToAnnotatedString(html, null, null),
                                            color = appColors().content,
                                            style = MaterialTheme.typography.body1,
                                        )
                                        Text(
                                            text = suggestion.secondaryText.toString(),
                                            color = appColors().content,
                                            style = MaterialTheme.typography.body1,
                                        )
                                    }
                                    // A divider follows every row, including the last one.
                                    Divider(modifier = Modifier.padding(horizontal = 16.dp))
                                }
                            }
                        }
                        // Shown once below the rows whenever a list has arrived and the query is
                        // not blank, with a test tag attached.
                        if (attributionIcon != null) {
                            Image(
                                painter = e_2.R(attributionIcon),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(horizontal = 16.dp, vertical = 16.dp)
                                    .testTag("AutocompleteAttributionDrawable"),
                            )
                        }
                    }
                }
            }
            else -> {
                // Any argument that is not PaddingValues throws ClassCastException here.
                val paddingValues = argument as PaddingValues
                e_2.j(
                    Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .imePadding()
                        .padding(paddingValues),
                ) {
                    // Delegates to variant 0 with identical state, so both variants render the
                    // same column. Variant 0 never reads the argument passed to it.
                    AutocompleteContent(
                        query = query,
                        viewModel = viewModel,
                        focusRequester = focusRequester,
                        loading = loading,
                        suggestions = suggestions,
                        attributionIcon = attributionIcon,
                        variant = 0,
                    )(this)
                }
            }
        }
    }
}
