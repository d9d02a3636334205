/*
 * Lists the three meal slots, each with a numeric code and a display string resource.
 */
package fr.elnobex.beaba.data.dummy_model

import fr.elnobex.beaba.R

@Deprecated("New Model available")
enum class MealType(val type: Int){

    LUNCH(1) {
        override val stringRes: Int
            get() = R.string.embedded_data_meal_type_lunch
    },
    SNACK(2) {
        override val stringRes: Int
            get() = R.string.embedded_data_meal_type_snack
    },
    DINER(3) {
        override val stringRes: Int
            get() = R.string.embedded_data_meal_type_diner
    };

    abstract val stringRes: Int

    companion object {
        fun get(type: Int): MealType {
            // Codes map by position, so get(1) is LUNCH and get(3) DINER; 0 or 4 throws
            // ArrayIndexOutOfBoundsException.
            return values()[type - 1]
        }

    }
}
