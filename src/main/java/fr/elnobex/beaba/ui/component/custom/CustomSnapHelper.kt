/*
 * Snaps linear lists so that an item lines up with the padded start edge, instead of
 * LinearLayoutManager's default centre snap. findSnapView picks the target item, and RecyclerView
 * then scrolls by the offsets from calculateDistanceToFinalSnap. No snap happens once the last
 * item is fully visible, so the end of the list is not pulled back. Other layout managers keep the
 * parent class's behaviour.
 */
package fr.elnobex.beaba.ui.component.custom

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

class CustomSnapHelper : LinearSnapHelper() {

    /**
     * Each axis that cannot scroll gets 0, so only the scrolling axis moves.
     */
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager))
        } else {
            out[0] = 0
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager))
        } else {
            out[1] = 0
        }
        return out
    }

    /**
     * A non-linear manager falls back to LinearSnapHelper's centre snapping.
     */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager is LinearLayoutManager) {
            return if (layoutManager.canScrollHorizontally()) {
                getStartView(layoutManager, getHorizontalHelper(layoutManager))
            } else {
                getStartView(layoutManager, getVerticalHelper(layoutManager))
            }
        }
        return super.findSnapView(layoutManager)
    }

    /**
     * Example: a decorated start at 30px with 16px start padding gives a 14px scroll, while a
     * start at 4px gives -12px.
     */
    private fun distanceToStart(targetView: View, helper: OrientationHelper): Int {
        return helper.getDecoratedStart(targetView) - helper.startAfterPadding
    }

    private fun getStartView(layoutManager: RecyclerView.LayoutManager, helper: OrientationHelper): View? {
        if (layoutManager is LinearLayoutManager) {
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            // When the last item is fully visible the method returns null, so the list rests at
            // its end.
            val isLastItem = layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1
            if (firstVisiblePosition == RecyclerView.NO_POSITION || isLastItem) {
                return null
            }
            val child = layoutManager.findViewByPosition(firstVisiblePosition)

            return when {
                // The first item is kept if its end lies at least half its size past 0 and is
                // positive; otherwise the next item is used. For example, with 200px items, an end
                // at 120px keeps the first item and an end at 80px picks the next one.
                helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2 && helper.getDecoratedEnd(child) > 0 -> child
                layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1 -> null
                else -> layoutManager.findViewByPosition(firstVisiblePosition + 1)
            }
        }
        return super.findSnapView(layoutManager)
    }

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
        OrientationHelper.createVerticalHelper(layoutManager)

    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper =
        OrientationHelper.createHorizontalHelper(layoutManager)
}
