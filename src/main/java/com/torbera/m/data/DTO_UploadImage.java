package com.torbera.m.data;

/**
 * Response of the image upload request. No caller reads more than the common envelope.
 */
public class DTO_UploadImage extends DTO_Wrapper {
    private static final String LOG_TAG = DTO_UploadImage.class.getSimpleName();

    public DTO_UploadImage() {
        super();
    }
}
