/*
 * Describes status codes as enum constants, each pairing an eight-character code string with a
 * string resource ID for its message and the number of eight-character fields its message holds.
 * findCode turns a received code string into a constant, falling back to Error when the string is
 * not listed. setParameters is then called on that constant with the whole message, and it parses
 * the trailing hex fields into parameters. Because parameters lives on the enum constant, every
 * holder of the same constant sees the last parsed values. The companion lists group constants so
 * callers can test membership by kind.
 */
package fr.elnobex.beaba.data.model

import android.util.Log
import fr.elnobex.beaba.R

enum class BabycookCode {

    UnknownCommand() {
        override val code = "31000000"
        override val parametersSize = 1
        override val description = R.string.babycook_info_unknown_command
    },
    PayloadSizeError() {
        override val code = "31000001"
        override val parametersSize = 1
        override val description = R.string.babycook_info_payload_size_error
    },
    PayloadParametersError() {
        override val code = "31000002"
        override val parametersSize = 1
        override val description = R.string.babycook_info_payload_parameter_error
    },
    BabycookIsNotOnMainScreen() {
        override val code = "31000003"
        override val parametersSize = 1
        override val description = R.string.babycook_info_babycook_not_on_main_screen
    },

    Success() {
        override val code = "10000000"
        override val parametersSize = 1
        override val description = R.string.babycook_info_babycook_success
    },
    AckLong() {
        override val code = "10000001"
        override val parametersSize = 1
        override val description = R.string.babycook_info_babycook_ack_long
    },

    WaitForRecipeDownload() {
        override val code = "20000001"
        override val parametersSize = 1
        override val description = R.string.babycook_info_wait_for_recipe_download
    },
    VerifyRecipe() {
        override val code = "20000002"
        override val parametersSize = 1
        override val description = R.string.babycook_info_verify_recipe
    },
    DownloadingRecipe() {
        override val code = "20000003"
        override val parametersSize = 1
        override val description = R.string.babycook_info_downloading_recipe
    },
    DownloadingThumbnail() {
        override val code = "20000004"
        override val parametersSize = 1
        override val description = R.string.babycook_info_downloading_thumbnail
    },
    DownloadImage() {
        override val code = "20000005"
        override val parametersSize = 1
        override val description = R.string.babycook_info_downloading_image
    },
    IndexRecipe() {
        override val code = "20000006"
        override val parametersSize = 1
        override val description = R.string.babycook_info_index_recipe
    },
    EndOfRecipe() {
        override val code = "20000007"
        override val parametersSize = 1
        override val description = R.string.babycook_info_end_recipe
    },

    RecipeVersionNewer() {
        override val code = "32000000"
        override val parametersSize = 1
        override val description = R.string.babycook_info_babycook_version_out_of_date
    },
    BabycookVersionNewer() {
        override val code = "32000001"
        override val parametersSize = 1
        override val description = R.string.babycook_info_babycook_version_newer
    },
    RecipeVersionIncompatible() {
        override val code = "32000002"
        override val parametersSize = 1
        override val description = R.string.babycook_info_babycook_version_incompatible
    },
    RecipeIDUnknown() {
        override val code = "32000003"
        override val parametersSize = 1
        override val description = R.string.babycook_info_recipe_id_unknown
    },
    BabycookStateError() {
        override val code = "32000004"
        override val parametersSize = 1
        override val description = R.string.babycook_info_babycook_state_error
    },
    InternalError() {
        override val code = "32000005"
        override val parametersSize = 1
        override val description = R.string.babycook_info_babycook_internal_error
    },

    RecipeStep() {
        override val code = "40000000"
        override val parametersSize = 5
        override val description = R.string.babycook_info_recipe_step
    },
    RecipeStepCooking() {
        override val code = "40000001"
        override val parametersSize = 6
        override val description = R.string.babycook_info_recipe_step_cooking
    },
    RecipeStepKeepWarm() {
        override val code = "40000002"
        override val parametersSize = 6
        override val description = R.string.babycook_step_keep_warm_step
    },
    RecipeStepBreak() {
        override val code = "40000003"
        override val parametersSize = 5
        override val description = R.string.babycook_info_recipe_step_pause
    },
    RecipeStepEnd() {
        override val code = "40000004"
        override val parametersSize = 5
        override val description = R.string.babycook_info_recipe_end
    },
    RecipeStepCookingBreak() {
        override val code = "40000005"
        override val parametersSize = 6
        override val description = R.string.babycook_info_recipe_cooking_break
    },
    RecipeStepKeepWarmAfterCooking() {
        override val code = "40000006"
        override val parametersSize = 6
        override val description = R.string.babycook_info_recipe_keep_warm_after_cooking
    },

