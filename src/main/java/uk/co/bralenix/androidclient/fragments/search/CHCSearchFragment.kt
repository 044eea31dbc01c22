/*
 * Runs the search form: a radius slider, a service picker, a postcode field with a locate button,
 * an advanced-search link and a submit button. All of these read and write the request parameters
 * held by the activity-scoped CHCSearchViewModel. onCreateView wires each control so that edits go
 * straight into those parameters. onStart then picks which parameters to show: the view model's
 * own if already initialized, else those handed back through sharedObjectViewModel, else those
 * saved in CHCSharedPreferencesManager. Submitting validates through the view model, runs the
 * search and, on success, passes the parameters to the results screen before navigating there.
 */
package uk.co.bralenix.androidclient.fragments.search

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.view.get
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController

import com.google.android.material.slider.Slider

import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseNavigationActivity
import uk.co.bralenix.androidclient.api.CHCLocationManager
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.api.CHCSharedPreferencesManager
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogOptionsCallback
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.utilities.CHCStringUtils
import uk.co.bralenix.androidclient.viewModels.CHCSearchViewModel
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback

class CHCSearchFragment : CHCBaseFragment()
{
    override fun getTitleString(): String? =
        CHCApplication.appContext.getString( R.string.search_menu_title )

    private lateinit var mSearchSeekBar: Slider

    private lateinit var mSearchRadiusLabel: TextView

    /**
     * The lateinit views are assigned in onCreateView, and onStart, the dialogs and the callbacks
     * all read them, so none of those may run before the view has been created.
     */
    internal lateinit var mSearchServiceButton: Button

    private lateinit var mSearchLocationButton: ImageButton

    private lateinit var mSearchPostcodeEditText: EditText

    private lateinit var mSearchSubmitButton: Button

    internal lateinit var mAdvancedSearchButton: Button

    private var menu: Menu? = null

    private val viewModel: CHCSearchViewModel by activityViewModels()

    /**
     * Display title of the chosen service, set by the service dialog or restored in onStart, and
     * passed to runSearch alongside the parameters.
     */
    var selectedServiceTitle: String? = null

    /**
     * Set to true on each path that resets the paging offset to 0: slider release, submit, sort
     * choice and clearFilters.
     */
    var newSearch = true

