/*
 * Shows an image cropper and turns its finished crop into the DIY screen's background. The host
 * CropActivity gets a reference to this fragment on attach, then must call setCropOptions and
 * initCropImage once the view exists. When a crop completes, the bitmap is written to one fixed
 * PNG in the app's files folder, its path goes to DIYActivity, and the crop screen closes.
 */
package cropping;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.x2u.miband4display.DIYActivity;
import org.x2u.miband4display.R;
import org.x2u.miband4display.utils.crop.CropActivity;

/**
 * Holds the crop view of the crop screen. A finished crop is saved as a PNG and handed back to the
 * DIY screen as its image path.
 */
public class CropFragment extends Fragment implements CropImageView.OnCropImageCompleteListener {

    public CropImageView cropImageView;
    public CropOptions cropOptions = new CropOptions();

    @Override
    public void onAttach(Context context) {
        // The host must be a CropActivity, or this cast throws ClassCastException.
        super.onAttach(context);
        ((CropActivity) context).cropFragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code. Until this runs cropImageView is null, so setCropOptions and
        // initCropImage must wait for it.
        cropImageView = new CropImageView(inflater.getContext());
        return cropImageView;
    }

    public void setCropOptions(CropOptions options) {
        cropOptions = options;
        cropImageView.setFixedAspectRatio(options.fixAspectRatio);
        cropImageView.setAspectRatio(options.aspectRatio.first, options.aspectRatio.second);
    }

    public void initCropImage() {
        // Without this call, finished crops never reach onCropImageComplete.
        cropImageView.setOnCropImageCompleteListener(this);
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        Context context = getActivity();
        // This is null once the fragment is detached, and the result is then dropped.
        if (context == null) return;
        if (!result.isSuccessful()) {
            Toast.makeText(context, R.string.toast_error_there_was_a_problem, Toast.LENGTH_SHORT).show();
            return;
        }
        // Every crop overwrites this same file.
        File file = new File(context.getFilesDir(), "diy_background.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            result.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.d("CropFragment", "Failed to save the cropped image. " + e);
            Toast.makeText(context, R.string.toast_error_there_was_a_problem, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(context, DIYActivity.class);
        intent.putExtra(DIYActivity.EXTRA_IMAGE_PATH, file.getAbsolutePath());
        // With these flags an existing DIYActivity lower in the stack is reused and gets the path
        // through onNewIntent, instead of a new instance starting.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        getActivity().finish();
    }
}
