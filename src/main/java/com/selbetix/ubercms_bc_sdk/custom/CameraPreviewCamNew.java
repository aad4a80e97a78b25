/*
 * A plain SurfaceView with only the one-argument constructor, so it can be created in code but not
 * inflated from XML.
 */
package com.selbetix.ubercms_bc_sdk.custom;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The camera preview surface of the denominations screen (declared there, not shown).
 */
public class CameraPreviewCamNew extends SurfaceView {

    public CameraPreviewCamNew(Context context) {
        super(context);
    }
}
