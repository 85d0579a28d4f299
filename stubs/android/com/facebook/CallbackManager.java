// Stand-in for Facebook login (facebook-login, not served / not rebuilt here): the callback manager.
// The stand-in's login answers at once (see LoginManager), so no activity result ever reaches it.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            // Always false; the SDK's manager handles login results.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
