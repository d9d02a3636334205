/*
 * Drives a RecyclerView of notification and newsletter preferences, one row per
 * NotificationActionItem entry in declaration order: header rows, switch rows with a title and a
 * description, and plain newsletter switch rows. The checked state lives on the enum entries
 * themselves, so every adapter instance shares it and it survives rebinding. notifyData copies a
 * User's preferences onto the entries and refreshes the rows, switch taps write back to the
 * entries and fire the optional listener, and getUserData reads the entries into a new User. Call
 * notifyData first if the rows should start from the user's stored values.
 */
package fr.elnobex.beaba.ui.view.profile.adapter

import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.NewsletterPreferences
import fr.elnobex.beaba.data.model.NotificationsPreferences
import fr.elnobex.beaba.data.model.User
import fr.elnobex.beaba.databinding.HolderNewsLetterActionBinding
import fr.elnobex.beaba.databinding.HolderNotificationActionBinding
import fr.elnobex.beaba.ui.extension.dp
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatFont
import fr.elnobex.beaba.ui.extension.getCompatSize
import fr.elnobex.beaba.ui.extension.getCompatTypefaceSpan

/**
 * getItemViewType passes the entry's type straight through, so every entry's type must be one of
 * these three codes or the list throws.
 */
private const val NOTIFICATION_TYPE = 100
private const val NEWS_LETTER_TYPE = 101
private const val HEADER_TYPE = 102

/**
 * The listener takes no arguments and runs after a user toggle, once the entry's isChecked already
 * holds the new value, so the callback can call getUserData to read the updated preferences.
 */
