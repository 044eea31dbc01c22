/*
 * Helpers for moving bytes between streams and files and for reading details of Android URIs.
 * renderFile writes the same bytes twice: first to a private app file named by the id, then
 * through writeBytesToFile to a new temp file in the app's external files directory, which it
 * returns. readAllBytes drains a stream into a byte array. pdfRenderer opens a read-only
 * descriptor for a URI and hands it to PdfRenderer. getFileExtension picks an extension by URI
 * scheme, asking the content resolver for content URIs.
 */
package uk.co.bralenix.androidclient.utilities

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.webkit.MimeTypeMap
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.UUID
import kotlin.io.use

class CHCFileUtils {
    companion object {
        @Throws(IOException::class)
        fun writeBytesToFile(
            theFile: File?,
            bytes: ByteArray?
        ) {
            // An exception from opening, writing or flushing propagates; one raised while closing
            // is dropped.
            var output: BufferedOutputStream? = null
            try {
                output = BufferedOutputStream(FileOutputStream(theFile))
                output.write(bytes)
                output.flush()
            } finally {
                if (output != null) {
                    try {
                        output.close()
                    }  /* ignore */ catch (ignored: Exception) {
                    }
                }
            }
        }

        @Throws(IOException::class)
        fun InputStream.readAllBytes(): ByteArray {
            // Each read fills at most this many bytes; the loop ends when read returns -1 at end
            // of stream.
            val BUFFER_SIZE = 4096
            val buffer = ByteArray(BUFFER_SIZE)
            val outStream = ByteArrayOutputStream()
            outStream.use {
                // The receiver stream is closed by use once drained, so callers cannot read from
                // it afterwards.
                this.use { inputStream ->
                    var bytesRead = 0
                    while (inputStream.read(buffer, 0, BUFFER_SIZE)
                            .also { bytesRead = it } != -1
                    ) {
                        outStream.write(buffer, 0, bytesRead)
                    }
                }
                return outStream.toByteArray()
            }
        }

        @Throws(IOException::class)
        fun renderFile(context: Context, fileId: String?, suffix: String?, bytes: ByteArray?): File? {
            // A null id returns null before any storage is touched.
            if (fileId == null) {
                return null
            }

            var outputStream: FileOutputStream
            var tempFile: File? = null

            try {
                // MODE_PRIVATE replaces any existing file with this name.
                outputStream = context.openFileOutput(fileId, Context.MODE_PRIVATE)
                outputStream.use { it.write(bytes) }

                // The name is the id plus random digits plus the suffix, e.g. "report" and ".pdf"
                // give something like report123.pdf. A null suffix gives ".tmp", and an id shorter
                // than three characters makes createTempFile throw, which leads to a null return.
                val file = File.createTempFile(fileId, suffix, context.getExternalFilesDir(null))

                writeBytesToFile(file, bytes)
                tempFile = file
            } catch (e: Exception) {
                // Do nothing atm
            }

            // Null here can still leave the private copy from the first write in place.
            return tempFile
        }

        fun createTempFileForBitmap(context: Context, extension: String? = null): File {
            // The random UUID name keeps files apart. The file is created empty, ending in ".jpg"
            // unless another extension is given.
            return File.createTempFile(
                UUID.randomUUID().toString(),
                extension ?: ".jpg",
                context.getExternalFilesDir(null)
            )
        }

        @Throws(IOException::class)
        fun pdfRenderer(context: Context?, documentUri: Uri): PdfRenderer? {
            if (context == null) {
                return null
            }

            // At the lowest level, pdf renderer needs a `ParcelFileDescriptor` of the PDF
            val contentResolver: ContentResolver = context.contentResolver
            // A null descriptor from the provider makes the whole call return null.
            val parcelFileDescriptor = contentResolver.openFileDescriptor(documentUri, "r")
                ?: return null

            // Now we can open the renderer; if it can't read the file, the descriptor is closed
            return try {
                // On success the renderer takes ownership of the descriptor, and closing the
                // renderer closes it.
                PdfRenderer(parcelFileDescriptor)
            } catch (e: Exception) {
                parcelFileDescriptor.close()
                throw e
            }
        }

        fun getFileExtension(context: Context, uri: Uri?): String? {
            var extension: String? = null
            // A null URI or any other scheme leaves the extension null.
            when (uri?.scheme) {
                "content" -> {
                    // Get the File extension using MimeTypeMap
                    extension = getContentExtension(context, uri)
                }
                "file" -> {
                    // The extension has no dot and is empty when the name has none: "photo.JPG"
                    // gives "JPG".
                    extension = File(uri.path!!).extension
                }
            }

            return extension
        }

        private fun getContentExtension(context: Context, uri: Uri): String? {
            var extension: String? = null
            try {
                val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)
                if (cursor != null) {
                    val mimeTypeMap = MimeTypeMap.getSingleton()
                    // The cursor only confirms that a row exists; the extension comes from the
                    // MIME type, e.g. "image/png" gives "png".
                    extension = if (cursor.moveToFirst())
                        mimeTypeMap.getExtensionFromMimeType(context.contentResolver.getType(uri))
                    else
                        null
                    cursor.close()
                }
            } catch (e: Exception) {
                // Do nothing atm
            }
            return extension
        }
    }
}
