package uk.co.bralenix.androidclient.fragments.edit_profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ObservableField
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.databinding.FragmentEditProfileEditTextBinding
import uk.co.bralenix.androidclient.utilities.hideKeyboard
import uk.co.bralenix.androidclient.viewModels.CHCEditProfileViewModel

/**
 * Edits one long text of the profile (the "property" argument) on a screen of its own; the text
 * goes back into the edit-profile view model, which saves it with the rest of the profile.
 */
class CHCEditProfileTextEditFragment : CHCBaseFragment() {

    /**
     * The edit-profile screen's instance, scoped to the R.id.menu_item_edit_profile graph.
     */
    private val viewModel: CHCEditProfileViewModel by navGraphViewModels(R.id.menu_item_edit_profile)

    private val args by lazy { CHCEditProfileTextEditFragmentArgs.fromBundle(requireArguments()) }

    override fun getTitleString(): String = args.title

    private fun property(): ObservableField<String>? = when (args.property) {
        "about" -> viewModel.userAbout
        "requirements" -> viewModel.userRequirements
        "experience" -> viewModel.userExperience
        "qualifications" -> viewModel.userQualifications
        "availability" -> viewModel.userAvailability
        "fees" -> viewModel.userFees
        else -> null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentEditProfileEditTextBinding.inflate(inflater, container, false)
        binding.propertyEditText.setText(property()?.get())
        binding.saveButton.setOnClickListener {
            property()?.set(binding.propertyEditText.text.toString())
            hideKeyboard()
            findNavController().navigateUp()
        }
        return binding.root
    }
}
