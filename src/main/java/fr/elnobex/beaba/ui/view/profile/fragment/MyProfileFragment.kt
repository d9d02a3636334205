/*
 * Profile home screen: shows the user's names and picture, lists the ActionAdapter rows, and lets
 * the user change or remove the profile picture. The user comes from the activity-scoped
 * UserViewModel and is fetched from the API on every start, so edits made in other profile screens
 * appear on return. A picture change runs picker, then permission request, then gallery or camera
 * activity, then onImagePicked, which shows the image and starts its upload. Removal calls the
 * view model and reloads the picture from the returned user. Row clicks navigate within the
 * profile graph or open an email intent.
 */
package fr.elnobex.beaba.ui.view.profile.fragment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import fr.elnobex.beaba.R
import fr.elnobex.beaba.data.model.UriImage
import fr.elnobex.beaba.data.model.User
import fr.elnobex.beaba.data.viewmodel.UserViewModel
import fr.elnobex.beaba.data.viewmodel.factory.ViewModelFactory
import fr.elnobex.beaba.databinding.FragmentMyProfileBinding
import fr.elnobex.beaba.ui.extension.getCompatColor
import fr.elnobex.beaba.ui.extension.getCompatDrawable
import fr.elnobex.beaba.ui.extension.getNavOptions
import fr.elnobex.beaba.ui.extension.loadImageCircular
import fr.elnobex.beaba.ui.extension.makeImagePicker
import fr.elnobex.beaba.ui.extension.requestCameraPermission
import fr.elnobex.beaba.ui.extension.requestGalleryPermission
import fr.elnobex.beaba.ui.extension.showMessage
import fr.elnobex.beaba.ui.view.profile.ProfileActivity
import fr.elnobex.beaba.ui.view.profile.adapter.ActionAdapter
import fr.elnobex.beaba.ui.view.profile.adapter.ProfileActionItem

/**
 * Profile home: the user's picture and names, and one row per [ProfileActionItem].
 */
class MyProfileFragment : Fragment(), LifecycleObserver {

    companion object {
        /**
         * Tag for the Log.e calls that report failures the user does not see.
         */
        private const val TAG = "MyProfileFragment"

        /**
         * Each code serves as both the permission request code and the activity request code for
         * its source.
         */
        const val MY_PROFILE_ON_IMAGE_FROM_GALLERY_PICKED = 4001

        const val MY_PROFILE_ON_IMAGE_FROM_CAMERA_PICKED = 4002

        @JvmStatic
        fun newInstance() = MyProfileFragment().apply { arguments = Bundle() }
    }

    private lateinit var binding: FragmentMyProfileBinding