    /**
     * Rebuilds the menu each time it is prepared; clearing first keeps re-inflation from adding
     * the items twice. The service dialog calls invalidateOptionsMenu, so switching to or from the
     * school service swaps between search_menu_school and search_menu.
     */
    override fun onPrepareOptionsMenu( menu: Menu )
    {
        super.onPrepareOptionsMenu( menu )

        menu.clear()

        val menuInflater = ( activity as? CHCBaseNavigationActivity )?.menuInflater

        if( viewModel.requestParameters.service == context?.getString( R.string.search_item_school )) {
            menuInflater?.inflate( R.menu.search_menu_school, menu )
        }
        else {
            menuInflater?.inflate( R.menu.search_menu, menu )
        }

        this.menu = menu

        // Every item is routed to onContextItemSelected, where the sort item opens the sort
        // dialog; returning true consumes the click.
        val onMenuItemClickListener = MenuItem.OnMenuItemClickListener { menuItem ->
            onContextItemSelected( menuItem )
            true
        }

        for( x in 0 until menu.size() ) {
            menu[x].setOnMenuItemClickListener( onMenuItemClickListener )
        }
    }

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View?
    {
        super.onCreateView( inflater, container, savedInstanceState )
        // The sort menu is only asked for by a screen that says it has one
        setHasOptionsMenu( true )

        // If inflation yields null, no view is returned and none of the controls below are wired.
        val searchView = inflater.inflate( R.layout.fragment_search, container, false ) ?: return null

        mSearchSeekBar = searchView.findViewById( R.id.search_radius_seek_bar )

        // Radii of 1 or less put the slider at 0, matching the mapping in the change listener; for
        // example, a stored radius of 1 shows position 0 and a radius of 5 shows position 5.
        if( viewModel.requestParameters.radius <= 1 ) {
            mSearchSeekBar.value = 0f
        }
        else {
            mSearchSeekBar.value = viewModel.requestParameters.radius.toFloat()
        }

        // A slider position of 0 is stored as a radius of 1 mile
        mSearchSeekBar.addOnChangeListener { _, value: Float, _ ->

            val intValue = value.toInt()

            if( intValue == 0 ) {
                viewModel.requestParameters.radius = 1
            }
            else {
                viewModel.requestParameters.radius = intValue
            }

            // Reads mSearchRadiusLabel, which is assigned further down; this works because the
            // listener only fires on later value changes.
            mSearchRadiusLabel.text = radiusLabelText
        }

        // On release, the radius is written once more and paging is restarted, so the offset is
        // reset once per drag rather than for every intermediate value.
        mSearchSeekBar.addOnSliderTouchListener( object : Slider.OnSliderTouchListener
        {
            override fun onStartTrackingTouch( slider: Slider )
            {
            }

            override fun onStopTrackingTouch( slider: Slider )
            {
                if( slider.value.toInt() == 0 ) {
                    viewModel.requestParameters.radius = 1
                }
                else {
                    viewModel.requestParameters.radius = slider.value.toInt()
                }

                viewModel.requestParameters.offset = 0
                newSearch = true
            }
        } )

        mSearchRadiusLabel = searchView.findViewById( R.id.search_radius_label )
        mSearchRadiusLabel.text = this.radiusLabelText

        mSearchServiceButton = searchView.findViewById( R.id.search_service_button )
        mSearchServiceButton.setOnClickListener {

            // Maps the chosen display title onto request parameters. Childcare jobs and private
            // tutor both use the childcare jobs service parameter; the tutor choice adds the
            // "Private-Tutor" tag, while childcare jobs clears tags. Nursery and out-of-school
            // club keep their tags but clear gender, and any other service clears tags but keeps
            // gender.
            val callback = object : CHCDialogOptionsCallback
            {
                override fun dialogOptionSelected( selection: String, position: Int )
                {
                    mSearchServiceButton.text = selection
                    selectedServiceTitle = selection

                    if( selection == searchView.context.resources.getString( R.string.childcare_jobs_identifier )) {
                        viewModel.requestParameters.service = searchView.context.getString( R.string.childcare_jobs_service_parameter )
                        viewModel.requestParameters.tags = null
                        viewModel.requestParameters.gender = null
                    }
                    else if( selection == searchView.context.getString( R.string.private_tutor_jobs_identifier )) {
                        viewModel.requestParameters.service = searchView.context.getString( R.string.childcare_jobs_service_parameter )
                        viewModel.requestParameters.tags = "Private-Tutor"
                        viewModel.requestParameters.gender = null
                    }
                    else if( selection == searchView.context.getString( R.string.childcare_jobs_nursery )) {
                        viewModel.requestParameters.service = selection
                        viewModel.requestParameters.gender = null
                    }
                    else if( selection == searchView.context.getString( R.string.search_item_out_of_school_club )) {
                        viewModel.requestParameters.service = selection
                        viewModel.requestParameters.gender = null
                    }
                    else {
                        viewModel.requestParameters.service = selection
                        viewModel.requestParameters.tags = null
                    }

                    viewModel.requestParameters.offset = 0

                    // The school service hides advanced search and clears its filters, which also
                    // saves the search; the menu is then invalidated so the matching menu is
                    // inflated.
                    if( selection == searchView.context.getString( R.string.search_item_school )) {
                        clearFilters()
                        mAdvancedSearchButton.visibility = View.GONE
                    }
                    else {
                        mAdvancedSearchButton.visibility = View.VISIBLE
                    }


                    activity?.invalidateOptionsMenu()
                }
            }

            // The dialog is shown only when the session reports available services; if it reports
            // null, tapping the button does nothing. The options run: childcare jobs, private
            // tutor, the session's service titles, then school last.
            val localServices = CHCSessionManager.getInstance().availableServices()?.map { it.title }

            if (localServices != null) {
                val dialogOptions = mutableListOf<String>()

                dialogOptions.add(searchView.context.resources.getString(R.string.childcare_jobs_identifier))

                dialogOptions.add(searchView.context.resources.getString(R.string.private_tutor_jobs_identifier))

                for (s in localServices) {
                    dialogOptions.add(s)
                }

                dialogOptions.add(searchView.context.resources.getString(R.string.search_item_school))

                CHCDialogUtils.showOptionsDialog(
                    dialogOptions,
                    searchView.context.resources.getString(R.string.im_looking_for),
                    searchView.context,
                    callback,
                )
            }
        }

        mSearchPostcodeEditText = searchView.findViewById( R.id.postcode_field )
        // Each text change copies the field into the postcode parameter, so every setText in this
        // class, including the cleaned postcode set before a search, also updates the view model.
        mSearchPostcodeEditText.addTextChangedListener(object: TextWatcher
        {
            override fun afterTextChanged( s: Editable )
            {
            }

            override fun beforeTextChanged( s: CharSequence, start: Int, count: Int, after: Int )
            {
            }

            override fun onTextChanged( s: CharSequence, start: Int, before: Int, count: Int )
            {
                viewModel.requestParameters.postcode = s.toString()
            }
        })

        // Prefers the postcode already in the parameters and falls back to the current user's;
        // through the watcher, the fallback value is written into the parameters too.
        mSearchPostcodeEditText.setText(viewModel.requestParameters.postcode ?: CHCSessionManager.getInstance().currentUser?.postcode )

        mSearchLocationButton = searchView.findViewById( R.id.search_location_button )
        mSearchLocationButton.setOnClickListener {

            // The progress animation is shown before the permission check; every locationCallback
            // path dismisses it, including the denied-permission path.
            CHCAnimatedProgressAnimation.show( searchView.context )

            checkLocationPermissions()
        }

        mAdvancedSearchButton = searchView.findViewById( R.id.advanced_search_button )
        mAdvancedSearchButton.setOnClickListener {

            // Advanced search needs a service first. Otherwise the parameters object itself is
            // handed over through sharedObjectViewModel for the advanced screen.
            if( viewModel.requestParameters.service == null ) {
                CHCDialogUtils.showDialog( null,
                                           searchView.context.getString( R.string.search_options_select_service ),
                                           null,
                                           searchView.context,
                                           null )
            }
            else {
                sharedObjectViewModel.sharedSearchRequestParameters = viewModel.requestParameters

                findNavController().navigate( R.id.advanced_search )
            }
        }

        mSearchSubmitButton = searchView.findViewById( R.id.search_submit )
        mSearchSubmitButton.setOnClickListener {

            // Each submit starts again from the first page of results.
            viewModel.requestParameters.offset = 0
            newSearch = true
            submitSearch()
        }

        return searchView
    }