    /**
     * UserId carries one parameter field after its code.
     */
    UserId() {
        override val code = "40000007"
        override val parametersSize = 2
        override val description = R.string.babycook_info_user_id
    },

    Error() {
        override val code = "00000000"
        override val parametersSize = 1
        override val description = R.string.babycook_info_an_error_occur
    },

    ConnexionSuccess() {
        override val parametersSize = 0
        override val code = ""
        override val description = R.string.babycook_info_connexion_success
    },
    ConnexionFail() {
        override val parametersSize = 0
        override val code = ""
        override val description = R.string.babycook_info_connexion_failed
    },
    ConnexionLoading() {
        override val parametersSize = 0
        override val code = ""
        override val description = R.string.babycook_info_connexion
    },
    ConnexionBeabaAndMe() {
        override val parametersSize = 0
        override val code = ""
        override val description = R.string.babycook_info_beaba_and_me_configuration
    }
    ;

    /**
     * Shared by every reference to the constant and overwritten only by setParameters, so values
     * persist until the next parse of the same code; starts empty.
     */
    var parameters: List<Int> = emptyList()

    /**
     * Eight-character key used by findCode; the connection states have none.
     */
    abstract val code: String
    /**
     * Counts eight-character fields in a message, including the leading code, so the number of
     * parsed values is one less; 0 or 1 means nothing is parsed.
     */
    abstract val parametersSize: Int
    /**
     * Android string resource ID for the user-facing message, not a numeric code.
     */
    abstract val description: Int

    companion object {
        /**
         * Width in characters of the code and of each parameter field.
         */
        private const val parametersSizeByte = 8
        /**
         * Built once from all constants; where codes are duplicated, toMap keeps the last constant
         * listed for that key.
         */
        private val mapping = values().map { it.code to it }.toMap()

        /**
         * Step constants grouped for membership checks by callers.
         */
        val RECIPE_CODE = listOf(
            RecipeStep,
            RecipeStepCooking,
            RecipeStepKeepWarm,
            RecipeStepCookingBreak,
            RecipeStepKeepWarmAfterCooking)

        /**
         * Recipe transfer and indexing states, grouped for membership checks.
         */
        val LOADING_CODE = listOf(
            WaitForRecipeDownload,
            VerifyRecipe,
            DownloadingRecipe,
            DownloadingThumbnail,
            DownloadImage,
            IndexRecipe
        )

        /**
         * Error constants, including the Error fallback that findCode returns for unlisted codes.
         */
        val ERROR_CODE = listOf(
            BabycookVersionNewer,
            RecipeVersionIncompatible,
            RecipeIDUnknown,
            BabycookIsNotOnMainScreen,
            InternalError,
            BabycookCode.Error,
            UnknownCommand,
            PayloadSizeError,
            PayloadParametersError,
            RecipeVersionNewer
        )

        /**
         * Connection states, which carry no code or parameters.
         */
        val CONNEXION_CODE = listOf(
            ConnexionLoading,
            ConnexionBeabaAndMe,
            ConnexionSuccess,
            ConnexionFail
        )

        /**
         * Exact match on the code string; any string not in mapping yields Error rather than null.
         */
        fun findCode(code: String): BabycookCode {
            Log.d("BabycookCode.kt", "findCode: $code")
            return mapping[code] ?: BabycookCode.Error
        }

        /**
         * Extension on a constant returned by findCode; it expects the full message, code first,
         * and returns the same constant so calls can chain.
         */
        fun BabycookCode.setParameters(parameters: String): BabycookCode {
            Log.d("BabycookCode.kt", "setParameters: $parameters")

            // Constants with one field or none keep whatever parameters they already held.
            if (this.parametersSize > 1) {
                // Drops the leading code field and keeps the rest: for parametersSize 5 this is
                // characters 8 to 40, which is four fields of eight. A message shorter than
                // parametersSize * 8 characters throws here, outside the try.
                val param = parameters.substring(parametersSizeByte, this.parametersSize * parametersSizeByte)
                val result: ArrayList<Int> = arrayListOf()
                // Each field is parsed as base 16, so a field "0000001E" becomes 30.
                for (i in 0 until (this.parametersSize - 1)) {
                    try {
                        // Values above Int.MAX_VALUE, such as "FFFFFFFF", fail toInt(16) just like
                        // non-hex text.
                        result.add(i, param.substring(i * parametersSizeByte, i * parametersSizeByte + parametersSizeByte).toInt(16))
                    } catch (e: Exception) {
                        // A failed field becomes Int.MAX_VALUE, so the list keeps its
                        // position-to-field order.
                        result.add(i, Int.MAX_VALUE)
                    }
                }

                this.parameters = result
            }

            return this
        }
    }

}
