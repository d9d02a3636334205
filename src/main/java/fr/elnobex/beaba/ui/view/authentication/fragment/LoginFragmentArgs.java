/*
 * Carries the single navigation argument of the login screen, a boolean stored under the key
 * "hide_skip_button" in an untyped HashMap. Instances come from fromBundle or
 * fromSavedStateHandle, which store false when the key is absent, or from Builder. toBundle and
 * toSavedStateHandle write the value back under the same key. equals, hashCode and toString all
 * read it through getHideSkipButton.
 */
package fr.elnobex.beaba.ui.view.authentication.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class LoginFragmentArgs implements NavArgs {
  /**
   * A raw map keyed by argument name. Values are boxed Booleans, unboxed by the (boolean) casts in
   * the getters.
   */
  private final HashMap arguments = new HashMap();

  private LoginFragmentArgs() {
  }

  private LoginFragmentArgs(HashMap argumentsMap) {
    // Copies the given entries, so later changes to the source map do not reach this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static LoginFragmentArgs fromBundle(@NonNull Bundle bundle) {
    LoginFragmentArgs __result = new LoginFragmentArgs();
    // Sets the bundle's class loader to this class's loader before reading, since Bundle uses it
    // when unparcelling values.
    bundle.setClassLoader(LoginFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("hide_skip_button")) {
      boolean hideSkipButton;
      hideSkipButton = bundle.getBoolean("hide_skip_button");
      __result.arguments.put("hide_skip_button", hideSkipButton);
    } else {
      // A missing key defaults to false, so an instance read from a Bundle always holds a value
      // for the getter to unbox.
      __result.arguments.put("hide_skip_button", false);
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static LoginFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    LoginFragmentArgs __result = new LoginFragmentArgs();
    if (savedStateHandle.contains("hide_skip_button")) {
      boolean hideSkipButton;
      // SavedStateHandle.get is generic, and its result is unboxed to boolean on assignment.
      hideSkipButton = savedStateHandle.get("hide_skip_button");
      __result.arguments.put("hide_skip_button", hideSkipButton);
    } else {
      __result.arguments.put("hide_skip_button", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public boolean getHideSkipButton() {
    return (boolean) arguments.get("hide_skip_button");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("hide_skip_button")) {
      boolean hideSkipButton = (boolean) arguments.get("hide_skip_button");
      __result.putBoolean("hide_skip_button", hideSkipButton);
    } else {
      // Writes false when the key is absent, so the produced Bundle always carries the argument.
      __result.putBoolean("hide_skip_button", false);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("hide_skip_button")) {
      boolean hideSkipButton = (boolean) arguments.get("hide_skip_button");
      __result.set("hide_skip_button", hideSkipButton);
    } else {
      __result.set("hide_skip_button", false);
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
    LoginFragmentArgs that = (LoginFragmentArgs) object;
    // Key presence is compared first. When both instances hold the key, equality comes down to the
    // boolean value.
    if (arguments.containsKey("hide_skip_button") != that.arguments.containsKey("hide_skip_button")) {
      return false;
    }
    if (getHideSkipButton() != that.getHideSkipButton()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starts at 1 and folds in 1 or 0 with the usual multiplier, giving 32 for true and 31 for
    // false, consistent with equals.
    result = 31 * result + (getHideSkipButton() ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    return "LoginFragmentArgs{"
        + "hideSkipButton=" + getHideSkipButton()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder() {
    }

    /**
     * Starts from the original's entries, so a copy can change one value and keep the rest.
     */
    public Builder(@NonNull LoginFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public LoginFragmentArgs build() {
      // The private constructor copies the builder's map, so setter calls after build do not
      // affect instances already built.
      LoginFragmentArgs result = new LoginFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setHideSkipButton(boolean hideSkipButton) {
      // Stored boxed under the same key the static readers and getters use.
      this.arguments.put("hide_skip_button", hideSkipButton);
      return this;
    }

    @SuppressWarnings("unchecked")
    public boolean getHideSkipButton() {
      return (boolean) arguments.get("hide_skip_button");
    }
  }
}
