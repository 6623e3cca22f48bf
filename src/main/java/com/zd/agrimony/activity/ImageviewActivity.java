/*
 * Shows the signed-in user's profile picture full screen in a TouchImageView and lets the user
 * replace it. A persistent listener on the user's database node loads the Avatar URL with Picasso,
 * or shows the default drawable when the value is "none". The edit action opens an image picker,
 * and the picked image goes through a square crop. The cropped JPEG is then uploaded to Firebase
 * Storage, and its download URL is fetched and written back to Avatar. Each step starts only after
 * the previous one succeeds, and a progress dialog stays up until the chain ends.
 */
package com.zd.agrimony.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.zd.agrimony.R;
import com.zd.agrimony.util.LocaleHelper;
import com.zd.agrimony.util.TouchImageView;

public class ImageviewActivity extends AppCompatActivity {
    private static final String TAG = "ImageviewActivity";

    @BindView(R.id.PictImage)
    TouchImageView _PictView;
    @BindView(R.id.imageview_toolbar)
    Toolbar _appToolbar;


    private DatabaseReference Userdatabase;
    private ValueEventListener UserEventListener;

    private FirebaseUser currentUser;

    /**
     * Request code that lets onActivityResult tell the gallery result apart from the crop result.
     */
    private static final int GALLERY_PIC = 1;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources resolve through the context returned by LocaleHelper.onAttach, as HealerList
        // does.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageview);
        ButterKnife.bind(this);

        ////Toolbar
        setSupportActionBar(_appToolbar);
        getSupportActionBar().setTitle(R.string.lbl_profile_picture);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        ///////////Current User
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // Requires a signed-in user: getCurrentUser returns null otherwise, and getUid would then
        // throw.
        final String currentUserId = currentUser.getUid();
        Userdatabase = FirebaseDatabase.getInstance().getReference().child("Users").child(currentUserId);
        // This is a persistent listener on Users/<uid>, removed in onDestroy. It fires again whenever
        // that node changes, so writing a new Avatar URL after an upload reloads the picture here.
        UserEventListener = Userdatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Avatar must exist under the user node, since getValue().toString() is called on
                // it directly; the value "none" marks a user with no uploaded picture.
                String avatar = dataSnapshot.child("Avatar").getValue().toString();

                if(!avatar.equals("none")){
                    Show_Picture(avatar);
                }else{

                    _PictView.setImageResource(R.drawable.ic_default_avatar);
                }


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


    }

    /**
     * Opens a dialog that outside touches cannot close, then loads the URL into _PictView. The
     * placeholder shows during the load, and ic_failed replaces it on error. Both callbacks
     * dismiss the dialog, so it closes whether the load succeeds or fails, and each listener
     * firing creates a new dialog.
     */
    private void Show_Picture(String _Avatar_img_url) {
        final ProgressDialog mProgressbar;
        mProgressbar = new ProgressDialog(ImageviewActivity.this,  R.style.AppTheme_Dark_Dialog);
        mProgressbar.setTitle(getString(R.string.lbl_downloding_image));
        mProgressbar.setMessage(getString(R.string.lbl_please_wait_while_we_download));
        mProgressbar.setCanceledOnTouchOutside(false);
        mProgressbar.show();
        Picasso.get().load(_Avatar_img_url).placeholder(R.drawable.ic_default_avatar).error(R.drawable.ic_failed).into(_PictView, new com.squareup.picasso.Callback() {

            @Override
            public void onSuccess() {
                mProgressbar.dismiss();
            }

            @Override
            public void onError(Exception ex) {
                mProgressbar.dismiss();
                Log.d(TAG, "Show_Picture Error: "+ ex.getMessage());
            }
        });


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d(TAG, "onCreateOptionsMenu");
        getMenuInflater().inflate(R.menu.account_actionbar, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {///////////Menu Back Button
        if (item.getItemId() == R.id.edit) {
            Log.d(TAG, "Avatar onOptionsItemSelected");

            Intent galleryIntent = new Intent();
            galleryIntent.setType("image/*");
            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(galleryIntent, GALLERY_PIC);
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like the system back key.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {/////Set Images as profile Picture
        Log.d(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        // The flow has two stages in this one method. The gallery result starts the crop screen,
        // and the crop screen's result comes back here under CROP_IMAGE_ACTIVITY_REQUEST_CODE. The
        // crop is fixed to 1:1 with rotation off and is saved as JPEG at quality 90. A cancelled
        // pick fails the RESULT_OK test and does nothing.
        if (requestCode == GALLERY_PIC && resultCode == RESULT_OK) {
            Uri imageUri = data.getData();

            // start picker to get image for cropping and then use the image in cropping activity
            CropImage.activity(imageUri)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setAllowRotation(false)
                    .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setOutputCompressQuality(90)
                    .setAspectRatio(1, 1)
                    .setShowCropOverlay(true)
                    .start(this);

        }

        // The crop result is read before resultCode is checked, but its Uri is used only on
        // success.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {

                // Whichever step ends the chain dismisses this dialog: the shared failure listener
                // or either branch of the database write.
                final ProgressDialog mProgressbar;
                mProgressbar = new ProgressDialog(ImageviewActivity.this,  R.style.AppTheme_Dark_Dialog);
                mProgressbar.setTitle(getString(R.string.lbl_uploading_image));
                mProgressbar.setMessage(getString(R.string.lbl_please_wait_while_uploading_image));
                mProgressbar.setCanceledOnTouchOutside(false);
                mProgressbar.show();

                Uri resultUri = result.getUri();

                final String current_userid = currentUser.getUid();
                // The file name depends only on the uid, so each new upload replaces the user's
                // previous picture at Pictures/<uid>.jpg.
                final StorageReference filepath = FirebaseStorage.getInstance().getReference().child("Pictures").child(current_userid + ".jpg");
                // Shared by the upload step and the download-URL step, so a failure in either
                // closes the dialog and shows the generic error.
                final OnFailureListener failed = new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        mProgressbar.dismiss();
                        Messagetoast(getString(R.string.lbl_something_went_wrong_please_try_again));
                    }
                };

                filepath.putFile(resultUri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {


                        // The download URL is requested only after the upload succeeds, since the
                        // file must exist first.
                        filepath.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                            @Override
                            public void onSuccess(Uri uri) {
                                final String downloadUrl = uri.toString();

                                // The outcome of this write decides the final toast; a failed
                                // write leaves the file uploaded but Avatar unchanged.
                                Userdatabase.child("Avatar").setValue(downloadUrl).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if(task.isSuccessful()){

                                            mProgressbar.dismiss();
                                            Messagetoast(getString(R.string.lbl_upload_image_is_success));


                                        }else{
                                            mProgressbar.dismiss();
                                            Messagetoast(getString(R.string.lbl_something_went_wrong_please_try_again));
                                        }
                                    }
                                });

                            }
                        }).addOnFailureListener(failed);

                    }
                }).addOnFailureListener(failed);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
                // A crop error shows the same generic message as an upload failure.
                Messagetoast(getString(R.string.lbl_something_went_wrong_please_try_again));
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the same listener instance registered in onCreate; without this the database
        // would keep calling it after the screen is gone.
        Userdatabase.removeEventListener(UserEventListener);
    }

    /**
     * Shows the message for a long duration in the custom toast layout, which is inflated with no
     * parent because it belongs to the toast.
     */
    private void Messagetoast(String message){
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.activity_toast_custom_view,
                null);
        TextView text = layout.findViewById(R.id.customToastText);
        Toast toast = new Toast(getApplicationContext());
        text.setText(message);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }


}
