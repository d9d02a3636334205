/*
 * Runs the image-picking flow for an Activity: it checks camera and storage permissions, launches
 * the camera (request code 6000) or the gallery (request code 6001), and turns the returned image
 * into a File that it hands to ImagePickerCallBack.showImage. Because this is a singleton,
 * selectedFileName, mediaFile and mImageCaptureUri are shared by every caller and live as long as
 * the process. onCameraOpenForPickPhoto sets mediaFile and mImageCaptureUri, and
 * onPhotoPickedFromCamera relies on them afterwards. The camera result goes through compressImage
 * and then getFileFromBitmap, which writes a scaled and rotated JPEG. A gallery pick is passed to
 * the callback without re-encoding.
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
import android.os.Environment
import android.provider.MediaStore
import android.provider.MediaStore.Images.Thumbnails

import androidx.core.content.FileProvider

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * ImageCaptureManagerImpl
 *
 * Implementation of ImageCaptureManager
 */
internal object ImageCaptureManagerImpl : ImageCaptureManager {

    /**
     * Path that compressImage decodes. It comes from the MediaStore DATA column, from a gallery
     * copy, or from mediaFile's path in the camera branch.
     */
    private var selectedFileName: String? = null
    /**
     * Holds the camera's target file after onCameraOpenForPickPhoto, the picked file after a
     * gallery pick, and the written JPEG after getFileFromBitmap. The scanFile callback can also
     * replace it later.
     */
    private var mediaFile: File? = null
    /**
     * Set only when the camera was launched through FileProvider. onPhotoPickedFromCamera uses its
     * nullness to choose between that file and the MediaStore lookups.
     */
    private var mImageCaptureUri: Uri? = null

    /**
     * get selectedFileName
     */
    override fun getSelectedFileName(): String? {
        return selectedFileName
    }

    /**
     * set selectedFileName
     */
    override fun setSelectedFileName(selectedFileName: String?) {
        this.selectedFileName = selectedFileName
    }

    /**
     * get mediaFile
     */
    override fun getMediaFile(): File? {
        return mediaFile
    }

    /**
     * set mediaFile
     */
    override fun setMediaFile(mediaFile: File?) {
        this.mediaFile = mediaFile
    }

    /**
     * get mImageCaptureUri
     */
    override fun getMImageCaptureUri(): Uri? {
        return mImageCaptureUri
    }

    /**
     * set mImageCaptureUri
     */
    override fun setMImageCaptureUri(mImageCaptureUri: Uri?) {
        this.mImageCaptureUri = mImageCaptureUri
    }

    /**
     * check camera and storage permission
     */
    override fun checkCameraPermission(activity: Activity?, imagePickerCallBack: ImagePickerCallBack) {
        try {
            // A request is made if any of the three permissions is missing. Only when all are
            // granted does the picker dialog open.
            if (!hasPermission(activity, Manifest.permission.CAMERA)
                || !hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                || !hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ) {
                // Camera is requested first with code 200, and the storage pair with code 201 only
                // once camera is granted. Nothing here runs again after a grant, so this method
                // must be called again to move on to the next step.
                if (!hasPermission(activity, Manifest.permission.CAMERA)) {
                    requestPermissionsSafely(
                        activity,
                        arrayOf(Manifest.permission.CAMERA),
                        200
                    )
                } else {
                    requestPermissionsSafely(
                        activity,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                        201
                    )
                }
            } else {
                imagePickerCallBack.showImagePickerDialog()
            }
        } catch (e: Exception) {
            // A null activity fails inside hasPermission, and that exception lands here, so
            // neither a request nor the dialog happens.
            e.printStackTrace()
        }
    }

