package uk.co.bralenix.androidclient.fragments.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.tokenautocomplete.TokenCompleteTextView
import java.util.Locale
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.adapters.CHCKeywordsAdapter
import uk.co.bralenix.androidclient.api.CHCSharedPreferencesManager
import uk.co.bralenix.androidclient.fragments.detailed_availability.CHCDetailedAvailabilityDialogFragment
import uk.co.bralenix.androidclient.model.CHCDetailedAvailability
import uk.co.bralenix.androidclient.model.CHCTag
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogOptionsCallback
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.viewModels.CHCDetailedAvailabilityViewModel
import uk.co.bralenix.androidclient.viewModels.CHCSearchViewModel
import uk.co.bralenix.androidclient.webservice.CHCServiceTagsCallback

/**
 * Advanced search fragment.
 *
 * This fragment is used to select advanced search query parameters.
 */
class CHCAdvancedSearchFragment : CHCBaseFragment(), TokenCompleteTextView.TokenListener<String> {

    //The menu
    private var menu: Menu? = null
    //Selected keywords
    private var selectedKeywords: MutableList<String>? = null
    //Selected tags
    private var selectedTags: MutableList<String>? = null
    //Tags loaded
    private var loadedTags:ArrayList<CHCTag>? = null


    /**
     * Text view to enter keywords we want to add
     */
    private lateinit var keywordsAutoCompleteTextView: CHCKeyWordsCompletionView

    /**
     * The group of tags to select
     */
    private lateinit var tagsChipGroup: ChipGroup

    /**
     * The group of gender chips
     */
    private lateinit var mGenderChipGroup: ChipGroup

    /**
     * The title associated with the gender view
     */
    private lateinit var mGenderTitleTextView: TextView

    /**
     * The button to select the refine availability
     */
    lateinit var mAvailabilityButton: Button

    /**
     * The availability text view
     */
    private lateinit var mAvailabilityTitleTextView: TextView

    /**
     * The search submit button
     */
    private lateinit var mSearchSubmitButton: Button

    /**
     * Adapter for the keywords
     */
    private var keywordsAdapter: CHCKeywordsAdapter? = null

    /**
     * The shared view model.
     */
    private val viewModel: CHCSearchViewModel by activityViewModels()

    /**
     * @return The title of the fragment.
     */
    override fun getTitleString(): String {
        return CHCApplication.appContext.getString(R.string.advanced_search_title)
    }


