/*
 * Robolectric shadow that stands in for PdfRenderer. The constructor parses every page's size from
 * the raw file once, and getPageCount and openPage read that list. openPage builds each Page with
 * its own ShadowPage carrying that index and size.
 */
package uk.co.bralenix.androidclient

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow

/**
 * Robolectric has no PDF engine (the platform's pdfium), so PdfRenderer does the host's part here: it
 * reads the pages and their sizes (the MediaBox, in points) from the PDF itself, and renders each page
 * as a blank sheet of its size.
 */
@Implements(PdfRenderer::class)
class ShadowPdfRenderer {

    private var pageSizes: List<Pair<Int, Int>> = emptyList()

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        // ISO_8859_1 maps each byte to one char, so binary streams decode without error and regex
        // offsets match byte offsets.
        val pdf = String(FileInputStream(input.fileDescriptor).readBytes(), Charsets.ISO_8859_1)
        // Only dictionaries with no nested << >> match; \b keeps /Pages tree nodes out. A MediaBox
        // of [0 0 612 792] gives 612 to 792.
        pageSizes = Regex("<<[^<>]*/Type\\s*/Page\\b[^<>]*>>").findAll(pdf).map { page ->
            val box = Regex("/MediaBox\\s*\\[([^]]*)]").find(page.value)!!.groupValues[1].trim().split(Regex("\\s+")).map { it.toFloat() }
            (box[2] - box[0]).toInt() to (box[3] - box[1]).toInt()
        }.toList()
    }

    @Implementation
    protected fun getPageCount(): Int = pageSizes.size

    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page {
        val page = Shadow.newInstanceOf(PdfRenderer.Page::class.java)
        Shadow.extract<ShadowPage>(page).let {
            it.pageIndex = index
            // An index past the parsed pages throws IndexOutOfBoundsException.
            it.size = pageSizes[index]
        }
        return page
    }

    @Implementation
    protected fun close() {}

    @Implements(PdfRenderer.Page::class)
    class ShadowPage {
        var pageIndex = 0
        var size = 0 to 0

        @Implementation
        protected fun getIndex(): Int = pageIndex

        @Implementation
        protected fun getWidth(): Int = size.first

        @Implementation
        protected fun getHeight(): Int = size.second

        /**
         * Clip, transform and mode are ignored; the whole bitmap turns white.
         */
        @Implementation
        protected fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) = destination.eraseColor(Color.WHITE)

        @Implementation
        protected fun close() {}
    }
}
