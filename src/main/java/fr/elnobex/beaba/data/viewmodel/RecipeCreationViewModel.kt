/*
 * Holds the in-memory draft of a recipe being created or edited and turns it into repository
 * calls. Setters and step methods change _onBoardingRecipe, the draft step map and the aggregated
 * ingredient list, then post a Unit on _updateState. That post makes the mapped LiveData re-emit
 * the current recipe and a snapshot of the step map. A step is edited in the map first;
 * validateStep then moves it into the recipe and adds its ingredient quantity to the list, while
 * removeStepAt, clearOnBoardingStep and updateOnBoardingStepData subtract quantities back out.
 * validateRecipeCreationOrUpdate checks the whole draft, creates or updates it, uploads the photo
 * at uri and reports through onBoardingNetworkState or onBoardingError.
 */
package fr.elnobex.beaba.data.viewmodel

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import fr.elnobex.beaba.data.model.DishType
import fr.elnobex.beaba.data.model.FlavourType
import fr.elnobex.beaba.data.model.IngredientType
import fr.elnobex.beaba.data.model.MixingType
import fr.elnobex.beaba.data.model.OnBoardingIngredient
import fr.elnobex.beaba.data.model.OnBoardingRecipe
import fr.elnobex.beaba.data.model.OnBoardingStep
import fr.elnobex.beaba.data.model.Season
import fr.elnobex.beaba.data.model.StepCategory
import fr.elnobex.beaba.data.network.Code
import fr.elnobex.beaba.data.network.NetworkState
import fr.elnobex.beaba.data.repository.RecipeCreationRepository
import fr.elnobex.beaba.data.usecase.recipe.DeleteRecipeCreated
import fr.elnobex.beaba.data.usecase.recipe.GetRecipeOnBoarding
import fr.elnobex.beaba.ui.extension.debug
import fr.elnobex.beaba.ui.extension.error
import java.io.File
import java.io.IOException
import kotlinx.coroutines.launch

/**
 * The context passed here is used for ingredient search; createTempFile,
 * validateRecipeCreationOrUpdate and getRecipeOverview take their own Context argument instead.
 */
