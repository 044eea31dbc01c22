/* Stand-in for the expandable-fab library (com.nambimobile.widgets.efab), which no registry serves: the views the app's layouts hold. */
package com.nambimobile.widgets.efab

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

/**
 * One option of an ExpandableFab, shown while it is expanded.
 */
class FabOption(context: Context, attrs: AttributeSet? = null) : ExtendedFloatingActionButton(context, attrs)
