package payments;

/**
 * Presents a sheet to the user.
 */
public interface SheetPresenter {
    /**
     * Shows the implementation's sheet; CardScanPresenter forwards to a CardScanSheet.
     */
    public abstract void present();
}
