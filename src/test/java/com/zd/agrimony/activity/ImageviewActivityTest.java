package com.zd.agrimony.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zd.agrimony.Fragments.SignedInBase;
import com.zd.agrimony.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class ImageviewActivityTest extends SignedInBase {
    @Test
    public void pickedPictureIsCroppedSquareUploadedAndBecomesTheAvatar() throws Exception {
        open("itemProfile").getView().findViewById(R.id.account_avatar).performClick();
        ImageviewActivity viewer = Robolectric.buildActivity(ImageviewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        shadowOf(viewer).clickMenuItem(R.id.edit);
        ShadowActivity.IntentForResult pick = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // The gallery answers with a 300 x 200 picture.
        File picked = new File(viewer.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(viewer).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult cropStart = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, cropStart.requestCode);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropStart.intent).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        screen.getChildAt(screen.getChildCount() - 1).performClick();
        shadowOf(viewer).receiveResult(cropStart.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();

        String avatar = (String) read("Users/" + PATIENT + "/Avatar");
        assertTrue(avatar, avatar.startsWith("file:") && avatar.endsWith("/Pictures/" + PATIENT + ".jpg"));
        Bitmap uploaded = BitmapFactory.decodeFile(Uri.parse(avatar).getPath());
        assertEquals(200, uploaded.getWidth());
        assertEquals(200, uploaded.getHeight());
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals(viewer.getString(R.string.lbl_upload_image_is_success),
                ((TextView) toast.findViewById(R.id.customToastText)).getText().toString());
    }
}
