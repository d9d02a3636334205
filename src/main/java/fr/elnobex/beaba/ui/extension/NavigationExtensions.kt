package fr.elnobex.beaba.ui.extension

import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import fr.elnobex.beaba.R

/**
 * Slides the next screen in from the right and the current one out to the left; going back
 * slides the opposite way.
 */
val navOptions: NavOptions = androidx.navigation.navOptions {
    anim {
        enter = R.anim.enter_from_right
        exit = R.anim.exit_to_left
        popEnter = R.anim.enter_from_left
        popExit = R.anim.exit_to_right
    }
}

/**
 * Every fragment gets the same NavOptions object, built once.
 */
fun Fragment.getNavOptions(): NavOptions = navOptions
