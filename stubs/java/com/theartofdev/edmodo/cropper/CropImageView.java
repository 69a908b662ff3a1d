// Stand-in for the image cropper library (com.theartofdev.edmodo.cropper), which no registry here serves:
// a small working replacement with only the members this app calls. It shows the picked image rotated and
// flipped, and crops the largest centred window of the chosen aspect ratio out of it.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends ImageView {

    /** Told when a crop started by getCroppedImageAsync is done. */
    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The cropped bitmap, or the error that stopped the crop. */
    public static class CropResult {
        private final Bitmap bitmap;
        private final Exception error;

        CropResult(Bitmap bitmap, Exception error) {
            this.bitmap = bitmap;
            this.error = error;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Exception getError() {
            return error;
        }

        public boolean isSuccessful() {
            return error == null;
        }
    }

    private boolean flipHorizontally;
    private boolean flipVertically;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Bitmap original;
    private int degrees;
    private int aspectX = 1;
    private int aspectY = 1;
    private boolean fixAspectRatio;
    private OnCropImageCompleteListener listener;

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        aspectX = aspectRatioX;
        aspectY = aspectRatioY;
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    /** Rotates the image by the given degrees, clockwise. */
    public void rotateImage(int degrees) {
        this.degrees = ((this.degrees + degrees) % 360 + 360) % 360;
        apply();
    }

    /** Mirrors the image left to right; a second call undoes it. */
    public void flipImageHorizontally() {
        flipHorizontally = !flipHorizontally;
        apply();
    }

    /** Mirrors the image top to bottom; a second call undoes it. */
    public void flipImageVertically() {
        flipVertically = !flipVertically;
        apply();
    }

    /** Applies the current rotation and flips to the shown image. */
    private void apply() {
        if (original != null) setImageBitmap(transformed());
    }

    /** Loads the image at the uri off the main thread and shows it unrotated and unflipped. */
    public void setImageUriAsync(final Uri uri) {
        final Context context = getContext();
        new Thread(() -> {
            Bitmap bitmap = null;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("CropImageView", "Failed to load image " + uri, e);
            }
            final Bitmap loaded = bitmap;
            handler.post(() -> {
                if (loaded == null) return;
                original = loaded;
                degrees = 0;
                flipHorizontally = false;
                flipVertically = false;
                apply();
            });
        }).start();
    }

    /** Crops the shown image off the main thread and hands the result to the listener. */
    public void getCroppedImageAsync() {
        if (original == null) return;
        final Bitmap source = transformed();
        final Rect window = cropWindow(source.getWidth(), source.getHeight());
        new Thread(() -> {
            Bitmap cropped = null;
            Exception error = null;
            try {
                cropped = Bitmap.createBitmap(source, window.left, window.top, window.width(), window.height());
            } catch (Exception e) {
                error = e;
            }
            final CropResult result = new CropResult(cropped, error);
            handler.post(() -> {
                if (listener != null) listener.onCropImageComplete(CropImageView.this, result);
            });
        }).start();
    }

    private Bitmap transformed() {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        matrix.postScale(flipHorizontally ? -1 : 1, flipVertically ? -1 : 1);
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
    }

    /** The whole image, or its largest centred window of the fixed aspect ratio. */
    private Rect cropWindow(int width, int height) {
        // The window is always the largest centred one, or the whole image without a fixed ratio,
        // unlike the library, where the user drags and resizes the crop window.
        if (!fixAspectRatio) return new Rect(0, 0, width, height);
        int w = width;
        int h = (int) ((long) width * aspectY / aspectX);
        if (h > height) {
            h = height;
            w = (int) ((long) height * aspectX / aspectY);
        }
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }
}
