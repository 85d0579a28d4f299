/*
 * Starts AppActivity with the package's launch intent against a new API server, runs the main
 * looper, and builds the screen AppActivity started, if any, in its place. The chosen window is
 * drawn onto a white bitmap with each showing dialog laid over its bottom edge. The api.port and
 * start.png system properties override the server port and the PNG path, and the server is stopped
 * even when a step throws.
 */
package braterix.social.finixapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.apiserver.ApiServer;

/**
 * The README's start command: starts the app the way Android does (the manifest's launcher under
 * Robolectric, the host here) against the API stand-in, prints the texts on screen and writes a PNG
 * of the window to target/start-screen.png. Not part of the test suite (run it with -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Without api.port, 0 is passed, the same value the tests use.
        ApiServer server = ApiServer.start(Integer.getInteger("api.port", 0));
        System.setProperty("api.base", server.baseUrl());
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            // AppActivity is built directly but with the launch intent, so it receives the intent
            // a launcher would send.
            Activity activity = Robolectric.buildActivity(AppActivity.class, launch).setup().get();
            // idle lets AppActivity finish its start-up work, including any move to another
            // screen, before the started queue is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) { // the start screen moved on (welcome pages, home): show that screen
                // The next screen's class is resolved by name from the started intent and built
                // with that intent, so it gets the same extras.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
            }
            View window = activity.getWindow().getDecorView();
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            printTexts(window);
            // The bitmap matches the window's laid-out size.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Filled white first so transparent parts of the window come out white in the PNG.
            canvas.drawColor(Color.WHITE);
            window.draw(canvas);
            List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
            for (android.app.Dialog dialog : dialogs) {
                if (dialog.isShowing()) {
                    View sheet = dialog.getWindow().getDecorView();
                    System.out.println("Sheet:");
                    printTexts(sheet);
                    canvas.save();
                    // The shift lines up the dialog's bottom with the window's bottom, where a
                    // bottom sheet sits; save and restore undo it before the next dialog.
                    canvas.translate(0, window.getHeight() - sheet.getHeight());
                    sheet.draw(canvas);
                    canvas.restore();
                }
            }
            try (FileOutputStream out = new FileOutputStream(System.getProperty("start.png", "target/start-screen.png"))) {
                // The quality value has no effect for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Window: target/start-screen.png");
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so nothing under it is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; buttons are printed too, as they are TextViews.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
