/*
 * Orders DailyMenu items earliest first by parsing each date string with the owning GetChildMenu's
 * formatter and comparing the resulting Dates.
 */
package fr.elnobex.beaba.data.usecase.menu

import fr.elnobex.beaba.data.model.DailyMenu
import java.util.Comparator
import kotlin.comparisons.compareValues

class GetChildMenuComparator(private val childMenu: GetChildMenu) : Comparator<DailyMenu> {

     override fun compare(o1: DailyMenu, o2: DailyMenu): Int {
       return compareValues(childMenu.dateFormatter.parse(o1.date),
           childMenu.dateFormatter.parse(o2.date))
    }
}
