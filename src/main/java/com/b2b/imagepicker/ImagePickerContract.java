package com.b2b.imagepicker;

import android.content.Intent;

import java.io.File;

/**
 * Methods that start a pick rely on the host Activity forwarding its result and permission
 * callbacks to the two handle methods.
 */
public interface ImagePickerContract {
    /**
     * Ask permission and open image picker
     *
     * @param withCrop when is true - open image cropper
     *                      after image picked
     * @param chooseFromCamera when is true - open camera for image picking
     */
    void choosePicture(boolean withCrop, boolean chooseFromCamera);

    /**
     * Open image picker
     *
     * @param withCrop when is true - open image cropper
     *                      after image picked
     * @param chooseFromCamera when is true - open camera for image picking
     */
    void choosePictureWithoutPermission(boolean withCrop, boolean chooseFromCamera);

    /**
     * Use cropping of images.
     */
    ImagePicker setWithImageCrop();

    /**
     * Use cropping of images.
     * Specify desired aspect ratio.
     */
    ImagePicker setWithImageCrop(int aspectX, int aspectY);

    /**
     * Get image file which is picked from system
     */
    File getImageFile();

    /**
     * Handle {@link Activity#onActivityResult(int, int, Intent)} for an Activity
     */
    void handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Handle {@link Activity#onRequestPermissionsResult(int, String[], int[])} for an Activity
     */
    void handlePermission(int requestCode, int[] grantResults);

    /**
     * Open camera
     */
    void openCamera();
}
