/* Stand-in for the expandable-fab library (com.nambimobile.widgets.efab), which no registry serves: the views the app's layouts hold. */
package com.nambimobile.widgets.efab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

/**
 * The main button: a tap shows or hides the FabOptions beside it in the same parent.
 */
class ExpandableFab(context: Context, attrs: AttributeSet? = null) : ExtendedFloatingActionButton(context, attrs) {

    var expanded = false
        private set

    init {
        super.setOnClickListener { if (expanded) collapse() else expand() }
    }

    fun expand() = showOptions(true)

    fun collapse() = showOptions(false)

    private fun showOptions(show: Boolean) {
        expanded = show
        val parent = parent as? ViewGroup ?: return
        for (i in 0 until parent.childCount) {
            (parent.getChildAt(i) as? FabOption)?.visibility = if (show) View.VISIBLE else View.GONE
        }
    }
}
