package fr.elnobex.beaba.data.viewmodel

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModel
import fr.elnobex.beaba.data.model.Allergy
import fr.elnobex.beaba.data.model.Child
import fr.elnobex.beaba.data.model.ChildWithItsAllergy
import fr.elnobex.beaba.data.model.Diet
import fr.elnobex.beaba.data.model.RemoteID
import fr.elnobex.beaba.data.model.UriImage
import fr.elnobex.beaba.data.repository.ChildRepository
import fr.elnobex.beaba.data.usecase.child.AddNewChild
import fr.elnobex.beaba.data.usecase.child.DeleteChildPicture
import fr.elnobex.beaba.data.usecase.child.GetAllAllergies
import fr.elnobex.beaba.data.usecase.child.GetAllChildren
import fr.elnobex.beaba.data.usecase.child.GetAllChildrenAndTheirAllergies
import fr.elnobex.beaba.data.usecase.child.PostChildAvatar
import fr.elnobex.beaba.data.usecase.child.RemoveChildSheet
import fr.elnobex.beaba.data.usecase.child.UpdateChildAllergies
import fr.elnobex.beaba.data.usecase.child.UpdateChildDateOfBirth
import fr.elnobex.beaba.data.usecase.child.UpdateChildDiet
import fr.elnobex.beaba.data.usecase.child.UpdateChildName
import fr.elnobex.beaba.data.utility.Provider
import java.io.File
import java.io.IOException
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ChildViewModel private constructor(
    private val childRepository: ChildRepository
) : ViewModel() {

    private var childrenAndTheirAllergies: MutableList<ChildWithItsAllergy>? = null

    private var allergies: List<Allergy>? = null

    var onBoardingChild: Child? = null


    fun initAddNewChild() {
        onBoardingChild = Child().apply {
            childID = RemoteID.PendingCreation
        }
    }

    /**
     * Récupère la liste des enfants de l'utilisateur courant sous forme de liste de ChildWithItsAllergy.
     * L'appel au onError est optionnel et onSuccess est obligatoire.
     * @param onError Fonction de rappel optionnelle en cas d'erreur
     * @param onSuccess Fonction de rappel en cas de succès
     */
    fun getAllChildren(
        onError: ((Throwable) -> Unit)? = null,
        onSuccess: (List<ChildWithItsAllergy>) -> Unit
    ) {
        // The cached list is served when present, so a second call never reaches the repository.
        // Only getAllChildrenAndTheirAllergies with forceRefresh bypasses this cache.
        val childrenAndTheirAllergiesTmp = childrenAndTheirAllergies
        if (childrenAndTheirAllergiesTmp == null) {
            GetAllChildren(childRepository)
                .doOnError { onError?.invoke(it) }
                .doOnSuccess {
                    // A mutable copy is kept so later add, set and remove operations on the cache
                    // do not alter the list handed to onSuccess.
                    childrenAndTheirAllergies = it.toMutableList()
                    onSuccess(it)
                }.execute()
        } else {
            onSuccess(childrenAndTheirAllergiesTmp)
        }
    }

    /**
     * Récupère la liste de toutes les allergies sous forme de liste.
     * Pour un état de chargement personnalisé, utiliser la fonction de rappel `onLoading`.
     * Pour un état d'erreur personnalisé, utiliser la fonction de rappel `onError`.
     * `onSuccess` est ignorée si une erreur se produit.
     *
     * @param onLoading Fonction de rappel en cas de chargement
     * @param onError Fonction de rappel en cas d'erreur
     * @param onSuccess Fonction de rappel en cas de succès
     */
    fun getAllAllergies(
        onLoading: ((Boolean) -> Unit)? = null,
        onError: (Throwable) -> Unit = GetAllAllergiesErrorLogger,
        onSuccess: (List<Allergy>) -> Unit
    ) {
        // Allergies are fetched once per ViewModel and reused afterwards. onLoading is never
        // called on a cache hit.
        val allergiesTmp = allergies
        if (allergiesTmp == null) {
            GetAllAllergies(childRepository)
                .doOnLoading { onLoading?.invoke(it) }
                .doOnSuccess {
                    allergies = it
                    onSuccess(it)
                }.doOnError(onError)
                .execute()
        } else {
            onSuccess(allergiesTmp)
        }
    }

    /**
     * Récupère la liste des enfants de l'utilisateur courant, avec leur liste d'allergie respective.
     * L'appel au onLoading est optionnel et onError est obligatoire.
     * @param onSuccess Fonction de rappel en cas de succès
     * @param onError Fonction de rappel en cas d'erreur
     */
    fun getAllChildrenAndTheirAllergies(
        onSuccess: (List<ChildWithItsAllergy>) -> Unit,
        onError: (Throwable) -> Unit,
        forceRefresh: Boolean = false,
        onLoading: ((Boolean) -> Unit)? = null
    ) {
        val childrenAndTheirAllergiesTmp = childrenAndTheirAllergies
        // forceRefresh ignores the cache and replaces it with the fresh result.
        if (childrenAndTheirAllergiesTmp != null && !forceRefresh) {
            onSuccess(childrenAndTheirAllergiesTmp)
        } else {
            GetAllChildrenAndTheirAllergies(childRepository)
                .doOnLoading { onLoading?.invoke(it) }
                .doOnError { onError(it) }
                .doOnSuccess {
                    childrenAndTheirAllergies = it.toMutableList()
                    // onSuccess is posted to the main thread in a new scope. It may therefore run
                    // after this method returns, and it runs even if the ViewModel has been
                    // cleared.
                    CoroutineScope(Dispatchers.Main).launch {
                        onSuccess(it)
                    }
                }.execute()
        }
    }

    /**
     * Récupère la liste de toutes les allergies avec un état de vérification pré-rempli pour le nouvel enfant enregistré.
     * Pour un état de chargement personnalisé, utiliser la fonction de rappel `onLoading`.
     * Pour un état d'erreur personnalisé, utiliser la fonction de rappel `onError`.
     * `onSuccess` est ignorée si une erreur se produit.
     *
     * @param onLoading Fonction de rappel en cas de chargement
     * @param onError Fonction de rappel en cas d'erreur
     * @param onSuccess Fonction de rappel en cas de succès
     */
    fun getAllAllergiesWithOnBoardingChildOnesCheck(
        childID: Int?,
        onLoading: ((Boolean) -> Unit)? = null,
        onError: (Throwable) -> Unit,
        onSuccess: (List<Pair<Allergy, Boolean>>) -> Unit
    ) {
        // The caller's callbacks are run from this IO coroutine, so onLoading, onError and
        // onSuccess must not assume they are called on the main thread unless switched below.
        CoroutineScope(Dispatchers.IO).launch {
            loadAllergiesWithOnBoardingChildOnesCheck(childID, onLoading, onSuccess, onError)
        }
    }

    private suspend fun loadAllergiesWithOnBoardingChildOnesCheck(
        childID: Int?,
        onLoading: ((Boolean) -> Unit)?,
        onSuccess: (List<Pair<Allergy, Boolean>>) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // A cached child takes precedence. When childID is null or matches no cached child, the
        // onboarding child is used further down instead.
        var child = if (childID != null) {
            getChildByID(childID)
        } else {
            null
        }
        val allergiesTmp = allergies
        // Fast path: with both the allergy cache and a cached child present, no loading state is
        // reported and onSuccess runs without touching the main thread.
        if (allergiesTmp != null && child != null) {
            onSpecCasesTrue(
                allergiesTmp,
                child,
                onSuccess
            )
        } else {
            onLoading?.let {
                withContext(Dispatchers.Main) {
                    it(true)
                }
            }
            // Fallback happens only after onLoading(true) has been reported, so the loading state
            // is shown before the onboarding child is looked at.
            if (child == null) {
                child = onBoardingChild
            }
            when {
                allergiesTmp != null && child != null -> {
                    onSpecCasesTrue(
                        allergiesTmp,
                        child,
                        onSuccess
                    )
                    withContext(Dispatchers.Main, ShowLoadingStop(onLoading))
                }
                child != null -> {
                    onSpecCasesBothTrue(child, onSuccess, onError, onLoading)
                }
                else -> {
                    // Reached only when neither a cached child nor an onboarding child exists. The
                    // error is delivered on the main thread.
                    withContext(Dispatchers.Main) {
                        onError(IllegalStateException("Child is null"))
                    }
                    withContext(Dispatchers.Main, ShowLoadingStop(onLoading))
                }
            }

        }
    }


    private suspend fun onSpecCasesTrue(
        allergies: List<Allergy>,
        child: Child,
        onSuccess: (List<Pair<Allergy, Boolean>>) -> Unit
    ) {
        // onSuccess is invoked on the Default dispatcher, not the main thread, so a UI caller has
        // to switch threads itself.
        withContext(Dispatchers.Default) {
            onSuccess.invoke(
                allergies.map {
                    // Each allergy is paired with whether the child's own list contains it. A null
                    // child allergy list marks every allergy false. Matching relies on Allergy
                    // equality.
                    Pair(
                        it, childrenAndTheirAllergies?.find { item -> item.child.childID == child.childID }?.allergies?.contains(it) == true
                    )
                }
            )

        }
    }

    private suspend fun onSpecCasesBothTrue(
        child: Child,
        onSuccess: (List<Pair<Allergy, Boolean>>) -> Unit,
        onError: (Throwable) -> Unit,
        onLoading: ((Boolean) -> Unit)?
    ) {
        // The use case is started from the main thread. Its success callback then hands the
        // mapping to a fresh Default coroutine, which is not tied to the ViewModel lifecycle.
        withContext(Dispatchers.Main) {
            GetAllAllergies(childRepository)
                .doOnSuccess { allAllergies ->
                    allergies = allAllergies
                    CoroutineScope(Dispatchers.Default).launch {
                        onSpecCasesTrue(allAllergies, child, onSuccess)
                        withContext(Dispatchers.Main, ShowLoadingStop(onLoading))
                    }
                }.doOnError {
                    onError(it)
                    CoroutineScope(Dispatchers.Main).launch(block = ShowLoadingStop(onLoading))
                }
                .execute()
        }
    }

    /**
     * Precondition: the children list must already be loaded, otherwise the non-null assertion
     * throws. Every listed child must hold a RemoteID.RealID, since the cast throws on any other
     * kind, such as PendingCreation.
     */
    suspend fun getChildByID(childID: Int): Child? {
        return withContext(Dispatchers.Default) {
            return@withContext childrenAndTheirAllergies!!.map { it.child }
                .find { (it.childID as RemoteID.RealID).id == childID }
        }
    }


    /**
     * Met à jour la liste des allergies d'un enfant.
     * L'appel au onLoading est optionnel et onError est obligatoire.
     * @param childID ID de l'enfant
     * @param allergies Liste des allergies de l'enfant
     * @param onLoading Fonction de rappel en cas de chargement
     * @param onError Fonction de rappel en cas d'erreur
     * @param onSuccess Fonction de rappel en cas de succès
     */
    fun updateChildAllergies(
        childID: Int?,
        allergies: List<Pair<Allergy, Boolean>>,
        onLoading: ((Boolean) -> Unit)? = null,
        onError: (Throwable) -> Unit,
        onSuccess: (Unit) -> Unit
    ) {
        // The allergy list is sent as given. The throw happens synchronously, before any callback
        // is called.
        if (childID == null) {
            throw IllegalArgumentException("Child ID must not be null")
        }
        UpdateChildAllergies(childRepository, childID, allergies)
            .doOnLoading { onLoading?.invoke(it) }
            .doOnSuccess {
                updateChildInLocalList(it)
                onSuccess(Unit)
            }.doOnError(onError)
            .execute()
    }

    /**
     * Met à jour le régime alimentaire d'un enfant.
     * L'appel au onLoading est optionnel et onError est obligatoire.
     * @param childID ID de l'enfant
     * @param diet Régime alimentaire de l'enfant
     * @param onError Fonction de rappel en cas d'erreur
     * @param onSuccess Fonction de rappel en cas de succès
     */
    fun updateChildDiet(
        childID: Int?,
        diet: Diet,
        onLoading: ((Boolean) -> Unit)? = null,
        onError: (Throwable) -> Unit = UpdateChildDietErrorLogger,
        onSuccess: (Unit) -> Unit
    ) {
        if (childID == null) {
            throw IllegalArgumentException("Child ID must not be null")
        }
        UpdateChildDiet(childRepository, childID, diet)
            .doOnLoading { onLoading?.invoke(it) }
            .doOnError(onError)
            .doOnSuccess {
                updateChildInLocalList(it)
                onSuccess(Unit)
            }.execute()
    }

    /**
     * Ajoute le nouvel enfant en cours de création avec ses allergies.
     * L'appel au onLoading est optionnel et onError est obligatoire.
     * @param allergies Liste des allergies du nouvel enfant
     * @param onLoading Fonction de rappel en cas de chargement
     * @param onError Fonction de rappel en cas d'erreur
     * @param onSuccess Fonction de rappel en cas de succès
     */
    fun finalizeAddNewChild(
        allergies: List<Pair<Allergy, Boolean>>,
        onLoading: ((Boolean) -> Unit)? = null,
        onError: (Throwable) -> Unit,
        onSuccess: (Unit) -> Unit
    ) {
        // initAddNewChild must have been called first, otherwise this throws before any callback
        // runs.
        val onBoardingChildTmp =
            onBoardingChild ?: throw IllegalStateException("Child is null")
        AddNewChild(childRepository, onBoardingChildTmp, allergies)
            .doOnLoading { onLoading?.invoke(it) }
            .doOnError(onError)
            .doOnSuccess {
                // Adding a child before any list was loaded starts a fresh cache holding only this
                // child. A later getAllChildren will then return just that cached entry.
                if (childrenAndTheirAllergies == null) {
                    childrenAndTheirAllergies = ArrayList()
                }
                childrenAndTheirAllergies!!.add(it)
                onSuccess(Unit)
            }.execute()

    }

    fun updateImageOfChild(context: Context, uri: String, onError: (Throwable) -> Unit, onSuccess: (Unit) -> Unit) {
        childrenAndTheirAllergies?.let {
            if (it.isNotEmpty()) {
                for ((index, child) in it.withIndex()) {
                    // Precondition: onBoardingChild is set and holds a RealID. createTempFile sets
                    // it to the child whose picture is being replaced.
                    val onBoardingChildTmp = onBoardingChild!!
                    if ((onBoardingChildTmp.childID as RemoteID.RealID).id == (child.child.childID as RemoteID.RealID).id) {
                        onBoardingChildTmp.picture = UriImage(uri)
                        // The cached entry is replaced by the onboarding child with the new
                        // picture, keeping the existing allergies, before the upload starts.
                        this.childrenAndTheirAllergies?.set(
                            index,
                            ChildWithItsAllergy(onBoardingChildTmp, this.childrenAndTheirAllergies!![index].allergies)
                        )
                        PostChildAvatar(
                            childRepository,
                            (this.childrenAndTheirAllergies?.get(index)!!.child.childID as RemoteID.RealID).id,
                            context,
                            Uri.parse(uri)
                        )
                            .doOnError(
                                onError
                            )
                            .execute()

                    }
                }
            }
        }
        // Success is reported right away, without waiting for the avatar upload. It is reported
        // even when no child matched or the cache was null. Upload failures reach onError
        // separately.
        onSuccess(Unit)

    }


    fun updateChildName(
        childID: Int,
        name: String,
        onSuccess: (Unit) -> Unit,
        onLoading: ((Boolean) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        UpdateChildName(childRepository, childID, name).doOnSuccess {
            updateChildInLocalList(it)
            onSuccess(Unit)
        }.doOnLoading {
            onLoading?.invoke(it)
        }.doOnError {
            onError?.invoke(it)
        }.execute()
    }

    fun updateChildDateOfBirth(
        childID: Int,
        dateOfBirth: Date,
        onSuccess: (Unit) -> Unit,
        onLoading: ((Boolean) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    ) {
        UpdateChildDateOfBirth(childRepository, childID, dateOfBirth)
            .doOnSuccess {
                updateChildInLocalList(it)
                onSuccess(Unit)
            }.doOnLoading {
                onLoading?.invoke(it)
            }.doOnError {
                onError?.invoke(it)
            }.execute()
    }

    /**
     * The position indexes the cached list, which must be loaded. The entry is removed only after
     * the repository succeeds.
     */
    fun removeChildSheet(position: Int, onLoading: (Boolean) -> Unit, onSuccess: (List<ChildWithItsAllergy>) -> Unit) {
        val child = childrenAndTheirAllergies!![position].child
        RemoveChildSheet(childRepository, child)
            .doOnLoading(onLoading)
            .doOnSuccess {
                childrenAndTheirAllergies!!.removeAt(position)
                onSuccess(childrenAndTheirAllergies!!)
            }.execute()
    }

    /**
     * The child is identified by its position in the cached list. The local entry is replaced with
     * the updated child returned by the use case.
     */
    fun removeChildPicture(currentItem: Int, onSuccess: (List<ChildWithItsAllergy>) -> Unit) {
        val childID = childrenAndTheirAllergies!![currentItem].child.childID
        DeleteChildPicture(
            childRepository,
            childID
        ).doOnSuccess {
            updateChildInLocalList(it)
            onSuccess(childrenAndTheirAllergies!!)
        }.execute()
    }

    fun createTempFile(context: Context, childPosition: Int): Uri? {
        var uri : Uri? = null
        try {
            // The file goes into the app's private files directory. The timestamp prefix keeps
            // names apart, and createTempFile adds its own random suffix.
            val file = File.createTempFile(
                "child_${System.currentTimeMillis()}"
                , ".jpg"
                , context.filesDir
            )
            // The authority must match the FileProvider declared as "<packageName>.provider". A
            // mismatch throws IllegalArgumentException, which the IOException catch does not
            // handle.
            uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.provider",
                file
            )

            // The cached child's picture points at the new file before anything is written to it.
            // That child also becomes onBoardingChild, so updateImageOfChild can find it.
            childrenAndTheirAllergies!![childPosition].child.picture = UriImage(uri.toString())
            onBoardingChild = childrenAndTheirAllergies!![childPosition].child

            Log.i(TAG, "createTempFile: ${childrenAndTheirAllergies!![childPosition].child.picture?.uri}")
        } catch (e: IOException) {
            Log.e(TAG, "createTempFile: ", e)
        }
        // Null is returned when the file could not be created. In that case the cache and
        // onBoardingChild are left unchanged.
        return uri
    }
    /**
     * Met à jour un enfant de la liste locale des enfants.
     * @param updatedChild Enfant mis à jour composé du modèle Child et de la liste des allergies
     */
    private fun updateChildInLocalList(updatedChild: ChildWithItsAllergy) {
        childrenAndTheirAllergies?.let {
            if (it.isNotEmpty()) {
                for ((index, child) in it.withIndex()) {
                    // Entries are matched by RemoteID equality. Every match is replaced, and
                    // nothing happens when there is no cache or no match.
                    if (child.child.childID == updatedChild.child.childID) {
                        childrenAndTheirAllergies!![index] = updatedChild
                    }
                }
            }
        }
    }


    companion object : Provider<ChildViewModel>() {
        private const val TAG = "ChildViewModel"

        override fun creator(args: Array<out Any>): ChildViewModel {
            // args must be non-empty, otherwise args[0] throws ArrayIndexOutOfBoundsException
            // before this check.
            if (args[0] !is ChildRepository) {
                throw IllegalArgumentException("args[0] must be a ChildRepository")
            }
            val repository = args[0] as ChildRepository
            return ChildViewModel(repository)
        }
    }
}
