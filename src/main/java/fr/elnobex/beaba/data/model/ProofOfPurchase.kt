/*
 * Pairs an optional image Uri with a bitmap that can be filled in later.
 */
package fr.elnobex.beaba.data.model

import android.graphics.Bitmap
import android.net.Uri

data class ProofOfPurchase(val uri: Uri?, var bitmap: Bitmap? = null)