    /**
     * Exactly one of three sources is applied: parameters already in the view model, parameters
     * handed back through sharedObjectViewModel, or the saved search.
     */
    override fun onStart()
    {
        super.onStart()

        // When the view model's state is already initialized, its parameters are kept and only the
        // service button title is refreshed, using the shared parameters' service if present, else
        // the saved title.
        if ( viewModel.stateInitialized() ) {

            val search = sharedObjectViewModel.sharedSearchRequestParameters

            val serviceTitle = search?.service?.let { CHCSharedPreferencesManager.serviceTitle( it ) }
                    ?: CHCSharedPreferencesManager.savedServiceTitle()

            mSearchServiceButton.text = serviceTitle

        } else if (sharedObjectViewModel.sharedSearchRequestParameters != null) {
            val search = sharedObjectViewModel.sharedSearchRequestParameters

            // Adopts the shared parameters, for example those returned from advanced search. The
            // cleaned postcode is put into the field, and the sort falls back to the first entry
            // of profile_searchby_database when unset.
            viewModel.requestParameters = search!!

            val serviceTitle = search?.service?.let { CHCSharedPreferencesManager.serviceTitle( it ) }

            mSearchServiceButton.text = serviceTitle
            selectedServiceTitle = serviceTitle

            mSearchPostcodeEditText.setText(search?.postcode?.let { CHCStringUtils.cleanupPostcode( it ) } )

            val searchBy = resources.getStringArray( R.array.profile_searchby_database )

            if( viewModel.requestParameters.sort == null ) {
                viewModel.requestParameters.sort = searchBy.first()
            }

        } else if (CHCSharedPreferencesManager.savedSearchParameters() != null) {
            // Third fallback: restores the search saved in shared preferences, along with its
            // saved service title and postcode.
            val search = CHCSharedPreferencesManager.savedSearchParameters()!!

            viewModel.requestParameters = search

            mSearchServiceButton.text = CHCSharedPreferencesManager.savedServiceTitle()

            mSearchPostcodeEditText.setText(CHCStringUtils.cleanupPostcode( CHCSharedPreferencesManager.savedSearchPostcode() ) )

            val searchBy = resources.getStringArray( R.array.profile_searchby_database )

            if( viewModel.requestParameters.sort == null ) {
                viewModel.requestParameters.sort = searchBy.first()
            }
        }

        // The slider and its label follow the radius of whichever parameters the block above chose.
        mSearchSeekBar.value = if( viewModel.requestParameters.radius <= 1 ) 0f else viewModel.requestParameters.radius.toFloat()

        // Advanced search stays hidden for the school service, just as when it is picked in the
        // service dialog.
        if( viewModel.requestParameters.service == context?.getString( R.string.search_item_school )) {
            mAdvancedSearchButton.visibility = View.GONE
        }
        else {
            mAdvancedSearchButton.visibility = View.VISIBLE
        }
    }

