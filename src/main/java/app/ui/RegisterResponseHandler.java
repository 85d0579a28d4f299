/*
 * Finishes sign-up for RegisterActivity in two network steps that share one handler object. The
 * Volley reply is passed to App.authorize. On success, the photo at newImagePath is posted through
 * OkHttp as multipart form data, together with App's account id and access token, and this same
 * object is the upload's callback. On failure, App's errorCode picks a toast message. Each way the
 * upload can end calls RegisterActivity.finishRegistration: an exception while building the
 * request, a network failure, or any reply. So registration completes with or without a stored
 * photo URL.
 */
package app.ui;


import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import braterix.social.finixapp.R;
import braterix.social.finixapp.RegisterActivity;
import braterix.social.finixapp.app.App;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * After sign-up, a successful authorize starts the profile photo upload, whose reply this handler
 * also reads (onFailure / onResponse of the upload call). Otherwise App's error code picks the
 * message shown.
 */
public final class RegisterResponseHandler implements com.android.volley.Response.Listener, Callback {

    public final RegisterActivity activity;

    public RegisterResponseHandler(final RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object object) {
        final JSONObject response = (JSONObject) object;
        Log.e("Profile", "Malformed JSON: \"" + response.toString() + "\"");
        boolean b = App.getInstance().authorize(response);
        if (b) {
            Log.e("Profile", "Malformed JSON: \"" + response.toString() + "\"");
            Log.e("SIGNUP", "UPLOAD START");

            // The upload sends App's accountId and accessToken, so it only starts after authorize
            // has returned true.
            File imgFile = new File(activity.newImagePath);
            OkHttpClient client = new OkHttpClient()
                    .newBuilder()
                    .build();

            // For example, a file named photo.JPG gives the extension JPG, which is lowered to jpg
            // for the lookup and yields image/jpeg.
            String extension
                    = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(imgFile).toString());
            String type = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(extension.toLowerCase());
            try {
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                multipartBuilder.setType(MultipartBody.FORM);
                multipartBuilder.addFormDataPart("uploaded_file", imgFile.getName(),
                        RequestBody.create(imgFile,
                                MediaType.parse(type))
                );
                // The upload form holds four parts: uploaded_file, accountId, accessToken and
                // imgType set to 0.
                multipartBuilder.addFormDataPart("accountId", Long.toString(App.getInstance().accountId));
                multipartBuilder.addFormDataPart("accessToken", App.getInstance().accessToken);
                multipartBuilder.addFormDataPart("imgType", Integer.toString(0));
                MultipartBody requestBody = multipartBuilder.build();

                final Request.Builder builder = new Request.Builder();
                builder.url(App.apiUrl("https://api.example/api/v2/method/profile.uploadImg"));
                builder.post(requestBody);
                final Request request = builder.build();

                // Upload the photo asynchronously.
                client.newCall(request).enqueue(this);
            } catch (Exception ex) {
                // Any exception while building the request skips the photo upload and finishes
                // registration directly.
                Log.e("SIGNUP", "UPLOAD catch");
                RegisterActivity.finishRegistration(activity);
            }
        } else {
            // This is the default message. Codes 300 and 301 also move the pager back to its first
            // page. Any code not listed logs the reply and returns without a toast, after the
            // progress has already been hidden.
            int msg = R.string.error_login_taken;
            activity.hideProgress();

            switch (App.getInstance().errorCode) {
                case 300:
                    activity.viewPager.setCurrentItem(0);
                    msg = R.string.error_login_taken;
                    break;

                case 301:
                    activity.viewPager.setCurrentItem(0);
                    msg = R.string.error_email_taken;
                    break;

                case 500:
                    msg = R.string.label_multi_account_msg;
                    break;

                case 19100:
                    msg = R.string.error_client_id;
                    break;

                case 19101:
                    msg = R.string.error_client_secret;
                    break;

                case 19102:
                    msg = R.string.error_recaptcha;
                    break;

                default:
                    Log.e("Profile", "Could not parse malformed JSON: \"" + response.toString() + "\"");
                    return;
            }

            Toast.makeText(activity, activity.getString(msg), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A network failure of the upload still finishes registration, leaving photoUrl unchanged.
        Log.e("SIGNUP", "UPLOAD FAILURE");
        RegisterActivity.finishRegistration(activity);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // string() consumes the body.
        String json = response.body().string();
        Log.e("SIGNUP", "UPLOAD onResponse");
        Log.e("response", json);
        try {
            JSONObject jsonResponse = new JSONObject(json);
            boolean error = jsonResponse.getBoolean("error");

            if (!error) {
                // When both keys are present, moderateImgUrl is written second, so it wins.
                if (jsonResponse.has("lowPhotoUrl")) {
                    App.getInstance().photoUrl = jsonResponse.getString("lowPhotoUrl");
                }
                if (jsonResponse.has("moderateImgUrl")) {
                    App.getInstance().photoUrl = jsonResponse.getString("moderateImgUrl");
                }
            }
            Log.d("My App", response.toString());
        } catch (Throwable ex) {
            Log.e("SIGNUP", "UPLOAD Throwable");
            Log.e("My App", "Could not parse malformed JSON: \"" + ex.getMessage() + "\"");
        } finally {
            Log.e("SIGNUP", "UPLOAD finally");
            // finishRegistration runs on success, on an error flag and on unparseable JSON;
            // onFailure calls it too.
            RegisterActivity.finishRegistration(activity);
        }
    }
}
