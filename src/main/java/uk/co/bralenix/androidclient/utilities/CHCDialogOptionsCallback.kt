package uk.co.bralenix.androidclient.utilities

import androidx.appcompat.app.AlertDialog
import uk.co.bralenix.androidclient.model.CHCList

/**
 * What a dialog of [CHCDialogUtils] reports back; each screen overrides the answers it needs.
 */
interface CHCDialogOptionsCallback {
    fun dialogOptionSelected(selection: String, position: Int) {}
    fun dialogMemberListWasSelected(list: CHCList) {}
    fun dialogMultiOptionsSelected(selected: Array<Int>) {}
    fun dialogInputTextWasSet(text: String) {}
    fun dialogConfirmSelected(dialog: AlertDialog? = null) {}
    fun dialogCancelSelected(dialog: AlertDialog? = null) {}
}
