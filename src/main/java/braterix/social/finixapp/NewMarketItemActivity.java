/*
 * Puts the market item form on screen and answers its photo-source dialog by starting one of two
 * launchers that belong to the form. The form instance is the shared state here. onCreate creates
 * it or restores it, onSaveInstanceState stores it under "currentFragment", and onImageChoice
 * reads its launchers and writes its draftTitle. onImageChoice therefore relies on onCreate having
 * run first.
 */
package braterix.social.finixapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;

import app.social.request.ImageSaver;
import app.ui.NewMarketItemFragment;
import app.ui.ViewUtils;
import base.BaseActivity;
import braterix.social.finixapp.app.App;
import dialog.ItemEditListener;

/**
 * Hosts the new market item form (NewMarketItemFragment) in container_body. It is the host of the
 * fragment's GalleryCameraDialog: the chosen source (0 gallery, 1 camera) starts the fragment's
 * launchers (the picked-file result is handled by the one named cameraLauncher, the camera shot
 * by galleryLauncher). Back and Up close the screen.
 */
public class NewMarketItemActivity extends BaseActivity implements ItemEditListener {

    /**
     * Set in onCreate before any other method here reads it. onImageChoice depends on it for both
     * launchers and for the capture file name.
     */
    public NewMarketItemFragment fragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_market_item);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.title_activity_new_market_item);

        // After recreation the instance saved under "currentFragment" is fetched again, so the
        // form keeps its own restored state instead of a fresh one being created.
        if (savedInstanceState != null) {
            fragment = (NewMarketItemFragment) getSupportFragmentManager().getFragment(savedInstanceState, "currentFragment");
        } else {
            fragment = new NewMarketItemFragment();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = ViewUtils.newTransaction(fragmentManager, fragmentManager);
        transaction.replace(R.id.container_body, fragment);
        transaction.commit();
    }

    @Override
    public void onImageChoice(int choice) {
        // Any value other than 0 takes the camera branch, not only 1.
        if (choice == 0) {
            // Asks the system document picker for one openable file, and the MIME type limits the
            // choice to JPEG images.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/jpeg");
            fragment.cameraLauncher.launch(intent);
        } else {
            try {
                // The name is stored on the form before launching, because a capture with
                // EXTRA_OUTPUT does not return the file's location in its result.
                fragment.draftTitle = ImageSaver.generateFileName() + ".jpg";
                // The authority must match a FileProvider declared as the package name plus
                // ".provider". getUriForFile throws if the file lies outside that provider's
                // configured paths, and the catch below handles that.
                Uri uri = FileProvider.getUriForFile(this, App.getInstance().getPackageName() + ".provider",
                        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fragment.draftTitle));
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // The grant flags let the camera app write the picture to a content URI it could
                // not otherwise open.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                fragment.galleryLauncher.launch(intent);
            } catch (Exception e) {
                // On any failure nothing is launched and only a short toast appears. draftTitle
                // may already hold the new name at that point.
                Toast.makeText(this, R.string.error_data_loading, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the lookup in onCreate, so the key must be the same on both sides.
        getSupportFragmentManager().putFragment(outState, "currentFragment", fragment);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
