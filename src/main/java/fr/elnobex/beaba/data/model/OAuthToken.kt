/*
 * Maps an OAuth token response, binding each snake_case JSON key through SerializedName; scope is
 * untyped and may be null.
 */
package fr.elnobex.beaba.data.model

import com.google.gson.annotations.SerializedName

data class OAuthToken (
   @SerializedName("access_token") val accessToken: String,
   @SerializedName("refresh_token") val refreshToken: String,
   @SerializedName("expires_in") val expiresIn: Int,
   @SerializedName("token_type") val tokenType: String,
   @SerializedName("scope") val scope: Any? = null,
)
