/*
 * Lets the user pick an image from a camera or gallery app, loads it into a crop view, and offers
 * rotate, flip and crop buttons. onCreate adds the crop fragment on first creation and wires the
 * buttons; onPostCreate initialises the fragment's crop image. The first onStart sets the aspect
 * ratio from the "EXTRA_CROP_SHAPE" extra and opens a chooser with request code 200.
 * onActivityResult picks the image Uri and either loads it at once or stores it in pendingUri and
 * asks for storage permission. onRequestPermissionsResult then loads the pending image on a grant.
 */
package org.x2u.miband4display.utils.crop;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import com.theartofdev.edmodo.cropper.CropImageView;
import com.theartofdev.edmodo.cropper.CropImage;

import cropping.CropFragment;
import cropping.CropOptions;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.x2u.miband4display.R;

public class CropActivity extends AppCompatActivity {

    // Fields
    // -------------------------------------------------------------------------------------------------
    public CropOptions cropOptions = new CropOptions();

    /**
     * Every image operation goes through this fragment's cropImageView; the click listener, both
     * result handlers, onStart and onPostCreate all read it.
     */
    public CropFragment cropFragment;

    /**
     * onStart also runs on returning from the chooser, so this flag keeps the chooser from
     * reopening each time the activity becomes visible.
     */
    public boolean started = false;

    /**
     * Holds the picked image's Uri while storage permission is being asked, for use by either
     * permission callback.
     */
    public Uri pendingUri;

