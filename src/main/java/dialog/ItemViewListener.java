package dialog;

/**
 * Implemented by the activity that hosts DeleteConfirmDialog.
 */
public interface ItemViewListener {
}
