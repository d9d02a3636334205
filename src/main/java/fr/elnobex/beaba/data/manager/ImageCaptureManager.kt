/*
 * Declares the operations for taking a photo with the camera or picking one from the gallery,
 * checking and requesting permissions, and turning the picked image into a file. The picked-photo
 * methods receive the result Intent and report through an ImagePickerCallBack. The interface also
 * holds the capture URI, media file and file name as shared state. The companion provider supplies
 * the instance, and its constants give the request codes for permissions and photo results.
 */
package fr.elnobex.beaba.data.manager

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import fr.elnobex.beaba.data.utility.Provider

import java.io.File

interface ImageCaptureManager {

    var mImageCaptureUri: Uri

    var mediaFile: File

    var selectedFileName: String

    fun scanFile(activity: Activity, path: String?)

    fun hasPermission(activity: Activity, permission: String): Boolean

    fun onCameraOpenForPickPhoto(activity: Activity)

    fun onGalleryOpenForPickPhoto(activity: Activity)

    fun onPhotoPickedFromCamera(activity: Activity, data: Intent, imagePickerCallBack: ImagePickerCallBack)

    /**
     * The gallery result data is nullable here, unlike the camera variant.
     */
    fun onPhotoPickedFromGallery(activity: Activity, data: Intent?, imagePickerCallBack: ImagePickerCallBack)

    fun getPath(activity: Activity, uri: Uri): String

    fun getPathInSamsung(activity: Activity): Uri

    fun getOutputMediaFile(activity: Activity): File?

    fun getFileFromBitmap(activity: Activity, bitmap: Bitmap, imagePickerCallBack: ImagePickerCallBack): File?

    fun calculateInSampleSize(options: BitmapFactory.Options,
                              reqWidth: Int, reqHeight: Int): Int

    fun compressImage(): Bitmap?

    fun getFileSizeInMB(file: File): Long

    fun checkCameraPermission(activity: Activity, imagePickerCallBack: ImagePickerCallBack)

    fun requestPermissionsSafely(activity: Activity, permissions: Array<String>, requestCode: Int)

    fun getFileName(): String

    companion object : Provider<ImageCaptureManager>() {
        /**
         * Ignores args and always returns the same ImageCaptureManagerImpl object, so all callers
         * share its state, such as mImageCaptureUri and mediaFile.
         */
        override fun creator(args: Array<out Any>): ImageCaptureManager {
            return ImageCaptureManagerImpl
        }

        /**
         * Permission request codes; distinct values let a permission result be told apart as
         * camera or storage.
         */
        const val REQUEST_CODE_FOR_CAMERA_PERMISSION = 200
        const val REQUEST_CODE_FOR_SDCARD_PERMISSION = 201

        /**
         * Activity request codes that tell camera results apart from gallery results.
         */
        const val CAMERA_PHOTO_REQUEST = 6000
        const val GALLERY_PHOTO_REQUEST = 6001
    }
}
