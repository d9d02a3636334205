/*
 * Holds four notification opt-in flags, each false unless set on construction.
 */
package fr.elnobex.beaba.data.model

data class NotificationsPreferences (
    var dailyMenu: Boolean = false,
    var recipeOfTheMonth: Boolean = false,
    var myRecipes: Boolean = false,
    var globalNotifications: Boolean = false)
