/*
 * Carries two boolean navigation arguments, load_documents_after_save and
 * should_return_to_verification_after_save, between a caller and the my-details screen. Values
 * enter through a Bundle or SavedStateHandle factory, or through the Builder, and are held in one
 * private map keyed by the argument names. The same keys are used to write the values back out to
 * a Bundle or SavedStateHandle. Both factories and both writers substitute false for any key that
 * is missing, so a round trip through them always yields both keys.
 */
package uk.co.bralenix.androidclient.fragments.my_details;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CHCMyDetailsFragmentArgs implements NavArgs {
  /**
   * Boxed Boolean values keyed by argument name; the getters, equals, hashCode and both writers
   * all read from this map.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  private CHCMyDetailsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private CHCMyDetailsFragmentArgs(HashMap argumentsMap) {
    // Copies the entries rather than keeping the map, so later Builder setter calls do not change
    // an instance already built.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  public static CHCMyDetailsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CHCMyDetailsFragmentArgs __result = new CHCMyDetailsFragmentArgs();
    // Sets the class loader on the incoming bundle before any of its values are read.
    bundle.setClassLoader(CHCMyDetailsFragmentArgs.class.getClassLoader());
    // An absent key becomes false. For example, a bundle holding only
    // should_return_to_verification_after_save=true gives load_documents_after_save=false.
    if (bundle.containsKey("load_documents_after_save")) {
      boolean loadDocumentsAfterSave = bundle.getBoolean("load_documents_after_save");
      __result.arguments.put("load_documents_after_save", loadDocumentsAfterSave);
    } else {
      __result.arguments.put("load_documents_after_save", false);
    }
    if (bundle.containsKey("should_return_to_verification_after_save")) {
      boolean shouldReturnToVerificationAfterSave = bundle.getBoolean("should_return_to_verification_after_save");
      __result.arguments.put("should_return_to_verification_after_save", shouldReturnToVerificationAfterSave);
    } else {
      __result.arguments.put("should_return_to_verification_after_save", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  public static CHCMyDetailsFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    CHCMyDetailsFragmentArgs __result = new CHCMyDetailsFragmentArgs();
    // Mirrors fromBundle with the same keys and false defaults, but reads from the saved-state
    // handle, so no class loader step is needed.
    if (savedStateHandle.contains("load_documents_after_save")) {
      boolean loadDocumentsAfterSave = savedStateHandle.get("load_documents_after_save");
      __result.arguments.put("load_documents_after_save", loadDocumentsAfterSave);
    } else {
      __result.arguments.put("load_documents_after_save", false);
    }
    if (savedStateHandle.contains("should_return_to_verification_after_save")) {
      boolean shouldReturnToVerificationAfterSave = savedStateHandle.get("should_return_to_verification_after_save");
      __result.arguments.put("should_return_to_verification_after_save", shouldReturnToVerificationAfterSave);
    } else {
      __result.arguments.put("should_return_to_verification_after_save", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getLoadDocumentsAfterSave() {
    // Unboxes the stored Boolean, so the key must be present; factory-built instances always have
    // it, but one built from an empty Builder does not, and unboxing null throws
    // NullPointerException.
    return (boolean) arguments.get("load_documents_after_save");
  }

  @SuppressWarnings("unchecked")
  public boolean getShouldReturnToVerificationAfterSave() {
    return (boolean) arguments.get("should_return_to_verification_after_save");
  }

  @SuppressWarnings("unchecked")
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  @SuppressLint("RestrictedApi")
  @NonNull
  public Bundle toBundle() {
    // Writes both keys, using false for any that are absent, so fromBundle(args.toBundle()) gives
    // back equal values.
    Bundle __result = new Bundle();
    if (arguments.containsKey("load_documents_after_save")) {
      boolean loadDocumentsAfterSave = (boolean) arguments.get("load_documents_after_save");
      __result.putBoolean("load_documents_after_save", loadDocumentsAfterSave);
    } else {
      __result.putBoolean("load_documents_after_save", false);
    }
    if (arguments.containsKey("should_return_to_verification_after_save")) {
      boolean shouldReturnToVerificationAfterSave = (boolean) arguments.get("should_return_to_verification_after_save");
      __result.putBoolean("should_return_to_verification_after_save", shouldReturnToVerificationAfterSave);
    } else {
      __result.putBoolean("should_return_to_verification_after_save", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  @SuppressLint("RestrictedApi")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Same key and default rules as toBundle, with the values placed in a new SavedStateHandle
    // instead.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("load_documents_after_save")) {
      boolean loadDocumentsAfterSave = (boolean) arguments.get("load_documents_after_save");
      __result.set("load_documents_after_save", loadDocumentsAfterSave);
    } else {
      __result.set("load_documents_after_save", false);
    }
    if (arguments.containsKey("should_return_to_verification_after_save")) {
      boolean shouldReturnToVerificationAfterSave = (boolean) arguments.get("should_return_to_verification_after_save");
      __result.set("should_return_to_verification_after_save", shouldReturnToVerificationAfterSave);
    } else {
      __result.set("should_return_to_verification_after_save", false);
    }
    return __result;
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    CHCMyDetailsFragmentArgs that = (CHCMyDetailsFragmentArgs) object;
    // Compares key presence first and then the unboxed values; instances from the factories always
    // have both keys, so in practice this comes down to comparing values.
    if (arguments.containsKey("load_documents_after_save") != that.arguments.containsKey("load_documents_after_save")) {
      return false;
    }
    if (getLoadDocumentsAfterSave() != that.getLoadDocumentsAfterSave()) {
      return false;
    }
    if (arguments.containsKey("should_return_to_verification_after_save") != that.arguments.containsKey("should_return_to_verification_after_save")) {
      return false;
    }
    if (getShouldReturnToVerificationAfterSave() != that.getShouldReturnToVerificationAfterSave()) {
      return false;
    }
    return true;
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  @Override
  public int hashCode() {
    int result = 1;
    // Starts at 1 and folds in each flag as 1 or 0. For example, true and true gives (31+1)*31+1 =
    // 993, true and false gives 992, and false and false gives 961.
    result = 31 * result + (getLoadDocumentsAfterSave() ? 1 : 0);
    result = 31 * result + (getShouldReturnToVerificationAfterSave() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Reads through the getters, so it has the same need for both keys to be present.
    return "CHCMyDetailsFragmentArgs{"
        + "loadDocumentsAfterSave=" + getLoadDocumentsAfterSave()
        + ", shouldReturnToVerificationAfterSave=" + getShouldReturnToVerificationAfterSave()
        + "}";
  }

  /**
   * Mutable builder over its own argument map; it has no defaults, so any flag whose setter is
   * never called stays absent in the built instance.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Builder() {
    }

    @SuppressWarnings("unchecked")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Builder(@NonNull CHCMyDetailsFragmentArgs original) {
      // Copies the original's entries, so changes made through this builder leave the original
      // untouched.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public CHCMyDetailsFragmentArgs build() {
      // The private constructor copies this map, so the builder can be changed and reused after
      // build.
      CHCMyDetailsFragmentArgs result = new CHCMyDetailsFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Builder setLoadDocumentsAfterSave(boolean loadDocumentsAfterSave) {
      // Overwrites any earlier value and returns this builder so that setter calls can be chained.
      this.arguments.put("load_documents_after_save", loadDocumentsAfterSave);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Builder setShouldReturnToVerificationAfterSave(boolean shouldReturnToVerificationAfterSave) {
      this.arguments.put("should_return_to_verification_after_save", shouldReturnToVerificationAfterSave);
      return this;
    }

    @SuppressWarnings("unchecked")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean getLoadDocumentsAfterSave() {
      // Unboxes a value the builder may not hold yet; it throws NullPointerException unless the
      // matching setter was called or the copy constructor supplied the key.
      return (boolean) arguments.get("load_documents_after_save");
    }

    @SuppressWarnings("unchecked")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean getShouldReturnToVerificationAfterSave() {
      return (boolean) arguments.get("should_return_to_verification_after_save");
    }
  }
}
