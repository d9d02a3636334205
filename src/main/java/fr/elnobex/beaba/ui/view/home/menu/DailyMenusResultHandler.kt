package fr.elnobex.beaba.ui.view.home.menu

import fr.elnobex.beaba.data.model.DailyMenu

internal class DailyMenusResultHandler(
    private val fragment: MenusFragment
) : Function1<List<DailyMenu>, Unit> {

    /**
     * The first result builds the adapter from the list; later results instead reload the menu for
     * the date selected in the day strip.
     */
    override fun invoke(result: List<DailyMenu>) {
        fragment.displayPlaceHolder(result.isEmpty())

        //Init Menu recycler view.
        if (fragment.menuAdapter == null) {
            fragment.initMenuRecyclerView(result[MenusFragment.currentChildPosition])
        } else {
            fragment.menuViewModel.getCurrentChildMenuAtDate(
                fragment.binding.dayOfWeekLayout.currentDateSelected,
                fragment::initMenuRecyclerView
            )
        }
    }
}
