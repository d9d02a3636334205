/*
 * Supplies the two navigation actions that lead out of the login screen, to registration and to
 * password recovery. Each is an ActionOnlyNavDirections that carries only an action id and no
 * arguments.
 */
package fr.elnobex.beaba.ui.view.authentication.fragment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.elnobex.beaba.R;

public class LoginFragmentDirections {
  /**
   * A private constructor, since the class holds only static factories.
   */
  private LoginFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionToRegistrationFragment() {
    // Each call returns a new instance wrapping the action id. Navigation resolves the destination
    // from that id in the graph.
    return new ActionOnlyNavDirections(R.id.action_to_registrationFragment);
  }

  @NonNull
  public static NavDirections actionToForgetPasswordFragment() {
    return new ActionOnlyNavDirections(R.id.action_to_forgetPasswordFragment);
  }
}
