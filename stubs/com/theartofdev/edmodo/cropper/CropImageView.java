// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android Image Cropper library, not served here):
// only the guideline choice that CropImage's builder takes.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    /** Thirds lines over the crop frame; ON, the one choice the app makes, shows them always. */
    public enum Guidelines {
        ON
    }
}
