/*
 * Lets a fragment or activity get an image from the camera or the gallery, checking and requesting
 * the needed permissions first. The camera path names a timestamped PNG in the app's files
 * directory, hands it to the camera app through a FileProvider URI, and on return resolves a
 * filesystem path. It then decodes that file downsampled to fit 612x816, rotates it by its EXIF
 * orientation and saves it as a new PNG before passing the file to onImagePicked. The gallery path
 * resolves the picked URI to a path and passes that file on unchanged. The three mutable fields at
 * the end carry state from starting an intent to handling its result, so the same instance must
 * handle both.
 */
package fr.elnobex.beaba.data.manager

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.media.ExifInterface
import android.media.MediaScannerConnection
import android.net.Uri
import android.provider.MediaStore

import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.google.android.material.bottomsheet.BottomSheetDialog

import fr.elnobex.beaba.data.model.ImageMeta

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Instances come from instance(), which supplies the dialog factory and the picked-file callback.
 * When fragment is non-null, the fragment rather than the activity starts intents and requests
 * permissions, so Android delivers those results to the fragment.
 */
abstract class ImageManager(private val fragment: Fragment?, private val activity: Activity) {

    /**
     * Permission check.
     */
    fun hasPermission(permission: String): Boolean {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Check Permission to capture image.
     * */
    fun checkCameraPermission() {
        // Camera is checked first. If it is missing, only CAMERA is requested; the storage pair is
        // checked only once camera is granted. Each call therefore asks for at most one group and
        // opens the camera only when all three permissions are held.
        if (hasPermission(Manifest.permission.CAMERA)) {
            if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                openCameraIntent()
            } else {
                requestPermissionsSafely(
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                    REQUEST_CODE_PERMISSION_CAMERA
                )
            }
        } else {
            requestPermissionsSafely(
                arrayOf(Manifest.permission.CAMERA),
                REQUEST_CODE_PERMISSION_CAMERA
            )
        }
    }
    /**
     * Check Permission for gallery.
     * */
    fun checkGalleryPermission() {
        // Opens the picker only when both storage permissions are held; otherwise it requests them
        // under the storage code and returns without opening anything.
        if (hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            openGalleryIntent()
        } else {
            requestPermissionsSafely(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                REQUEST_CODE_PERMISSION_STORAGE
            )
        }
    }

    /**
     * Request permissions.
     * With fragment/activity.
     */
    fun requestPermissionsSafely(permissions: Array<String>, requestCode: Int) {
        // Fragment.requestPermissions returns Unit, so the elvis branch runs only when fragment is
        // null, never after a fragment request.
        fragment?.requestPermissions(permissions, requestCode)
            ?: activity.requestPermissions(permissions, requestCode)
    }

