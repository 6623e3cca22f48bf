// Stand-in for com.theartofdev.edmodo.cropper.CropImageActivity (Android Image Cropper library, not served here):
// a plain screen built in code that shows the picture with its crop frame and a "Crop" button. Cropping cuts the
// picture to the asked aspect ratio (centred), writes it in the asked format and quality to a cache file and returns
// RESULT_OK with its Uri; a failure returns CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private static final String TAG = "CropImageActivity";
    private Bitmap picture;
    private Rect cropRect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            // The picture is decoded as stored, with no turn by its EXIF orientation, unlike the
            // library, which shows and crops it upright.
            picture = decode((Uri) intent.getParcelableExtra(CropImage.EXTRA_SOURCE));
        } catch (IOException e) {
            finishWithError(e);
            return;
        }
        // The frame stays where it is put here, at the largest centred rectangle; the library lets
        // the user move and resize its crop window.
        cropRect = centredCrop(picture.getWidth(), picture.getHeight(),
                intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0), intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0));

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.BLACK);
        FrameView frameView = new FrameView(this, cropRect, intent.getBooleanExtra(CropImage.EXTRA_SHOW_OVERLAY, true),
                intent.hasExtra(CropImage.EXTRA_GUIDELINES));
        frameView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        frameView.setImageBitmap(picture);
        layout.addView(frameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button cropButton = new Button(this);
        cropButton.setText("Crop");
        cropButton.setOnClickListener(v -> crop());
        layout.addView(cropButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
    }

    private Bitmap decode(Uri source) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(source)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) throw new IOException("Not a picture: " + source);
            return bitmap;
        }
    }

    /** The largest centred rectangle of the asked aspect ratio. */
    private static Rect centredCrop(int width, int height, int aspectX, int aspectY) {
        int w = width, h = height;
        if ((long) width * aspectY > (long) height * aspectX) w = Math.round((float) height * aspectX / aspectY);
        else h = Math.round((float) width * aspectY / aspectX);
        int left = (width - w) / 2, top = (height - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }

    private void crop() {
        Log.d(TAG, "crop");
        Intent intent = getIntent();
        // The library falls back to JPEG at quality 90 when neither is set; in this stub only the
        // quality has that default, so the format extra must be present.
        Bitmap.CompressFormat format = (Bitmap.CompressFormat) intent.getSerializableExtra(CropImage.EXTRA_FORMAT);
        int quality = intent.getIntExtra(CropImage.EXTRA_QUALITY, 90);
        File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + "." + format.name().toLowerCase());
        try {
            Bitmap cropped = Bitmap.createBitmap(picture, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
            try (OutputStream stream = new FileOutputStream(out)) {
                if (!cropped.compress(format, quality, stream)) throw new IOException("Could not write " + out);
            }
        } catch (IOException | RuntimeException e) {
            finishWithError(e);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(out)));
        finish();
    }

    private void finishWithError(Exception error) {
        Log.d(TAG, "crop failed: " + error);
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_RESULT_ERROR, error));
        finish();
    }

    /** Shows the picture with the crop frame (and thirds lines when guidelines are on) drawn over it. */
    private static class FrameView extends ImageView {
        private final RectF frame;
        private final boolean showFrame, guidelines;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        FrameView(Context context, Rect frame, boolean showFrame, boolean guidelines) {
            super(context);
            this.frame = new RectF(frame);
            this.showFrame = showFrame;
            this.guidelines = guidelines;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (!showFrame) return;
            RectF r = new RectF();
            getImageMatrix().mapRect(r, frame);
            r.offset(getPaddingLeft(), getPaddingTop());
            paint.setStrokeWidth(4);
            canvas.drawRect(r, paint);
            if (!guidelines) return;
            paint.setStrokeWidth(1);
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(r.left + r.width() * i / 3, r.top, r.left + r.width() * i / 3, r.bottom, paint);
                canvas.drawLine(r.left, r.top + r.height() * i / 3, r.right, r.top + r.height() * i / 3, paint);
            }
        }
    }
}
