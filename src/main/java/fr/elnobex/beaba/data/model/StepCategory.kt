/*
 * Lists every kind of recipe step as a singleton subtype. Each subtype carries a numeric id, a
 * title string resource, two drawable resources and a check that an OnBoardingStep has the fields
 * that kind needs. The companion lists the categories in a fixed order through values and maps ids
 * back to a singleton with getById. Gson turns a JSON number into a category through the same
 * lookup. The ids are not contiguous: they run 0 to 8, then 11 to 14.
 */
package fr.elnobex.beaba.data.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.utility.CaseIterable
import java.lang.reflect.Type

sealed class StepCategory {
    object Prepare : StepCategory() {
        override val id = 0
        override val titleStringRes = R.string.embedded_data_step_cut
        override val imgRes = R.drawable.ic_img_prepare
        override val imgResStep = R.drawable.ic_step_cut

        override fun validate(step: OnBoardingStep): Boolean {
            val ingredient = step.ingredient
            val instruction = step.instruction
            // Needs a non-empty instruction plus an ingredient that either has a non-zero quantity
            // and is not ContentInBasket, or is ContentInBasket with any quantity; e.g.
            // ContentInBasket with quantity 0 passes, while a null ingredient fails.
            return instruction != null && instruction.isNotEmpty() && (
                (ingredient?.quantity != null && ingredient.quantity != 0f && ingredient.type != IngredientType.ContentInBasket) ||
                    (ingredient?.type == IngredientType.ContentInBasket)
                )
        }
    }

    object PutInBasket : StepCategory() {
        override val id = 1
        override val titleStringRes = R.string.embedded_data_step_add_basket
        override val imgRes = R.drawable.ic_img_put_in_basket
        override val imgResStep = R.drawable.ic_step_add_basket

        override fun validate(step: OnBoardingStep): Boolean {
            val ingredient = step.ingredient
            // Unlike Prepare, any ingredient type is accepted, but the quantity must be set and
            // non-zero, so ContentInBasket with quantity 0 fails here.
            return (ingredient != null && ingredient.quantity != null && ingredient.quantity != 0f) &&
                !step.instruction.isNullOrEmpty()
        }
    }

    object Cook : StepCategory() {
        override val id = 2
        override val titleStringRes = R.string.embedded_data_step_cook
        override val imgRes = R.drawable.ic_img_cook
        override val imgResStep = R.drawable.ic_step_cook

        override fun validate(step: OnBoardingStep): Boolean {
            // A null or zero bakingTime rejects the step; the ingredient is not checked.
            return step.bakingTime != 0 && step.bakingTime != null && !step.instruction.isNullOrEmpty()
        }
    }

    object EmptyCookingJuice : StepCategory() {
        override val id = 3
        override val titleStringRes = R.string.embedded_data_step_remove
        override val imgRes = R.drawable.ic_img_empty_cooking_juice
        override val imgResStep = R.drawable.ic_step_remove

        override fun validate(step: OnBoardingStep): Boolean {
            // Only a non-empty instruction is required; ReserveJuice, IncorporateJuice,
            // PlaceBasket and PlaceRiceCooker use the same check.
            return !step.instruction.isNullOrEmpty()
        }
    }

    object ReserveJuice : StepCategory() {
        override val id = 4
        override val titleStringRes = R.string.embedded_data_step_keep_juice
        override val imgRes = R.drawable.ic_img_reserve_juice
        override val imgResStep = R.drawable.ic_step_keep_juice

        override fun validate(step: OnBoardingStep): Boolean {
            return !step.instruction.isNullOrEmpty()
        }
    }

    object PlaceBowl : StepCategory() {
        override val id = 5
        override val titleStringRes = R.string.embedded_data_step_add_bowl
        override val imgRes = R.drawable.ic_img_place_bowl
        override val imgResStep = R.drawable.ic_step_add_bowl

        override fun validate(step: OnBoardingStep): Boolean {
            val ingredient = step.ingredient
            // Same rule as Prepare, with the instruction tested first.
            return !step.instruction.isNullOrEmpty() && (
                (ingredient?.quantity != null && ingredient.quantity != 0f && ingredient.type != IngredientType.ContentInBasket) ||
                    (ingredient?.type == IngredientType.ContentInBasket)
                )
        }
    }

    object IncorporateJuice : StepCategory() {
        override val id = 6
        override val titleStringRes = R.string.embedded_data_step_add_juice
        override val imgRes = R.drawable.ic_img_incorporate_juice
        override val imgResStep = R.drawable.ic_step_add_juice

        override fun validate(step: OnBoardingStep): Boolean {
            return !step.instruction.isNullOrEmpty()
        }
    }

    object Mixing : StepCategory() {
        override val id = 7
        override val titleStringRes = R.string.embedded_data_step_mix
        override val imgRes = R.drawable.ic_img_mixing
        override val imgResStep = R.drawable.ic_step_mix

        override fun validate(step: OnBoardingStep): Boolean {
            // Requires a chosen mixingType; quantity and ingredient are ignored.
            return step.mixingType != null && !step.instruction.isNullOrEmpty()
        }
    }

    object Other : StepCategory() {
        override val id = 8
        override val titleStringRes = R.string.embedded_data_step_custom
        /**
         * Holds -1 rather than a drawable resource, unlike every other category; only imgResStep
         * points at an image here.
         */
        override val imgRes = -1
        override val imgResStep = R.drawable.ic_step_custom

