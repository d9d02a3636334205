/*
 * Callback contract for showing a picked image file and opening the picker dialog.
 */
package fr.elnobex.beaba.data.manager

import java.io.File

interface ImagePickerCallBack {

    fun showImage(file: File)
    fun showImagePickerDialog()
}
