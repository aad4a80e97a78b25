package com.b2b.imagepicker;

import android.net.Uri;

/**
 * Called once a picked or cropped image is ready, with a Uri to the image file.
 */
public interface OnImagePickedListener {
    /**
     * After image picked
     *
     * @param imageUri image file Uri
     */
    void onImagePicked(Uri imageUri);
}
