/*
 * Holds the views of the gifts dialog and the profile screen that shows it, so that a gift tap
 * handled elsewhere can update the preview and the send button. Every field is final and set once
 * in the constructor.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import braterix.social.finixapp.ProfileFragment;

/**
 * The item handler of the gifts dialog's list: the preview image, the gift list, the preview
 * layout, the send button and the profile screen that shows the dialog. ActionClickListener case
 * 12 reads them on a gift tap.
 */
public final class GiftSheetViews {
    public final ImageView previewImage;
    public final RecyclerView giftsList;
    public final LinearLayout previewLayout;
    public final AppCompatButton sendButton;
    public final ProfileFragment fragment;

    /**
     * The constructor's argument order (image, list, layout, button) differs from the field order,
     * and the recyclerView argument is stored as giftsList.
     */
    public GiftSheetViews(ProfileFragment fragment, ImageView previewImage, RecyclerView recyclerView, LinearLayout previewLayout, AppCompatButton sendButton) {
        this.fragment = fragment;
        this.previewImage = previewImage;
        this.giftsList = recyclerView;
        this.previewLayout = previewLayout;
        this.sendButton = sendButton;
    }
}
