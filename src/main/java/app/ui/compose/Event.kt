package app.ui.compose

/**
 * An event handed to the consumers of this package (NoOpConsumer, NoOpFeedbackConsumer).
 */
interface Event
