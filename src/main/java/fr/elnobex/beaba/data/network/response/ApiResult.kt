/*
 * Generic wrapper for paged API replies: an optional count, total count and next-page value, plus
 * the typed results read from the "results" key.
 */
package fr.elnobex.beaba.data.network.response

import com.google.gson.annotations.SerializedName

data class ApiResult<T>(
        @SerializedName("count") val count: Int? = null,
        @SerializedName("totalCount") val totalCount: Int? = null,
        @SerializedName("next_page") val nextPage: String? = null,
        @SerializedName("results") val result: T
)
