/*
 * Holds the shop and terms-and-conditions URLs, which Gson maps from the snake_case JSON keys
 * given below.
 */
package fr.elnobex.beaba.data.model

import com.google.gson.annotations.SerializedName

class BeabaLinks(shopUrl: String, termsAndConditions: String) {

    @SerializedName("shop_url")
    var shopUrl = shopUrl

    @SerializedName("terms_and_conditions")
    var termsAndConditions = termsAndConditions

}
