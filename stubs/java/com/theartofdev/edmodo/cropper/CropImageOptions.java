/* Stand-in for the cropper library's options holder; the app only declares a field of this type. */
package com.theartofdev.edmodo.cropper;

public class CropImageOptions {
}
