/*
 * Runs one conversation screen and its network traffic. onCreate reads the chat and partner from
 * the activity's extras and registers the image-pick and permission launchers. onCreateView builds
 * the list, the input and the emoji popup, and loads the chat only if no messages are held yet.
 * Requests go to the shared queue with ChatResponseHandler pairs whose mode marks the reply; the
 * image upload instead runs on its own OkHttp client. The loading flag keeps load-more, send and
 * delete from overlapping.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.adapter.ChatAdapter;
import app.common.Constants;
import app.model.ChatMessage;
import app.social.request.ProgressRequestBody;
import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;
import github.ankushsachdeva.emojicon.EmojiconEditText;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * One conversation: chat.get opens it (with the chat extras of ChatActivity), older messages come
 * with chat.getPrevious, msg.new sends text / an uploaded image, chat.notify tells the partner
 * about typing and reading, chat.remove deletes the conversation. Push events reach it through
 * ChatBroadcastReceiver while it is shown, one receiver for each action of BROADCAST_ACTIONS.
 */
public class ChatFragment extends Fragment implements Constants {

    public int chatId = 0, msgId = 0, position = 0, messagesCount = 0, itemsCount = 0;
    public long profileId = 0, fromUserId = 0, toUserId = 0, stickerId = 0;
    public String withProfile = "", withUserUsername = "", withUserFullname = "", withUserPhotoUrl = "";
    public int withUserState = 0, withUserVerify = 0;
    /**
     * draftTyped records whether the field held text at the last change, so typing start and end
     * are each sent once per transition.
     */
    public boolean blocked = false, typing = false, muted = false, draftTyped = false;
    /**
     * loading is set by loadPrevious, send, sendMessage and deleteChat, and while true it blocks
     * loadPrevious and send. inProgress is true from getChat until showContentScreen.
     */
    public Boolean loading = false, inProgress = false;
    /**
     * send stores the trimmed text in messageText before sendMessage empties the field, so the
     * value outlives the cleared input.
     */
    public String messageText = "", messageImg = "", stickerImgUrl = "", selectedImagePath = "";

    public ArrayList messagesList = new ArrayList();
    public ArrayList itemsList = new ArrayList();
    public ChatAdapter messagesAdapter;
    public ListView listView;
    public Button loadMoreButton;
    public TextView typingView;
    public EmojiconEditText messageEdit;
    public ImageView sendButton, emojiButton, imageButton, previewImageView, deleteImageButton;
    public LinearLayout previewLayout;
    public View contentScreen, loadingScreen;
    public EmojiconsPopup popup;
    public ProgressDialog progressDialog;
    public ActivityResultLauncher imagePickLauncher, storagePermissionLauncher;

    /** The broadcast actions of the receiver kinds: 0 typing shown, 1 typing hidden, 2 seen, 3 a new message. */
    public static final String[] BROADCAST_ACTIONS = {"chat_typing_start", "chat_typing_end", "chat_seen", "chat_message"};
    /**
     * receivers[kind] pairs with BROADCAST_ACTIONS[kind], so the two arrays must keep the same
     * order and length.
     */
    public final ChatBroadcastReceiver[] receivers = {new ChatBroadcastReceiver(this, 0), new ChatBroadcastReceiver(this, 1),
            new ChatBroadcastReceiver(this, 2), new ChatBroadcastReceiver(this, 3)};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The instance is retained across configuration changes, so messagesList survives and
        // onCreateView shows it again without reloading.
        setRetainInstance(true);