    public View.OnClickListener clickListener =
        new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                CropFragment fragment = cropFragment;
                if (view.getId() == R.id.ll_action_crop) {
                    // Returns nothing here; the crop view delivers the cropped result
                    // asynchronously.
                    fragment.cropImageView.getCroppedImageAsync();
                } else if (view.getId() == R.id.ll_action_rotate) {
                    // Each tap adds 90 degrees, so four taps return the image to its start.
                    fragment.cropImageView.rotateImage(90);
                } else if (view.getId() == R.id.ll_action_flip_horizontally) {
                    CropImageView cropImageView = fragment.cropImageView;
                    cropImageView.flipImageHorizontally();
                } else if (view.getId() == R.id.ll_action_flip_vertically) {
                    CropImageView cropImageView = fragment.cropImageView;
                    cropImageView.flipImageVertically();
                }
            }
        };

    // Android Hooks
    // -------------------------------------------------------------------------------------------------

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // Code 200 matches the chooser launched in onStart; a cancelled pick leaves the crop view
        // empty.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {

            // Determine Uri of camera image to  save.
            boolean isCamera = true;
            // A missing intent or missing data counts as a camera result. For example, a gallery
            // pick returns a content Uri with a null action, so isCamera becomes false and that
            // Uri is used. A camera that returns no intent keeps isCamera true, and the capture
            // output Uri is used.
            if (intent != null && intent.getData() != null) {
                final String action = intent.getAction();
                isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
            }
            Uri imageUri =
                isCamera ? CropImage.getCaptureImageOutputUri(this) :
                    intent.getData() != null ?
                        intent.getData() : CropImage.getCaptureImageOutputUri(this);

            // For API >= 23 we need to check specifically that we have permissions to  read external
            // storage.
            boolean requirePermissions = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // ask for permissions only if the image cannot be opened without them.
                requirePermissions  = true;
                // Opening a stream is a probe: if the image can be read without the permission,
                // none is requested. Any exception leaves requirePermissions true.
                try {
                    InputStream captureImageStream  = getContentResolver().openInputStream(imageUri);
                    if (captureImageStream != null) { captureImageStream.close(); }
                    requirePermissions = false;
                } catch (Exception ignored) { }
            }

            if (requirePermissions) {
                // Code 201 is answered in onRequestPermissionsResult, which loads this Uri on a
                // grant.
                pendingUri = imageUri;
                requestPermissions(
                    new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE },
                        201);
            } else {
                cropFragment.cropImageView.setImageUriAsync(imageUri);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(
        int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case 201:

                // A grant loads the image. A denial shows a toast and asks once more with code 1.
                if (pendingUri != null &&
                            grantResults.length > 0 &&
                                grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cropFragment.cropImageView.setImageUriAsync(pendingUri);
                } else {
                    Toast.makeText(this, R.string.toast_permissions_write_storage_denied,
                            Toast.LENGTH_LONG).show();
                    androidx.core.app.ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    Log.d("PERMISSION", "Permission is denied");
                }

                break;

            // The second prompt, asked after a denial: a grant loads the pending image.
            case 1:
                // A denial here does nothing further, so asking stops after the second refusal.
                if (pendingUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cropFragment.cropImageView.setImageUriAsync(pendingUri);
                }
                break;

            default:
                // ignore
                break;
        }
    }

    @Override
    public void onStart() {

        super.onStart();

        if (!started) {

            // Determine pre-selected crop shape.
            String intentCropShape = getIntent().getStringExtra("EXTRA_CROP_SHAPE");

            // "crop_image_rectangle" fixes the ratio at 120:240, a frame twice as tall as it is
            // wide. Any other shape sets a 1:1 ratio, and fixAspectRatio keeps whatever
            // CropOptions holds.
            if (intentCropShape.equals("crop_image_rectangle")) {
                cropOptions.fixAspectRatio = true;
                cropOptions.aspectRatio = new Pair<>(120, 240);
            } else {
                cropOptions.aspectRatio = new Pair<>(1, 1);
            }

            cropFragment.setCropOptions(cropOptions);

            // Select image from camera and gallery.
            final String pickImageChooserTitle = getString(R.string.pick_image_intent_chooser_title);

            List<Intent> allIntents = new ArrayList<>();
            PackageManager packageManager = getPackageManager();

            // The camera permission is only needed when the manifest declares it.
            boolean requireCameraPermission = false;
            // Runtime permissions start at API 23, so below that requireCameraPermission stays
            // false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String packageName = getPackageName();
                boolean cameraInManifest = false;
                // Android refuses ACTION_IMAGE_CAPTURE from an app that declares CAMERA without
                // holding it, so the manifest is checked and camera intents are left out in that
                // case.
                try {
                    String[] requestedPermissions = getPackageManager()
                            .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
                    if (requestedPermissions != null && requestedPermissions.length > 0) {
                        for (String permission : requestedPermissions) {
                            if (permission.equalsIgnoreCase(Manifest.permission.CAMERA)) {
                                cameraInManifest = true;
                                break;
                            }
                        }
                    }
                } catch (PackageManager.NameNotFoundException ignored) { }

                requireCameraPermission =
                    cameraInManifest &&
                        checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
            }

            // collect all camera intents if no camera permission is missing
            if (!requireCameraPermission) {

                List<Intent> captureIntents = new ArrayList<Intent>();
                Uri outputFileUri = CropImage.getCaptureImageOutputUri(this);
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // One explicit intent is built per camera activity, each carrying the same output
                // Uri that onActivityResult later reads back through getCaptureImageOutputUri.
                List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
                for(ResolveInfo res : listCam) {

                    Intent intent = new Intent(captureIntent);
                    intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                    intent.setPackage(res.activityInfo.packageName);
                    if (outputFileUri != null) {
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
                    }
                    captureIntents.add(intent);
                }

                allIntents.addAll(captureIntents);
            }

            // collect all gallery intents
            List<Intent> intents = CropImage.getGalleryIntents(packageManager, Intent.ACTION_GET_CONTENT, false);

            // Falls back to ACTION_PICK when no app answers ACTION_GET_CONTENT.
            if (intents.size() == 0) {
                intents = CropImage.getGalleryIntents(packageManager, Intent.ACTION_PICK, false);
            }

            allIntents.addAll(intents);

            // the main intent is the last in the list
            Intent target;
            // The last intent becomes the chooser's target and the rest go in
            // EXTRA_INITIAL_INTENTS. With two camera and three gallery intents, the third gallery
            // intent is the target and the other four are listed first. An empty list yields a
            // bare Intent.
            if (allIntents.isEmpty()) {
                target = new Intent();
            } else {
                target = allIntents.get(allIntents.size() - 1);
                allIntents.remove(allIntents.size() - 1);
            }

            // Create chooser with all other intents except the last
            Intent chooserIntent = Intent.createChooser(target, pickImageChooserTitle);
            chooserIntent.putExtra(
                    Intent.EXTRA_INITIAL_INTENTS, allIntents.toArray(new Parcelable[allIntents.size()]));

            startActivityForResult(chooserIntent, 200);
            // Set only after the launch, so later onStart calls skip this whole block.
            started = true;
        }
    }

    // Activity Overrides
    // -------------------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(" ");

        final String intentCropShape = getIntent().getStringExtra("EXTRA_CROP_SHAPE");

        // Display crop fragment.
        if (savedInstanceState == null) {
            // A rectangle shape maps to id 1 and every other shape to id 2.
            showCropFragment(intentCropShape.equals("crop_image_rectangle") ? 1 : 2, intentCropShape);
        }

        // Bottom Options
        findViewById(R.id.ll_action_rotate).setOnClickListener(clickListener);
        findViewById(R.id.ll_action_flip_horizontally).setOnClickListener(clickListener);
        findViewById(R.id.ll_action_flip_vertically).setOnClickListener(clickListener);
        findViewById(R.id.ll_action_crop).setOnClickListener(clickListener);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.cropFragment.initCropImage(); // Initialize only after onCreate has been fully called.
    }

    /**
     * Passes both a preset name derived from the id and the raw shape string to a new CropFragment
     * in R.id.container. commit() schedules the transaction rather than running it at once.
     */
    public final void showCropFragment(int cropShapeId, String cropShape) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction txn = fragmentManager.beginTransaction();
        Fragment fragment = new CropFragment();
        Bundle args = new Bundle();
        // The shape id is 1 for rectangle and 2 for anything else.
        args.putString("DEMO_PRESET", cropShapeId == 1 ? "RECTANGLE" : "OVAL");
        args.putString("CROP_SHAPE", cropShape);
        fragment.setArguments(args);
        txn.replace(R.id.container, fragment);
        txn.commit();
    }
}
