/*
 * Exposes the single action from the settings screen to the languages screen as directions
 * carrying an action id and an empty bundle.
 */
package fr.elnobex.beaba.ui.view.profile.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.elnobex.beaba.R;

public class SettingsFragmentDirections {
  private SettingsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionSettingsFragmentToFragmentLanguages() {
    return new ActionOnlyNavDirections(R.id.action_settingsFragment_to_fragment_languages);
  }
}
