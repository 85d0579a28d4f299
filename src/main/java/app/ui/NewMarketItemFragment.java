/*
 * Collects an image, title, price and description for a new market item, checks them when the post
 * action is tapped, and then uploads the chosen image as a multipart POST that carries the account
 * id and access token. The form values live in fields of a retained instance, and onCreateView
 * copies them back into the views each time the view is rebuilt. The uploading flag and the
 * progress dialog are shared by onOptionsItemSelected, onCreateView, onDestroyView and
 * onItemPosted, so the dialog follows the upload across view rebuilds. The upload's outcome goes
 * to UploadCallback with the image file. submitItem queues the item request with
 * ApiResponseHandler on both of its paths, and onItemPosted ends the screen with RESULT_OK.
 */
package app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import braterix.social.finixapp.R;
import braterix.social.finixapp.app.App;

import github.ankushsachdeva.emojicon.EmojiconEditText;

import java.io.File;

import callback.UploadCallback;
import dialog.GalleryCameraDialog;
import app.common.Constants;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Form for a new market item. The image is uploaded only after every required field passes its
 * check.
 */
public class NewMarketItemFragment extends Fragment implements Constants {
    public static final int defaultCode = 0;
    public final String category = "";
    public ActivityResultLauncher cameraLauncher;
    public EmojiconEditText descriptionField;
    public ActivityResultLauncher fileLauncher;
    public final String currency = "";
    public final String condition = "";
    public final String latitude = "0.000000";
    public final String longitude = "0.000000";
    public final String savedImagePath = "";
    public ActivityResultLauncher galleryLauncher;
    public ImageView itemImage;
    public Uri imageUri;
    public ProgressDialog progressDialog;
    /**
     * Holds the last parsed price; 0 means none, and the post check needs a value above 0.
     */
    public int price = 0;
    public EditText priceField;
    public ActivityResultLauncher permissionLauncher;
    /**
     * Stays empty until an image is chosen, and while it is empty posting stops at the
     * select-image message.
     */
    public String selectedImagePath = "";
    public String draftTitle = "";
    public String title = "";
    public String description = "";
    public String draftDescription = "";
    public EditText titleField;
    /**
     * True from the moment an upload is queued until onItemPosted or a failed request build clears
     * it.
     */
    public Boolean uploading = Boolean.valueOf(false);