    /**
     * Add the menu items to the current toolbar.
     *
     * @param menu The toolbars menu.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // onPrepareOptionsMenu can run many times. Clearing first stops the inflated items from
        // piling up.
        menu.clear()
        val inflater =
            (activity as? CHCBaseNavigationActivity)?.menuInflater
        inflater?.inflate(R.menu.advanced_search_menu, menu)
        this.menu = menu
        // Every item is routed to onContextItemSelected. The listener always returns true, so the
        // click is consumed here.
        val onSelected = MenuItem.OnMenuItemClickListener { item: MenuItem ->
            this.onContextItemSelected(item)
            true
        }
        val n = menu.size()
        for (i in 0 until n) menu.getItem(i).setOnMenuItemClickListener(onSelected)
    }

    /**
     * Reset filters if the reset menu option was selected.
     *
     * @param item The option selected.
     */
    override fun onContextItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_item_reset) {
            clearFilters()
            return true
        }
        // Any item other than reset is passed on to options-menu handling.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Clear all the filters selected.
     */
    private fun clearFilters() {
        // The selections that submit writes back are emptied too, tags without a chip here
        // included.
        tagsChipGroup.children.forEach { (it as? Chip)?.isChecked = false }
        keywordsAutoCompleteTextView.clearAsync()
        selectedTags = null
        selectedKeywords = null
        viewModel.requestParameters.tags = null
        viewModel.requestParameters.keywords = null
        viewModel.requestParameters.gender = null
        viewModel.requestParameters.availability = null

        mAvailabilityButton.text = this.getString(R.string.searchfilter_availability_button)

        // Checking the "all" chip also fires the group listener, which sets gender to null again.
        mGenderChipGroup.check(R.id.gender_all_chip)

        // The cleared parameters are persisted straight away, not only on submit.
        CHCSharedPreferencesManager.saveSearch(
            viewModel.requestParameters,
            null
        )
    }

    /**
     * The create view of the view
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The reset menu is only asked for by a screen that says it has one
        setHasOptionsMenu(true)

        val root: View = inflater.inflate(R.layout.fragment_advanced_search, container, false)

        //Retrieve gender chip group
        mGenderTitleTextView = root.findViewById(R.id.gender_title_textview)
        mAvailabilityTitleTextView = root.findViewById(R.id.availability_title_textview)
        mGenderChipGroup = root.findViewById(R.id.gender_chipgroup)
        // The listener is installed before the stored gender is checked, so restoring re-writes
        // the same value. Any other id, including no selection, leaves gender as it is.
        mGenderChipGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId){
                R.id.gender_male_chip -> viewModel.requestParameters.gender = "male"
                R.id.gender_female_chip -> viewModel.requestParameters.gender = "female"
                R.id.gender_all_chip -> viewModel.requestParameters.gender = null
                else -> {
                    //won't get here
                }
            }
        }

        //Hide the gender view when searching jobs, nurseries or schools
        mGenderChipGroup.visibility = if(viewModel.requestParameters.service == root.context?.getString(R.string.childcare_jobs_service_parameter) || viewModel.requestParameters.service == root.context?.getString(
                R.string.childcare_jobs_nursery) || viewModel.requestParameters.service == root.context?.getString(R.string.search_item_school)) View.GONE else View.VISIBLE
        // The title follows the chip group, which is hidden for the jobs, nursery and school
        // services.
        mGenderTitleTextView.visibility = mGenderChipGroup.visibility
        //Load the selected genders
        when(viewModel.requestParameters.gender){
            "male" -> mGenderChipGroup.check(R.id.gender_male_chip)
            "female" -> mGenderChipGroup.check(R.id.gender_female_chip)
            else -> mGenderChipGroup.check(R.id.gender_all_chip)
        }
        //Create the keywords adapter
        keywordsAdapter = root.context?.let { CHCKeywordsAdapter(it) }

        //Setup the keywords
        keywordsAutoCompleteTextView = root.findViewById(R.id.keyword_view)
        // This must run after keywordsAdapter is created, because renderKeywords ends by setting
        // that adapter.
        renderKeywords()

        //Setup the tags
        //Prepare the chip
        tagsChipGroup = root.findViewById(R.id.search_tags_chipgroup)
        //Render the tags
        renderSelectedTags()

        //Load the availability
        mAvailabilityButton = root.findViewById(R.id.availability_button)
        // The button label shows whether an availability filter is already set.
        if (viewModel.requestParameters.availability == null) mAvailabilityButton.text =
            this.getString(R.string.searchfilter_availability_button) else mAvailabilityButton.text =
            this.getString(R.string.searchfilter_change_availability_button)
        mAvailabilityButton.setOnClickListener {

            val newFragment = CHCDetailedAvailabilityDialogFragment()
            newFragment.buttonsAreEnabled = true
            newFragment.viewModel = CHCDetailedAvailabilityViewModel()
            newFragment.shouldShowNullAsTrue = false
            newFragment.toolbarTitle =
                this.getString(R.string.detailed_availability)
            // The dialog edits a clone, so closing it without a callback leaves the request
            // parameters untouched.
            newFragment.viewModel.tempAvailability = newFragment.viewModel.cloneAvailability(viewModel.requestParameters.availability)
            newFragment.dialogCallback = object : CHCDialogOptionsCallback {
                override fun dialogDetailedAvailabilityWasSet(availability: CHCDetailedAvailability?) {
                    super.dialogDetailedAvailabilityWasSet(availability)

                    val clonedAvailability = newFragment.viewModel.cloneAvailability(availability)

                    // A null result clears the filter and resets the label. Otherwise a fresh
                    // clone is stored, separate from the dialog's copy.
                    if (clonedAvailability != null) {
                        viewModel.requestParameters.availability =
                            newFragment.viewModel.cloneAvailability(availability)
                        mAvailabilityButton.text =
                            getString(R.string.searchfilter_change_availability_button)
                    } else {
                        viewModel.requestParameters.availability = null
                        mAvailabilityButton.text =
                            getString(R.string.searchfilter_availability_button)
                    }
                }
            }

            // Without an activity the dialog is not shown.
            activity?.supportFragmentManager?.let { newFragment.show(it, "more_options") }
        }
        //Hide the availability button when searching jobs, nurseries or schools
        mAvailabilityButton.visibility = if(viewModel.requestParameters.service == root.context?.getString(R.string.childcare_jobs_service_parameter) || viewModel.requestParameters.service == root.context?.getString(R.string.childcare_jobs_nursery) || viewModel.requestParameters.service == root.context?.getString(R.string.search_item_school)) View.GONE else View.VISIBLE
        // The availability title mirrors the button's visibility.
        mAvailabilityTitleTextView.visibility = mAvailabilityButton.visibility

        mSearchSubmitButton = root.findViewById(R.id.advanced_search_submit)

        mSearchSubmitButton.setOnClickListener {

            //Set the parameters so we can have them in the parent view
            // Until the tags have loaded there is no selection, and the stored tags stay.
            viewModel.requestParameters.tags = selectedTags?.joinToString() ?: viewModel.requestParameters.tags
            viewModel.requestParameters.keywords = selectedKeywords?.joinToString()
            // The offset is reset so the refined search starts from the first result.
            viewModel.requestParameters.offset = 0
            //Navigate up
            findNavController().popBackStack()
        }

        return root
    }


    /**
     * Tag was added
     *
     * @param token    The keyword selected
     */
    override fun onTokenAdded(token: String?) {
        val addKeywordLabel = context?.resources?.getString(R.string.add_keyword)
        // A suggestion entry may carry the add_keyword text as a prefix. removePrefix strips it
        // and leaves other tokens unchanged. If there is no context, newKeyword is null and
        // nothing is added.
        val newKeyword = addKeywordLabel?.let { token?.removePrefix(it) }

        if(selectedKeywords == null) selectedKeywords = ArrayList()

        // Duplicates are skipped. The check is case-sensitive, so "Art" and "art" are both kept.
        if (newKeyword != null && !selectedKeywords!!.contains(newKeyword)) selectedKeywords?.add(newKeyword)
        // joinToString separates with ", ", so ["a","b"] becomes "a, b". Readers split on "," and
        // trim to get ["a","b"] back.
        viewModel.requestParameters.keywords = selectedKeywords?.joinToString()
    }

    /**
     * Tag was removed
     *
     * @param token    The keyword selected
     */
    override fun onTokenRemoved(token: String?) {
        val addKeywordLabel = context?.resources?.getString(R.string.add_keyword)

        // Removal strips the same prefix that onTokenAdded stripped, so the stored keyword
        // matches.
        if (addKeywordLabel != null && token != null) selectedKeywords?.remove(token.removePrefix(addKeywordLabel))
        viewModel.requestParameters.keywords = selectedKeywords?.joinToString()
    }
    /**
     * Tag was ignored
     *
     * @param token    The keyword selected
     */
    override fun onTokenIgnored(token: String?) {

    }





    /**
     * Render the tags
     */
    private fun renderSelectedTags() {
        //Populate the existing ones
        viewModel.retrieveTags(object :CHCServiceTagsCallback{
            override fun onSuccess(result: ArrayList<CHCTag>) {
                loadedTags = result
                // The stored tags string is parsed again on every successful load, in the same way
                // as keywords: split on "," and trim.
                selectedTags = viewModel.requestParameters.tags?.split(",")?.map { it.trim() }?.toMutableList()
                // The progress indicator is dismissed in each outcome callback, because
                // onCompletion does nothing.
                CHCAnimatedProgressAnimation.dismiss()
                // Existing chips are removed so that a repeated load does not add duplicates.
                tagsChipGroup.removeAllViews()
                loadedTags?.forEach { tag ->
                    val chip = Chip(tagsChipGroup.context)
                    // Every chip gets the same id, chipGroupID. Checked state is tracked through each
                    // chip's own listener, not through the group's checked id.
                    chip.id = CHCApplication.chipGroupID
                    chip.text = tag.tag
                    chip.tag = tag.tag
                    chip.checkedIcon = context?.getDrawable(R.drawable.ic_tick)
                    chip.isCheckable = true
                    chip.setEnsureMinTouchTargetSize(false)
                    // Matching is case-insensitive and uses Locale.ROOT, so "Pets" in the request
                    // checks the "pets" chip on any device locale.
                    chip.isChecked = selectedTags?.any { it.lowercase(Locale.ROOT) == tag.tag.lowercase(Locale.ROOT) } ?: false
                    chip.setOnCheckedChangeListener { _, isChecked ->
                        if(selectedTags == null) selectedTags = ArrayList()
                        // removeAll drops every match, compared as the chip was checked, including
                        // duplicates added by repeated checks.
                        if (isChecked) selectedTags?.add(tag.tag) else selectedTags?.removeAll { it.lowercase(Locale.ROOT) == tag.tag.lowercase(Locale.ROOT) }
                        viewModel.requestParameters.tags = selectedTags?.joinToString()
                    }
                    tagsChipGroup.addView(chip)
                }
            }

            // The throwable's message is preferred; the generic tags error string is used when it
            // is null.
            override fun onFailure(t: Throwable?) {
                CHCAnimatedProgressAnimation.dismiss()

                //Show failed to load tag dialog is failed
                CHCDialogUtils.showDialog(
                    message = t?.message ?: context?.getString(R.string.searchfilter_tags_error),
                    context = context
                )

            }

            override fun onError(
                code: Int,
                message: String?,
                resolvableByUpgrade: Boolean
            ) {
                CHCAnimatedProgressAnimation.dismiss()

                //Show failed to load tag dialog is failed
                CHCDialogUtils.showDialog(
                    message = context?.getString(R.string.searchfilter_tags_error),
                    context = context
                )


            }

            override fun onCompletion() {

            }
        })
    }

    /**
     * Render the keywords views
     */
    private fun renderKeywords() {
        // Suggestions appear after one typed character.
        keywordsAutoCompleteTextView.threshold = 1 //set the number of characters the user has to type in order to display the drop down

        //Prepopulate keywords
        viewModel.requestParameters.keywords?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() }?.toMutableList()?.also { selectedKeywords = it }?.forEach {
            // Keywords are restored before setTokenListener runs, so these tokens never reach
            // onTokenAdded; selectedKeywords is set from the same list above.
            keywordsAutoCompleteTextView.addObjectSync(it)
        }

        keywordsAutoCompleteTextView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Delete)
        // The listener is attached only after prepopulating, so restored tokens cause no
        // callbacks.
        keywordsAutoCompleteTextView.setTokenListener(this)
        keywordsAutoCompleteTextView.setLineSpacing(10f, 1f)
        // Passing false lets typed text become a token even if it is not in the adapter.
        keywordsAutoCompleteTextView.preventFreeFormText(false)
        keywordsAutoCompleteTextView.setAdapter(keywordsAdapter)
    }

    /**
     * @see CHCBaseFragment#onDestroyView();
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }



}
