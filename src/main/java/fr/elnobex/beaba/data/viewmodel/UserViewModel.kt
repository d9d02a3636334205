package fr.elnobex.beaba.data.viewmodel

/**
 * These strings are field keys for user data; changing one breaks every reader or writer that uses
 * the same key.
 */
const val KEY_USER_USERNAME = "username"
const val KEY_USER_EMAIL = "email"
const val KEY_USER_PASSWORD = "password"
const val KEY_USER_CONFIRM_PASSWORD = "confirm_password"
const val KEY_USER_NEW_PASSWORD = "new_password"
const val KEY_USER_FIRSTNAME = "firstname"
const val KEY_USER_LASTNAME = "lastname"
const val KEY_USER_STREET = "street"
/**
 * Some keys are camelCase and others snake_case; each must match its counterpart exactly, so keep
 * each spelling as it is.
 */
const val KEY_USER_POSTAL_CODE = "postalCode"
const val KEY_USER_CITY = "city"
const val KEY_USER_PHONE_NUMBER = "phone"
const val KEY_USER_ALLOW_NOTIFICATION = "allowNotification"
const val KEY_USER_ALLOW_NEWSLETTER = "allowNewsletter"
const val KEY_USER_ALLOW_NEWSLETTER_PARTNER = "allowNewsletterPartner"
const val KEY_USER_LOCALE = "locale"
const val KEY_USER_IS_REFERENT = "isReferent"
const val KEY_CGU = "cgu"
const val KEY_USER_SHARE_TO_COMMUNITY = "shareToCommunity"
const val KEY_USER_ADDRESS = "address"
