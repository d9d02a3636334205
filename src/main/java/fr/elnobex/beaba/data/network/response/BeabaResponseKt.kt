/*
 * Auth error codes that BeabaErrorResponse keeps as the message instead of the description.
 */
package fr.elnobex.beaba.data.network.response

/* auth */
const val INVALID_GRANT = "invalid_grant"
const val SHOULD_RESET_PASSWORD = "should_reset_password"
