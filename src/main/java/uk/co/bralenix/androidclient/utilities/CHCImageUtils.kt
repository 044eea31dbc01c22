package uk.co.bralenix.androidclient.utilities

import android.graphics.Matrix
import android.media.ExifInterface
import java.io.IOException

class CHCImageUtils {
    companion object {
        /**
         * Take a path to an image file and compute the rotation that corrects its orientation.
         * @param path String with absolute path to an image file.
         * @return A Matrix that represents the correction.
         */
        fun adjustOrientation(path: String): Matrix {
            val matrix = Matrix()

            try {
                val exif = ExifInterface(path)
                // -1 stands in for a missing tag. Any value other than the three rotations,
                // including flips, leaves the identity matrix.
                val orientation =
                    exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                    ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                    ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
                }
            }
            catch (e: IOException) {
                e.printStackTrace()
            }

            return matrix
        }
    }
}
