// Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android Image Cropper library, not served here):
// only the guideline choice that CropImage's builder takes.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    private CropImageView() {
    }

    /** Thirds lines over the crop frame: never, only while touched (shown here as never), or always. */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }
}
