/*
 * Serves as every callback a chat screen gives to its network, upload and emoji code, with kind
 * choosing which branch each callback runs. Volley passes JSON replies to onResponse, which
 * forwards them to handleResponse, and sends failures to onErrorResponse. Each network branch
 * first checks that the fragment is still attached and has an activity; otherwise it only logs.
 * Branches write straight into the fragment's public fields (chat and message ids, the message
 * list, loading flags, draft text) and then call its refresh methods, so the fragment holds all
 * the state. Upload progress reaches the UI thread through runnables, and emoji clicks edit the
 * fragment's message field.
 */
package app.ui;

import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.ChatMessage;
import app.social.request.ProgressListener;
import app.tasks.FragmentRunnable;
import app.upload.ProgressRunnable;
import github.ankushsachdeva.emojicon.EmojiconGridView;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.emoji.Emojicon;

public final class ChatResponseHandler implements EmojiconsPopup.OnSoftKeyboardOpenCloseListener, Response.Listener, Response.ErrorListener, ProgressListener, RetryPolicy, EmojiconsPopup.OnEmojiconBackspaceClickedListener, EmojiconGridView.OnEmojiconClickedListener {

    /**
     * Chooses the branch in every switch below. handleResponse names kinds 2, 4, 6, 8 and 10, and
     * onErrorResponse names 3, 5, 7, 9, 11 and 13. Any other value falls to each switch's default
     * branch, and the response and emoji switches have only a default.
     */
    public final int kind;

    /**
     * The handler keeps no state of its own beyond kind; every effect lands on this fragment.
     */
    public final ChatFragment fragment;

