/*
 * Carries a single boolean navigation argument, is_own_reviews, to the reviews screen. The value
 * is read from a Bundle or SavedStateHandle, or set through the Builder, and is held in a private
 * map. It is written back to either container under the same key. Both reading and writing
 * substitute false when the key is absent.
 */
package uk.co.bralenix.androidclient.fragments.reviews;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CHCReviewsFragmentArgs implements NavArgs {
  /**
   * Holds the boxed is_own_reviews value; the getter, equals, hashCode and both writers all read
   * it from here.
   */
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  private CHCReviewsFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private CHCReviewsFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  public static CHCReviewsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CHCReviewsFragmentArgs __result = new CHCReviewsFragmentArgs();
    bundle.setClassLoader(CHCReviewsFragmentArgs.class.getClassLoader());
    // Missing key defaults to false, so an empty bundle yields getIsOwnReviews() == false.
    if (bundle.containsKey("is_own_reviews")) {
      boolean isOwnReviews = bundle.getBoolean("is_own_reviews");
      __result.arguments.put("is_own_reviews", isOwnReviews);
    } else {
      __result.arguments.put("is_own_reviews", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  public static CHCReviewsFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    CHCReviewsFragmentArgs __result = new CHCReviewsFragmentArgs();
    if (savedStateHandle.contains("is_own_reviews")) {
      // Same rule as fromBundle: the stored value is used if the key is present, otherwise false.
      boolean isOwnReviews = savedStateHandle.get("is_own_reviews");
      __result.arguments.put("is_own_reviews", isOwnReviews);
    } else {
      __result.arguments.put("is_own_reviews", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getIsOwnReviews() {
    // Unboxes the stored value; it throws NullPointerException if the key was never put, as
    // happens with an empty Builder.
    return (boolean) arguments.get("is_own_reviews");
  }

  @SuppressWarnings("unchecked")
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  @SuppressLint("RestrictedApi")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Always writes the key, falling back to false, so a round trip through fromBundle gives an
    // equal instance.
    if (arguments.containsKey("is_own_reviews")) {
      boolean isOwnReviews = (boolean) arguments.get("is_own_reviews");
      __result.putBoolean("is_own_reviews", isOwnReviews);
    } else {
      __result.putBoolean("is_own_reviews", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  @SuppressLint("RestrictedApi")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    // Same false fallback as toBundle, but the value goes into a new SavedStateHandle.
    if (arguments.containsKey("is_own_reviews")) {
      boolean isOwnReviews = (boolean) arguments.get("is_own_reviews");
      __result.set("is_own_reviews", isOwnReviews);
    } else {
      __result.set("is_own_reviews", false);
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
    CHCReviewsFragmentArgs that = (CHCReviewsFragmentArgs) object;
    // Checks key presence before comparing values; factory-made instances always have the key.
    if (arguments.containsKey("is_own_reviews") != that.arguments.containsKey("is_own_reviews")) {
      return false;
    }
    if (getIsOwnReviews() != that.getIsOwnReviews()) {
      return false;
    }
    return true;
  }

  @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
  @Override
  public int hashCode() {
    int result = 1;
    // The flag is folded in as 1 or 0 after the seed of 1, giving 32 for true and 31 for false.
    result = 31 * result + (getIsOwnReviews() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CHCReviewsFragmentArgs{"
        + "isOwnReviews=" + getIsOwnReviews()
        + "}";
  }

  /**
   * Builder with no default; is_own_reviews stays absent until setIsOwnReviews is called.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Builder() {
    }

    @SuppressWarnings("unchecked")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Builder(@NonNull CHCReviewsFragmentArgs original) {
      // Copies the original's map, so changes made here do not affect the original.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public CHCReviewsFragmentArgs build() {
      // The constructor copies the map, so the builder stays usable after build without changing
      // the built instance.
      CHCReviewsFragmentArgs result = new CHCReviewsFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Builder setIsOwnReviews(boolean isOwnReviews) {
      this.arguments.put("is_own_reviews", isOwnReviews);
      return this;
    }

    @SuppressWarnings("unchecked")
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean getIsOwnReviews() {
      // Unboxes the builder's value, so setIsOwnReviews or the copy constructor must have supplied
      // the key first.
      return (boolean) arguments.get("is_own_reviews");
    }
  }
}