        // With no extras, every id stays 0 and every name stays empty.
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            position = extras.getInt("position", 0);
            // getInt would give 0 for an extra stored as a long, so number accepts either type;
            // chatId is then narrowed to int.
            chatId = (int) number(extras.get("chatId"));
            profileId = number(extras.get("profileId"));
            withProfile = text(extras.get("withProfile"));
            withUserUsername = text(extras.get("with_user_username"));
            withUserFullname = text(extras.get("with_user_fullname"));
            withUserPhotoUrl = text(extras.get("with_user_photo_url"));
            withUserState = (int) number(extras.get("with_user_state"));
            withUserVerify = (int) number(extras.get("with_user_verified"));
            blocked = extras.getBoolean("blocked", false);
            fromUserId = number(extras.get("fromUserId"));
            toUserId = number(extras.get("toUserId"));
        }

        // Launchers must be registered before the fragment starts, which is why they are made here
        // and not on click.
        imagePickLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ImagePickResultHandler(this, 0));
        storagePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                new PermissionResultHandler2(this, 1));
    }

    /** An extra given as int or long (callers differ) as a long; absent means 0. */
    private static long number(Object value) {
        // Any Number is accepted: Integer 42 and Long 42L both give 42, while null or a non-number
        // gives 0.
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    private static String text(Object value) {
        // null gives an empty string; any other value uses its toString.
        return value == null ? "" : value.toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        // The full name is the preferred title; an empty one falls back to withProfile.
        getActivity().setTitle(withUserFullname.length() > 0 ? withUserFullname : withProfile);

        contentScreen = view.findViewById(R.id.contentScreen);
        loadingScreen = view.findViewById(R.id.loadingScreen);
        listView = view.findViewById(R.id.listView);
        // The load-more button heads the list (the replies count it as the list's first row).
        loadMoreButton = (Button) inflater.inflate(R.layout.chat_list_header, listView, false);
        listView.addHeaderView(loadMoreButton);
        typingView = view.findViewById(R.id.typingView);
        messageEdit = view.findViewById(R.id.messageEdit);
        sendButton = view.findViewById(R.id.sendButton);
        emojiButton = view.findViewById(R.id.emojiButton);
        imageButton = view.findViewById(R.id.imageButton);
        previewLayout = view.findViewById(R.id.previewLayout);
        previewImageView = view.findViewById(R.id.previewImage);
        deleteImageButton = view.findViewById(R.id.deleteImage);

        messagesAdapter = new ChatAdapter();
        messagesAdapter.activity = getActivity();
        // The adapter shares messagesList itself, not a copy, so handlers that add to the list
        // only need to notify the adapter.
        messagesAdapter.items = messagesList;
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.msg_loading));
        // Not cancelable, so only hideProgress closes the dialog.
        progressDialog.setCancelable(false);

        listView.setAdapter(messagesAdapter);
        loadMoreButton.setVisibility(View.GONE);
        typingView.setVisibility(View.GONE);

        popup = new EmojiconsPopup(view, getActivity());
        popup.setSizeForSoftKeyboard();
        // Three separate mode-0 handlers take emoji clicks, backspace and keyboard open/close for
        // this fragment.
        popup.setOnEmojiconClickedListener(new ChatResponseHandler(this, 0));
        popup.setOnEmojiconBackspaceClickedListener(new ChatResponseHandler(this, 0));
        popup.setOnSoftKeyboardOpenCloseListener(new ChatResponseHandler(this, 0));

        // The partner is told when typing starts (the text stops being empty) and stops (emptied or sent).
        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                boolean typed = text.length() > 0;
                // Only a change between empty and non-empty sends a notify. Typing "a" then "ab"
                // sends one start, and clearing the field sends one end.
                if (typed != draftTyped) {
                    draftTyped = typed;
                    sendNotify(draftTyped ? NOTIFY_TYPING_START : NOTIFY_TYPING_END);
                }
            }
        });
        loadMoreButton.setOnClickListener(v -> loadPrevious());
        sendButton.setOnClickListener(v -> send());
        emojiButton.setOnClickListener(v -> {
            if (popup.isShowing()) {
                popup.dismiss();
            } else {
                popup.showAtBottom();
            }
        });
        // From API 33, images are read with READ_MEDIA_IMAGES instead of the storage permission,
        // so the request depends on the SDK level.
        imageButton.setOnClickListener(v -> storagePermissionLauncher.launch(
                android.os.Build.VERSION.SDK_INT >= 33 ? new String[]{"android.permission.READ_MEDIA_IMAGES"}
                        : new String[]{"android.permission.READ_EXTERNAL_STORAGE"}));
        deleteImageButton.setOnClickListener(v -> {
            // Clearing the path both hides the preview and makes send treat the message as text
            // only.
            selectedImagePath = "";
            updateImagePreview();
        });
        updateImagePreview();

        // An empty list means a first open, so the chat is fetched. A retained instance that holds
        // messages shows them at once.
        if (messagesList.size() == 0) {
            showLoadingScreen();
            getChat();
        } else {
            showContentScreen();
        }
        return view;
    }

    public void getChat() {
        // inProgress stays true until showContentScreen marks the first load as done.
        inProgress = true;
        App.getInstance().addToRequestQueue(new ChatParamsRequest(this, "https://backend.example/api/v2/method/chat.get",
                new ChatResponseHandler(this, 6), new ChatResponseHandler(this, 7), 1));
    }

    public void loadPrevious() {
        // While a load, send or delete is running the button does nothing, so only one page
        // request is ever in flight.
        if (loading) {
            return;
        }
        loading = true;
        showProgress();
        App.getInstance().addToRequestQueue(new ChatParamsRequest(this, "https://backend.example/api/v2/method/chat.getPrevious",
                new ChatResponseHandler(this, 8), new ChatResponseHandler(this, 9), 2));
    }

    /** The send button: an attached image is uploaded first, then the message goes out. */
    public void send() {
        messageText = messageEdit.getText().toString().trim();
        // Spaces alone count as empty, since "  " trims to length 0; with no image path as well,
        // nothing is sent.
        if (loading || (messageText.length() == 0 && selectedImagePath.length() == 0)) {
            return;
        }
        // Offline, a toast shows and loading stays false, so the user can retry.
        if (!App.getInstance().isConnected()) {
            android.widget.Toast.makeText(getActivity(), R.string.msg_network_error, android.widget.Toast.LENGTH_SHORT).show();
            return;
        }
        loading = true;
        // With an image, sending is split: the upload runs first, and its reply calls sendMessage
        // through FragmentRunnable mode 8.
        if (selectedImagePath.length() > 0) {
            uploadImage(new File(selectedImagePath));
        } else {
            sendMessage();
        }
    }

    public void sendMessage() {
        // loading is set again here because sendMessage is also called directly after an image
        // upload.
        loading = true;
        showProgress();
        App.getInstance().addToRequestQueue(new ChatParamsRequest(this, "https://backend.example/api/v2/method/msg.new",
                new ChatResponseHandler(this, 10), new ChatResponseHandler(this, 11), 3));
        // The field, image and preview are cleared as soon as the request is queued, not when the
        // reply comes. Emptying the text also fires the watcher, which sends typing end.
        messageEdit.setText("");
        selectedImagePath = "";
        updateImagePreview();
    }

    /** Uploads the picked image (msg.uploadImg); its reply sets messageImg and sends the message. */
    public void uploadImage(File file) {
        // The dialog becomes a 0 to 100 bar for the upload; hideProgress turns it back into a
        // spinner.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        showProgress();
        // The form carries the file as image/jpeg, with the account id and access token as extra
        // fields.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uploaded_file", file.getName(), RequestBody.create(file, MediaType.parse("image/jpeg")))
                .addFormDataPart("accountId", Long.toString(App.getInstance().accountId))
                .addFormDataPart("accessToken", App.getInstance().accessToken)
                .build();
        Request request = new Request.Builder()
                .url(App.apiUrl("https://backend.example/api/v2/method/msg.uploadImg"))
                .post(new ProgressRequestBody(body, new ChatResponseHandler(this, 1)))
                .build();
        // Each upload builds its own client, with 30-second connect, read and write timeouts.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();
        // The call runs asynchronously. ResponseHandler 7 holds this fragment as its target, which
        // FragmentRunnable mode 8 reads to finish the send.
        client.newCall(request).enqueue(new ResponseHandler(7, this, request));
    }

    /** chat.notify codes besides 15 (a message was read). */
    public static final int NOTIFY_TYPING_START = 13, NOTIFY_TYPING_END = 14;

    /** Tells the partner about this chat: typing started or stopped, or 15 = a message was read. */
    public void sendNotify(int notifyId) {
        // Notifies leave loading and the dialog alone, so they never block sending.
        App.getInstance().addToRequestQueue(new NotifyRequest(this, "https://backend.example/api/v2/method/chat.notify",
                new ChatResponseHandler(this, 2), new ChatResponseHandler(this, 3), notifyId, 0));
    }

    /** Marks the partner's messages as read. */
    public void updateChat() {
        App.getInstance().addToRequestQueue(new ChatParamsRequest(this, "https://backend.example/api/v2/method/chat.update",
                new ChatResponseHandler(this, 4), new ChatResponseHandler(this, 5), 0));
    }

    public void deleteChat() {
        // Deleting uses loading like sending does, so a send or load-more tapped meanwhile is
        // ignored.
        loading = true;
        showProgress();
        App.getInstance().addToRequestQueue(new ChatParamsRequest(this, "https://backend.example/api/v2/method/chat.remove",
                new ChatResponseHandler(this, 12), new ChatResponseHandler(this, 13), 4));
    }

    public void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Only JPEG files are offered, matching the image/jpeg type the upload declares.
        intent.setType("image/jpeg");
        imagePickLauncher.launch(intent);
    }

    public void updateImagePreview() {
        // The preview shows exactly when a path is set.
        previewLayout.setVisibility(selectedImagePath.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /** The partner has read the chat: one's own shown messages are marked seen. */
    public void updateSeenStatus() {
        for (Object item : messagesList) {
            ChatMessage message = (ChatMessage) item;
            // Only own messages not yet seen are stamped. seenAt is in seconds, so 12,345,678 ms
            // gives 12,345.
            if (message.fromUserId == App.getInstance().accountId && message.seenAt == 0) {
                message.seenAt = System.currentTimeMillis() / 1000;
            }
        }
        messagesAdapter.notifyDataSetChanged();
    }

    public void scrollToBottom() {
        // The list's adapter counts the header too, so the last index is the newest message; with
        // no messages it is 0, the header.
        listView.setSelection(listView.getAdapter().getCount() - 1);
    }

    public void loadingComplete() {
        hideProgress();
    }

    public void showContentScreen() {
        loadingScreen.setVisibility(View.GONE);
        contentScreen.setVisibility(View.VISIBLE);
        // Showing the content marks the first load as finished.
        inProgress = false;
    }

    public void showLoadingScreen() {
        contentScreen.setVisibility(View.GONE);
        loadingScreen.setVisibility(View.VISIBLE);
    }

    public void showProgress() {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The style is reset after every hide, so the next non-upload action shows a spinner.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first leaves only this fragment's chat menu.
        menu.clear();
        inflater.inflate(R.menu.menu_chat, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_chat_delete) {
            deleteChat();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        for (int kind = 0; kind < receivers.length; kind++) {
            // Receivers are not exported, so only broadcasts from inside this app reach them.
            ContextCompat.registerReceiver(getActivity(), receivers[kind], new IntentFilter(BROADCAST_ACTIONS[kind]),
                    ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every receiver registered in onResume is removed here, so push events reach the screen
        // only while it is resumed.
        for (ChatBroadcastReceiver receiver : receivers) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog and popup are closed with the view, so they do not outlive it.
        hideProgress();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // currentChatId is reset in onDestroy rather than onDestroyView because the retained
        // instance is not destroyed on rotation.
        App.getInstance().currentChatId = 0;
    }
}
