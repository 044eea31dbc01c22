/*
 * Carries two String navigation arguments, "property" and "title", for a profile text-edit screen,
 * and converts them to and from a Bundle or a SavedStateHandle. An absent key defaults to the
 * empty string. A key present with a null value is rejected with IllegalArgumentException, so
 * instances built by the readers never hold null. Builder applies the same non-null rule in its
 * setters, and the writers supply "" for any key a Builder left unset.
 */
package uk.co.bralenix.androidclient.fragments.edit_profile;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CHCEditProfileTextEditFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private CHCEditProfileTextEditFragmentArgs() {
  }

  private CHCEditProfileTextEditFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CHCEditProfileTextEditFragmentArgs fromBundle(@NonNull Bundle bundle) {
    CHCEditProfileTextEditFragmentArgs __result = new CHCEditProfileTextEditFragmentArgs();
    bundle.setClassLoader(CHCEditProfileTextEditFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("property")) {
      String property;
      // A missing key takes the "" default, but a key explicitly mapped to null throws here; for
      // example, a source Bundle built with putString("property", null) fails instead of falling
      // back to "".
      property = bundle.getString("property");
      if (property == null) {
        throw new IllegalArgumentException("Argument \"property\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("property", property);
    } else {
      __result.arguments.put("property", "");
    }
    if (bundle.containsKey("title")) {
      String title;
      title = bundle.getString("title");
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("title", title);
    } else {
      __result.arguments.put("title", "");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static CHCEditProfileTextEditFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    CHCEditProfileTextEditFragmentArgs __result = new CHCEditProfileTextEditFragmentArgs();
    if (savedStateHandle.contains("property")) {
      String property;
      // A non-String value throws ClassCastException at this assignment, and a null one fails the
      // check below just as in fromBundle.
      property = savedStateHandle.get("property");
      if (property == null) {
        throw new IllegalArgumentException("Argument \"property\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("property", property);
    } else {
      __result.arguments.put("property", "");
    }
    if (savedStateHandle.contains("title")) {
      String title;
      title = savedStateHandle.get("title");
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("title", title);
    } else {
      __result.arguments.put("title", "");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getProperty() {
    // The key is always present in instances from fromBundle or fromSavedStateHandle; in a
    // Builder-built instance it is present only if setProperty was called.
    return (String) arguments.get("property");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getTitle() {
    return (String) arguments.get("title");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Both readers always store both keys, so the "" branches apply only to Builder instances that
    // skipped a setter, and they write the same value fromBundle would default to.
    if (arguments.containsKey("property")) {
      String property = (String) arguments.get("property");
      __result.putString("property", property);
    } else {
      __result.putString("property", "");
    }
    if (arguments.containsKey("title")) {
      String title = (String) arguments.get("title");
      __result.putString("title", title);
    } else {
      __result.putString("title", "");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("property")) {
      String property = (String) arguments.get("property");
      __result.set("property", property);
    } else {
      __result.set("property", "");
    }
    if (arguments.containsKey("title")) {
      String title = (String) arguments.get("title");
      __result.set("title", title);
    } else {
      __result.set("title", "");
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
    CHCEditProfileTextEditFragmentArgs that = (CHCEditProfileTextEditFragmentArgs) object;
    if (arguments.containsKey("property") != that.arguments.containsKey("property")) {
      return false;
    }
    // Compares by value and handles null; two "" defaults compare equal, so a Bundle without the
    // keys and one with both set to "" give equal instances.
    if (getProperty() != null ? !getProperty().equals(that.getProperty()) : that.getProperty() != null) {
      return false;
    }
    if (arguments.containsKey("title") != that.arguments.containsKey("title")) {
      return false;
    }
    if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Example with both defaults: "".hashCode() is 0, so 1 becomes 31 and then 961.
    result = 31 * result + (getProperty() != null ? getProperty().hashCode() : 0);
    result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CHCEditProfileTextEditFragmentArgs{"
        + "property=" + getProperty()
        + ", title=" + getTitle()
        + "}";
  }

  /**
   * Starts empty or from a copy of an existing instance's entries. Because build copies the map
   * again, the Builder can be reused after build without changing what it returned.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    public Builder(@NonNull CHCEditProfileTextEditFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public CHCEditProfileTextEditFragmentArgs build() {
      CHCEditProfileTextEditFragmentArgs result = new CHCEditProfileTextEditFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setProperty(@NonNull String property) {
      // The check runs at runtime because the annotation by itself does not stop a Java caller
      // from passing null.
      if (property == null) {
        throw new IllegalArgumentException("Argument \"property\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("property", property);
      return this;
    }

    @NonNull
    public Builder setTitle(@NonNull String title) {
      if (title == null) {
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("title", title);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getProperty() {
      return (String) arguments.get("property");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getTitle() {
      return (String) arguments.get("title");
    }
  }
}