    override fun onPause()
    {
        super.onPause()

        // Location updates are stopped both on pause and on destroy, so a lookup started by the
        // locate button does not keep running after the fragment leaves the foreground.
        CHCLocationManager.stopLocationUpdates()
    }

    override fun onDestroy()
    {
        super.onDestroy()

        CHCLocationManager.stopLocationUpdates()
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
    }

    /**
     * Only the sort item is handled here; every other item is passed to the superclass.
     */
    override fun onContextItemSelected( item: MenuItem ): Boolean
    {
        val itemId = item.itemId

        if( itemId == R.id.menu_item_sort ) {

            showSortByDialog()
            return true
        }

        return super.onOptionsItemSelected( item )
    }

    /**
     * Removes tags, keywords, gender and availability, but keeps service, postcode, radius and
     * sort. The result is then saved to shared preferences with a null second argument.
     */
    internal fun clearFilters()
    {
        newSearch = true
        viewModel.requestParameters.tags = null
        viewModel.requestParameters.keywords = null
        viewModel.requestParameters.gender = null
        viewModel.requestParameters.availability = null

        CHCSharedPreferencesManager.saveSearch( viewModel.requestParameters, null )
    }

    /**
     * Shows the labels from profile_searchby_noun and stores the value from
     * profile_searchby_database at the same position, so the two arrays must line up index by
     * index. Picking an option resets the offset and runs a new search at once.
     */
    private fun showSortByDialog()
    {
        val callback = object : CHCDialogOptionsCallback
        {
            override fun dialogOptionSelected( selection: String, position: Int )
            {
                val options = context?.resources?.getStringArray( R.array.profile_searchby_database )

                viewModel.requestParameters.sort = options?.get( position )
                viewModel.requestParameters.offset = 0

                newSearch = true
                submitSearch()
            }
        }

        val dialogOptions = context?.resources?.getStringArray( R.array.profile_searchby_database )
        val dialogLabels = context?.resources?.getStringArray( R.array.profile_searchby_noun )?.toList()

        if( dialogOptions != null && dialogLabels != null ) {

            val sort = viewModel.requestParameters.sort

            // With no sort set, the first option is preselected; otherwise the index of the stored
            // value is used, which is -1 if the value is not in the array.
            val defaultSelection = if( sort.isNullOrEmpty() ) {
                0
            }
            else {
                dialogOptions.indexOf( sort )
            }

            val title = context?.resources?.getString( R.string.searchfilter_sort_by )

            if (title != null) {
                CHCDialogUtils.showOptionsDialog( dialogLabels,
                                                  title,
                                                  context,
                                                  callback,
                                                  defaultSelection )
            }
        }
    }

    /**
     * Builds the label from the current radius with a plural suffix; for example, a radius of 1
     * gives "<distance_label> 1 mile" and a radius of 5 gives "<distance_label> 5 miles".
     */
    private val radiusLabelText: String
        get() = context?.getString( R.string.distance_label ) + " " + viewModel.requestParameters.radius + " mile" + ( if( viewModel.requestParameters.radius == 1 ) "" else "s" )

