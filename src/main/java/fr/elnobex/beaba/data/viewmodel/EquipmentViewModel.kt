/*
 * Holds equipment-screen state (a scanned barcode, a pending proof-of-purchase photo and a
 * selected equipment) and runs one use case per request against the repository. Each request
 * builds a use case and attaches the optional loading callback and the success and error
 * callbacks. It then calls execute, so results reach the caller only through those callbacks.
 * Instances come only from the companion Provider, whose creator takes the repository as its first
 * argument. createTempFile and clearTempDirectory both work on the app's files directory.
 */
package fr.elnobex.beaba.data.viewmodel

import android.content.Context
import android.net.Uri
import android.util.Log

import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel

import fr.elnobex.beaba.data.model.Equipment
import fr.elnobex.beaba.data.model.ProofOfPurchase
import fr.elnobex.beaba.data.model.RemoteID
import fr.elnobex.beaba.data.network.response.SerialNumberResponse
import fr.elnobex.beaba.data.repository.EquipmentRepository
import fr.elnobex.beaba.data.usecase.equipment.AddEquipment
import fr.elnobex.beaba.data.usecase.equipment.CheckSerialNumberRequired
import fr.elnobex.beaba.data.usecase.equipment.DeleteEquipment
import fr.elnobex.beaba.data.usecase.equipment.GetAllEquipments
import fr.elnobex.beaba.data.usecase.equipment.TransferProduct
import fr.elnobex.beaba.data.usecase.equipment.UpdatePurchaseProof
import fr.elnobex.beaba.data.utility.Provider

import java.io.File
import java.io.IOException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The constructor is private, so instances are built only through the companion creator.
 */
class EquipmentViewModel private constructor(
    private val repository: EquipmentRepository
) : ViewModel() {

    var barcodeRawValue: String? = null

    /**
     * Set by createTempFile to a FileProvider content URI with a null second value; it stays
     * unchanged if file creation fails.
     */
    var proofOfPurchase: ProofOfPurchase? = null

    var selectedEquipment: Equipment? = null

    fun createTempFile(context: Context) {
        try {
            // The timestamp keeps prefixes distinct, and File.createTempFile also inserts random
            // characters between the prefix and ".jpg".
            val filePrefix = "proof_of_purchase_${System.currentTimeMillis()}"
            val file = File.createTempFile(filePrefix, ".jpg", context.filesDir)
            // getUriForFile needs a FileProvider registered under the authority packageName plus
            // ".provider" whose paths cover filesDir; otherwise it throws
            // IllegalArgumentException, which the IOException handler does not catch.
            proofOfPurchase = ProofOfPurchase(
                FileProvider.getUriForFile(context, "${context.packageName}.provider", file),
                null
            )

            Log.i(TAG, "createTempFile: ${proofOfPurchase?.uri}")
        } catch (e: IOException) {
            // Only IOException is handled: it is logged and nothing else changes.
            Log.e(TAG, "createTempFile: ", e)
        }
    }

    fun clearTempDirectory(context: Context) {
        // The new scope is not tied to the ViewModel, so the deletion keeps running after it is
        // cleared, and the caller cannot wait for it to finish.
        CoroutineScope(Dispatchers.IO).launch {
            // Deletes filesDir itself and everything in it, including any file made by
            // createTempFile.
            context.filesDir.deleteRecursively()
        }
    }

    fun getAllEquipments(
        onLoading: ((Boolean) -> Unit)?,
        onSuccess: (list: List<Equipment>) -> Unit,
        onError: ((Throwable) -> Unit)
    ) {
        // onLoading may be null, so it is wrapped in a lambda that invokes it only when present.
        GetAllEquipments(
            repository
        ).doOnLoading { onLoading?.invoke(it) }
            .doOnSuccess(onSuccess)
            .doOnError(onError)
            .execute()
    }

    fun checkSerialNumberRequired(
        barCode: String,
        onLoading: ((Boolean) -> Unit)?,
        onSuccess: (SerialNumberResponse) -> Unit,
        onError: ((Throwable) -> Unit)
    ) {
        CheckSerialNumberRequired(
            repository,
            barCode
        ).doOnLoading { onLoading?.invoke(it) }
            .doOnSuccess(onSuccess)
            .doOnError(onError)
            .execute()
    }

    fun addEquipment(
        productCode: String,
        purchaseDate: String,
        serialNumber: String?,
        onLoading: ((Boolean) -> Unit)?,
        onSuccess: (Equipment) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Keys come from EquipmentViewModelKt; for example, productCode "X" and purchaseDate "D"
        // give {productCode=X, purchaseDate=D}.
        val rawFields = mutableMapOf(
            KEY_BAR_CODE to productCode,
            KEY_PURCHASE_DATE to purchaseDate
        )

        // A null serial number leaves the key out of the map instead of storing null.
        if (serialNumber != null) {
            rawFields[KEY_SERIAL_NUMBER] = serialNumber
        }

        AddEquipment(
            repository,
            rawFields
        ).doOnLoading { onLoading?.invoke(it) }
            .doOnSuccess(onSuccess)
            .doOnError(onError)
            .execute()
    }

    fun transferProduct(
        serialNumber: String,
        onLoading: ((Boolean) -> Unit)?,
        onSuccess: (Equipment) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        TransferProduct(
            repository,
            serialNumber
        ).doOnLoading { onLoading?.invoke(it) }
            .doOnSuccess(onSuccess)
            .doOnError(onError)
            .execute()
    }

    fun updatePurchaseProf(
        context: Context,
        uri: Uri,
        equipmentId: Int,
        onLoading: ((Boolean) -> Unit)?,
        onSuccess: (Equipment) -> Unit,
        onError: ((Throwable) -> Unit)
    ) {
        UpdatePurchaseProof(
            repository,
            context,
            uri,
            equipmentId
        ).doOnLoading { onLoading?.invoke(it) }
            .doOnSuccess(onSuccess)
            .doOnError(onError)
            .execute()
    }

    fun deleteProduct(
        productId: RemoteID?,
        onLoading: ((Boolean) -> Unit)?,
        onSuccess: (Boolean) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // With a null productId nothing runs and no callback fires, not even onLoading.
        productId?.let {
            DeleteEquipment(
                repository,
                (productId as RemoteID.RealID).id
            ).doOnLoading { onLoading?.invoke(it) }
                .doOnSuccess(onSuccess)
                .doOnError(onError)
                .execute()
        }
    }

    companion object : Provider<EquipmentViewModel>() {
        private const val TAG = "EquipmentViewModel"

        override fun creator(args: Array<out Any>): EquipmentViewModel {
            // Only args[0] is checked and used; any further arguments are ignored.
            if (args.isEmpty()) throw IllegalArgumentException("args must not be empty")
            if (args[0] !is EquipmentRepository) throw IllegalArgumentException("args[0] must be a EquipmentRepository")
            val repository = args[0] as EquipmentRepository
            return EquipmentViewModel(repository)
        }
    }
}