    /**
     * Open camera Intent to capture photo.
     * */
    fun openCameraIntent() {
        // Any exception while building or launching the intent is printed and the method returns
        // without launching.
        try {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // When no app handles ACTION_IMAGE_CAPTURE, nothing is launched and no file is named.
            if (intent.resolveActivity(activity.packageManager) != null) {

                try {
                    // The File is only named here, not created on disk; the camera app writes to
                    // it through the URI below.
                    mediaFile = createFileInInternalStorage()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                if (mediaFile != null) {
                    // The authority must match a FileProvider declared for this package with a
                    // path covering the files directory, or getUriForFile throws and the outer
                    // catch ends the call. The URI is kept so photoCapturedFromCamera knows the
                    // camera wrote to mediaFile.
                    mImageCaptureUri = FileProvider.getUriForFile(activity, activity.packageName + ".provider", mediaFile!!)

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri)
                    if (null != fragment) {
                        // Launching from the fragment routes the result to the fragment under
                        // CAMERA_INTENT_REQUEST.
                        fragment.startActivityForResult(intent, CAMERA_INTENT_REQUEST)
                    } else {
                        activity.startActivityForResult(intent, CAMERA_INTENT_REQUEST)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
    /**
     * Open gallery Intent to pick photo.
     * */
    fun openGalleryIntent() {
        try {
            val intent = Intent(Intent.ACTION_PICK)
            // Restricts the picker to images of any MIME subtype.
            intent.type = "image/*"
            if (null != fragment) {
                fragment.startActivityForResult(intent, GALLERY_INTENT_REQUEST)
            } else {
                activity.startActivityForResult(intent, GALLERY_INTENT_REQUEST)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Names the file after the current local time to the second plus .png, inside the app's
     * private files directory.
     */
    private fun createFileInInternalStorage(): File {
        val storageDir: File = activity.getFilesDir()
        return File(
            storageDir, SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(Date()) + ".png"
        )
    }
    /**
     * Get image back from Camera.
     * */
    fun photoCapturedFromCamera(data: Intent?) {
        try {
            if (mImageCaptureUri != null) {
                // Asks the media scanner to index the captured file; its completion callback later
                // resets mediaFile asynchronously.
                scanFile(mImageCaptureUri!!.path)
            }
            // A null URI means no capture URI was recorded, so the method guesses the image. It
            // first tries the image behind the newest mini thumbnail, then the result intent's
            // data URI, or the newest thumbnail again when there is no intent.
            if (mImageCaptureUri == null) {
                try {
                    mImageCaptureUri = getPathInSamsung()

                    selectedFileName = if (mImageCaptureUri != null) {
                        mImageCaptureUri?.let {
                            getPath(it)
                        }
                    } else {
                        null
                    }

                    if (selectedFileName != null) {
                        mediaFile = File(selectedFileName!!)
                    }

                    scanFile(mImageCaptureUri?.path)
                    // mediaFile is still null here only when the first lookup yielded no path.
                    if (mediaFile == null) {
                        if (data != null) {
                            mImageCaptureUri = data.data
                            selectedFileName = if (mImageCaptureUri != null) {
                                mImageCaptureUri?.let {
                                    getPath(it)
                                }
                            } else {
                                null
                            }
                            if (selectedFileName != null) {
                                mediaFile = File(selectedFileName!!)
                            }
                        } else {
                            mImageCaptureUri = getPathInSamsung()
                            selectedFileName = if (mImageCaptureUri != null) {
                                mImageCaptureUri?.let {
                                    getPath(it)
                                }
                            } else {
                                null
                            }
                            if (selectedFileName != null) {
                                mediaFile = File(selectedFileName!!)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // On the normal path the camera has written to mediaFile, so its path is what
                // compressImage decodes.
                selectedFileName = mediaFile?.path
            }
            // compressImage reads selectedFileName, and its result is written to a new PNG that
            // replaces mediaFile. The callback fires only when both steps return non-null.
            compressImage()?.let { bitmap ->
                getFileFromBitmap(bitmap)?.let { file ->
                    onImagePicked(file)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Get image back from Gallery
     * */
    fun photoPickedFromGallery(data: Intent?) {
        try {
            // No URI, or a URI with no DATA path, leaves selectedFileName null. The !! below then
            // throws, the catch prints it and onImagePicked is not called.
            mImageCaptureUri = data?.data
            selectedFileName = if (mImageCaptureUri != null) {
                mImageCaptureUri?.let {
                    getPath(it)
                }
            } else {
                null
            }
            mediaFile = File(selectedFileName!!)
            // The gallery file is passed on as is, without compressImage or a copy.
            onImagePicked(mediaFile!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Factory invoked by getImageFileUser each time the chooser is shown.
     */
    abstract val bottomSheetDialog: () -> BottomSheetDialog

    /**
     * Receives the final file from both the camera and the gallery paths.
     */
    abstract val onImagePicked: (File) -> Unit



    fun getImageFileUser() {
        bottomSheetDialog().show()
    }




    /**
     * With inJustDecodeBounds only width and height are read and no pixels are allocated. These
     * and the whole-megabyte size fill ImageMeta in the order path, width, height, size.
     */
    fun getImageMeta(file: File): ImageMeta {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.path, options)
        return ImageMeta(
            file.path,
            options.outWidth.toLong(),
            options.outHeight.toLong(),
            getFileSizeInMB(file)
        )
    }

    fun getFileSizeInMB(file: File): Long {
        // Integer division truncates: 1,500,000 bytes gives 1464 KB and then 1 MB, and anything
        // under 1,048,576 bytes gives 0.
        return file.length() / 1024 / 1024
    }

    fun getFileFromBitmap(bitmap: Bitmap): File? {
        // Only a previous file inside the app's files directory is deleted, so the raw camera
        // capture is dropped but a file elsewhere is left alone.
        if (mediaFile != null && mediaFile?.parentFile == activity.getFilesDir()) {
            mediaFile?.delete()
        }
        // If writing throws IOException, it is printed and the newly named file is still returned.
        mediaFile = createFileInInternalStorage()
        try {
            val fout = FileOutputStream(mediaFile)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout)
            fout.flush()
            fout.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return mediaFile
    }
    /**
     * Compress image.
     * */
    fun compressImage(): Bitmap? {
        var bitmapImage: Bitmap? = null
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        // This pass only fills bounds with the source size; with inJustDecodeBounds set, the
        // returned bitmap is null.
        bitmapImage = BitmapFactory.decodeFile(selectedFileName, bounds)

        val imageHeight = bounds.outHeight
        val imageWidth = bounds.outWidth
        val ratio = imageWidth.toFloat() / imageHeight

        // The target box is 612 wide by 816 high, a width-to-height ratio of 0.75; images already
        // within it keep their size.
        val maxHeight = 816f
        val maxWidth = 612f
        var finalHeight = imageHeight
        var finalWidth = imageWidth
        if (imageHeight > maxHeight || imageWidth > maxWidth) {
            // The side that overflows more is pinned to the box and the other side follows the
            // aspect ratio. For a 4000x3000 landscape, ratio 1.33 > 0.75, so width becomes 612 and
            // height 612/4000*3000 = 459. A 3000x4000 portrait has a ratio of exactly 0.75 and
            // gets the full 612x816.
            when {
                ratio.toFloat() < maxWidth / maxHeight -> {
                    finalWidth = (maxHeight / imageHeight * imageWidth).toInt()
                    finalHeight = maxHeight.toInt()
                }
                ratio.toFloat() > maxWidth / maxHeight -> {
                    finalHeight = (maxWidth / imageWidth * imageHeight).toInt()
                    finalWidth = maxWidth.toInt()
                }
                else -> {
                    finalHeight = maxHeight.toInt()
                    finalWidth = maxWidth.toInt()
                }
            }
        }
        // Subsampling at decode keeps the loaded bitmap near the target size instead of the full
        // source resolution.
        bounds.inSampleSize = calculateInSampleSize(bounds, finalWidth, finalHeight)
        bounds.inJustDecodeBounds = false
        val inSampleBuffer = 16 * 1024
        // Gives the decoder a 16 KB scratch buffer.
        bounds.inTempStorage = ByteArray(inSampleBuffer)
        try {
            // On OutOfMemoryError the error is printed and bitmapImage keeps the null from the
            // bounds pass.
            bitmapImage = BitmapFactory.decodeFile(selectedFileName, bounds)
        } catch (ex: OutOfMemoryError) {
            ex.printStackTrace()
        }
        var scaledBitmap: Bitmap? = null
        try {
            // Blank bitmap at the exact final size; the decoded bitmap is drawn into it below.
            scaledBitmap = Bitmap.createBitmap(finalWidth, finalHeight, Bitmap.Config.ARGB_8888)
        } catch (ex: OutOfMemoryError) {
            ex.printStackTrace()
        }

        // After the second decode, bounds.outWidth and outHeight hold the decoded, subsampled
        // size. These ratios therefore stretch the decoded bitmap to exactly finalWidth by
        // finalHeight.
        val ratioX = finalWidth.toFloat() / bounds.outWidth
        val ratioY = finalHeight.toFloat() / bounds.outHeight
        val middleX = finalWidth / 2.0f
        val middleY = finalHeight / 2.0f

        val scaleMatrix = Matrix()
        // Scaling about the centre, together with drawing the bitmap centred on that point, makes
        // it cover the whole canvas.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)

        val canvas = scaledBitmap?.let { Canvas(it) }
        canvas?.let {
            it.setMatrix(scaleMatrix)
            it.drawBitmap(bitmapImage!!, middleX - bitmapImage!!.width / 2,
                middleY - bitmapImage!!.height / 2,
                Paint(Paint.FILTER_BITMAP_FLAG)
            )
        }

        try {
            val matrix = Matrix()
            if (selectedFileName != null) {
                // EXIF orientations 3, 6 and 8 are the 180, 90 and 270 degree rotations. Any other
                // value, including the default 0, leaves the matrix as identity.
                val exif = ExifInterface(selectedFileName!!)
                val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
                if (orientation == 3) {
                    matrix.postRotate(180f)
                } else if (orientation == 6) {
                    matrix.postRotate(90f)
                } else if (orientation == 8) {
                    matrix.postRotate(270f)
                }
            }
            if (scaledBitmap != null) {
                // Copies through the rotation matrix with filtering; a 90 or 270 degree turn swaps
                // the sides, so 612x459 becomes 459x612.
                scaledBitmap = Bitmap.createBitmap(
                    scaledBitmap,
                    0, 0, scaledBitmap.width, scaledBitmap.height, matrix, true
                )
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return scaledBitmap
    }
    /**
     * get path of media.
     * */
    private fun getPath(contentUri: Uri): String? {
        // Returns the DATA column of the cursor's first row, the filesystem path MediaStore holds
        // for the URI; a null cursor yields null.
        var result: String? = null
        var column_index = 0
        var cursor: Cursor? = null
        try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            cursor = activity.contentResolver.query(contentUri, proj, null, null, null)
            if (cursor != null) {
                column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)

                cursor.moveToFirst()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (cursor != null) {
            result = cursor.getString(column_index)
            cursor.close()
        }
        return result
    }

    /**
     * Rounds each side's shrink factor and takes the smaller one. E.g. 4000x3000 to 612x459 gives
     * round(3000/459) = 7 and round(4000/612) = 7, and 12,000,000/49 ≈ 244,898 is below the cap of
     * 612*459*2 = 561,816, so 7 is returned.
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int, reqHeight: Int
    ): Int {
        val height = options.outHeight
        val width = options.outWidth
        val inSampleSize: Int

        if (height > reqHeight || width > reqWidth) {
            val halfHeight = Math.round(height.toFloat() / reqHeight.toFloat())
            val halfWidth = Math.round(width.toFloat() / reqWidth.toFloat())
            inSampleSize = if (halfHeight < halfWidth) halfHeight else halfWidth
        } else {
            inSampleSize = 1
        }
        val totalPixels = (width * height).toFloat()
        val totalReqPixelsCap = (reqWidth * reqHeight * 2).toFloat()
        var inSampleSizeValue = inSampleSize
        // The loop only raises the factor until the sampled pixel count is at most twice the
        // target's. E.g. 1000x1000 to 400x400 starts at round(2.5) = 3, and 1,000,000/9 ≈ 111,111
        // is under 320,000, so 3 stays.
        while (totalPixels / (inSampleSizeValue * inSampleSizeValue) > totalReqPixelsCap) {
            inSampleSizeValue++
        }
        return inSampleSizeValue
    }


    /**
     * Finds the image behind the newest mini thumbnail (highest thumbnail _ID) and returns its
     * content URI under MediaStore.Images.Media. If the thumbnail query gives no cursor, the id
     * stays 0 and the URI ends in 0. An IllegalArgumentException returns null.
     */
    private fun getPathInSamsung(): Uri? {
        var media_id = 0L
        try {
            val thumbName = arrayOf(MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.KIND, MediaStore.Images.Thumbnails.DATA)
            val mCursor = activity.contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbName, MediaStore.Images.Thumbnails.KIND + "=" + MediaStore.Images.Thumbnails.MINI_KIND, null, MediaStore.Images.Thumbnails._ID + " DESC")
            try {
                if (mCursor != null) {
                    mCursor.moveToFirst()
                    media_id = mCursor.getLong(mCursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.IMAGE_ID))
                }
            } finally {
                mCursor?.close()
            }

            val store = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATE_TAKEN)
            val imageCursor = activity.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, store, null, null, MediaStore.Images.Media._ID + " DESC")
            try {
                imageCursor?.moveToFirst()
            } finally {
                imageCursor?.close()
            }
            val picUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media_id.toString())
            return picUri
        } catch (e: java.lang.IllegalArgumentException) {
            e.printStackTrace()
        }
        return null
    }
    /**
     * Scan media file.
     * */
    private fun scanFile(path: String?) {
        try {
            // The scan runs asynchronously; when it completes, mediaFile is reset to the scanned
            // path, possibly after the caller has moved on.
            MediaScannerConnection.scanFile(activity, arrayOf(path), null,
                MediaScannerConnection.OnScanCompletedListener { path, uri ->
                    mediaFile = File(path)
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Gets Instance of ImageManager
         * @param fragment - Fragment for which we are implementing
         * @param activity - Activity on which we are implementing.
         * @return ImageManager instance
         */
        fun instance(fragment: Fragment?, activity: Activity, bottomSheetDialog: () -> BottomSheetDialog, onImagePicked: (File) -> Unit): ImageManager {
            val imageManager = object : ImageManager(fragment, activity) {

                override val onImagePicked: (File) -> Unit = onImagePicked

                override val bottomSheetDialog: () -> BottomSheetDialog = bottomSheetDialog
            }
            return imageManager
        }

        /**
         * The request codes tell the permission results apart from the camera and gallery activity
         * results, so whoever receives those callbacks must match them.
         */
        const val REQUEST_CODE_PERMISSION_CAMERA = 1123
        const val REQUEST_CODE_PERMISSION_STORAGE = 2123
        const val CAMERA_INTENT_REQUEST = 3123
        const val GALLERY_INTENT_REQUEST = 4123
    }

    /**
     * Shared from starting an intent to handling its result: mImageCaptureUri marks a camera
     * capture to a known file, mediaFile is the current working file and selectedFileName is the
     * path compressImage decodes.
     */
    var mImageCaptureUri: Uri? = null
    var mediaFile: File? = null
    var selectedFileName: String? = null

}
