/*
 * Write-only request body holding a status id and a list of image strings, set through setters and
 * with no getters.
 */
package com.selbetix.ubercms_bc_sdk.cmsdata;

import java.util.List;

/**
 * The photos (Base64) sent after an ICICI cash drop.
 */
public class IciciImagesModel {

    private int statusId;
    private List<String> images;

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public void setImages(List<String> images) {
        // Stores the caller's list itself, not a copy.
        this.images = images;
    }
}
