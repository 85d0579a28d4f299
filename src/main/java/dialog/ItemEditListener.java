package dialog;

/**
 * Implemented by the host activity of GalleryCameraDialog: receives the chosen image source.
 */
public interface ItemEditListener {

    /**
     * choice is the list position: 0 gallery, 1 camera.
     */
    void onImageChoice(int choice);
}
