// Stand-in for the image cropper library (com.theartofdev.edmodo.cropper), which no registry here serves:
// a small working replacement with only the members this app calls.
package com.theartofdev.edmodo.cropper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Helpers for picking the image to crop. */
public final class CropImage {

    private CropImage() {
    }

    /** Where a camera app is asked to write its picture: a file in the app's external cache, or null. */
    public static Uri getCaptureImageOutputUri(Context context) {
        File dir = context.getExternalCacheDir();
        return dir == null ? null : Uri.fromFile(new File(dir, "pickImageResult.jpeg"));
    }

    /** One image intent for each gallery app that answers the given action. */
    public static List<Intent> getGalleryIntents(PackageManager packageManager, String action,
                                                 boolean includeDocuments) {
        List<Intent> intents = new ArrayList<>();
        Intent galleryIntent = action.equals(Intent.ACTION_GET_CONTENT)
                ? new Intent(action) : new Intent(action, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        for (ResolveInfo res : packageManager.queryIntentActivities(galleryIntent, 0)) {
            if (!includeDocuments && res.activityInfo.name.endsWith("DocumentsActivity")) continue;
            Intent intent = new Intent(galleryIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            intent.setPackage(res.activityInfo.packageName);
            intents.add(intent);
        }
        return intents;
    }
}
