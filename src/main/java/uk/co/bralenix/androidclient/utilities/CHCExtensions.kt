/*
 * Extension functions covering several tasks: hiding and showing the soft keyboard, replacing a
 * child fragment, appending a drawable to a TextView's text, resolving a theme color attribute,
 * inflating a layout into a ViewGroup, and deferring work until a view is laid out. Every keyboard
 * helper goes through the InputMethodManager system service using a view's window token. The
 * Fragment and Activity versions feed into Context.hideKeyboard.
 */
package uk.co.bralenix.androidclient.utilities

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.color.MaterialColors

/* Fragment Extensions */
fun Fragment.hideKeyboard() {
    // Does nothing when the fragment has no view or is not attached to an activity.
    view?.let { activity?.hideKeyboard(it) }
}

fun Fragment.addChildFragment(fragment: Fragment, frameId:Int) {
    // Whatever fragment is already in the frameId container is replaced; commit() applies the
    // change asynchronously.
    childFragmentManager.beginTransaction()
            .replace(frameId, fragment)
            .commit()
}

/* Activity Extensions */
fun Activity.hideKeyboard() {
    // When nothing has focus, a new unattached View is passed, and its window token is null.
    hideKeyboard(currentFocus ?: View(this))
}

fun Context.hideKeyboard(view: View?) {
    val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)
}

/* View Extensions */
fun TextView.setImageSpanAtTheEnd(context: Context, @DrawableRes drawableRes: Int) {
    // A trailing space is appended to give the image span one character to cover.
    val string = SpannableString(this.text.toString() + " ")
    val drawable = ContextCompat.getDrawable(context, drawableRes) ?: throw RuntimeException("Drawable not found!")
    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight - 5)
    val imageSpan = ImageSpan(drawable, ImageSpan.ALIGN_CENTER)
    // The span covers the added space. For example, for "Ab" the span runs over [2, 3).
    string.setSpan(imageSpan, this.text.length, this.text.length + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
    this.text = string
}

/* Color Extensions */
fun Context.getThemeColor(@AttrRes idRes : Int) : Int {
    var color : Int = MaterialColors.getColor(this, idRes, -1);
    if(color < 0) {
        // The theme lookup below runs only when the MaterialColors result is not negative.
        return color;
    }

    val typedValue = TypedValue()
    theme.resolveAttribute(idRes, typedValue, true)

    // A literal color in the theme has no resource id; its data is the color itself.
    return if(typedValue.resourceId != 0) ContextCompat.getColor(this, typedValue.resourceId) else typedValue.data;
}

/* ViewGroup Extensions */
fun ViewGroup.inflate(@LayoutRes layout: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layout, this, attachToRoot)
}

/* EditText Extensions */

fun EditText.showKeyboard() {
    // The work is posted with a 100 ms delay, and the cursor is moved to the end of the text
    // before the keyboard is requested.
    postDelayed({
        requestFocus()
        setSelection(text.toString().length)
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }, 100)
}

fun EditText.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

/* View Extensions */
fun View.afterLayout(what: () -> Unit) {
    if (isLaidOut) {
        what()
    } else {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first, so what() runs once after the next layout
                // pass.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                what()
            }
        })
    }
}
