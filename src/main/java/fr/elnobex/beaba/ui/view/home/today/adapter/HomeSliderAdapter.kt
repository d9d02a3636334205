/*
 * Shows news items as pages of a ViewPager, one page view inflated per call to instantiateItem.
 * Each page's image is loaded by Glide with shared options into a custom target that sets it as
 * the view's background, wrapped in a ripple clipped to rounded corners. Tapping a page opens its
 * url, if it has one. The page view itself is the key object returned to the pager, which is why
 * destroyItem removes it directly and isViewFromObject compares views by equality.
 */
package fr.elnobex.beaba.ui.view.home.today.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.HomeNews
import fr.elnobex.beaba.databinding.HomeNewsSliderAdpaterItemBinding
import fr.elnobex.beaba.ui.extension.dp
import fr.elnobex.beaba.ui.extension.dpF
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.openBrowser

class HomeSliderAdapter(private val context: Context, private val newsList: List<HomeNews>) : PagerAdapter() {

    /**
     * Built once and reused for every page: all cache kinds on disk and high load priority.
     */
    private val options = RequestOptions.circleCropTransform()
        .transform(CenterCrop(), RoundedCorners(context.dp(10)))
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .priority(Priority.HIGH)

    @SuppressLint("CheckResult")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = HomeNewsSliderAdpaterItemBinding.inflate(LayoutInflater.from(context), container, false)
        with(binding.ivHomeNewsSliderItem) {
            // A custom target is used so the image becomes the view's background, inside a ripple,
            // rather than its image content.
            val target = object : CustomViewTarget<View, Drawable>(this) {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    /* Nothing to do */
                }

                @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // The ripple uses the white ripple color over the loaded image, and its mask
                    // is a rounded rectangle with a 10dp radius on each of the eight x and y
                    // values for the four corners.
                    view.background = RippleDrawable(
                        ColorStateList.valueOf(this@with.getCompatColor(R.color.ripple_color_white)),
                        resource,
                        ShapeDrawable(
                            RoundRectShape(
                                floatArrayOf(
                                    this@with.dpF(10),
                                    this@with.dpF(10),
                                    this@with.dpF(10),
                                    this@with.dpF(10),
                                    this@with.dpF(10),
                                    this@with.dpF(10),
                                    this@with.dpF(10),
                                    this@with.dpF(10)
                                ), null, null
                            )
                        )
                    )
                }

                override fun onResourceCleared(placeholder: Drawable?) {
                    /* Nothing to do */
                }
            }
            Glide.with(this).load(newsList[position].image).centerCrop().apply(options).into(target)
            // Without a url, a tap does nothing.
            setOnClickListener { newsList[position].url?.let { url -> this.openBrowser(url) } }
        }
        // The pager needs the page added to the container here; the same view is returned as the
        // page's key.
        container.addView(binding.root)
        return binding.root
    }

    /**
     * The key is the page view returned by instantiateItem, so the cast back to View holds.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) =
        (container as ViewPager).removeView(`object` as View)

    override fun isViewFromObject(view: View, `object`: Any) = view == `object`

    override fun getCount(): Int = newsList.size
}