    override fun hasPermission(activity: Activity?, permission: String): Boolean {
        return activity!!.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    override fun requestPermissionsSafely(activity: Activity?, permissions: Array<String>, requestCode: Int) {
        activity!!.requestPermissions(permissions, requestCode)
    }

    /**
     * Open Camera For Pick Photo
     */
    override fun onCameraOpenForPickPhoto(activity: Activity?) {
        try {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // resolveActivity gives null when no installed app handles image capture. In that case
            // nothing is launched and the stored state is left unchanged.
            if (takePictureIntent.resolveActivity(activity!!.packageManager) != null) {
                try {
                    // getOutputMediaFile only builds a path and does not create the file. The
                    // camera app writes the image there through the Uri below.
                    setMediaFile(getOutputMediaFile(activity))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                if (mediaFile != null) {
                    // The authority is the package name plus ".provider", so it must match a
                    // FileProvider declared with that authority for the same directory.
                    this.mImageCaptureUri = FileProvider.getUriForFile(
                        activity,
                        activity.packageName + ".provider", mediaFile!!
                    )
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri)
                    // Code 6000 marks the camera result, as opposed to 6001 for the gallery.
                    activity.startActivityForResult(takePictureIntent, 6000)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Open Gallery For Pick Photo
     */
    override fun onGalleryOpenForPickPhoto(activity: Activity?) {
        try {
            val intent = Intent(Intent.ACTION_PICK)
            intent.type = "image/*"
            activity!!.startActivityForResult(intent, 6001)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * build the output media file path
     */
    override fun getOutputMediaFile(activity: Activity?): File? {
        // This is the app-specific external Pictures folder. The !! throws if external storage is
        // unavailable, and a failed mkdirs returns null, which callers treat as having no file.
        val mediaStorageDir = activity!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null
            }
        }

        // Create a media file name
        val timeStamp = getFileName()

        // The name has one-second resolution, so two calls within the same second produce the same
        // path. A later write then replaces the earlier file.
        return File(mediaStorageDir.path + File.separator + timeStamp)
    }

    /**
     * get image name from time
     */
    override fun getFileName(): String {
        var timeStamp: String

        try {
            val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            timeStamp = dateFormat.format(Date())
        } catch (e: Exception) {
            e.printStackTrace()
            // When formatting fails, the returned name is just ".jpg".
            timeStamp = ""
        }

        return "$timeStamp.jpg"
    }

    /**
     * on Image Pick From Gallery
     */
    override fun onPhotoPickedFromGallery(activity: Activity?, data: Intent?, imagePickerCallBack: ImagePickerCallBack) {
        try {
            val uri = data?.data
            // Any failure in resolving the DATA column gives null here, and the code falls through
            // to copying the stream. A null uri ends in the outer catch without a callback.
            selectedFileName = try {
                getPath(activity, uri!!)
            } catch (e: Exception) {
                null
            }
            if (selectedFileName == null) {
                // The content is copied into the app folder so that later code has a real
                // filesystem path even when the provider exposes none.
                val copy = getOutputMediaFile(activity)!!
                activity!!.contentResolver.openInputStream(uri!!)!!.use { input ->
                    FileOutputStream(copy).use { output -> input.copyTo(output) }
                }
                selectedFileName = copy.path
            }
            mediaFile = File(selectedFileName!!)
            // The gallery image reaches the callback unchanged, with no scaling, EXIF rotation or
            // re-encoding.
            imagePickerCallBack.showImage(mediaFile!!)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * on Image Pick From Camera
     */
    override fun onPhotoPickedFromCamera(activity: Activity?, data: Intent?, imagePickerCallBack: ImagePickerCallBack) {
        try {
            // A non-null Uri means onCameraOpenForPickPhoto prepared the target file. That file is
            // handed to the media scanner.
            if (mImageCaptureUri != null) {
                scanFile(activity, mediaFile?.path)
            }
            // Without a prepared Uri, the code tries the most recent MediaStore image. If that
            // gives no file, it uses the result Intent's data, or the same MediaStore lookup again
            // when the Intent is null.
            if (mImageCaptureUri == null) {
                try {
                    mImageCaptureUri = getPathInSamsung(activity)
                    selectedFileName = getPath(activity, mImageCaptureUri!!)
                    if (selectedFileName != null) {
                        mediaFile = File(selectedFileName!!)
                    }
                    scanFile(activity, mImageCaptureUri!!.path)
                    if (mediaFile == null) {
                        if (data != null) {
                            mImageCaptureUri = data.data
                            selectedFileName = getPath(activity, mImageCaptureUri!!)
                            if (selectedFileName != null) {
                                mediaFile = File(selectedFileName!!)
                            }
                        } else {
                            mImageCaptureUri = getPathInSamsung(activity)
                            selectedFileName = getPath(activity, mImageCaptureUri!!)
                            if (selectedFileName != null) {
                                mediaFile = File(selectedFileName!!)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else {
                // compressImage reads selectedFileName, so it is pointed at the camera's output
                // file here.
                selectedFileName = mediaFile?.path
            }

            // If compressImage returns null, the !! throws, the outer catch swallows the
            // exception, and no callback is made.
            val scaledBitmap = compressImage()!!
            getFileFromBitmap(activity, scaledBitmap, imagePickerCallBack)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * get image path
     */
    override fun getPath(activity: Activity?, uri: Uri): String? {
        var data: String? = null
        var column_index = 0
        var cursor: Cursor? = null
        try {
            val column = MediaStore.Images.Media.DATA
            val projection = arrayOf(column)
            // Only the DATA column is queried. Providers without that column make
            // getColumnIndexOrThrow throw, which is printed, and data stays null.
            cursor = activity!!.contentResolver.query(uri, projection, null, null, null)
            if (cursor != null) {
                column_index = cursor.getColumnIndexOrThrow(column)
                cursor.moveToFirst()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (cursor != null) {
            // This read sits outside the try, so a cursor with no row throws to the caller. Every
            // caller in this object wraps getPath in a try.
            data = cursor.getString(column_index)
            cursor.close()
        }

        return data
    }

    /**
     * get file size
     */
    override fun getFileSizeInMB(file: File): Long {
        // The result is truncated by integer division: 1,500,000 bytes becomes 1,464 KB and then 1
        // MB, and anything under 1,048,576 bytes gives 0.
        val fileSizeInBytes = file.length()
        // convert the bytes into megabytes
        return fileSizeInBytes / 1024 / 1024
    }

    /**
     * get image path in samsung device
     */
    override fun getPathInSamsung(activity: Activity?): Uri? {
        // Reads the IMAGE_ID of the mini thumbnail with the highest _ID and builds an images/media
        // content Uri from it. When the thumbnail query gives no cursor, the id used is 0.
        var foundFileUri: Uri? = null
        try {
            val columns =
                arrayOf(Thumbnails._ID, Thumbnails.IMAGE_ID, Thumbnails.KIND, Thumbnails.DATA)
            val thumbnailImageId: Long
            var cursor = activity!!.contentResolver.query(
                Thumbnails.EXTERNAL_CONTENT_URI,
                columns,
                Thumbnails.KIND + "=" + Thumbnails.MINI_KIND,
                null,
                Thumbnails._ID + " DESC"
            )
            thumbnailImageId = if (cursor != null) {
                try {
                    cursor.moveToFirst()
                    cursor.getLong(cursor.getColumnIndexOrThrow(Thumbnails.IMAGE_ID))
                } finally {
                    cursor.close()
                }
            } else {
                0
            }

            val photoProjection = arrayOf(
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                MediaStore.Images.ImageColumns.ORIENTATION,
                MediaStore.Images.ImageColumns.DATE_TAKEN
            )
            cursor = activity.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                photoProjection,
                null,
                null,
                MediaStore.Images.ImageColumns._ID + " DESC"

            )

            if (cursor != null) {
                try {
                    cursor.moveToFirst()
                } finally {
                    cursor.close()
                }
            }
            foundFileUri = Uri.withAppendedPath(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                thumbnailImageId.toString()
            )
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

        return foundFileUri
    }

    /**
     * Scan image
     */
    override fun scanFile(activity: Activity?, path: String?) {
        try {
            // The scan is asynchronous. Its callback runs later and replaces mediaFile with the
            // scanned path.
            MediaScannerConnection.scanFile(activity, arrayOf(path!!), null) { path, uri -> mediaFile = File(path!!) }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * compress image
     */
    override fun compressImage(): Bitmap? {

        // The target box is 612 wide by 816 high, a 3:4 portrait frame.
        val maxHeight = 816.0f
        val maxWidth = 612.0f
        var bmp: Bitmap? = null
        var scaledBitmap: Bitmap? = null
        var actualHeight: Int
        var actualWidth: Int
        var imgRatio: Float
        val maxRatio: Float
        var options = BitmapFactory.Options()

        // Decoding bounds only fills outWidth and outHeight without allocating pixels, so bmp is
        // null after this call.
        options.inJustDecodeBounds = true
        bmp = BitmapFactory.decodeFile(selectedFileName, options)

        actualHeight = options.outHeight
        actualWidth = options.outWidth
        imgRatio = (actualWidth / actualHeight).toFloat()
        maxRatio = maxWidth / maxHeight

        if (actualHeight > maxHeight || actualWidth > maxWidth) {

            // For a 3000x4000 photo, imgRatio is 0, below 0.75, so the height is fixed at 816 and
            // the width becomes 0.204 × 3000 = 612. For 4000x3000, imgRatio is 1, so the width is
            // fixed at 612 and the height becomes 0.153 × 3000 = 459.
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight
                actualWidth = (imgRatio * actualWidth).toInt()
                actualHeight = maxHeight.toInt()
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth
                actualHeight = (imgRatio * actualHeight).toInt()
                actualWidth = maxWidth.toInt()
            } else {
                actualHeight = maxHeight.toInt()
                actualWidth = maxWidth.toInt()
            }
        }

        // For 4000x3000 with a 612x459 target, both rounded ratios are 7, and 12,000,000 / 49 ≈
        // 244,898 pixels is under the 561,816 cap, so the sample size stays 7.
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight)
        options.inJustDecodeBounds = false
        options.inTempStorage = ByteArray(16 * 1024)

        try {
            bmp = BitmapFactory.decodeFile(selectedFileName, options)
        } catch (exception: OutOfMemoryError) {
            exception.printStackTrace()

        }

        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888)
        } catch (exception: OutOfMemoryError) {
            exception.printStackTrace()
        }

        // After the full decode, outWidth and outHeight describe the subsampled bitmap, so these
        // ratios stretch it to exactly the target size.
        val ratioX = actualWidth / options.outWidth.toFloat()
        val ratioY = actualHeight / options.outHeight.toFloat()
        val middleX = actualWidth / 2.0f
        val middleY = actualHeight / 2.0f

        val scaleMatrix = Matrix()
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)

        if (scaledBitmap != null) {

            val canvas1 = Canvas(scaledBitmap)
            // Scaling about the centre, combined with drawing the bitmap centred on that point,
            // makes it fill the whole canvas.
            canvas1.matrix = scaleMatrix
            canvas1.drawBitmap(
                bmp!!, middleX - bmp.width / 2, middleY - bmp.height / 2, Paint(Paint.FILTER_BITMAP_FLAG)
            )
        }

        val exif: ExifInterface
        try {
            exif = ExifInterface(selectedFileName!!)

            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, 0
            )

            val matrix = Matrix()
            // The EXIF values 6, 3 and 8 mean rotate 90, 180 and 270 degrees. Any other value,
            // including the default 0 when the tag is missing, leaves the matrix as identity.
            if (orientation == 6) {
                matrix.postRotate(90f)
            } else if (orientation == 3) {
                matrix.postRotate(180f)
            } else if (orientation == 8) {
                matrix.postRotate(270f)
            }
            if (scaledBitmap != null) {
                // A 90 or 270 degree rotation swaps the dimensions, so 612x459 becomes 459x612.
                scaledBitmap = Bitmap.createBitmap(
                    scaledBitmap, 0, 0,
                    scaledBitmap.width, scaledBitmap.height, matrix,
                    true
                )
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return scaledBitmap
    }

    /**
     * measure in sample size for compress image
     */
    override fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        // Raw height and width of image
        val height = options.outHeight
        // This reads the bounds from the first decode, not the subsampled size.
        val width = options.outWidth
        var inSampleSize = 1

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and
            // width
            val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
            val widthRatio = Math.round(width.toFloat() / reqWidth
                .toFloat())

            // Choose the smallest ratio as inSampleSize value, this will
            // guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
        }

        // This offers some additional logic in case the image has a strange
        // aspect ratio. For example, a panorama may have a much larger
        // width than height. In these cases the total pixels might still
        // end up being too large to fit into the memory allocated to our
        // app, so we can make the sample size even larger.
        val totalPixels = (width * height).toFloat()

        // Anything more than 2x the requested pixels we'll sample down further
        val totalReqPixelsCap = (reqWidth * reqHeight * 2).toFloat()

        // The sample size grows until the subsampled pixel count is at most twice the requested
        // pixel count, which limits memory for very wide or tall images.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++
        }

        return inSampleSize
    }

    /**
     * get file from bitmap
     */
    override fun getFileFromBitmap(activity: Activity?, bitmap: Bitmap, imagePickerCallBack: ImagePickerCallBack): File {
        // The previous file is deleted before a fresh timestamped path is created. The app's own
        // capture file is therefore removed once it has been decoded.
        if (mediaFile!!.exists() && mediaFile!!.parentFile == activity!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)) {
            // The deletion only applies to files in the app's own Pictures folder, so a gallery
            // file elsewhere is kept.
            mediaFile!!.delete()
        }
        // A fresh timestamped path is created. It can be the same path just deleted if both calls
        // fall within the same second.
        mediaFile = getOutputMediaFile(activity)

        try {
            val fos = FileOutputStream(mediaFile!!)
            // JPEG quality 100 keeps re-encoding loss low, so the size reduction comes from the
            // scaling in compressImage.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // The callback runs whether or not the write succeeded, because an IOException above is
        // only printed.
        imagePickerCallBack.showImage(mediaFile!!)
        return mediaFile!!
    }

}
