package fr.elnobex.beaba.ui.view.home.menu

import fr.elnobex.beaba.data.model.DailyMenu
import java.text.SimpleDateFormat
import java.util.Locale

internal class DailyMenusResultHandler(
    private val fragment: MenusFragment
) : Function1<List<DailyMenu>, Unit> {

    /**
     * The first result builds the adapter with the list's menu for the date selected in the day
     * strip; later results instead reload that menu from the view model.
     */
    override fun invoke(result: List<DailyMenu>) {
        fragment.displayPlaceHolder(result.isEmpty())

        //Init Menu recycler view.
        if (fragment.menuAdapter == null) {
            // The list holds the child's menus day by day, keyed by "yyyy-MM-dd" dates.
            val selectedDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(fragment.binding.dayOfWeekLayout.currentDateSelected)
            result.firstOrNull { it.date == selectedDate }?.let(fragment::initMenuRecyclerView)
        } else {
            fragment.menuViewModel.getCurrentChildMenuAtDate(
                fragment.binding.dayOfWeekLayout.currentDateSelected,
                fragment::initMenuRecyclerView
            )
        }
    }
}
