/*
 * Receives the ads SDK's initialization-complete callback. The handler only reads the shared App
 * instance into a local and ignores the reported status.
 */
package application;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import braterix.social.finixapp.app.App;

public final class AdInitCompleteListener implements OnInitializationCompleteListener{
    @Override
    public void onInitializationComplete(final InitializationStatus initializationStatus) {
        App app = App.instance;
    }
}
