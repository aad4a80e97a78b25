/*
 * Lets the user pick an image from the gallery, optionally with a camera capture offered in the
 * same chooser, and reports the result to the listener as a file Uri. choosePicture checks
 * permissions first. If any is missing, it asks for them and waits for the host to pass the answer
 * to handlePermission, which then resumes with the remembered flags. The chooser and the camera
 * start with the same request code, so handleActivityResult tells them apart by whether the result
 * carries a content Uri.
 */
package com.b2b.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks an image from the camera or the gallery for its Activity (or Fragment) and hands the
 * picked file to the listener as a file Uri. The host forwards its activity result and permission
 * result to handleActivityResult and handlePermission. Cropping needs the cropper module
 * (com.b2b.design1.cropper), which is not bundled here: a picked image is handed on uncropped.
 */
public class ImagePicker implements ImagePickerContract {
    /**
     * Every launch uses these two codes. The host must forward its results unchanged so the checks
     * in handleActivityResult and handlePermission match.
     */
    private static final int REQUEST_PICK = 9101;
    private static final int REQUEST_PERMISSION = 9102;

    /** The file the camera writes to, kept across a restart of the host (onSaveInstanceState). */
    public static String currentCameraFileName = "";

    private final Activity activity;
    private final Fragment fragment;
    private final OnImagePickedListener listener;
    /**
     * Remembered by choosePicture so that handlePermission can restart the same pick after the
     * permission dialog.
     */
    private boolean withCrop, fromCamera;
    private File imageFile;

    public ImagePicker(Activity activity, Fragment fragment, OnImagePickedListener listener) {
        this.activity = activity;
        this.fragment = fragment;
        this.listener = listener;
    }

    @Override
    public void choosePicture(boolean withCrop, boolean chooseFromCamera) {
        this.withCrop = withCrop;
        this.fromCamera = chooseFromCamera;
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String p : permissions) {
            // If even one permission is missing, both are requested, and the pick stops here until
            // handlePermission is called.
            if (ActivityCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSION);
                return;
            }
        }
        choosePictureWithoutPermission(withCrop, chooseFromCamera);
    }

    @Override
    public void choosePictureWithoutPermission(boolean withCrop, boolean chooseFromCamera) {
        this.withCrop = withCrop;
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        Intent chooser = Intent.createChooser(gallery, "Select image");
        if (chooseFromCamera) {
            // Building the camera intent also creates the target file and records its path in
            // currentCameraFileName.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent()});
        }
        start(chooser);
    }

    @Override
    public ImagePicker setWithImageCrop() {
        withCrop = true;
        return this;
    }

    @Override
    public ImagePicker setWithImageCrop(int aspectX, int aspectY) {
        return setWithImageCrop();
    }

    @Override
    public File getImageFile() {
        return imageFile;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes are ignored, so the listener is not called for
        // them.
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK) return;
        try {
            // A content Uri means a gallery pick, which is copied into a fresh cache file. Without
            // one, the result is taken as the camera's, which wrote straight to
            // currentCameraFileName.
            if (data != null && data.getData() != null) {
                imageFile = newImageFile();
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(imageFile)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
            } else {
                imageFile = new File(currentCameraFileName);
            }
            listener.onImagePicked(Uri.fromFile(imageFile));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handlePermission(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSION) return;
        // A single denial ends the flow silently. The pick resumes only when every requested
        // permission was granted.
        for (int result : grantResults) if (result != PackageManager.PERMISSION_GRANTED) return;
        choosePictureWithoutPermission(withCrop, fromCamera);
    }

    @Override
    public void openCamera() {
        start(cameraIntent());
    }

    private Intent cameraIntent() {
        File file = newImageFile();
        currentCameraFileName = file.getAbsolutePath();
        // The authority must match a FileProvider the app declares, with a path that covers the
        // cache images directory. Otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".imagepicker.provider", file);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    private File newImageFile() {
        File dir = new File(activity.getCacheDir(), "images");
        dir.mkdirs();
        // File names take the form IMG_<current millis>.jpg inside cacheDir/images. The result of
        // mkdirs is ignored, since it also returns false when the directory already exists.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    private void start(Intent intent) {
        // With a Fragment host, the result arrives in the Fragment's onActivityResult, so the
        // Fragment must be the one that calls handleActivityResult.
        if (fragment != null) fragment.startActivityForResult(intent, REQUEST_PICK);
        else activity.startActivityForResult(intent, REQUEST_PICK);
    }
}
