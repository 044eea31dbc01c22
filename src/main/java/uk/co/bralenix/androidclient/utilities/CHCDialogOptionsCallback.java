package uk.co.bralenix.androidclient.utilities;

import androidx.appcompat.app.AlertDialog;

import uk.co.bralenix.androidclient.model.CHCBabysittingJobRate;
import uk.co.bralenix.androidclient.model.CHCDetailedAvailability;
import uk.co.bralenix.androidclient.model.CHCList;
import uk.co.bralenix.androidclient.model.CHCRate;

/**
 * What a dialog of CHCDialogUtils reports back; each screen overrides the answers it needs. Java, so
 * a selection that may be null reaches overrides that take it as non-null.
 */
public interface CHCDialogOptionsCallback {
    default void dialogOptionSelected(String selection, int position) {}

    default void dialogMemberListWasSelected(CHCList list) {}

    default void dialogMultiOptionsSelected(Integer[] selected) {}

    default void dialogInputTextWasSet(String text) {}

    default void dialogRateWasSet(CHCRate rate) {}

    default void dialogBabysittingRateWasSet(CHCBabysittingJobRate rate) {}

    default void dialogDetailedAvailabilityWasSet(CHCDetailedAvailability availability) {}

    default void dialogConfirmSelected() { dialogConfirmSelected(null); }

    default void dialogConfirmSelected(AlertDialog dialog) {}

    default void dialogCancelSelected() { dialogCancelSelected(null); }

    default void dialogCancelSelected(AlertDialog dialog) {}

    default void dialogPasswordWasChanged() {}
}
