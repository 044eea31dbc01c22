/*
 * Carries the single boolean navigation argument "skip_intro" for the onboarding activity and
 * converts it between a Bundle, a SavedStateHandle and an args object. fromBundle and
 * fromSavedStateHandle store false when the key is absent. toBundle and toSavedStateHandle always
 * write the key, so a round trip produces an explicit value. The nested Builder collects the value
 * in its own map, and build copies that map into a new instance.
 */
package uk.co.bralenix.androidclient.activities.onboarding;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CHCOnboardingActivityArgs implements NavArgs {
  /**
   * Keyed by "skip_intro" with a boxed Boolean value. getSkipIntro unboxes it, so the key must be
   * present before reading; both factory methods guarantee this.
   */
  private final HashMap arguments = new HashMap();

  private CHCOnboardingActivityArgs() {
  }

  private CHCOnboardingActivityArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  public static CHCOnboardingActivityArgs fromBundle(@NonNull Bundle bundle) {
    CHCOnboardingActivityArgs __result = new CHCOnboardingActivityArgs();
    // Set before any read so that values stored in the Bundle can be unparcelled with this app's
    // class loader.
    bundle.setClassLoader(CHCOnboardingActivityArgs.class.getClassLoader());
    if (bundle.containsKey("skip_intro")) {
      boolean skipIntro;
      skipIntro = bundle.getBoolean("skip_intro");
      __result.arguments.put("skip_intro", skipIntro);
    } else {
      // An absent key means false, so fromBundle(new Bundle()).getSkipIntro() returns false.
      __result.arguments.put("skip_intro", false);
    }
    return __result;
  }

  @NonNull
  public static CHCOnboardingActivityArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CHCOnboardingActivityArgs __result = new CHCOnboardingActivityArgs();
    if (savedStateHandle.contains("skip_intro")) {
      boolean skipIntro;
      // The stored value is unboxed into a primitive, so it must be a non-null Boolean.
      skipIntro = savedStateHandle.get("skip_intro");
      __result.arguments.put("skip_intro", skipIntro);
    } else {
      __result.arguments.put("skip_intro", false);
    }
    return __result;
  }

  public boolean getSkipIntro() {
    return (boolean) arguments.get("skip_intro");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("skip_intro")) {
      boolean skipIntro = (boolean) arguments.get("skip_intro");
      __result.putBoolean("skip_intro", skipIntro);
    } else {
      __result.putBoolean("skip_intro", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("skip_intro")) {
      boolean skipIntro = (boolean) arguments.get("skip_intro");
      __result.set("skip_intro", skipIntro);
    } else {
      __result.set("skip_intro", false);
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
    CHCOnboardingActivityArgs that = (CHCOnboardingActivityArgs) object;
    if (arguments.containsKey("skip_intro") != that.arguments.containsKey("skip_intro")) {
      return false;
    }
    if (getSkipIntro() != that.getSkipIntro()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Only the flag contributes: true gives 31 * 1 + 1 = 32 and false gives 31.
    result = 31 * result + (getSkipIntro() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CHCOnboardingActivityArgs{"
        + "skipIntro=" + getSkipIntro()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    @SuppressWarnings("unchecked")
    public Builder(CHCOnboardingActivityArgs original) {
      // Copies the original's entries so that later changes to the builder leave the original
      // untouched.
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public CHCOnboardingActivityArgs build() {
      // The constructor copies the builder's map, so later setSkipIntro calls on this builder
      // don't alter objects already built. A builder with no setSkipIntro call builds an instance
      // without the key.
      CHCOnboardingActivityArgs result = new CHCOnboardingActivityArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setSkipIntro(boolean skipIntro) {
      this.arguments.put("skip_intro", skipIntro);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getSkipIntro() {
      return (boolean) arguments.get("skip_intro");
    }
  }
}
