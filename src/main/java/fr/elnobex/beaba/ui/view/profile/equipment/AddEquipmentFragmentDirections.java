/*
 * Gives the action from the add equipment screen to the serial number screen as directions that
 * carry only an action id.
 */
package fr.elnobex.beaba.ui.view.profile.equipment;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fr.elnobex.beaba.R;

public class AddEquipmentFragmentDirections {
  private AddEquipmentFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionAddEquipmentFragmentToSerialNumberFragment() {
    return new ActionOnlyNavDirections(R.id.action_AddEquipmentFragment_to_SerialNumberFragment);
  }
}