    /**
     * Scoped to the activity, so the user is shared with the other profile screens; first access
     * throws if the fragment is not attached.
     */
    private val userViewModel: UserViewModel by lazy {
        activity?.let {
            ViewModelProvider(it, ViewModelFactory(it)).get(UserViewModel::class.java)
        } ?: throw IllegalStateException("Activity is not attached")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Assigned here; every later view access assumes it has run.
        binding = FragmentMyProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // List and picture button are wired once per view; the user data is filled in onStart
        // instead.
        initActionList()
        initPictureButton()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the shared toolbar gets this screen's style back and the user
        // data edited in other screens is shown again.
        initToolBar()
        initUserData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled gallery or camera leaves the picture as it was.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // The camera writes into the temp file whose uri createTempFile put on the user,
                // so a camera result has no data and falls back to that uri.
                MY_PROFILE_ON_IMAGE_FROM_GALLERY_PICKED,
                MY_PROFILE_ON_IMAGE_FROM_CAMERA_PICKED -> onImagePicked(data)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the first result is read. A denial, or an empty result from a cancelled request,
        // does nothing.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            when (requestCode) {
                MY_PROFILE_ON_IMAGE_FROM_GALLERY_PICKED -> openGallery()
                MY_PROFILE_ON_IMAGE_FROM_CAMERA_PICKED -> openCamera()
                else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * Nothing happens when the host is not ProfileActivity. The delayed transition animates the
     * change from the previous screen's toolbar style.
     */
    private fun initToolBar() {
        (activity as? ProfileActivity)?.binding?.profileToolbar?.let { toolbar ->
            TransitionManager.beginDelayedTransition(
                toolbar,
                TransitionSet().apply {
                    addTransition(Fade())
                    addTransition(ChangeBounds())
                }
            )
            // Clears any title a deeper screen left on the shared toolbar.
            toolbar.title = null
            toolbar.setTitleTextColor(toolbar.getCompatColor(R.color.dark))
            // This is the first screen of the profile, so back closes the activity.
            toolbar.navigationIcon = toolbar.getCompatDrawable(R.drawable.ic_cross_grey)
        }
    }

    private fun initActionList() {
        binding.profileNavigationRecyclerView.apply {
            // Vertical list. ActionAdapter reports the clicked row's item to onProfileActionClick.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = ActionAdapter { onProfileActionClick(it) }
        }
    }

    private fun onProfileActionClick(profileActionItem: ProfileActionItem) {
        when (profileActionItem) {
            // Settings is reached by destination id with getNavOptions; the other rows use
            // generated directions.
            ProfileActionItem.SETTINGS -> findNavController().navigate(
                R.id.settingsFragment,
                null,
                getNavOptions()
            )
            ProfileActionItem.CHILDREN -> findNavController().navigate(
                MyProfileFragmentDirections.actionMyProfileFragmentToMyChildrenFragment()
            )
            ProfileActionItem.AFTER_SALES_SERVICE -> findNavController().navigate(
                MyProfileFragmentDirections.actionNavigationMenusToNavigationEquipment()
            )
            // The only row that leaves the app instead of navigating.
            ProfileActionItem.REPORT_PROBLEM -> sendProblemReport()
        }
    }

    private fun sendProblemReport() {
        // ACTION_SENDTO with a mailto uri restricts handlers to mail apps. The subject is
        // prefilled from label_settings_report_problem.
        try {
            startActivity(
                Intent(
                    Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", getString(R.string.contact_email_sav), null)
                ).apply {
                    putExtra(Intent.EXTRA_SUBJECT, getString(R.string.label_settings_report_problem))
                }
            )
        } catch (e: ActivityNotFoundException) {
            // Without a mail app, the failure is only logged and the user sees nothing.
            Log.e(TAG, "sendProblemReport: ", e)
        }
    }

    private fun initPictureButton() {
        // The user is read at click time, so the picker reflects the latest loaded picture.
        binding.profileImageFab.setOnClickListener {
            // The remove entry is offered only when the user has a picture.
            val hasPicture = userViewModel.user?.profileImage?.uri != null
            requireActivity().makeImagePicker(
                hasPicture,
                if (hasPicture) R.string.action_edit else R.string.bs_title_add_picture
            ) { _, _, position, _ ->
                // ListView positions count the header: 1 = gallery, 2 = camera, 3 = remove.
                when (position) {
                    1 -> requestGalleryPermission(
                        R.string.permission_gallery_access_dialog_description_profile,
                        MY_PROFILE_ON_IMAGE_FROM_GALLERY_PICKED
                    ) { openGallery() }
                    2 -> requestCameraPermission(
                        R.string.permission_camera_access_dialog_description_profile,
                        MY_PROFILE_ON_IMAGE_FROM_CAMERA_PICKED
                    ) { openCamera() }
                    // Removal needs no permission, so it calls the view model directly.
                    3 -> removePicture()
                }
            }.show()
        }
    }

    private fun initUserData() {
        // The isAdded and not isDetached check keeps a late response from touching this fragment's
        // views after it has left. Errors are only logged.
        userViewModel.getUserFromAPI({ user ->
            if (isAdded && !isDetached) {
                updateViewWithUser(user)
            }
        }, { error ->
            Log.e(TAG, "initUserData: ", error)
        })
    }

    private fun updateViewWithUser(user: User) {
        // Null parts are skipped before joining. Example: firstName "X" with a null lastName shows
        // "X" with no trailing space.
        binding.profileUserCompleteNameTextView.text =
            listOfNotNull(user.firstName, user.lastName).joinToString(" ")
        binding.profileUserPseudonymTextView.text = user.username
        // Passes null when the user has no profile image.
        binding.profileUserImageView.loadImageCircular(user.profileImage?.uri)
    }

    private fun openGallery() {
        // The picked image's uri comes back as data.dataString in onImagePicked.
        Intent().apply {
            type = "image/*"
            action = Intent.ACTION_GET_CONTENT
        }.also {
            startActivityForResult(
                Intent.createChooser(it, getString(R.string.title_child)),
                MY_PROFILE_ON_IMAGE_FROM_GALLERY_PICKED
            )
        }
    }

    private fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // resolveActivity gives null when no app handles image capture, and then nothing happens.
        takePictureIntent.resolveActivity(requireActivity().packageManager)?.also {
            // Here createTempFile returns the uri itself. A null result means the camera is not
            // started.
            userViewModel.createTempFile(requireContext())?.also { tempFileUri ->
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, tempFileUri)
                startActivityForResult(takePictureIntent, MY_PROFILE_ON_IMAGE_FROM_CAMERA_PICKED)
            }
        }
    }

    private fun onImagePicked(data: Intent?) {
        // The gallery uri is taken first, then the user's current image uri. When both are null,
        // nothing is shown or uploaded.
        val imageUri = data?.dataString ?: userViewModel.user?.profileImage?.uri ?: return
        // The picture is shown at once; the upload runs in the background.
        userViewModel.uploadUserPicture(requireContext(), UriImage(imageUri))
        binding.profileUserImageView.loadImageCircular(imageUri)
    }

    private fun removePicture() {
        // On success the picture is reloaded from the user the server returned. Errors show their
        // message and leave the current picture.
        userViewModel.removePicture({ user ->
            if (isAdded && !isDetached) {
                binding.profileUserImageView.loadImageCircular(user.profileImage?.uri)
            }
        }, { error ->
            error.message?.let { showMessage(it) }
        })
    }
}
