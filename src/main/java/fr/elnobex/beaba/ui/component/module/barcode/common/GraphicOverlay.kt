package fr.elnobex.beaba.ui.component.module.barcode.common

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Overlay drawn above the camera preview of the barcode scanner. Nothing is detected in this build,
 * so it holds no graphics.
 */
class GraphicOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    fun clear() {
        postInvalidate()
    }
}
