/*
 * Each constant supplies a label string resource and an icon drawable resource through the two
 * abstract properties at the end, which every constant must override. Ordinals follow the
 * declaration order, so inserting or moving a constant changes the ordinal of every constant after
 * it.
 */
package fr.elnobex.beaba.ui.view.profile.adapter

import fr.elnobex.beaba.R

/**
 * Rows of the settings list, in declaration order. The second entry is the section title that
 * SettingsActionAdapter shows as a header at position 1; an iconResource of 0 means no icon.
 */
enum class SettingsActionItem {

    NOTIFICATION {

        override val nameResource: Int = R.string.label_settings_notification

        override val iconResource: Int = R.drawable.ic_settings_grey

    },

    /**
     * Its icon is 0, the same no-icon value LOGOUT uses; these two are the only constants without
     * a drawable.
     */
    HEADER_INFORMATION {

        override val nameResource: Int = R.string.label_settings_header_information

        override val iconResource: Int = 0

    },

    LANGUAGE {

        override val nameResource: Int = R.string.label_settings_change_language

        override val iconResource: Int = R.drawable.ic_settings_grey

    },

    BABY_COOK {

        override val nameResource: Int = R.string.label_settings_babycook

        override val iconResource: Int = R.drawable.ic_smart_babycook

    },

    NUTRITION {

        override val nameResource: Int = R.string.home_label_nutrition_title

        override val iconResource: Int = R.drawable.ic_tip

    },

    ABOUT {

        override val nameResource: Int = R.string.label_settings_about

        override val iconResource: Int = R.drawable.ic_logo_small

    },

    CGU {

        override val nameResource: Int = R.string.label_settings_cgu

        override val iconResource: Int = R.drawable.ic_official_green

    },

    SALE {

        override val nameResource: Int = R.string.label_settings_sale

        override val iconResource: Int = R.drawable.ic_equipments

    },

    REPORT_PROBLEM {

        override val nameResource: Int = R.string.label_settings_report_problem

        override val iconResource: Int = R.drawable.ic_warning_grey

    },

    /**
     * BUG shares the warning icon with REPORT_PROBLEM; only the label resource tells the two rows
     * apart.
     */
    BUG {

        override val nameResource: Int = R.string.label_settings_bug

        override val iconResource: Int = R.drawable.ic_warning_grey

    },

    RATE {

        override val nameResource: Int = R.string.label_settings_rate

        override val iconResource: Int = R.drawable.ic_heart

    },

    SHARE {

        override val nameResource: Int = R.string.label_settings_share

        override val iconResource: Int = R.drawable.ic_share_grey

    },

    // Shown centred in teal by SettingsActionAdapter, without an icon.
    LOGOUT {

        override val nameResource: Int = R.string.label_settings_logout

        override val iconResource: Int = 0

    };

    /**
     * A string resource id; every constant must override it, so a new row cannot compile without a
     * label.
     */
    abstract val nameResource: Int

    /**
     * A drawable id, or 0 for a row with no icon.
     */
    abstract val iconResource: Int

}
