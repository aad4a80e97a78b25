/*
 * Inserts an empty image row into MediaStore, points the camera app's capture intent at that row,
 * and reports the row's Uri once the capture returns. The Uri is kept in the saved instance state
 * so that it survives the activity being recreated while the camera app is in front.
 */
package com.selbetix.ubercms_bc_sdk;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Takes one photo with the device's camera app into a new MediaStore image and returns its Uri in
 * Intent.EXTRA_STREAM (RESULT_OK), or RESULT_CANCELED when no photo was taken.
 */
public class CameraActivity extends Activity {

    private static final int REQUEST_CAPTURE = 0;
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the activity was recreated during a capture, so it restores the Uri
        // and waits for the result instead of launching a second capture.
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("IMAGE_URI");
            return;
        }
        ContentValues values = new ContentValues();
        // The title is only the current time in milliseconds followed by .jpg.
        values.put(MediaStore.Images.Media.TITLE, System.currentTimeMillis() + ".jpg");
        // ContentResolver.insert can return null, and the imageUri check in onActivityResult then
        // turns that case into RESULT_CANCELED.
        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("IMAGE_URI", imageUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three conditions must hold; a different request code, a cancel, or a missing Uri all
        // take the RESULT_CANCELED branch.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && imageUri != null) {
            Intent result = new Intent();
            result.putExtra(Intent.EXTRA_STREAM, imageUri);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        // Finishes on both branches, so the activity never outlives one capture.
        finish();
    }
}