    /**
     * Validation is delegated to the view model, and a non-null error is shown as a dialog instead
     * of searching.
     */
    fun submitSearch()
    {
        val validationError = viewModel.searchValidationError()

        if( validationError == null ) {

            // The postcode is asserted non-null, so this step relies on searchValidationError
            // returning null only when a postcode is set. Setting the cleaned text also writes it
            // back to the parameters through the watcher.
            mSearchPostcodeEditText.setText( CHCStringUtils.cleanupPostcode( viewModel.requestParameters.postcode!! ) )

            val searchBy = resources.getStringArray( R.array.profile_searchby_database )

            if( viewModel.requestParameters.sort == null ) {
                viewModel.requestParameters.sort = searchBy.first()
            }

            // Results come back through searchCallback, which handles navigation or the error
            // dialog.
            viewModel.runSearch(searchCallback, selectedServiceTitle)
        }
        else {
            CHCDialogUtils.showDialog( null, validationError, null, context, null )
        }
    }

    private fun checkLocationPermissions()
    {
        // Both fine and coarse location must already be granted to look up the postcode at once;
        // otherwise both are requested with code 6001, and the answer arrives in
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission( requireContext(), Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED
            && ActivityCompat.checkSelfPermission( requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION ) == PackageManager.PERMISSION_GRANTED ) {
                CHCLocationManager.getCurrentLocationPostcode( locationCallback )
        }
        else {
            requestPermissions( arrayOf( Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION ),
                                6001 )
        }
    }

    override fun onRequestPermissionsResult( requestCode: Int, permissions: Array<String>, grantResults: IntArray )
    {
        if( requestCode == 6001 ) {
            // Only the first permission and its result are examined; location goes ahead if that
            // entry is either location permission and it was granted.
            if( permissions.isNotEmpty() &&
                grantResults.isNotEmpty() &&
                ( permissions[0] == Manifest.permission.ACCESS_FINE_LOCATION && grantResults[0] == PackageManager.PERMISSION_GRANTED ||
                  permissions[0] == Manifest.permission.ACCESS_COARSE_LOCATION && grantResults[0] == PackageManager.PERMISSION_GRANTED )) {
                CHCLocationManager.getCurrentLocationPostcode( locationCallback )
            }
            else {
                // Error code 2 is what locationCallback treats as a denied permission.
                locationCallback.onError( 2, null )
            }
        }
    }

    /**
     * Every path stops location updates and dismisses the progress animation. On success the
     * postcode goes into the field, and the watcher copies it into the parameters.
     */
    private val locationCallback = object : CHCGenericCallback
    {
        override fun onFailure( t: Throwable )
        {
            CHCLocationManager.stopLocationUpdates()
            CHCAnimatedProgressAnimation.dismiss()
            CHCDialogUtils.showDialog( null, context?.getString( R.string.location_error ), null, context, null )
        }

        override fun onSuccess( result: String )
        {
            mSearchPostcodeEditText.setText( result )
            CHCAnimatedProgressAnimation.dismiss()
            CHCLocationManager.stopLocationUpdates()
        }

        override fun onError( code: Int, message: String?, resolvableByUpgrade: Boolean )
        {
            CHCLocationManager.stopLocationUpdates()
            CHCAnimatedProgressAnimation.dismiss()

            if( code == 2 ) {

                CHCDialogUtils.showDialog( null, context?.getString( R.string.location_permission_denied ), null, context, null )
            }
            else {
                // For errors other than code 2, the supplied message is shown, or the generic
                // location error when there is none.
                CHCDialogUtils.showDialog( null, message ?: context?.getString( R.string.location_error ), null, context, null )
            }
        }
    }

    /**
     * A successful search hands the current parameters over through sharedObjectViewModel and
     * opens the results screen; failures and errors show the search error dialog.
     */
    private val searchCallback = object : CHCGenericCallback
    {
        override fun onFailure( t: Throwable )
        {
            CHCDialogUtils.showDialog( null, context?.getString( R.string.search_error ), null, context, null )
        }

        override fun onSuccess( result: String? )
        {
            CHCAnimatedProgressAnimation.dismiss()
            sharedObjectViewModel.sharedSearchRequestParameters = viewModel.requestParameters
            findNavController().navigate( R.id.navigation_search_results )
        }

        override fun onError( code: Int, message: String?, resolvableByUpgrade: Boolean )
        {
            // Returns early when the fragment has no context, since both the message string and
            // the dialog need one.
            val context = context ?: return
            CHCDialogUtils.showDialog( null, context.getString( R.string.search_error ), null, context, null )
        }
    }
}