class NotificationAdapter(private val listener: (() -> Unit)? = null) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Position maps to the entry at the same index of values(); a type outside the three constants
     * throws instead of falling back to a default row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (NotificationActionItem.values()[position].type) {
            NOTIFICATION_TYPE -> NOTIFICATION_TYPE
            NEWS_LETTER_TYPE -> NEWS_LETTER_TYPE
            HEADER_TYPE -> HEADER_TYPE
            else -> throw Exception("no type found")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            NOTIFICATION_TYPE -> {
                val mBinding = HolderNotificationActionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                NotificationViewHolder(mBinding)
            }
            NEWS_LETTER_TYPE -> {
                val mBinding = HolderNewsLetterActionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return NewsLetterViewHolder(mBinding)
            }
            HEADER_TYPE -> {
                val item = TextView(parent.context)
                item.apply {
                    typeface = item.getCompatFont(R.font.omnes_medium)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    setTextColor(item.getCompatColor(R.color.cool_grey))
                    setPadding(item.dp(16), item.dp(16), 0, item.dp(8))
                }
                return NotificationHeaderViewHolder(item)
            }
            else -> throw Exception("no view found")
        }
    }

    override fun getItemCount(): Int {
        return NotificationActionItem.values().size
    }

    /**
     * Header rows only get their text and have isClickable turned off. Both switch holders receive
     * false, which is the guard value their listeners keep once binding finishes.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val notificationItem = NotificationActionItem.values()[position]
        when (holder) {
            is NotificationViewHolder -> holder.bindUi(
                NotificationActionItem.values()[position],
                false
            )
            is NewsLetterViewHolder -> holder.bindUi(
                NotificationActionItem.values()[position],
                false
            )
            is NotificationHeaderViewHolder -> {
                val header = holder.itemView as TextView
                header.isClickable = false
                header.setText(notificationItem.nameResource)
            }
        }
    }

    /**
     * A null user leaves every entry's isChecked untouched but still refreshes all rows, and
     * entries not matched below keep whatever isChecked they had. Example: a user with
     * newsletters.beaba true and thirdParty false turns NEWSLETTER_BEABA on and NEWSLETTER_PARTNER
     * off.
     */
    fun notifyData(currentUser: User?) {
        currentUser?.let { user ->
            NotificationActionItem.values().forEach {
                when (it) {
                    NotificationActionItem.NEWSLETTER_BEABA -> it.isChecked =
                        user.newsletters.beaba
                    NotificationActionItem.NEWSLETTER_PARTNER -> it.isChecked =
                        user.newsletters.thirdParty
                    NotificationActionItem.GLOBAL_NOTIFICATION -> it.isChecked =
                        user.notifications.globalNotifications
                    else -> {
                    }
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Builds a fresh User rather than editing the one given to notifyData: only newsletters and
     * notifications are filled, from the three entries' isChecked values, and every other field
     * stays as the User constructor leaves it.
     */
    fun getUserData(): User {
        val user = User()
        val news = NewsletterPreferences()
        val notif = NotificationsPreferences()
        for (i in NotificationActionItem.values()) {
            when (i) {
                NotificationActionItem.NEWSLETTER_BEABA -> {
                    news.beaba = i.isChecked
                }
                NotificationActionItem.NEWSLETTER_PARTNER -> {
                    news.thirdParty = i.isChecked
                }
                NotificationActionItem.GLOBAL_NOTIFICATION -> {
                    notif.globalNotifications = i.isChecked
                }
                else -> {
                }
            }
        }
        user.newsletters = news
        user.notifications = notif
        return user
    }

    inner class NewsLetterViewHolder(var binding: HolderNewsLetterActionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindUi(
            action: NotificationActionItem,
            checkBoxListener: Boolean
        ) {
            // The guard is a local captured by the listener lambda below, so each bind gets its
            // own flag and its own lambda.
            var checkListener = checkBoxListener
            binding.apply {
                scNewsLetter.apply {
                    setText(action.nameResource)
                    foreground = RippleDrawable(
                        ColorStateList.valueOf(
                            getCompatColor(
                                R.color.greenish_teal
                            )
                        ), null, null
                    )
                    // The new listener replaces the old one before isChecked is set; on a recycled
                    // row the previous listener, whose guard is false, would otherwise fire for
                    // the previous entry and write this row's stored state into it.
                    setOnCheckedChangeListener { _, b ->
                        if (!checkListener) {
                            action.isChecked = b
                            listener?.invoke()
                        }
                    }
                    // Restoring the stored state must not be reported as a user change
                    checkListener = true
                    isChecked = action.isChecked
                    checkListener = false
                }
            }
        }
    }

    inner class NotificationViewHolder(var binding: HolderNotificationActionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindUi(
            action: NotificationActionItem,
            checkBoxListener: Boolean
        ) {
            var checkListener = checkBoxListener
            binding.apply {
                scNotification.apply {
                    // Title and description are joined into one styled text; the leading newline
                    // puts the description on its own line, and the title's length marks where the
                    // two styles split.
                    val str = resources.getString(action.nameResource)
                    val desc = "\n" + resources.getString(action.descriptionResource)
                    applyFontWithContext(str, desc)
                    foreground = RippleDrawable(
                        ColorStateList.valueOf(
                            getCompatColor(
                                R.color.greenish_teal
                            )
                        ), null, null
                    )
                    setOnCheckedChangeListener { _, b ->
                        if (!checkListener) {
                            action.isChecked = b
                            listener?.invoke()
                        }
                    }
                    // Restoring the stored state must not be reported as a user change
                    checkListener = true
                    isChecked = action.isChecked
                    checkListener = false
                }
            }
        }
    }

    inner class NotificationHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}

/**
 * Styles one string in two ranges split at title.length: the title gets font_large and dark, the
 * rest gets font_medium and cool_grey, both in omnes_medium. Example: title "Push" and description
 * "\nAlerts" give an 11-character text, with title spans over 0 to 4 and description spans over 4
 * to 11, the newline included.
 */
private fun TextView.applyFontWithContext(title: String, description: String) {
    val text = "$title$description"
    val spanned = SpannableStringBuilder(text)
    spanned.setSpan(
        context.getCompatTypefaceSpan(R.font.omnes_medium),
        0,
        title.length,
        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
    )
    spanned.setSpan(
        context.getCompatTypefaceSpan(R.font.omnes_medium),
        title.length,
        text.length,
        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
    )
    // AbsoluteSizeSpan's one-argument constructor reads its size as pixels, so the value from
    // getCompatSize is applied as a pixel size.
    spanned.setSpan(
        AbsoluteSizeSpan(
            context.getCompatSize(R.dimen.font_large)
        ),
        0,
        title.length,
        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
    )
    spanned.setSpan(
        AbsoluteSizeSpan(
            context.getCompatSize(R.dimen.font_medium)
        ),
        title.length,
        text.length,
        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
    )
    spanned.setSpan(
        ForegroundColorSpan(
            context.getCompatColor(
                R.color.dark
            )
        ),
        0,
        title.length,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE
    )
    spanned.setSpan(
        ForegroundColorSpan(
            context.getCompatColor(R.color.cool_grey)
        ),
        title.length,
        text.length,
        Spanned.SPAN_INCLUSIVE_INCLUSIVE
    )
    setText(spanned)
}
