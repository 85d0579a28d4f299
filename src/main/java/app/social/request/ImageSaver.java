/*
 * Gathers static checks for the sign-up fields, runtime permission checks, a hash and a unique
 * name generator, and a grid width helper. It also has copy routines that move picked content into
 * the app's media folder or the public Pictures folder through one private stream copy. The
 * instance methods use the context given at construction; the static ones always use the App
 * instance.
 */
package app.social.request;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.util.DisplayMetrics;
import android.util.Patterns;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import braterix.social.finixapp.app.App;

/**
 * The app's small helpers for files, pictures, permissions and the sign-up form checks.
 */
public class ImageSaver {

    public final Context context;

    /**
     * Without an argument it uses the application context.
     */
    public ImageSaver() {
        this(App.getInstance());
    }

    public ImageSaver(Context context) {
        this.context = context;
    }

    /** 5-32 letters, digits, "_" or "." (sign-in also takes an email: its callers add isValidEmail). */
    public static boolean isValidUsername(String username) {
        // matches needs the whole string to fit: "ab.c_1" passes with six allowed characters,
        // "abcd" is too short, and "ab cd1" fails on the space.
        return username.matches("[A-Za-z0-9_.]{5,32}");
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** At least 6 characters, no spaces. */
    public static boolean isValidPassword(String password) {
        // The length counts characters, so "abcdef" passes while "abc de" is rejected for its
        // space even at six characters.
        return password.length() >= 6 && !password.contains(" ");
    }

    /** The MD5 digest of the text, as 32 hex digits. */
    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // Signum 1 keeps the number positive, and %032x pads it with leading zeros, so a
            // digest starting with zero bytes still gives 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new unique file name, without extension. */
    public static String generateFileName() {
        // Removing the four dashes from a random UUID leaves 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(App.getInstance(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Reading pictures: READ_MEDIA_IMAGES from Android 13, READ_EXTERNAL_STORAGE before. */
    public static boolean hasStoragePermission() {
        // API 33 is Android 13, where the storage permission was split into per-media ones.
        return checkPermission(Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasCameraAndAudioPermissions() {
        // Both must be granted; the check stops at the first that is missing.
        return checkPermission(Manifest.permission.CAMERA) && checkPermission(Manifest.permission.RECORD_AUDIO);
    }

    /** Columns of a picture grid: one per 120 dp of screen width, at least 2. */
    public static int getGridSpanCount(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels divided by density give dp. A 1080 px screen at density 2.625 is about 411 dp,
        // which makes 3 columns, and anything under 240 dp still gets 2.
        return Math.max(2, (int) (metrics.widthPixels / metrics.density / 120));
    }

    /** The file of a picked picture/video: the file itself, or a copy in the app's media folder. */
    public static String getPath(Uri uri) {
        // A file URI already names a readable path, so nothing is copied.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = generateFileName();
        // The display name is looked up only to keep the original file name; any failure of the
        // query leaves the generated name.
        try (Cursor cursor = App.getInstance().getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                // getName drops any directory part the provider put in the display name, so the
                // copy stays inside mediaDir.
                if (column >= 0 && cursor.getString(column) != null) name = new File(cursor.getString(column)).getName();
            }
        } catch (RuntimeException ignored) {
            // no display name: the generated one stays
        }
        // A file of the same name in mediaDir is overwritten by the copy.
        File file = new File(App.getInstance().mediaDir, name);
        // Returns null when the copy fails, so callers must handle a missing path.
        return copy(App.getInstance(), uri, file) ? file.getPath() : null;
    }

    /** Copies a picked picture into the app's media folder. */
    public boolean saveToMediaDir(Uri source, String fileName) {
        return copy(context, source, new File(App.getInstance().mediaDir, fileName));
    }

    /** Copies a picture into the device's Pictures folder. */
    public boolean saveToPictures(Uri source, String fileName) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result of mkdirs is ignored; if the folder cannot be made, the copy fails and false
        // is returned.
        dir.mkdirs();
        return copy(context, source, new File(dir, fileName));
    }

    /** Writes the preview picture of the picked video (App.mediaDir/mp4_thumbnail.jpg). */
    public void saveVideoThumbnail(Bitmap bitmap) {
        if (bitmap == null) return;
        // This is the same file that ImageLoadCallback passes to uploadVideo as the video's
        // thumbnail. JPEG quality is 90 of 100.
        try (OutputStream out = new FileOutputStream(new File(App.getInstance().mediaDir, "mp4_thumbnail.jpg"))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException ignored) {
            // no preview: the list shows the default one
        }
    }

    /**
     * Copies the content behind a URI into a file, returning true only after the whole stream has
     * been written.
     */
    private static boolean copy(Context context, Uri source, File target) {
        // The target is opened, and so created or truncated, before the null check; a provider
        // that returns no stream leaves an empty file behind.
        try (InputStream in = context.getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) return false;
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; each pass writes only
            // the n bytes just read.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            // An error partway through returns false and can leave a partly written target file.
            return false;
        }
    }
}
