/*
 * Lists the profile menu entries; each constant supplies string and drawable resource ids for its
 * name, icon and description through the abstract properties declared below.
 */
package fr.elnobex.beaba.ui.view.profile.adapter

import fr.elnobex.beaba.R

enum class ProfileActionItem(position: Int) {

    SETTINGS(0) {

        override val nameResource: Int = R.string.profile_parameters_title

        override val iconResource: Int = R.drawable.ic_settings_grey

        override val descriptionResource: Int = R.string.profile_parameters_subtitle

    },

    CHILDREN(1) {

        override val nameResource: Int = R.string.profile_children_title

        override val iconResource: Int = R.drawable.ic_child

        override val descriptionResource: Int = R.string.profile_children_subtitle

    },

    AFTER_SALES_SERVICE(3) {

        override val nameResource: Int = R.string.profile_after_sales_service_title

        override val iconResource: Int = R.drawable.ic_equipments

        override val descriptionResource: Int = R.string.profile_after_sales_service_subtitle

    },

    REPORT_PROBLEM(4) {

        override val nameResource: Int = R.string.label_settings_report_problem

        override val iconResource: Int = R.drawable.ic_warning_grey

        // Zero stands for no description; callers must check for it before resolving a string,
        // since 0 is not a valid resource id.
        override val descriptionResource: Int = 0

    };

    abstract val nameResource: Int

    abstract val iconResource: Int

    abstract val descriptionResource: Int

}
