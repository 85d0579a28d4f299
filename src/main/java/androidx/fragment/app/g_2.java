package androidx.fragment.app;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import braterix.social.finixapp.ProfileFragment;

/**
 * The item handler of the gifts dialog's list (the app's own class, outlined into this package by
 * the build): the preview image, the gift list, the preview layout, the send button and the
 * profile screen that shows the dialog. ActionClickListener case 12 reads them on a gift tap.
 */
public final class g_2 {
    public final ImageView a;
    public final RecyclerView b;
    public final LinearLayout c;
    public final AppCompatButton d;
    public final ProfileFragment e;

    public g_2(ProfileFragment fragment, ImageView previewImage, RecyclerView recyclerView, LinearLayout previewLayout, AppCompatButton sendButton) {
        this.e = fragment;
        this.a = previewImage;
        this.b = recyclerView;
        this.c = previewLayout;
        this.d = sendButton;
    }
}