    public void onSaveInstanceState(Bundle b) {
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the form values and the uploading flag across
        // configuration changes, so onCreateView can restore them.
        setRetainInstance(true);
        setHasOptionsMenu(true);
        getActivity().getIntent();
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_post, menu);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_new_item, container, false);
        this.progressDialog = new ProgressDialog(getActivity());
        this.progressDialog.setMessage(getString(R.string.msg_loading));
        this.progressDialog.setCancelable(false);
        // If an upload was still running when the view was rebuilt, the progress dialog is shown
        // again.
        if (this.uploading.booleanValue() && !this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
        // The camera and gallery results share ImagePickCallback, told apart by code 0 or 1, and
        // the single and multiple permission requests share PermissionResultHandler3 the same way;
        // all four are registered again on each view build.
        this.cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ImagePickCallback(this, 0));
        this.galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ImagePickCallback(this, 1));
        this.permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), new PermissionResultHandler3(this, 0));
        this.fileLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new PermissionResultHandler3(this, 1));
        this.descriptionField = (EmojiconEditText) view.findViewById(R.id.itemDescription);
        this.titleField = (EditText) view.findViewById(R.id.itemTitle);
        this.priceField = (EditText) view.findViewById(R.id.itemPrice);
        this.itemImage = (ImageView) view.findViewById(R.id.choiceItemImg);
        // A price of 0 means none was entered, so the field stays empty instead of showing "0".
        if (this.price != 0) {
            this.priceField.setText(Integer.toString(this.price));
        }
        this.titleField.setText(this.title);
        this.descriptionField.setText(this.description);
        // The description is capped at 1000 characters.
        InputFilter[] FilterArray = new InputFilter[]{new InputFilter.LengthFilter(1000)};
        this.descriptionField.setFilters(FilterArray);
        // Tapping the image goes to MediaPermissionClickListener with code 2 rather than opening
        // the chooser directly.
        this.itemImage.setOnClickListener(new MediaPermissionClickListener(this, 2));
        // The watcher codes are 0 for the description, 1 for the title and 2 for the price, one
        // FieldTextWatcher each.
        this.descriptionField.addTextChangedListener(new FieldTextWatcher(this, 0));
        this.titleField.addTextChangedListener(new FieldTextWatcher(this, 1));
        this.priceField.addTextChangedListener(new FieldTextWatcher(this, 2));
        // A stored path is shown through the FileProvider whose authority is the package name plus
        // ".provider", so it must match the provider the app declares.
        if (this.savedImagePath != null && this.savedImagePath.length() > 0) {
            this.itemImage.setImageURI(FileProvider.getUriForFile(getActivity(), App.getInstance().getPackageName() + ".provider", new File(this.savedImagePath)));
        }
        return view;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is hidden with the view, but uploading stays set, so the next onCreateView
        // shows it again.
        hideProgress();
    }

    public void onDetach() {
        super.onDetach();
    }

    /**
     * Shows GalleryCameraDialog through the activity's platform fragment manager under a fixed
     * tag.
     */
    public final void showImageChooser() {
        GalleryCameraDialog chooserDialog = new GalleryCameraDialog();
        chooserDialog.show(getActivity().getFragmentManager(), "alert_dialog_image_choose");
    }

    /**
     * Dismisses only while showing, so calling it again after a dismissal does nothing.
     */
    public final void hideProgress() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Queues the item request on the app's request queue, with one ApiResponseHandler for success
     * and another for errors; it does not touch the uploading flag or the dialog.
     */
    public final void submitItem() {
        App.getInstance().addToRequestQueue(new ParamsRequest(this, "https://backend.example/api/v2/method/market.newItem", new ApiResponseHandler(this), new ApiResponseHandler(this), 20));
    }

    /**
     * Only the post action is handled, and the connection check comes before any field is read.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_post) {
            int messageId;
            if (App.getInstance().isConnected()) {
                // The input is copied into fields before validation so it survives the retained
                // instance if validation fails.
                this.description = this.descriptionField.getText().toString().trim();
                // For example "250" gives a price of 250, while an empty field falls to the branch
                // below.
                if (this.priceField.getText().toString().length() > 0) {
                    this.price = Integer.parseInt(this.priceField.getText().toString());
                } else {
                    // An empty price field counts as 0, which then fails the price > 0 check.
                    this.price = 0;
                }
                this.title = this.titleField.getText().toString().trim();
                // Checks run in the order image, title, price, description. The first one that
                // fails picks the message, and later fields are not checked.
                if (this.selectedImagePath != null && this.selectedImagePath.length() > 0) {
                    if (this.title.length() > 0) {
                        if (this.price > 0) {
                            if (this.description.length() > 0) {
                                // The flag is set before the dialog shows, so a view rebuilt
                                // mid-upload restores the dialog.
                                this.uploading = Boolean.valueOf(true);
                                if (!this.progressDialog.isShowing()) {
                                    this.progressDialog.show();
                                }
                                // The part is named "uploaded_file" and is sent as image/jpeg
                                // under the file's own name, whatever the file actually holds.
                                File imageFile = new File(this.selectedImagePath);
                                OkHttpClient client = new OkHttpClient();
                                try {
                                    MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
                                    bodyBuilder.setType(MultipartBody.FORM);
                                    bodyBuilder.addFormDataPart("uploaded_file", imageFile.getName(), RequestBody.create(imageFile, MediaType.parse("image/jpeg")));
                                    // The account id and access token travel as form parts next to
                                    // the file, not as headers.
                                    bodyBuilder.addFormDataPart("accountId", Long.toString(App.getInstance().accountId));
                                    bodyBuilder.addFormDataPart("accessToken", App.getInstance().accessToken);
                                    MultipartBody body = bodyBuilder.build();
                                    Request.Builder requestBuilder = new Request.Builder();
                                    requestBuilder.url(App.apiUrl("https://backend.example/api/v2/method/market.uploadImg"));
                                    requestBuilder.addHeader("Accept", "application/json;");
                                    requestBuilder.method("POST", body);
                                    // This returns before the upload finishes. uploading and the
                                    // dialog stay on until onItemPosted or another path clears
                                    // them.
                                    client.newCall(requestBuilder.build()).enqueue(new UploadCallback(this, imageFile));
                                    return true;
                                } catch (Exception e) {
                                    // If building the request throws, the flag and dialog are
                                    // cleared so the user can retry. No message is shown.
                                    this.uploading = Boolean.valueOf(false);
                                    hideProgress();
                                    return true;
                                }
                            }
                            messageId = R.string.msg_item_select_description;
                        } else {
                            messageId = R.string.msg_item_select_price;
                        }
                    } else {
                        messageId = R.string.msg_item_select_title;
                    }
                } else {
                    messageId = R.string.msg_item_select_img;
                }
            } else {
                messageId = R.string.msg_network_error;
            }
            // 0 is Toast.LENGTH_SHORT.
            Toast toast = Toast.makeText(getActivity(), getText(messageId), 0);
            // 17 is Gravity.CENTER.
            toast.setGravity(17, 0, 0);
            toast.show();
            return true;
        }
        // Returning false leaves other menu items to other handlers.
        return false;
    }

    /**
     * Ends the flow after the item was created, hiding the dialog and closing the activity with a
     * toast.
     */
    public final void onItemPosted() {
        // The flag is cleared before the activity finishes, so a retained instance does not show
        // the dialog again.
        this.uploading = Boolean.valueOf(false);
        hideProgress();
        Intent intent = new Intent();
        // RESULT_OK tells the caller an item was posted.
        getActivity().setResult(Activity.RESULT_OK, intent);
        Toast.makeText(getActivity(), getText(R.string.msg_item_posted), Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }
}
