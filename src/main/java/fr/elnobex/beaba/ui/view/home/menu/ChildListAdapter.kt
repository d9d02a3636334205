/*
 * Adapts a list of children with their allergies for a ListView, one row per child showing a
 * circular picture and the child's name. getView either reuses a recycled LinearLayout or builds
 * one with an image view at index 0 and a text view at index 1. It then binds the child at the
 * given position into those two slots by index. getCount, getItem and getItemId all read the same
 * children list, and item ids are simply the positions.
 */
package fr.elnobex.beaba.ui.view.home.menu

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.ui.extension.dp
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatFont

internal class ChildListAdapter(private val children: List<ChildWithItsAllergy>,
                                private val listView: ListView) : BaseAdapter() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused only when it is a LinearLayout; otherwise a fresh 56dp-high row
        // is built, so the binding below can rely on child 0 being the image and child 1 the text.
        val layout = convertView as? LinearLayout ?: LinearLayout(parent?.context).apply {
            layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                    dp(56))
            setPadding(dp(16), dp(8), 0, dp(8))

            val imageView = AppCompatImageView(context).apply {
                layoutParams = AbsListView.LayoutParams(dp(40), dp(40))
            }
            gravity = Gravity.CENTER_VERTICAL
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            addView(imageView)

            addView(AppCompatTextView(context).apply {
                layoutParams = AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56))
                setPaddingRelative(dp(16), 0, dp(16), 0)
                gravity = Gravity.CENTER_VERTICAL
                typeface = context.getCompatFont(R.font.omnes_medium)
                textSize = 16f
                setTextColor(getCompatColor(R.color.dark))
            })
        }

        val child = children[position].child
        // Glide targets the recycled image view, so a reused row has its earlier request replaced;
        // a null picture uri still ends on the baby drawable, since placeholder and error both use
        // it.
        Glide.with(listView.context)
                .load(child.picture?.uri)
                .apply(RequestOptions.circleCropTransform()
                               .diskCacheStrategy(DiskCacheStrategy.ALL)
                               .placeholder(R.drawable.pl_baby_3)
                               .error(R.drawable.pl_baby_3)
                               .priority(Priority.HIGH))
                .into(layout.getChildAt(0) as AppCompatImageView)

        (layout.getChildAt(1) as AppCompatTextView).text = child.name

        return layout
    }

    override fun getItem(position: Int): Any = children[position]

    /**
     * Ids are the positions themselves, so an id follows its position, not its child, when the
     * list changes.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getCount() = children.size
}
