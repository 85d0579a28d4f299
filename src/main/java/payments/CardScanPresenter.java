/*
 * Lets a required CardScanSheet be used wherever a SheetPresenter is expected; present() forwards
 * straight to the sheet's own present().
 */
package payments;

import com.stripe.android.stripecardscan.cardscan.CardScanSheet;

import app.ui.compose.Checks;

/**
 * Presents a CardScanSheet.
 */
public final class CardScanPresenter implements SheetPresenter {

    public final CardScanSheet cardScanSheet;

    public CardScanPresenter(CardScanSheet cardScanSheet) {
        Checks.checkParameterNotNull(cardScanSheet, "cardScanSheet");
        this.cardScanSheet = cardScanSheet;

    }

    @Override
    public void present() {
        this.cardScanSheet.present();
    }

}
