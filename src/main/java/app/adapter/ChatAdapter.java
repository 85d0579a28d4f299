/*
 * Binds chat messages to list rows, placing the current account's own messages on the right and
 * everyone else's on the left. Each row layout holds both halves, and binding hides one of them.
 * Views are looked up once per inflated row, kept in a ChatItemViews holder stored as the row's
 * tag, and reused when the list recycles the row. Because rows are reused, each bind resets the
 * visibility, width, click listener and image of every view it touches. The inflater and image
 * loader are created lazily on the first bind.
 */
package app.adapter;

import android.content.Context;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import java.util.List;

import app.common.Constants;
import com.android.volley.toolbox.ImageLoader;
import app.model.ChatMessage;

public final class ChatAdapter extends BaseAdapter implements Constants {
    public Activity activity;
    public LayoutInflater inflater;
    public ImageLoader imageLoader;
    /**
     * Holds ChatMessage objects, which getView casts to that type. It must be set before the list
     * first asks for the count.
     */
    public List items;

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int i) {
        return this.items.get(i);
    }

    /**
     * The id is the position itself, so a message's id changes when items are inserted above it.
     */
    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ChatItemViews chatItemViews;
        View itemView;
        ChatMessage chatMessage = (ChatMessage) this.items.get(i);
        // The inflater is fetched from the activity on first use, so activity must be set before
        // the first bind.
        if (this.inflater == null) {
            this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // A fresh row is built only when the list has nothing to recycle. The avatar listener is
        // attached here once because it does not capture a message.
        if (view == null) {
            itemView = this.inflater.inflate(R.layout.chat_left_item_list_row, null);
            ChatItemViews newViews = new ChatItemViews();
            newViews.leftImage = itemView.findViewById(R.id.left_img);
            newViews.rightImage = itemView.findViewById(R.id.right_img);
            newViews.leftItem = itemView.findViewById(R.id.leftItem);
            newViews.rightItem = itemView.findViewById(R.id.rightItem);
            newViews.leftFromUser = itemView.findViewById(R.id.left_fromUser);
            newViews.leftMessage = itemView.findViewById(R.id.left_message);
            newViews.leftTimeAgo = itemView.findViewById(R.id.left_timeAgo);
            newViews.leftReport = itemView.findViewById(R.id.left_report);
            newViews.rightFromUser = itemView.findViewById(R.id.right_fromUser);
            newViews.rightMessage = itemView.findViewById(R.id.right_message);
            newViews.rightTimeAgo = itemView.findViewById(R.id.right_timeAgo);
            newViews.seenIcon = itemView.findViewById(R.id.seenIcon);
            itemView.setTag(newViews);
            newViews.leftFromUser.setOnClickListener(new ProfileOrReportListener(this, 0));
            chatItemViews = newViews;
        } else {
            chatItemViews = (ChatItemViews) view.getTag();
            itemView = view;
        }
        if (this.imageLoader == null) {
            this.imageLoader = App.getInstance().getImageLoader();
        }
        // Tags are rewritten on every bind, because a recycled row may still carry the position of
        // the message it showed before.
        chatItemViews.rightImage.setTag(Integer.valueOf(i));
        chatItemViews.leftImage.setTag(Integer.valueOf(i));
        chatItemViews.leftTimeAgo.setTag(Integer.valueOf(i));
        chatItemViews.leftMessage.setTag(Integer.valueOf(i));
        chatItemViews.leftFromUser.setTag(Integer.valueOf(i));
        chatItemViews.rightTimeAgo.setTag(Integer.valueOf(i));
        chatItemViews.rightMessage.setTag(Integer.valueOf(i));
        chatItemViews.rightFromUser.setTag(Integer.valueOf(i));
        chatItemViews.leftItem.setTag(Integer.valueOf(i));
        chatItemViews.rightItem.setTag(Integer.valueOf(i));
        chatItemViews.seenIcon.setTag(Integer.valueOf(i));
        // own messages are shown on the right, others on the left
        if (App.getInstance().accountId == chatMessage.fromUserId) {
            chatItemViews.leftItem.setVisibility(View.GONE);
            chatItemViews.rightItem.setVisibility(View.VISIBLE);
            // A null URL is turned into "" so the length test below works. An empty URL shows the
            // default photo without starting a network load.
            if (chatMessage.fromUserPhotoUrl == null) {
                chatMessage.fromUserPhotoUrl = "";
            }
            if (chatMessage.fromUserPhotoUrl.length() > 0) {
                ImageLoader loader = this.imageLoader;
                if (chatMessage.fromUserPhotoUrl == null) {
                    chatMessage.fromUserPhotoUrl = "";
                }
                loader.get(chatMessage.fromUserPhotoUrl, ImageLoader.getImageListener(chatItemViews.rightFromUser, R.drawable.profile_default_photo, R.drawable.profile_default_photo));
            } else {
                chatItemViews.rightFromUser.setImageResource(R.drawable.profile_default_photo);
            }
            // A sticker wins over a photo on this side. The width is fixed at 256 pixels, and the
            // click listener is cleared so that a PhotoClickListener left over from a recycled
            // photo row does not stay attached.
            if (chatMessage.stickerId != 0) {
                chatItemViews.rightImage.getLayoutParams().width = 256;
                chatItemViews.rightImage.requestLayout();
                chatItemViews.rightImage.setOnClickListener((View.OnClickListener) null);
                ImageLoader loader = this.imageLoader;
                if (chatMessage.stickerImgUrl == null) {
                    chatMessage.stickerImgUrl = "";
                }
                loader.get(chatMessage.stickerImgUrl, ImageLoader.getImageListener(chatItemViews.rightImage, R.drawable.img_loading, R.drawable.img_loading));
                chatItemViews.rightImage.setVisibility(View.VISIBLE);
            } else if (chatMessage.getImgUrl().length() != 0) {
                // A width of -1 is MATCH_PARENT, so photos stretch to the row width. Mode 0 marks
                // the listener as belonging to the right side.
                chatItemViews.rightImage.getLayoutParams().width = -1;
                chatItemViews.rightImage.requestLayout();
                chatItemViews.rightImage.setOnClickListener(new PhotoClickListener(this, chatMessage, 0));
                this.imageLoader.get(chatMessage.getImgUrl(), ImageLoader.getImageListener(chatItemViews.rightImage, R.drawable.img_loading, R.drawable.img_loading));
                chatItemViews.rightImage.setVisibility(View.VISIBLE);
            } else {
                chatItemViews.rightImage.setVisibility(View.GONE);
            }
            chatItemViews.rightFromUser.setVisibility(View.VISIBLE);
            // An empty text hides the bubble, for example on a photo-only message. The text is
            // still set below, so a recycled row never keeps old text.
            if (chatMessage.getMessage().length() > 0) {
                chatItemViews.rightMessage.setVisibility(View.VISIBLE);
            } else {
                chatItemViews.rightMessage.setVisibility(View.GONE);
            }
            // Stored line breaks arrive as "<br>". For example, "hi<br>there" is shown on two
            // lines.
            chatItemViews.rightMessage.setText(chatMessage.getMessage().replaceAll("<br>", "\n"));
            // The seen marker exists only on the right half, because only one's own messages
            // report when they were read.
            if (chatMessage.seenAt > 0) {
                chatItemViews.seenIcon.setVisibility(View.VISIBLE);
            } else {
                chatItemViews.seenIcon.setVisibility(View.GONE);
            }
            chatItemViews.rightTimeAgo.setText(chatMessage.timeAgo);
            chatItemViews.rightMessage.setOnLongClickListener(new MessageCopyListener(this, chatMessage, 0));
        } else {
            chatItemViews.rightItem.setVisibility(View.GONE);
            chatItemViews.leftItem.setVisibility(View.VISIBLE);
            if (chatMessage.fromUserPhotoUrl == null) {
                chatMessage.fromUserPhotoUrl = "";
            }
            if (chatMessage.fromUserPhotoUrl.length() > 0) {
                ImageLoader loader = this.imageLoader;
                if (chatMessage.fromUserPhotoUrl == null) {
                    chatMessage.fromUserPhotoUrl = "";
                }
                loader.get(chatMessage.fromUserPhotoUrl, ImageLoader.getImageListener(chatItemViews.leftFromUser, R.drawable.profile_default_photo, R.drawable.profile_default_photo));
            } else {
                chatItemViews.leftFromUser.setImageResource(R.drawable.profile_default_photo);
            }
            // On this side a non-empty getImgUrl alone decides whether an image shows. stickerId
            // only switches between the 256-pixel, non-clickable form and the full-width,
            // clickable form, and the URL loaded is getImgUrl, not stickerImgUrl.
            if (chatMessage.getImgUrl().length() != 0) {
                if (chatMessage.stickerId == 0) {
                    chatItemViews.leftImage.getLayoutParams().width = -1;
                    chatItemViews.leftImage.requestLayout();
                    chatItemViews.leftImage.setOnClickListener(new PhotoClickListener(this, chatMessage, 1));
                } else {
                    chatItemViews.leftImage.setOnClickListener((View.OnClickListener) null);
                    chatItemViews.leftImage.getLayoutParams().width = 256;
                    chatItemViews.leftImage.requestLayout();
                }
                this.imageLoader.get(chatMessage.getImgUrl(), ImageLoader.getImageListener(chatItemViews.leftImage, R.drawable.img_loading, R.drawable.img_loading));
                chatItemViews.leftImage.setVisibility(View.VISIBLE);
            } else {
                chatItemViews.leftImage.setVisibility(View.GONE);
            }
            if (chatMessage.getMessage().length() > 0) {
                chatItemViews.leftMessage.setVisibility(View.VISIBLE);
            } else {
                chatItemViews.leftMessage.setVisibility(View.GONE);
            }
            chatItemViews.leftMessage.setText(chatMessage.getMessage().replaceAll("<br>", "\n"));
            chatItemViews.leftTimeAgo.setText(chatMessage.timeAgo);
            chatItemViews.leftMessage.setOnLongClickListener(new MessageCopyListener(this, chatMessage, 1));
            // Flag 8 is Paint.UNDERLINE_TEXT_FLAG. setPaintFlags replaces every existing flag, so
            // the report label ends up with only the underline set.
            chatItemViews.leftReport.setPaintFlags(8);
            // Mode 1 is set on the report label, while the avatar got mode 0 when the row was
            // inflated.
            chatItemViews.leftReport.setOnClickListener(new ProfileOrReportListener(this, 1));
        }
        return itemView;
    }
}
