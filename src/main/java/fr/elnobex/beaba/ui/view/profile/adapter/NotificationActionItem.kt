/*
 * Ordered entries of the notification settings list, each with a name, an optional description (0
 * for none), a default checked state and a type code that several entries share.
 */
package fr.elnobex.beaba.ui.view.profile.adapter

import androidx.annotation.StringRes
import fr.elnobex.beaba.R

enum class NotificationActionItem(
    @get:StringRes val nameResource: Int,
    @get:StringRes val descriptionResource: Int,
    var isChecked: Boolean,
    val type: Int
) {
    HEADER_NEWS(R.string.label_news_letter_title, 0, false, 102),
    NEWSLETTER_BEABA(R.string.label_news_letter_beaba, 0, true, 101),
    NEWSLETTER_PARTNER(R.string.label_news_letter_partner, 0, false, 101),
    HEADER_NOTIFICATION(R.string.label_settings_notification, 0, false, 102),
    GLOBAL_NOTIFICATION(R.string.label_global_notification, R.string.global_notification_description, true, 100)
}
