/*
 * Holder with title, subtitle and emoji-capable description fields, which its constructor leaves
 * null for the creating code to assign.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import github.ankushsachdeva.emojicon.EmojiconTextView;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public TextView subtitle;
    public EmojiconTextView description;

    public TextViewHolder(View view) {
        super(view);
    }
}
