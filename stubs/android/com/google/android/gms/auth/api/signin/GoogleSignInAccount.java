// Stand-in for Google sign-in (play-services-auth): the identity the stand-in answers with.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public final class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final String email;
    private final Uri photoUrl;

    public GoogleSignInAccount(String id, String displayName, String email, Uri photoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
    }

    /** Reads "id|name|email|photoUrl" (the last parts may be left out); null for no setting. */
    static GoogleSignInAccount fromSetting(String setting) {
        if (setting == null || setting.isEmpty()) {
            return null;
        }
        String[] parts = (setting + "|||").split("\\|", -1);
        return new GoogleSignInAccount(parts[0], parts[1], parts[2], parts[3].isEmpty() ? null : Uri.parse(parts[3]));
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
