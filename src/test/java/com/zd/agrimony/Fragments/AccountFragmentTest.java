/*
 * Checks the account screen in one test whose steps build on each other. It first checks the
 * profile fields of the signed-in patient. It then follows the avatar: a tap opens the image
 * viewer, its edit menu asks for a picture, and the picked file goes through the cropper before it
 * is stored and shown. The same crop result is replayed with its file deleted to reach the failure
 * branch. Last, the viewer is destroyed before the stored avatar changes, and the latest dialog
 * left by the earlier steps is the reference for checking that nothing new opens.
 */
package com.zd.agrimony.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zd.agrimony.R;
import com.zd.agrimony.activity.ImageviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

public class AccountFragmentTest extends SignedInBase {
    @Test
    public void accountShowsTheProfileAndAPickedPictureIsCroppedSquareUploadedAndBecomesTheAvatar() throws Exception {
        // The "itemProfile" key must lead to an AccountFragment; every view lookup below depends
        // on that.
        Fragment account = open("itemProfile");
        assertTrue(account instanceof AccountFragment);
        String shown = texts(account.getView());
        // Name and namecode are matched together with their newlines, so they must sit on
        // consecutive lines; the other fields only need to appear somewhere.
        assertTrue(shown, shown.contains("Priya Shah\nA251120091045\n") && shown.contains("patient@example.com")
                && shown.contains("+919876543210") && shown.contains("12-5-1990")
                && shown.contains("12 Park Street, Ahmedabad, Gujarat, India - 380001"));

        account.getView().findViewById(R.id.account_avatar).performClick();
        // The avatar click only records an intent, so the viewer is built from that intent here
        // and its menu and results are driven by hand.
        ActivityController<ImageviewActivity> viewing = Robolectric.buildActivity(ImageviewActivity.class, nextIntent(main, ImageviewActivity.class)).setup();
        ImageviewActivity viewer = viewing.get();
        shadowOf(viewer).clickMenuItem(R.id.edit);
        // The picked file is later returned against this same request, so the recorded intent is
        // kept.
        ShadowActivity.IntentForResult pick = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // The gallery answers with a 300 x 200 picture.
        File picked = new File(viewer.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // Width and height differ, so the 200 x 200 checks further down can pass only if the
            // crop made the picture square.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(viewer).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult cropStart = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, cropStart.requestCode);
        // The cropper is started from the captured intent, and its last child under the content
        // root is clicked; this assumes the confirming control is the last view in that layout.
        CropImageActivity crop = start(CropImageActivity.class, cropStart.intent);
        ViewGroup screen = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        screen.getChildAt(screen.getChildCount() - 1).performClick();
        // The cropper's result code and intent are handed back to the viewer as if the framework
        // returned them, and idle lets the upload and database write complete.
        shadowOf(viewer).receiveResult(cropStart.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();

        String avatar = (String) read("Users/" + PATIENT + "/Avatar");
        // The stored avatar must be a file URI that ends in Pictures/<patient>.jpg.
        assertTrue(avatar, avatar.startsWith("file:") && avatar.endsWith("/Pictures/" + PATIENT + ".jpg"));
        Bitmap uploaded = BitmapFactory.decodeFile(Uri.parse(avatar).getPath());
        assertEquals(200, uploaded.getWidth());
        assertEquals(200, uploaded.getHeight());
        assertEquals(viewer.getString(R.string.lbl_upload_image_is_success), toast());

        // An upload that fails (the cropped file is gone) closes its dialog and says so.
        new File(CropImage.getActivityResult(shadowOf(crop).getResultIntent()).getUri().getPath()).delete();
        shadowOf(viewer).receiveResult(cropStart.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(viewer.getString(R.string.lbl_something_went_wrong_please_try_again), toast());

        // Closed, the viewer no longer follows the avatar: a later change opens nothing on it.
        Dialog last = ShadowDialog.getLatestDialog();
        // The viewer is destroyed before the avatar value changes; assertSame then shows that the
        // change created no new dialog.
        viewing.pause().stop().destroy();
        db("Users/" + PATIENT + "/Avatar").setValue(avatar + "?2");
        idle();
        assertSame(last, ShadowDialog.getLatestDialog());
    }
}