    public ChatResponseHandler(ChatFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /** Closes the emoji popup. */
    public final void a() {
        // Unlike onKeyboardClose, this dismisses without checking isShowing first.
        fragment.popup.dismiss();
    }

    /**
     * Each branch reads the boolean error key first. When that key is missing, getBoolean throws
     * JSONException, which is only printed. The finally block still runs, so loading flags and
     * screen refreshes happen whether or not parsing succeeded.
     */
    public final void handleResponse(JSONObject response) {
        boolean isLoading;
        switch (kind) {

            // Kinds without their own case handle a delete reply. When error is false, the
            // activity returns RESULT_OK with action Delete plus the fragment's position and
            // chatId, then finishes.
            default:
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    try {
                        if (!response.getBoolean("error")) {
                            Intent intent = new Intent();
                            intent.putExtra("action", "Delete");
                            intent.putExtra("position", fragment.position);
                            intent.putExtra("chatId", fragment.chatId);
                            fragment.getActivity().setResult(Activity.RESULT_OK, intent);
                            fragment.getActivity().finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // The loading flag is cleared whatever the reply held, including an error
                        // reply or a parse failure.
                        isLoading = false;
                        fragment.loading = isLoading;
                        fragment.loadingComplete();

                    }
                } else {
                    Log.e("ERROR", "ChatFragment Not Added to Activity");
                }
                break;

            // Kinds 2 and 4 only read the error key, then log the whole reply; nothing in the
            // fragment changes.
            case 2: {
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    try {
                        response.getBoolean("error");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {

                        Log.d("send fcm", response.toString());

                    }
                } else {
                    Log.e("ERROR", "ChatFragment Not Added to Activity");
                }
            }
            break;

            case 4: {
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    try {
                        response.getBoolean("error");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {

                        Log.e("TAG", response.toString());

                    }
                } else {
                    Log.e("ERROR", "ChatFragment Not Added to Activity");
                }
            }
            break;

            // This is the first load of a chat. It copies the ids, the total message count and
            // both participant ids into the fragment, and records chatId as the App's
            // currentChatId.
            case 6: {
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    try {
                        if (!response.getBoolean("error")) {
                            fragment.msgId = response.getInt("msgId");
                            fragment.chatId = response.getInt("chatId");
                            fragment.messagesCount = response.getInt("messagesCount");

                            App.getInstance().currentChatId = fragment.chatId;

                            fragment.fromUserId = response.getLong("chatFromUserId");
                            fragment.toUserId = response.getLong("chatToUserId");

                            // For example, 21 messages shows the button, while 20 leaves its
                            // visibility as it was; this branch never hides it.
                            if (fragment.messagesCount > 20) {
                                fragment.loadMoreButton.setVisibility(View.VISIBLE);
                            }

                            // The unread total on the App is updated only when the reply carries
                            // newMessagesCount.
                            if (response.has("newMessagesCount")) {
                                App.getInstance().setMessagesCount(response.getInt("newMessagesCount"));
                            }

                            if (response.has("messages")) {
                                final JSONArray items = response.getJSONArray("messages");
                                fragment.itemsCount = items.length();

                                if (fragment.itemsCount > 0) {
                                    // Walks the array from its last element to its first and
                                    // appends each one. An array [A, B, C] is therefore appended
                                    // as C, B, A.
                                    for (int i = items.length() - 1; i > -1; --i) {
                                        final JSONObject itemObject = (JSONObject) items.get(i);
                                        final ChatMessage messageItem = new ChatMessage(itemObject);
                                        fragment.messagesList.add(messageItem);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs even after a parse failure, so the content screen replaces the
                        // loading state and whatever was added before the failure is drawn.
                        fragment.showContentScreen();
                        fragment.messagesAdapter.notifyDataSetChanged();
                        fragment.updateChat();
                        fragment.scrollToBottom();
                    }
                } else {
                    Log.e("ERROR", "ChatFragment Not Added to Activity");
                }
            }
            break;

            // This branch loads older messages. Unlike kind 6, it does not update messagesCount,
            // so the comparison below uses the count from the first load.
            case 8: {
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    try {
                        if (!response.getBoolean("error")) {
                            fragment.msgId = response.getInt("msgId");
                            fragment.chatId = response.getInt("chatId");

                            if (response.has("messages")) {
                                final JSONArray items = response.getJSONArray("messages");
                                fragment.itemsCount = items.length();

                                if (fragment.itemsCount > 0) {
                                    // Inserts each element at index 0 in array order, which also
                                    // reverses it: [A, B, C] ends up as C, B, A ahead of the
                                    // messages already shown.
                                    for (int i = 0; i < items.length(); ++i) {
                                        final JSONObject itemObject = (JSONObject) items.get(i);
                                        final ChatMessage messageItem = new ChatMessage(itemObject);
                                        fragment.messagesList.add(0, messageItem);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        fragment.loading = false;
                        fragment.loadingComplete();
                        fragment.messagesAdapter.notifyDataSetChanged();
                        // The button hides once the adapter count minus one reaches messagesCount.
                        // With messagesCount 40, 41 rows gives 40 <= 40 and hides it, while 39
                        // rows gives 40 <= 38 and keeps it visible.
                        if (fragment.messagesCount <= (fragment.listView.getAdapter().getCount() - 1)) {
                            fragment.loadMoreButton.setVisibility(View.GONE);
                        } else {
                            fragment.loadMoreButton.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    Log.e("ERROR", "ChatFragment Not Added to Activity");
                }
            }
            break;

            // This is the reply to a sent message. chatId is always replaced and published to the
            // App, while the two user ids change only when the reply carries them.
            case 10: {
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    try {
                        if (!response.getBoolean("error")) {
                            fragment.chatId = response.getInt("chatId");
                            App.getInstance().currentChatId = fragment.chatId;
                            if (response.has("chatFromUserId")) {
                                fragment.fromUserId = response.getLong("chatFromUserId");
                            }
                            if (response.has("chatToUserId")) {
                                fragment.toUserId = response.getLong("chatToUserId");
                            }
                            if (response.has("message")) {
                                final JSONObject message = response.getJSONObject("message");
                                final ChatMessage messageItem = new ChatMessage(message);
                                // listId is read before the message is added. A reply without it
                                // throws, so the message never reaches the list, though the draft
                                // is still cleared below.
                                final int messageListId = response.getInt("listId");
                                messageItem.listId = messageListId;
                                // The sent message joins the list at once.
                                fragment.messagesList.add(messageItem);
                                fragment.messagesAdapter.notifyDataSetChanged();
                                fragment.scrollToBottom();
                            }
                        } else {
                            // An error reply leaves the list unchanged and only shows a short
                            // toast.
                            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.msg_send_msg_error), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        isLoading = false;
                        fragment.loading = isLoading;
                        fragment.loadingComplete();
                        // The draft text and image are cleared in every outcome, including a send
                        // the server rejected.
                        fragment.messageText = "";
                        fragment.messageImg = "";
                    }
                } else {
                    Log.e("ERROR", "ChatFragment Not Added to Activity");
                }
            }
            break;

        }

        return;
    }

    /**
     * Volley reads this value as milliseconds, so each attempt may wait 50 seconds.
     */
    @Override
    public final int getCurrentTimeout() {

        return 50000;
    }

    @Override
    public final int getCurrentRetryCount() {
        return 50000;
    }


    // Sends a delete key press to the message input
    @Override
    public final void onEmojiconBackspaceClicked(View v) {
        switch (kind) {

            default: {
                // Only a key-down event (action 0) is built, flagged as coming from the soft
                // keyboard. The edit field receives it as one delete press.
                KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                fragment.messageEdit.dispatchKeyEvent(event);

            }
            break;
        }
    }

    @Override
    public final void onKeyboardOpen(int keyBoardHeight) {

    }

    @Override
    public final void onResponse(Object response) {
        switch (kind) {

            default:
                // The cast requires a JSONObject body; any other response type fails the cast
                // before handleResponse runs.
                handleResponse((JSONObject) response);
                return;
        }
    }

    @Override
    public final void onKeyboardClose() {
        // Checking isShowing first means a popup that is already closed is not dismissed again
        // when the keyboard hides.
        if (fragment.popup.isShowing()) {
            fragment.popup.dismiss();
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // Error branches only log or reset fragment flags. None of them changes the message list
        // or shows anything to the user.
        switch (kind) {

            case 3: {
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    Log.e("send fcm error", error.toString());
                } else {
                    Log.e("ERROR", "ChatFragment Not Added to Activity");
                }
            }
            break;

            // Kinds 5 and 7 clear inProgress so the fragment can start that action again.
            case 5:
            case 7: {
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    fragment.inProgress = false;
                } else {
                    Log.e("ERROR", "ChatFragment Not Added to Activity");
                }
            }
            break;

            // Kinds 9 and 13 end loading through loadingComplete, as the success paths do.
            case 9:
            case 13: {
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    fragment.loading = false;
                    fragment.loadingComplete();
                } else {
                    Log.e("ERROR", "ChatFragment Not Added to Activity");
                }
            }
            break;

            // A failed send also discards the draft text and image, as kind 10 does after any
            // reply.
            case 11: {
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    fragment.messageText = "";
                    fragment.messageImg = "";
                    fragment.loading = false;
                    fragment.loadingComplete();
                } else {
                    Log.e("ERROR", "ChatFragment Not Added to Activity");
                }
            }
            break;

            // The default log text mentions stickers whichever unnamed kind failed.
            default: {
                if (fragment.isAdded() && fragment.getActivity() != null) {
                    Log.e("ERROR", "ChatFragment Not Load Stickers");
                } else {
                    Log.e("ERROR", "ChatFragment Not Added to Activity");
                }
            }
            break;
        }
    }

    @Override
    public final void onEmojiconClicked(Emojicon sticker) {
        switch (kind) {

            default:
                // TextView.append adds the emoji's text at the end of the field, not at the
                // cursor.
                fragment.messageEdit.append(sticker.getEmoji());
        }
    }

    @Override
    public final void onProgress(long transferred, long total) {

        // Completion is checked first, so transferred 0 with total 0 counts as done and posts the
        // finishing runnable without reaching the division.
        if (transferred >= total) {
            if (fragment.isAdded() && fragment.getActivity() != null && fragment.progressDialog != null)
                fragment.requireActivity().runOnUiThread(new FragmentRunnable(this, 7));
        } else if (total > 0) {
            // The percentage is truncated toward zero: 512 of 2048 gives 25, and 2047 of 2048
            // gives 99.
            final int progress = (int) ((double) transferred / (double) total * 100.0);

            // The dialog is touched only on the UI thread, and only while the fragment is attached
            // and progressDialog exists.
            if (fragment.isAdded() && fragment.getActivity() != null && fragment.progressDialog != null)
                fragment.requireActivity().runOnUiThread(new ProgressRunnable(progress, 7, this));

            if (progress >= 100 && fragment.isAdded() && fragment.getActivity() != null && fragment.progressDialog != null)
                fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            // This log line runs even when the fragment is detached.
            Log.e("uploadProgress called", progress + " ");
        }

    }

    @Override
    public final void retry(VolleyError error) {

    }
}
