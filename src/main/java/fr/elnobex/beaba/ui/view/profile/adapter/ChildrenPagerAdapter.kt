/*
 * Supplies ViewPager pages built entirely in code, one per child. Each page is a 119dp square
 * ConstraintLayout holding a rounded photo loaded by Glide and a small photo FAB pinned to the
 * photo's top-left corner. Assigning children calls notifyDataSetChanged. Because getItemPosition
 * returns POSITION_NONE, the pager then destroys and rebuilds every page, so no view outlives a
 * list change. FAB clicks pass the caller whether the child has a picture, plus the FAB view
 * itself.
 */
package fr.elnobex.beaba.ui.view.profile.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.floatingactionbutton.FloatingActionButton
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.ChildPlaceholderVariant
import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.ui.extension.dp
import fr.elnobex.beaba.ui.extension.dpF
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatDrawable

class ChildrenPagerAdapter(
    private val onFabClick: (hasImage: Boolean, fab: View) -> Unit
) : PagerAdapter() {

    @Suppress("NotifyDataSetChanged")
    var children: List<ChildWithItsAllergy> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Each page's key object is the layout view that instantiateItem returns, so identity
     * comparison is enough.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean =
        view == `object`

    override fun getCount(): Int =
        children.size

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The object is that returned layout; it is removed without requesting a new layout pass.
        container.removeViewInLayout(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val child = children[position].child

        // Container
        val constraintLayout = ConstraintLayout(container.context).apply {
            id = View.generateViewId()
            // 119 against the 115 image leaves 2dp on each side once the image is centered.
            layoutParams = ViewGroup.LayoutParams(dp(119), dp(119))
        }

        // Image
        AppCompatImageView(constraintLayout.context).apply {
            id = View.generateViewId()
            layoutParams = ViewGroup.LayoutParams(dp(115), dp(115))

            // transform replaces the earlier centerCrop; a corner radius equal to the image side
            // rounds it fully. Placeholder and error each call randomValue separately, so the two
            // may differ.
            Glide
                .with(this)
                .asBitmap()
                .load(child.picture?.uri)
                .centerCrop()
                .transform(
                    CenterCrop(),
                    RoundedCorners(dp(115))
                )
                .placeholder(ChildPlaceholderVariant.randomValue())
                .error(ChildPlaceholderVariant.randomValue())
                .into(this)

            // The image must be added first: the constraints below find it as child 0 and the FAB
            // as child 1.
            constraintLayout.addView(this)
        }

        // Fab
        FloatingActionButton(constraintLayout.context).apply {
            // Generated ids are needed because ConstraintSet refers to views only by id.
            id = View.generateViewId()
            // Setup
            customSize = dp(38)
            compatElevation = dpF(4)
            backgroundTintList = ColorStateList.valueOf(getCompatColor(R.color.greenish_teal))
            setImageDrawable(context.getCompatDrawable(R.drawable.ic_photo))
            rippleColor = getCompatColor(R.color.colorPrimary)
            supportImageTintList = ColorStateList.valueOf(Color.WHITE)
            // Click action
            setOnClickListener {
                // hasImage is true whenever picture is non-null, even if the load failed and the
                // error drawable is showing.
                onFabClick.invoke(child.picture != null, it)
            }
            // Add the view to the container
            constraintLayout.addView(this)
        }

        ConstraintSet().apply {
            // clone copies the layout's current children and ids, so it must run after both
            // addView calls.
            clone(constraintLayout)
            // Zero margins and a 0.5 bias center the image vertically; the next call does the same
            // horizontally.
            center(
                constraintLayout.getChildAt(0).id,
                constraintLayout.id,
                ConstraintSet.TOP,
                0,
                constraintLayout.id,
                ConstraintSet.BOTTOM,
                0,
                0.5f
            )
            center(
                constraintLayout.getChildAt(0).id,
                constraintLayout.id,
                ConstraintSet.LEFT,
                0,
                constraintLayout.id,
                ConstraintSet.RIGHT,
                0,
                0.5f
            )

            // The FAB's left and top edges align with the image's, so it overlaps the image's
            // top-left corner.
            connect(
                constraintLayout.getChildAt(1).id,
                ConstraintSet.LEFT,
                constraintLayout.getChildAt(0).id,
                ConstraintSet.LEFT,
                0
            )
            connect(
                constraintLayout.getChildAt(1).id,
                ConstraintSet.TOP,
                constraintLayout.getChildAt(0).id,
                ConstraintSet.TOP,
                0
            )
            applyTo(constraintLayout)
        }

        // The same layout is added and returned, which keeps isViewFromObject true for this page.
        container.addView(constraintLayout)
        return constraintLayout
    }

    override fun getItemPosition(`object`: Any): Int {
        // Enable notifyDataSetChanged() to reload all pages
        return POSITION_NONE
    }
}
