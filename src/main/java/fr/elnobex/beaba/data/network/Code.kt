/*
 * Extra result codes that a NetworkState can carry alongside its status.
 */
package fr.elnobex.beaba.data.network

enum class Code {

    PENDING_MODERATION_RECIPE_UPDATED
}
