/*
 * Extension functions that start Glide image loads into an ImageView. The variants differ only in
 * the RequestOptions they build: all of them cache every kind of data on disk and use high
 * priority, and some add placeholder or error drawables and circle or rounded-corner cropping.
 * Every function then runs the same context check, which skips the load for a finishing activity
 * and does nothing for a context that is not a ContextWrapper.
 */
package fr.elnobex.beaba.ui.extension

import android.app.Activity
import android.content.ContextWrapper
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import fr.elnobex.beaba.R

/**
 *  Load image to an imageView
 */
fun ImageView.loadImage(imageUrl: String?) {
    val requestOptions = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .priority(Priority.HIGH)

    // Activity is tested before ContextWrapper because every Activity is also a ContextWrapper, so
    // the finishing check only works in this order. A finishing activity gets no request, and the
    // view keeps whatever drawable it already had.
    when (context) {
        is Activity -> if (!(context as AppCompatActivity).isFinishing)
            Glide.with(context).load(imageUrl).apply(requestOptions).into(this)
        is ContextWrapper -> Glide.with(context).load(imageUrl).apply(requestOptions).into(this)
    }
}

/**
 *  Load image to an imageView for recipe display
 */
fun ImageView.loadRecipeImage(imageUrl: String?) {
    // Only an error drawable is set, so nothing is shown while loading and the placeholder image
    // appears only if the load fails.
    val requestOptions = RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .error(R.drawable.img_placeholder)
        .priority(Priority.HIGH)

    when (context) {
        is Activity -> if (!(context as AppCompatActivity).isFinishing)
            Glide.with(context).load(imageUrl).apply(requestOptions).into(this)
        is ContextWrapper -> Glide.with(context).load(imageUrl).apply(requestOptions).into(this)
    }
}

/**
 *  Load image to an imageView as circular
 */
fun ImageView.loadImageCircular(imageUrl: String?) {
    // The user icon is shown both while loading and on failure, and the result is cropped to a
    // circle.
    val requestOptions = RequestOptions.circleCropTransform()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(R.drawable.ic_user)
        .error(R.drawable.ic_user)
        .priority(Priority.HIGH)

    when (context) {
        is Activity -> if (!(context as AppCompatActivity).isFinishing)
            Glide.with(context).load(imageUrl).apply(requestOptions).into(this)
        is ContextWrapper -> Glide.with(context).load(imageUrl).apply(requestOptions).into(this)
    }
}

/**
 *  Load image to an imageView with rounded corner
 */
fun ImageView.loadImageCorner(imageUrl: String?, radius: Int) {
    // The transform call sets center crop followed by rounded corners, and these replace the
    // circle crop the options started from. The result is a rectangle with rounded corners, not a
    // circle.
    val requestOptions = RequestOptions.circleCropTransform()
        .transform(CenterCrop(), RoundedCorners(dp(radius)))
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(R.mipmap.ic_launcher)
        .error(R.mipmap.ic_launcher)
        .priority(Priority.HIGH)

    when (context) {
        is Activity -> if (!(context as AppCompatActivity).isFinishing)
            Glide.with(context).load(imageUrl).apply(requestOptions).into(this)
        is ContextWrapper -> Glide.with(context).load(imageUrl).apply(requestOptions).into(this)
    }
}

/**
 *  Load image to an imageView with rounded corner for recipes
 */
fun ImageView.loadRecipeImageCorner(imageUrl: String?, radius: Int) {
    val requestOptions = RequestOptions.circleCropTransform()
        .transform(CenterCrop(), RoundedCorners(dp(radius)))
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(R.drawable.img_placeholder)
        .error(R.drawable.img_placeholder)
        .priority(Priority.HIGH)

    when (context) {
        is Activity -> if (!(context as AppCompatActivity).isFinishing)
            Glide.with(context).load(imageUrl).apply(requestOptions).into(this)
        is ContextWrapper -> Glide.with(context).load(imageUrl).apply(requestOptions).into(this)
    }
}

/**
 *  Load image to an imageView with rounded corner
 */
fun ImageView.loadImageCorner(imageUrl: Int, radius: Int) {
    // Here the model is an Int, which Glide loads as a drawable resource id. The radius goes to
    // RoundedCorners as given, without the dp call that the String overload uses.
    val requestOptions = RequestOptions.circleCropTransform()
        .transform(CenterCrop(), RoundedCorners(radius))
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(R.mipmap.ic_launcher)
        .error(R.mipmap.ic_launcher)
        .priority(Priority.HIGH)

    when (context) {
        is Activity -> if (!(context as AppCompatActivity).isFinishing)
            Glide.with(context).load(imageUrl).apply(requestOptions).into(this)
        is ContextWrapper -> Glide.with(context).load(imageUrl).apply(requestOptions).into(this)
    }
}
