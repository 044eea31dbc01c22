/*
 * Holds three boolean navigation flags for a documents screen in a HashMap under the keys
 * "is_sharing_documents", "is_for_verification" and "is_for_viewing", and converts them to and
 * from a Bundle or a SavedStateHandle. Both constructors are private, so instances come only from
 * fromBundle, fromSavedStateHandle or Builder.build. The readers fill every absent key with its
 * default (false, false, true). The writers repeat the same defaults for keys the map lacks, so a
 * Builder that sets nothing still produces a complete Bundle. All four default sites must stay in
 * step.
 */
package uk.co.bralenix.androidclient.fragments.documents;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CHCDocumentsFragmentArgs implements NavArgs {
  /**
   * Values are stored boxed as Boolean and the getters unbox them, so a key missing from this map
   * makes its getter throw NullPointerException.
   */
  private final HashMap arguments = new HashMap();

  private CHCDocumentsFragmentArgs() {
  }

  private CHCDocumentsFragmentArgs(HashMap argumentsMap) {
    // Copies the entries instead of keeping the caller's map, so later Builder setter calls do not
    // change an instance already built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CHCDocumentsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CHCDocumentsFragmentArgs __result = new CHCDocumentsFragmentArgs();
    // Set before any read, so the Bundle unparcels its contents with this app's class loader.
    bundle.setClassLoader(CHCDocumentsFragmentArgs.class.getClassLoader());
    // Each flag is read only if its key is present and otherwise takes its default; for example, a
    // Bundle holding only is_for_verification=true yields sharing=false, verification=true,
    // viewing=true.
    if (bundle.containsKey("is_sharing_documents")) {
      boolean isSharingDocuments = bundle.getBoolean("is_sharing_documents");
      __result.arguments.put("is_sharing_documents", isSharingDocuments);
    } else {
      __result.arguments.put("is_sharing_documents", false);
    }
    if (bundle.containsKey("is_for_verification")) {
      boolean isForVerification = bundle.getBoolean("is_for_verification");
      __result.arguments.put("is_for_verification", isForVerification);
    } else {
      __result.arguments.put("is_for_verification", false);
    }
    if (bundle.containsKey("is_for_viewing")) {
      boolean isForViewing = bundle.getBoolean("is_for_viewing");
      __result.arguments.put("is_for_viewing", isForViewing);
    } else {
      // Viewing is the only flag that defaults to true, so an empty Bundle yields sharing=false,
      // verification=false, viewing=true.
      __result.arguments.put("is_for_viewing", true);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CHCDocumentsFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CHCDocumentsFragmentArgs __result = new CHCDocumentsFragmentArgs();
    if (savedStateHandle.contains("is_sharing_documents")) {
      // Assigning the result to a primitive unboxes it, so a key present with a null value throws
      // NullPointerException and a non-Boolean value throws ClassCastException.
      boolean isSharingDocuments = savedStateHandle.get("is_sharing_documents");
      __result.arguments.put("is_sharing_documents", isSharingDocuments);
    } else {
      __result.arguments.put("is_sharing_documents", false);
    }
    if (savedStateHandle.contains("is_for_verification")) {
      boolean isForVerification = savedStateHandle.get("is_for_verification");
      __result.arguments.put("is_for_verification", isForVerification);
    } else {
      __result.arguments.put("is_for_verification", false);
    }
    if (savedStateHandle.contains("is_for_viewing")) {
      boolean isForViewing = savedStateHandle.get("is_for_viewing");
      __result.arguments.put("is_for_viewing", isForViewing);
    } else {
      __result.arguments.put("is_for_viewing", true);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getIsSharingDocuments() {
    return (boolean) arguments.get("is_sharing_documents");
  }

  @SuppressWarnings("unchecked")
  public boolean getIsForVerification() {
    return (boolean) arguments.get("is_for_verification");
  }

  @SuppressWarnings("unchecked")
  public boolean getIsForViewing() {
    return (boolean) arguments.get("is_for_viewing");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Both readers always fill all three keys, so the else branches apply only to instances from a
    // Builder whose matching setter was never called.
    if (arguments.containsKey("is_sharing_documents")) {
      boolean isSharingDocuments = (boolean) arguments.get("is_sharing_documents");
      __result.putBoolean("is_sharing_documents", isSharingDocuments);
    } else {
      __result.putBoolean("is_sharing_documents", false);
    }
    if (arguments.containsKey("is_for_verification")) {
      boolean isForVerification = (boolean) arguments.get("is_for_verification");
      __result.putBoolean("is_for_verification", isForVerification);
    } else {
      __result.putBoolean("is_for_verification", false);
    }
    if (arguments.containsKey("is_for_viewing")) {
      boolean isForViewing = (boolean) arguments.get("is_for_viewing");
      __result.putBoolean("is_for_viewing", isForViewing);
    } else {
      __result.putBoolean("is_for_viewing", true);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Writes the same three keys and defaults as toBundle, so passing the result back through
    // fromSavedStateHandle restores the same flags.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("is_sharing_documents")) {
      boolean isSharingDocuments = (boolean) arguments.get("is_sharing_documents");
      __result.set("is_sharing_documents", isSharingDocuments);
    } else {
      __result.set("is_sharing_documents", false);
    }
    if (arguments.containsKey("is_for_verification")) {
      boolean isForVerification = (boolean) arguments.get("is_for_verification");
      __result.set("is_for_verification", isForVerification);
    } else {
      __result.set("is_for_verification", false);
    }
    if (arguments.containsKey("is_for_viewing")) {
      boolean isForViewing = (boolean) arguments.get("is_for_viewing");
      __result.set("is_for_viewing", isForViewing);
    } else {
      __result.set("is_for_viewing", true);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    CHCDocumentsFragmentArgs that = (CHCDocumentsFragmentArgs) object;
    // Key presence is compared before values, so two instances are equal only if they hold the
    // same keys and the same flags.
    if (arguments.containsKey("is_sharing_documents") != that.arguments.containsKey("is_sharing_documents")) {
      return false;
    }
    if (getIsSharingDocuments() != that.getIsSharingDocuments()) {
      return false;
    }
    if (arguments.containsKey("is_for_verification") != that.arguments.containsKey("is_for_verification")) {
      return false;
    }
    if (getIsForVerification() != that.getIsForVerification()) {
      return false;
    }
    if (arguments.containsKey("is_for_viewing") != that.arguments.containsKey("is_for_viewing")) {
      return false;
    }
    if (getIsForViewing() != that.getIsForViewing()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example with the defaults false, false, true: 1 becomes 31, then 961, then 31*961+1 = 29792;
    // only the three flags feed in, so equal instances hash alike.
    result = 31 * result + (getIsSharingDocuments() ? 1 : 0);
    result = 31 * result + (getIsForVerification() ? 1 : 0);
    result = 31 * result + (getIsForViewing() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CHCDocumentsFragmentArgs{"
        + "isSharingDocuments=" + getIsSharingDocuments()
        + ", isForVerification=" + getIsForVerification()
        + ", isForViewing=" + getIsForViewing()
        + "}";
  }

  /**
   * A new Builder starts empty, so an unset flag gets its default only when written out by
   * toBundle or toSavedStateHandle, not when read through a getter.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(@NonNull CHCDocumentsFragmentArgs original) {
      // Copies the original's entries, so edits made through this Builder leave the original
      // unchanged.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public CHCDocumentsFragmentArgs build() {
      CHCDocumentsFragmentArgs result = new CHCDocumentsFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setIsSharingDocuments(boolean isSharingDocuments) {
      this.arguments.put("is_sharing_documents", isSharingDocuments);
      return this;
    }

    @NonNull
    public Builder setIsForVerification(boolean isForVerification) {
      this.arguments.put("is_for_verification", isForVerification);
      return this;
    }

    @NonNull
    public Builder setIsForViewing(boolean isForViewing) {
      this.arguments.put("is_for_viewing", isForViewing);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsSharingDocuments() {
      return (boolean) arguments.get("is_sharing_documents");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsForVerification() {
      return (boolean) arguments.get("is_for_verification");
    }

    @SuppressWarnings("unchecked")
    public boolean getIsForViewing() {
      return (boolean) arguments.get("is_for_viewing");
    }
  }
}
