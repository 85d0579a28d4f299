package dialog;

/**
 * Implemented by the activity that hosts SearchSettingsDialog (SearchActivity), which receives the
 * chosen filters.
 */
public interface SearchSettingsListener {
}