class RecipeCreationViewModel(
    private val recipeCreationRepository: RecipeCreationRepository,
    private val context: Context
) : ViewModel() {

    /**
     * Set by createTempFile and cleared by removeTempFile only when the file is actually deleted.
     */
    private var tempFile: File? = null
    /**
     * Read by validateRecipeCreationOrUpdate: a non-null value makes it upload this image after
     * saving the recipe. removeTempFile resets it to null.
     */
    var uri: Uri? = null

    //region Repository properties
    private var _onBoardingRecipe = OnBoardingRecipe()

    /**
     * Carries no data; each postValue re-runs the two map transforms below so observers see the
     * current state. Several posts made before the main thread dispatches may reach observers as a
     * single emission.
     */
    private val _updateState = MutableLiveData<Unit>()

    /**
     * Emits the same mutable OnBoardingRecipe object each time, not a copy. After
     * getRecipeOverview replaces it, only later emissions carry the new object.
     */
    var onBoardingRecipe = _updateState.map {
        _onBoardingRecipe
    }

    /**
     * Draft of the step being edited, keyed by "stepType", "instruction", "ingredient",
     * "bakingTime" and "mixingType". Values are untyped and cast on read.
     */
    private var _onBoardingStepData = mutableMapOf<String, Any?>()
    val onBoardingStepData = _updateState.map {
        // toMap gives observers a snapshot, so later writes to the draft do not show through an
        // already emitted value.
        _onBoardingStepData.toMap()
    }

    private val searchQuery = MutableLiveData<String?>()

    /**
     * Each new query replaces the previous search source. The lambda reads _ingredientsList and
     * _searchNetworkStates, which are declared further down; this works because it only runs once
     * a query arrives, after construction.
     */
    private val results = searchQuery.switchMap {
        liveData {
            // The ingredient list is copied at query time, so a search sees the list as it stood
            // when the query was posted.
            val data = recipeCreationRepository.searchIngredient(
                context,
                it,
                _ingredientsList.toList(),
                _searchNetworkStates
            )
            emitSource(data)
        }
    }

    val searchIngredientResults: LiveData<PagedList<OnBoardingIngredient>> = results

    /**
     * Written by the repository during searchIngredient and exposed read-only below.
     */
    private val _searchNetworkStates = MutableLiveData<NetworkState>()
    val searchNetworkStates: LiveData<NetworkState>
        get() = _searchNetworkStates


    /**
     * One entry per ingredientId, summing the quantities of every ElementOfSearch step that uses
     * it. getRecipeOverview also appends AlreadyUsed entries. Example: two steps using id 5 with
     * 100 and 50 give one entry of 150.
     */
    private val _ingredientsList = mutableListOf<OnBoardingIngredient>()
    /**
     * Each read returns a new list, but its elements are the same objects held internally.
     */
    val ingredientsList: List<OnBoardingIngredient>
        get() = _ingredientsList.toList()

    /**
     * Goes Loading, then Success or Error, for each save launched by
     * validateRecipeCreationOrUpdate.
     */
    private val _onBoardingNetworkState = MutableLiveData<NetworkState>()
    val onBoardingNetworkState: LiveData<NetworkState>
        get() = _onBoardingNetworkState

    /**
     * Carries string resource ids. The field is replaced by a new instance in clearOnBoardingStep
     * and in the add path of validateStep, and the getter returns whichever instance is current
     * when read.
     */
    private var _onBoardingError = MutableLiveData<Int>()
    val onBoardingError: LiveData<Int>
        get() = _onBoardingError
    //endregion

    //region Utils functions

    fun deleteRecipe(
        recipeID: Int,
        onLoading: ((isLoading: Boolean) -> Unit)?,
        onSuccess: (isDeleted: Boolean) -> Unit,
        onError: (error: Throwable) -> Unit
    ) {

        // Runs the delete use case with the caller's callbacks. onLoading is optional, so it is
        // invoked through a null-safe call.
        DeleteRecipeCreated(recipeCreationRepository, recipeID)
            .doOnLoading { onLoading?.invoke(it) }
            .doOnError(onError)
            .doOnSuccess(onSuccess)
            .execute()

    }

    fun setFlavourType(flavourType: FlavourType) {
        // Only the boolean isSalted of the flavour is kept; null means unset and fails the final
        // validation.
        _onBoardingRecipe.isSalted = flavourType.isSalted
        _updateState.postValue(Unit)
    }

    fun removeFlavourType() {
        _onBoardingRecipe.isSalted = null
        _updateState.postValue(Unit)
    }

    fun setDishType(dishType: DishType) {
        _onBoardingRecipe.dishType = dishType
        _updateState.postValue(Unit)
    }

    fun removeDishType() {
        _onBoardingRecipe.dishType = null
        _updateState.postValue(Unit)
    }

    /**
     * Per getRecipeOverview, seasons is a mutable set, so adding a season already present changes
     * nothing but still posts an update.
     */
    fun addSeason(season: Season) {
        _onBoardingRecipe.seasons.add(season)
        _updateState.postValue(Unit)
    }

    fun removeSeason(season: Season) {
        _onBoardingRecipe.seasons.remove(season)
        _updateState.postValue(Unit)
    }

    /**
     * Stores any value without a type check. Later readers cast it, so a wrong type surfaces only
     * when the value is read.
     */
    fun addOnBoardingStepData(key: String, value: Any?) {
        _onBoardingStepData[key] = value
        _updateState.postValue(Unit)
    }

    /**
     * Throws IndexOutOfBoundsException when position is outside the current steps.
     */
    fun getOnBoardingStepAt(position: Int): OnBoardingStep {
        return _onBoardingRecipe.steps[position]
    }

    /**
     * Seeds the draft only when it is empty, so calling this again during an edit keeps the values
     * already changed. The ingredient is copied so that updateIngredientQuantity changes the
     * draft's object and not the one stored in the recipe's step.
     */
    fun buildOnBoardingStepDataForStep(onBoardingStep: OnBoardingStep) {
        if (_onBoardingStepData.isEmpty()) {
            _onBoardingStepData.putAll(
                mutableMapOf(
                    "stepType" to onBoardingStep.stepType,
                    "instruction" to onBoardingStep.instruction,
                    "ingredient" to onBoardingStep.ingredient?.copy(),
                    "bakingTime" to onBoardingStep.bakingTime,
                    "mixingType" to onBoardingStep.mixingType
                )
            )
        }
    }

    /**
     * Builds the step from the draft map object itself, not from a snapshot.
     */
    fun getCurrentOnBoardingStep(): OnBoardingStep {
        return OnBoardingStep(_onBoardingStepData)
    }

    /**
     * Replaces the step at position and rebalances _ingredientsList. It first removes the old
     * step's contribution, then adds the new step's. Example: the list holds id 5 at 300 and the
     * old step used 200, leaving 100; the new step uses 50 of id 5, making it 150.
     */
    private fun updateOnBoardingStepData(onBoardingStep: OnBoardingStep, position: Int) {
        // First we must verify if we can to remove one using.
        val oldOnBoardingStep = _onBoardingRecipe.steps[position]

        oldOnBoardingStep.ingredient?.run {
            // Ids of 0 or less, such as the -1 basket placeholder built in getRecipeOverview, are
            // never looked up in the list.
            if (ingredientId > 0) {
                val currOnBoardingIngredient =
                    _ingredientsList.firstOrNull { it.ingredientId == ingredientId }

                // The scan covers every step, including the one still stored at position. An
                // AlreadyUsed use of the same id anywhere therefore leaves the list untouched.
                if (currOnBoardingIngredient != null && !hasOtherStepWhereIngredientIsAlreadyUsed(
                        this
                    )
                ) {
                    // AlreadyUsed quantities come from the loaded recipe and are not subtracted
                    // here.
                    if (type == IngredientType.ElementOfSearch) {
                        // Remove one using
                        currOnBoardingIngredient.quantity =
                            currOnBoardingIngredient.quantity?.minus(quantity ?: 0F)
                    }
                    // The entry is removed only when the remainder is exactly 0F; any other value,
                    // negative included, keeps it.
                    if (currOnBoardingIngredient.quantity == 0F) {
                        _ingredientsList.remove(currOnBoardingIngredient)
                    }
                }
            }
        }

        // Then we can verify if we must add one element.
        val onBoardingIngredient = onBoardingStep.ingredient
        // Only ingredients picked from search feed the aggregated list; AlreadyUsed and
        // ContentInBasket ingredients are skipped.
        if (onBoardingIngredient?.type == IngredientType.ElementOfSearch) {
            val currOnBoardingIngredient =
                _ingredientsList.firstOrNull { it.ingredientId == onBoardingIngredient.ingredientId }
            // An existing entry grows by the step's quantity; a null quantity adds 0.
            if (currOnBoardingIngredient != null) { // yes we already have this one
                currOnBoardingIngredient.quantity =
                    currOnBoardingIngredient.quantity?.plus(onBoardingIngredient.quantity
                        ?: 0F)
            } else { // no I am not in this list
                // A copy is stored so later quantity changes in the list do not alter the step's
                // own ingredient.
                _ingredientsList.add(onBoardingIngredient.copy())
            }
        }

        // And let's update our recipe.
        _onBoardingRecipe.steps[position] = onBoardingStep
    }

    /**
     * The hard cast throws if the draft has no ingredient or holds another type. The change
     * happens in place, so no new map entry is written.
     */
    fun updateIngredientQuantity(value: Float) {
        (_onBoardingStepData["ingredient"] as OnBoardingIngredient).quantity = value
        _updateState.postValue(Unit)
    }

    /**
     * The safe cast gives null when the key is missing or holds another type.
     */
    fun getCurrentOnBoardingStepCategory(): StepCategory? {
        return _onBoardingStepData["stepType"] as? StepCategory
    }

    fun getCurrentOnBoardingStepMixingType(): MixingType? {
        return _onBoardingStepData["mixingType"] as? MixingType
    }

    /**
     * Discards the draft step. If it held an ingredient, its quantity is taken back out of the
     * list entry with the same id, whatever its type. Example: a list of 300 with a draft of 100
     * leaves 200; a list of 100 with a draft of 100 or more removes the entry.
     */
    @Suppress("SENSELESS_COMPARISON")
    fun clearOnBoardingStep() {
        if (_onBoardingStepData.containsKey("ingredient")) {
            val updatedOnBoardingIngredientFromStep =
                _onBoardingStepData["ingredient"] as OnBoardingIngredient?
            val oldOnBoardingIngredientFromList = _ingredientsList.firstOrNull {
                // A null draft ingredient matches nothing, so no list entry is touched.
                updatedOnBoardingIngredientFromStep != null && it.ingredientId == updatedOnBoardingIngredientFromStep.ingredientId
            }
            val oldOnBoardingIngredientQuantity = oldOnBoardingIngredientFromList?.quantity
            val updatedOnBoardingIngredientQuantity = updatedOnBoardingIngredientFromStep?.quantity

            // Any null quantity skips the rebalance, but the draft is still cleared below.
            if (oldOnBoardingIngredientFromList != null && oldOnBoardingIngredientQuantity != null && updatedOnBoardingIngredientQuantity != null) {
                if (oldOnBoardingIngredientQuantity > updatedOnBoardingIngredientQuantity) {
                    oldOnBoardingIngredientFromList.quantity =
                        oldOnBoardingIngredientQuantity - updatedOnBoardingIngredientQuantity
                } else {
                    _ingredientsList.remove(oldOnBoardingIngredientFromList)
                }
            }
        }
        _onBoardingStepData.clear()
        // Replaces the error LiveData instead of posting a reset value to the current one.
        _onBoardingError = MutableLiveData()
    }

    /**
     * With no position it appends the draft as a new step; with a position it replaces that step.
     * onSuccess runs only when the step category accepts the step; otherwise onBoardingError
     * receives error_not_complete_step.
     */
    fun validateStep(position: Int? = null, onSuccess: (Unit) -> Unit) {
        // Fills every key the user never set with null so all five keys exist before the map
        // becomes an OnBoardingStep.
        if (!_onBoardingStepData.containsKey("stepType")) {
            _onBoardingStepData["stepType"] = null
        }
        if (!_onBoardingStepData.containsKey("instruction")) {
            _onBoardingStepData["instruction"] = null
        }
        if (!_onBoardingStepData.containsKey("ingredient")) {
            _onBoardingStepData["ingredient"] = null
        }
        if (!_onBoardingStepData.containsKey("bakingTime")) {
            _onBoardingStepData["bakingTime"] = null
        }
        if (!_onBoardingStepData.containsKey("mixingType")) {
            _onBoardingStepData["mixingType"] = null
        }

        if (position == null) {
            // Requires a step category in the draft; a null stepType makes this non-null cast
            // throw.
            val stepCategory = _onBoardingStepData["stepType"] as StepCategory
            val onBoardingStep = OnBoardingStep(_onBoardingStepData)
            if (stepCategory.validate(onBoardingStep)) {
                // Adds the new step's ingredient to the list. Example: the list holds id 7 at 100
                // and the step uses 50 of id 7, giving 150; an unseen id is added as a copy.
                onBoardingStep.ingredient?.run {
                    // we add ingredient
                    if (this.type == IngredientType.ElementOfSearch) {
                        val currOnBoardingIngredient =
                            _ingredientsList.firstOrNull { it.ingredientId == this.ingredientId }
                        if (currOnBoardingIngredient != null) { // yes we already have this one
                            currOnBoardingIngredient.quantity =
                                currOnBoardingIngredient.quantity?.plus(this.quantity ?: 0F)
                        } else { // no I am not in this list
                            _ingredientsList.add(this.copy())
                        }
                    }
                }

                _onBoardingRecipe.steps.add(onBoardingStep)
                // A fresh map is assigned instead of calling clear(), which leaves untouched the
                // map just handed to OnBoardingStep.
                _onBoardingStepData = mutableMapOf()

                _onBoardingError = MutableLiveData()

                _updateState.postValue(Unit)
                onSuccess.invoke(Unit)
            } else {
                _onBoardingError.postValue(fr.elnobex.beaba.R.string.error_not_complete_step)
            }
        } else {
            // Edit path: validation uses the category already held by the built step, and
            // updateOnBoardingStepData then rebalances the ingredient list before replacing the
            // step.
            val updatedStep = OnBoardingStep(_onBoardingStepData)
            if (updatedStep.stepType.validate(updatedStep)) {
                updateOnBoardingStepData(updatedStep, position)
                // Unlike the add path, the error LiveData instance is kept here.
                _onBoardingStepData = mutableMapOf()

                _updateState.postValue(Unit)
                onSuccess.invoke(Unit)
            } else {
                _onBoardingError.postValue(fr.elnobex.beaba.R.string.error_not_complete_step)
            }
        }

    }

    fun getStepsCount(): Int {
        return _onBoardingRecipe.steps.size
    }

    fun searchIngredient(query: String?) {
        // Posting the query triggers the switchMap above, which starts a new repository search.
        searchQuery.postValue(query)
    }

    /**
     * Creates an empty .jpg in the app's internal files directory and returns a content Uri for
     * it. The authority is packageName + ".provider", which FileProvider requires to match a
     * provider declared in the manifest. Only IOException is caught and turned into null; other
     * exceptions from getUriForFile propagate.
     */
    fun createTempFile(context: Context): Uri? {
        return try {
            val storageDir = context.filesDir
            val file = File.createTempFile("recipe_" + System.currentTimeMillis(), ".jpg", storageDir)
            // Both are kept so the photo can be uploaded on save or deleted by removeTempFile.
            tempFile = file
            uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
            debug(TAG, uri?.toString() ?: "No Uri found")
            uri
        } catch (e: IOException) {
            error(TAG, "Can not create temp file", e)
            null
        }
    }

    /**
     * Checks the draft in a fixed order, and the first failure posts its string resource and
     * stops: name, preparation time, ingredient list, steps, dish type, flavour, seasons. Only
     * when all pass is the save launched.
     */
    fun validateRecipeCreationOrUpdate(
        context: Context,
        name: String?,
        preparationTime: Int?,
        recipeId: Int?,
        isUpdatingPendingModerationRecipe: Boolean = false
    ) {

        if (name.isNullOrEmpty()) {
            _onBoardingError.postValue(fr.elnobex.beaba.R.string.error_not_complete_recipe_empty_name)
        } else {

            if (preparationTime == null) {
                _onBoardingError.postValue(fr.elnobex.beaba.R.string.error_not_complete_recipe_no_time_set)
            } else {

                // This checks the aggregated list, not the steps, so a recipe whose steps carry no
                // ElementOfSearch ingredient and no loaded ingredients fails here.
                if (_ingredientsList.isEmpty()) {
                    _onBoardingError.postValue(fr.elnobex.beaba.R.string.error_not_complete_recipe_no_ingredients)
                } else {

                    if (_onBoardingRecipe.steps.isEmpty()) {
                        _onBoardingError.postValue(fr.elnobex.beaba.R.string.error_not_complete_recipe_empty_step)
                    } else {

                        if (_onBoardingRecipe.dishType == null) {
                            _onBoardingError.postValue(fr.elnobex.beaba.R.string.error_not_complete_recipe_dish_type)
                        } else {

                            if (_onBoardingRecipe.isSalted == null) {
                                _onBoardingError.postValue(fr.elnobex.beaba.R.string.error_not_complete_recipe_is_salted)
                            } else {

                                if (_onBoardingRecipe.seasons.isEmpty()) {
                                    _onBoardingError.postValue(fr.elnobex.beaba.R.string.error_not_complete_recipe_no_seasons)
                                } else {
                                    // Runs in viewModelScope, so the save is cancelled if the
                                    // ViewModel is cleared.
                                    viewModelScope.launch {
                                        _onBoardingRecipe.name = name
                                        _onBoardingRecipe.preparationTime = preparationTime
                                        try {
                                            _onBoardingNetworkState.postValue(NetworkState.Loading)
                                            val createdOrUpdatedRecipe =
                                                if (recipeId != null) {
                                                    recipeCreationRepository.updateRecipe(
                                                        _onBoardingRecipe,
                                                        recipeId
                                                    )
                                                } else {
                                                    recipeCreationRepository.createRecipe(
                                                        _onBoardingRecipe
                                                    )
                                                }
                                            // A cancelled camera drops its temp file and uri, so
                                            // only a picked or taken photo is uploaded here.
                                            uri?.run {
                                                // The image is uploaded after the save, using the id
                                                // returned by it. If the upload throws, Error is
                                                // posted even though the recipe itself was already
                                                // saved.
                                                recipeCreationRepository.updateRecipeImage(
                                                    context,
                                                    this,
                                                    createdOrUpdatedRecipe.recipeID
                                                )
                                            }
                                            // code is set on NetworkState.Success itself rather
                                            // than on a new instance, so it is reset to null in
                                            // the other case. Otherwise a value left by an earlier
                                            // call would carry over.
                                            NetworkState.Success.apply {
                                                code = if (isUpdatingPendingModerationRecipe) Code.PENDING_MODERATION_RECIPE_UPDATED else null
                                                _onBoardingNetworkState.postValue(this)
                                            }
                                        } catch (t: Throwable) {
                                            // Any failure, from create, update or image upload,
                                            // becomes an Error carrying the message, which may be
                                            // null.
                                            _onBoardingNetworkState.postValue(
                                                NetworkState.Error(
                                                    t.message
                                                )
                                            )
                                        }
                                    }
                                }

                            }

                        }


                    }

                }

            }


        }
    }

    /**
     * uri is cleared first and unconditionally, so no upload happens even if deletion fails.
     * tempFile is kept when delete returns false or throws.
     */
    fun removeTempFile() {
        uri = null
        try {
            with(tempFile) {
                if (this?.delete() == true) tempFile = null
            }
        } catch (e: Exception) {
            error(TAG, "Can not remove this file", e)
        }
    }

    /**
     * Reverses removeStepAt: the ingredient quantity is re-added to the list and the step is
     * inserted back at position. A position beyond the current size makes add throw
     * IndexOutOfBoundsException. The draft map is also reset.
     */
    fun restoreStepAt(onBoardingStep: OnBoardingStep, position: Int) {
        onBoardingStep.ingredient?.run {
            // we re-add deleted ingredient
            if (this.type == IngredientType.ElementOfSearch) {
                val currOnBoardingIngredient =
                    _ingredientsList.firstOrNull { it.ingredientId == this.ingredientId }
                if (currOnBoardingIngredient != null) { // yes we already have this one
                    currOnBoardingIngredient.quantity =
                        currOnBoardingIngredient.quantity?.plus(this.quantity ?: 0F)
                } else { // no I am not in this list
                    _ingredientsList.add(this.copy())
                }
            }
        }

        _onBoardingRecipe.steps.add(position, onBoardingStep)
        _onBoardingStepData = mutableMapOf()
        _updateState.postValue(Unit)
    }

    /**
     * Removes the first step equal to the given one and takes its quantity out of the list.
     * Example: a list of 250 with a step of 100 leaves 150; a list of 100 with a step of 100 or
     * more removes the entry. No update is posted here.
     */
    fun removeStepAt(onBoardingStep: OnBoardingStep) {
        _onBoardingRecipe.steps.remove(onBoardingStep)
        val ingredient =
            onBoardingStep.ingredient
        val currOnBoardingIngredient =
            _ingredientsList.firstOrNull { it.ingredientId == ingredient?.ingredientId }

        val currOnBoardingIngredientQuantity = currOnBoardingIngredient?.quantity
        val onBoardingStepQuantity = ingredient?.quantity

        if (currOnBoardingIngredient != null &&
            ingredient != null &&
            currOnBoardingIngredientQuantity != null &&
            onBoardingStepQuantity != null
        ) {
            // The step is already gone, so the AlreadyUsed check looks only at the remaining
            // steps.
            if (ingredient.type == IngredientType.ElementOfSearch &&
                !hasOtherStepWhereIngredientIsAlreadyUsed(ingredient)
            ) {
                if (currOnBoardingIngredientQuantity > onBoardingStepQuantity) {
                    // Remove one using
                    currOnBoardingIngredient.quantity =
                        currOnBoardingIngredientQuantity - onBoardingStepQuantity
                } else {
                    _ingredientsList.remove(currOnBoardingIngredient)
                }
            }
        }
    }

    /**
     * True when any step uses the same id with type AlreadyUsed; steps with no ingredient count as
     * no match.
     */
    private fun hasOtherStepWhereIngredientIsAlreadyUsed(ingredient: OnBoardingIngredient): Boolean {
        return _onBoardingRecipe.steps.any {
            it.ingredient?.run {
                ingredient.ingredientId == ingredientId && type == IngredientType.AlreadyUsed
            } ?: false
        }
    }
    //endregion

    //region Overview get

    fun getRecipeOverview(
        recipeId: Int,
        context: Context,
        onLoading: ((Boolean) -> Unit)?,
        onSuccess: (OnBoardingRecipe) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Loads a saved recipe and rebuilds the whole draft from it. Its ingredients are appended
        // to _ingredientsList as AlreadyUsed without clearing the list. Each step is rebuilt as a
        // five-key map, and _onBoardingRecipe is replaced before observers are notified and
        // onSuccess receives it.
        GetRecipeOnBoarding(recipeCreationRepository, recipeId)
            .doOnLoading { onLoading?.invoke(it) }
            .doOnError(onError)
            .doOnSuccess {
                // Missing fields fall back to defaults: empty name, quantity 0F, unitId -1, empty
                // unit label.
                it.ingredients?.forEach { ingredient ->
                    _ingredientsList.add(
                        OnBoardingIngredient(
                            ingredientId = ingredient.ingredientID,
                            name = ingredient.name ?: "",
                            quantity = ingredient.quantity ?: 0F,
                            unitId = ingredient.unitId ?: -1,
                            unitLabel = ingredient.unit ?: "",
                            preparation = ingredient.preparation,
                            type = IngredientType.AlreadyUsed
                        )
                    )
                }
                val steps = mutableListOf<OnBoardingStep>()
                it.steps?.forEach { step ->
                    val onboardingIngredient =
                        step.ingredient?.run {
                            // Quantity and unit come from the step's own fields, not the
                            // ingredient. A missing unitId becomes 0 here, unlike -1 in the list
                            // above.
                            OnBoardingIngredient(
                                ingredientId = this.ingredientID,
                                name = this.name ?: "",
                                quantity = step.ingredientQuantity ?: 0F,
                                unitId = step.ingredientUnitId ?: 0,
                                unitLabel = step.ingredientUnit ?: "",
                                preparation = step.freeInstruction,
                                type = if (this.isAlreadyUsed) IngredientType.AlreadyUsed else IngredientType.ElementOfSearch
                            )
                        }
                    val ingredient =
                        if (step.isBasketContent) {
                            // Basket-content steps get a placeholder with id -1 and type
                            // ContentInBasket, which the list bookkeeping above never adds and,
                            // through the id check, never subtracts.
                            OnBoardingIngredient(
                                ingredientId = -1,
                                name = context.getString(fr.elnobex.beaba.R.string.embedded_data_content_in_basket),
                                quantity = null,
                                unitId = -1,
                                unitLabel = "",
                                preparation = null,
                                type = IngredientType.ContentInBasket
                            )
                        } else {
                            onboardingIngredient
                        }

                    // All five keys are given, matching what validateStep guarantees before
                    // building a step.
                    steps.add(
                        OnBoardingStep(
                            mutableMapOf(
                                "bakingTime" to step.bakingDuration,
                                "stepType" to step.stepCategory,
                                "ingredient" to ingredient,
                                "instruction" to step.freeInstruction,
                                "mixingType" to MixingType.getById(step.mixingTexture)
                            )
                        )
                    )
                }

                // A new OnBoardingRecipe replaces the old one; shouldKeepHot is always reset to
                // false, and a missing name or preparation time becomes "" or 0.
                _onBoardingRecipe = OnBoardingRecipe().apply {
                    this.name = it.name ?: ""
                    this.shouldKeepHot = false
                    this.isSalted = it.isSalted
                    this.preparationTime = it.preparationDuration ?: 0
                    this.dishType = it.dishType
                    this.seasons = it.seasons?.toMutableSet() ?: mutableSetOf()
                    this.steps = steps
                }

                _updateState.postValue(Unit)
                onSuccess(_onBoardingRecipe)

            }
            .execute()
    }
    //endregion

    companion object {
        /**
         * Tag passed to the debug and error log helpers.
         */
        private const val TAG = "RecipeCreationViewModel"
    }

}
