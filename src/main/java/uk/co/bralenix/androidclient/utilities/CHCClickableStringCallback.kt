package uk.co.bralenix.androidclient.utilities

import android.text.style.URLSpan

/**
 * Told which link of a [CHCStringUtils.clickableString] was tapped.
 */
interface CHCClickableStringCallback {
    fun onClick(span: URLSpan)
}