        override fun validate(step: OnBoardingStep): Boolean {
            val ingredient = step.ingredient
            val instruction = step.instruction
            // The only rule that accepts a step with no ingredient; a ContentInBasket ingredient
            // fails whatever its quantity, since the first branch excludes it and the second needs
            // null.
            return instruction != null && instruction.isNotEmpty() && (
                (ingredient?.quantity != null && ingredient.quantity != 0f && ingredient.type != IngredientType.ContentInBasket) ||
                    (ingredient == null)
                )
        }
    }

    object PutLiquidRiceCooker : StepCategory() {
        /**
         * Ids jump from 8 to 11 here; 9 is unused and 10 is read back as Mixing by getById.
         */
        override val id = 11
        override val titleStringRes = R.string.embedded_data_step_liquid_rice_cooker
        /**
         * imgRes and imgResStep share one drawable in this and the following three categories.
         */
        override val imgRes = R.drawable.ic_step_put_liquid_in_rice_cooker
        override val imgResStep = R.drawable.ic_step_put_liquid_in_rice_cooker

        override fun validate(step: OnBoardingStep): Boolean {
            val ingredient = step.ingredient
            val instruction = step.instruction
            // Same instruction and ingredient rule as Prepare and PutInRiceCooker.
            return instruction != null && instruction.isNotEmpty() && (
                (ingredient?.quantity != null && ingredient.quantity != 0f && ingredient.type != IngredientType.ContentInBasket) ||
                    (ingredient?.type == IngredientType.ContentInBasket)
                )
        }
    }

    object PlaceBasket : StepCategory() {
        override val id = 12
        override val titleStringRes = R.string.embedded_data_step_place_basket
        override val imgRes = R.drawable.ic_step_place_basket
        override val imgResStep = R.drawable.ic_step_place_basket

        override fun validate(step: OnBoardingStep): Boolean {
            return !step.instruction.isNullOrEmpty()
        }
    }

    object PlaceRiceCooker : StepCategory() {
        override val id = 13
        override val titleStringRes = R.string.embedded_data_step_place_rice_cooker
        override val imgRes = R.drawable.ic_step_place_rice_cooker
        override val imgResStep = R.drawable.ic_step_place_rice_cooker

        override fun validate(step: OnBoardingStep): Boolean {
            return !step.instruction.isNullOrEmpty()
        }
    }

    object PutInRiceCooker : StepCategory() {
        override val id = 14
        override val titleStringRes = R.string.embedded_data_step_put_in_rice_cooker
        override val imgRes = R.drawable.ic_step_put_in_rice_cooker
        override val imgResStep = R.drawable.ic_step_put_in_rice_cooker

        override fun validate(step: OnBoardingStep): Boolean {
            val ingredient = step.ingredient
            val instruction = step.instruction
            return instruction != null && instruction.isNotEmpty() && (
                (ingredient?.quantity != null && ingredient.quantity != 0f && ingredient.type != IngredientType.ContentInBasket) ||
                    (ingredient?.type == IngredientType.ContentInBasket)
                )
        }
    }

    /**
     * Numeric key that getById matches and that JSON carries; it is not the position in values.
     */
    abstract val id: Int
    /**
     * Android resource ids for the step's title text and its two images.
     */
    abstract val titleStringRes: Int
    abstract val imgRes: Int
    abstract val imgResStep: Int
    /**
     * Returns true when the step has the fields this category needs; every subtype demands a
     * non-empty instruction.
     */
    abstract fun validate(step: OnBoardingStep): Boolean

    /**
     * Serves both as the Gson deserializer for the type and as its CaseIterable list of cases.
     */
    companion object : JsonDeserializer<StepCategory>, CaseIterable<StepCategory> {
        /**
         * Order of values, which differs from id order: Other comes last although its
         * id is 8.
         */
        override val values = arrayOf<StepCategory>(Prepare, PutInBasket, Cook, EmptyCookingJuice, ReserveJuice, PlaceBowl,
            IncorporateJuice, Mixing, PutLiquidRiceCooker, PlaceBasket, PlaceRiceCooker, PutInRiceCooker, Other)

        /**
         * @param id the id of the category
         *
         * @return The [StepCategory] matching the id. Throw [IllegalArgumentException] when id is not
         * included in [StepCategory] IDS.
         */
        fun getById(id: Int): StepCategory {
            // Compares against each singleton's id in turn; e.g. getById(12) returns PlaceBasket,
            // while getById(9) throws.
            return when (id) {
                Prepare.id -> Prepare
                PutInBasket.id -> PutInBasket
                Cook.id -> Cook
                EmptyCookingJuice.id -> EmptyCookingJuice
                ReserveJuice.id -> ReserveJuice
                PlaceBowl.id -> PlaceBowl
                IncorporateJuice.id -> IncorporateJuice
                // Both 7 and 10 resolve to Mixing, so a lookup by 10 returns a category whose id
                // is 7.
                Mixing.id, 10 -> Mixing
                Other.id -> Other
                PutLiquidRiceCooker.id -> PutLiquidRiceCooker
                PlaceBasket.id -> PlaceBasket
                PlaceRiceCooker.id -> PlaceRiceCooker
                PutInRiceCooker.id -> PutInRiceCooker
                else -> throw IllegalArgumentException("This is not a category")
            }
        }

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): StepCategory {
            return when {
                // A JSON number such as 3 becomes EmptyCookingJuice; an unknown id surfaces as the
                // IllegalArgumentException from getById, not as a JsonParseException.
                json != null -> getById(json.asInt)
                else -> throw JsonParseException("Not a category")
            }
        }
    }
}
