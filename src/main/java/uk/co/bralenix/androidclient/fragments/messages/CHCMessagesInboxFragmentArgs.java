/*
 * Carries one boolean navigation flag, "is_showing_archive", for a messages inbox screen and moves
 * it between a HashMap, a Bundle and a SavedStateHandle. The constructors are private, so
 * instances come only from the two readers or from Builder.build. The readers always store the
 * key, and the writers fill false when a Builder never set it.
 */
package uk.co.bralenix.androidclient.fragments.messages;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Holds one boolean argument, is_showing_archive, which defaults to false (the inbox) when absent. The default
 * is repeated in fromBundle, fromSavedStateHandle, toBundle and toSavedStateHandle, so all four
 * must change together.
 */
public class CHCMessagesInboxFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private CHCMessagesInboxFragmentArgs() {
  }

  private CHCMessagesInboxFragmentArgs(HashMap argumentsMap) {
    // Copies the Builder's entries, so setter calls made after build do not reach this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CHCMessagesInboxFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CHCMessagesInboxFragmentArgs __result = new CHCMessagesInboxFragmentArgs();
    bundle.setClassLoader(CHCMessagesInboxFragmentArgs.class.getClassLoader());
    // A present key wins over the default, so only an explicit true under the key yields true.
    if (bundle.containsKey("is_showing_archive")) {
      boolean isShowingArchive = bundle.getBoolean("is_showing_archive");
      __result.arguments.put("is_showing_archive", isShowingArchive);
    } else {
      __result.arguments.put("is_showing_archive", false);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CHCMessagesInboxFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CHCMessagesInboxFragmentArgs __result = new CHCMessagesInboxFragmentArgs();
    if (savedStateHandle.contains("is_showing_archive")) {
      // Unboxing into a primitive means a key stored with null throws NullPointerException and a
      // non-Boolean value throws ClassCastException.
      boolean isShowingArchive = savedStateHandle.get("is_showing_archive");
      __result.arguments.put("is_showing_archive", isShowingArchive);
    } else {
      __result.arguments.put("is_showing_archive", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getIsShowingArchive() {
    // Unboxes the stored Boolean; the key is always present in reader-built instances, and in
    // Builder-built ones only after setIsShowingArchive was called.
    return (boolean) arguments.get("is_showing_archive");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("is_showing_archive")) {
      boolean isShowingArchive = (boolean) arguments.get("is_showing_archive");
      __result.putBoolean("is_showing_archive", isShowingArchive);
    } else {
      __result.putBoolean("is_showing_archive", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("is_showing_archive")) {
      boolean isShowingArchive = (boolean) arguments.get("is_showing_archive");
      __result.set("is_showing_archive", isShowingArchive);
    } else {
      __result.set("is_showing_archive", false);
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
    CHCMessagesInboxFragmentArgs that = (CHCMessagesInboxFragmentArgs) object;
    // Key presence is compared first, so an instance holding the key and one lacking it are
    // unequal before any value is read.
    if (arguments.containsKey("is_showing_archive") != that.arguments.containsKey("is_showing_archive")) {
      return false;
    }
    if (getIsShowingArchive() != that.getIsShowingArchive()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Gives 32 when the flag is true and 31 when it is false, which agrees with equals because the
    // flag is the only input.
    result = 31 * result + (getIsShowingArchive() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CHCMessagesInboxFragmentArgs{"
        + "isShowingArchive=" + getIsShowingArchive()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(@NonNull CHCMessagesInboxFragmentArgs original) {
      // Copies the original's entries, so a caller can start from existing arguments and change
      // only the flag.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public CHCMessagesInboxFragmentArgs build() {
      CHCMessagesInboxFragmentArgs result = new CHCMessagesInboxFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setIsShowingArchive(boolean isShowingArchive) {
      this.arguments.put("is_showing_archive", isShowingArchive);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getIsShowingArchive() {
      // Throws NullPointerException on a fresh Builder until setIsShowingArchive is called,
      // because the empty map returns null and the cast unboxes it.
      return (boolean) arguments.get("is_showing_archive");
    }
  }
}
