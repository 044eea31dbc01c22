/*
 * Shows a list of member or school profiles held by the view model in a RecyclerView and turns
 * taps, long-presses and popup-menu choices into server calls. A search response reaches
 * membersRequestCallback, which picks between the list and the empty-state layout and then calls
 * loadProfilesData; that method rebuilds or refreshes a CHCMembersAdapter that reads its rows from
 * the view model. A tap records a profile view and then goes through viewMember, which fetches the
 * full profile, stores it in sharedObjectViewModel and navigates. A long-press opens a popup menu
 * whose actions ask for confirmation, call the view model, update its data and notify the adapter.
 * onCreateView must run before loadProfilesData, and setUpAdapter must run before anything touches
 * membersAdapter.
 */
package uk.co.bralenix.androidclient.fragments.profile_list

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupMenu
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.activities.abs.base.CHCBaseFragment
import uk.co.bralenix.androidclient.adapters.CHCMembersAdapter
import uk.co.bralenix.androidclient.api.CHCMemberListManager
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.model.CHCConversation
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.model.CHCProfilesRequestMember
import uk.co.bralenix.androidclient.model.CHCSchool
import uk.co.bralenix.androidclient.model.ProfileViewState
import uk.co.bralenix.androidclient.utilities.CHCAnimatedProgressAnimation
import uk.co.bralenix.androidclient.utilities.CHCDialogOptionsCallback
import uk.co.bralenix.androidclient.utilities.CHCDialogUtils
import uk.co.bralenix.androidclient.viewModels.CHCMultipleProfilesViewModel
import uk.co.bralenix.androidclient.webservice.CHCAddFavouriteCallback
import uk.co.bralenix.androidclient.webservice.CHCConversationCallback
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback
import uk.co.bralenix.androidclient.webservice.CHCMemberCallback
import uk.co.bralenix.androidclient.webservice.CHCMembersCallback
import uk.co.bralenix.androidclient.webservice.CHCMembersObjectCallback
import uk.co.bralenix.androidclient.webservice.CHCRemoveFavouriteCallback
import uk.co.bralenix.androidclient.webservice.CHCSchoolCallback

/**
 * Most members are open, so subclasses can replace the callbacks, the listeners, the menu and the
 * empty submitSearch hook.
 */
open class CHCMultipleProfilesListFragment : CHCBaseFragment(){

    /**
     * Assigned only in setUpAdapter, which loadProfilesData calls when appendingData is false.
     * Reading it earlier, for example from longClickListener or from loadProfilesData(true),
     * throws UninitializedPropertyAccessException.
     */
    lateinit var membersAdapter: CHCMembersAdapter

    /**
     * Set in onCreateView. Every later use goes through ?., so visibility changes made before the
     * view exists are skipped.
     */
    var noResultsLayout : LinearLayout? = null
    var profilesRecyclerView : RecyclerView? = null

    /**
     * Callback to fetch members list from server filters
     */
    open var membersRequestCallback: CHCMembersCallback = object  : CHCMembersCallback {
        // Only null versus non-empty decides which view is visible; the rows themselves are read
        // from the view model by the adapter. For example, a null or empty result hides the
        // recycler and shows noResultsLayout, but the adapter is still rebuilt.
        override fun onSuccess(result: ArrayList<CHCProfilesRequestMember>?, blockedUsersRequest: Boolean?) {

            CHCAnimatedProgressAnimation.dismiss()

            if (result != null && result.isNotEmpty()) {

                noResultsLayout?.visibility = View.GONE
                profilesRecyclerView?.visibility = View.VISIBLE
            } else {
                profilesRecyclerView?.visibility = View.GONE
                noResultsLayout?.visibility = View.VISIBLE
            }

            // The default appendingData = false gives a fresh adapter and a scroll back to the
            // top.
            loadProfilesData()
        }

        // Failure and error give the same search_error dialog; the throwable, code and message are
        // not shown to the user.
        override fun onFailure(t: Throwable?) {
            CHCDialogUtils.showDialog(message = context?.getString(R.string.search_error), context = context)
        }

        override fun onError(code: Int, message: String?, resolvableByUpgrade : Boolean) {
            CHCDialogUtils.showDialog(message = context?.getString(R.string.search_error), context = context)
        }
    }

    /**
     * Created on first access and scoped to this fragment through ViewModelProviders, so it
     * outlives configuration changes of the fragment's view.
     */
    open val viewModel: CHCMultipleProfilesViewModel by lazy {
        ViewModelProviders.of(this).get(CHCMultipleProfilesViewModel::class.java)
    }

    /**
     * Shows the progress animation first; each member and school path dismisses it later. For
     * members, the id sent is remoteId, or id.toInt() when remoteId is null.
     */
    open val clickListener :  (View, Any, Int) -> Unit = { view: View, item: Any, position : Int ->

        CHCAnimatedProgressAnimation.show(requireContext())

        if (item is CHCMember) {

            // Signed-out users skip recording the view and go straight to the profile fetch.
            if (CHCSessionManager.getInstance().currentUser == null) {
                viewMember(item, position)
            } else {

                viewModel.addProfileView(
                        item.remoteId ?: item.id.toInt(),
                        object : CHCGenericCallback {
                            override fun onSuccess(result: String?) {

                                // The local item is marked seen before viewMember, so the
                                // notifyItemChanged there redraws the row in its new state.
                                item.viewState = ProfileViewState.SEEN.displayName

                                viewMember(item, position)
                            }

                            // A failure to record the view still opens the profile.
                            override fun onFailure(t: Throwable?) {
                                viewMember(item, position)
                            }

                            override fun onError(code: Int, message: String?, resolvableByUpgrade : Boolean) {
                                viewMember(item, position)
                            }
                        })
            }
        } else if (item is CHCSchool) {
            // Schools are fetched again by slug. The result is stored in
            // sharedObjectViewModel.sharedSchool before navigating, so the school screen can read
            // it from there.
            viewModel.getSchool(item.slug, object: CHCSchoolCallback {
                override fun onSuccess(result: CHCSchool?) {

                    CHCAnimatedProgressAnimation.dismiss()
                    sharedObjectViewModel.sharedSchool = result


                    findNavController().navigate(R.id.navigation_profile_school)
                }

                override fun onFailure(t: Throwable?) {

                    CHCAnimatedProgressAnimation.dismiss()
                    // Falls back to the generic unavailable-profile text when the throwable or its
                    // message is null.
                    val message = t?.message ?: getString(R.string.unavailable_profile_explanation)

                    CHCDialogUtils.showDialog(message = message, context = context)
                }

                override fun onError(code: Int, message: String?, resolvableByUpgrade : Boolean) {

                    CHCAnimatedProgressAnimation.dismiss()
                    val msg = message ?: getString(R.string.unavailable_profile_explanation)

                    CHCDialogUtils.showDialog(message = msg, context = context)
                }
            })
        }
    }

    /**
     * Long-presses always pass membersAdapter, so this needs setUpAdapter to have run already.
     */
    open val longClickListener : (View, Any, Int) -> Unit = { view: View, item: Any, position : Int ->
        showMenu(view, item, position, membersAdapter)
    }

    /**
     * Attached only by loadProfilesData. Its single job is to raise shouldAnimateOnScroll each
     * time scrolling comes to rest.
     */
    open var scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                shouldAnimateOnScroll = true
            }
        }
    }
    /**
     * In this class it starts true and is only ever set to true again, by scrollListener.
     */
    var shouldAnimateOnScroll: Boolean = true
    /**
     * Created in onCreateView and read in onPause, which therefore depends on the view having been
     * created.
     */
    lateinit var linearLayoutManager : LinearLayoutManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // A new layout manager is made each time the view is created, replacing the reference used
        // by onPause.
        linearLayoutManager = LinearLayoutManager(context)
        val rootView =  inflater.inflate(R.layout.fragment_profiles_list, container, false)

        rootView?.apply {
            noResultsLayout = findViewById(R.id.no_results_layout)
            profilesRecyclerView = findViewById(R.id.profiles_recycler_view)
            profilesRecyclerView?.layoutManager = linearLayoutManager
        }

        return rootView
    }

    override fun onPause() {
        super.onPause()

        // Stores the scroll position in the view model so it can outlive this view. When
        // onSaveInstanceState returns null, nothing is stored.
        linearLayoutManager.onSaveInstanceState()?.let { viewModel.saveRecyclerViewState(it) }
    }

    open fun setUpAdapter() {

        // The adapter receives the view model as its data source together with both listeners.
        membersAdapter = CHCMembersAdapter(viewModel, clickListener, longClickListener)
    }

    /**
     * With appendingData false, a new adapter is attached and the list jumps to the top. With
     * appendingData true, the existing adapter and scroll position are kept and only
     * notifyDataSetChanged runs.
     */
    open fun loadProfilesData(appendingData : Boolean = false) {

        if (!appendingData) {
            setUpAdapter()
            profilesRecyclerView?.adapter = membersAdapter
        }

        // Clearing first stops scrollListener being attached twice across repeated calls, and
        // removes it once the condition below no longer holds.
        profilesRecyclerView?.clearOnScrollListeners()

        membersAdapter.notifyDataSetChanged()
        if (!appendingData) {
            profilesRecyclerView?.scrollToPosition(0)
        }

        // Only add the scroll listener while the request offset is below the number of loaded members
        if (viewModel.requestParameters.offset ?: 0 < viewModel.membersList.size) {
            // For example, offset 20 with 40 loaded members attaches the listener. Offset 40 with
            // 40 members, or a null offset with an empty list (0 < 0), leaves it off.
            profilesRecyclerView?.addOnScrollListener(scrollListener)
        }
    }

    /**
     * Fetches the full member by remoteId, or id.toInt() when remoteId is null. A hidden profile
     * only shows a dialog; any other profile is shared and opened.
     */
    fun viewMember(member: CHCMember, position : Int) {
        viewModel.getMember(member.remoteId ?: member.id.toInt(), object: CHCMemberCallback {
            override fun onSuccess(result: CHCMember) {

                try {
                    profilesRecyclerView?.apply {
                         // Redraws the tapped row, for instance to show the seen state set in
                         // clickListener.
                         adapter?.notifyItemChanged(position)
                    }

                    CHCAnimatedProgressAnimation.dismiss()

                    if (result.hidden == true) {
                        CHCDialogUtils.showDialog(
                                message = getString(R.string.profile_section_hidden_profile),
                                context = context
                        )


                    } else {
                        // The distance values from the list item are copied onto the fetched
                        // member before it is shared.
                        result.distanceFrom = member.distanceFrom
                        result.distance = member.distance

                        sharedObjectViewModel.sharedMember = result

                        // Navigation is posted to the view's message queue, so it runs after this
                        // callback returns. When the view is already gone, view is null and
                        // nothing navigates.
                        view?.post {
                            findNavController().navigate(R.id.navigation_profile)
                        }
                    }
                } catch (e : Exception) {

                }
            }

            // The member's error paths match the school ones: dismiss, then show the throwable's
            // message or error message, falling back to the generic text.
            override fun onFailure(t: Throwable?) {

                CHCAnimatedProgressAnimation.dismiss()
                val message = t?.message ?: getString(R.string.unavailable_profile_explanation)

                CHCDialogUtils.showDialog(message = message, context = context)
            }

            override fun onError(code: Int, message: String?, resolvableByUpgrade : Boolean) {

                CHCAnimatedProgressAnimation.dismiss()
                val msg = message ?: getString(R.string.unavailable_profile_explanation)

                CHCDialogUtils.showDialog(message = msg, context = context)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A themed wrapper styles the popup. A null isFavourite counts as not favourite, so it shows
     * add and hides remove. Block is always shown and unblock always hidden. Remove-from-list
     * appears only when CHCMemberListManager reports the member on a list. Add-to-list keeps
     * whatever visibility the menu resource gives it.
     */
    open fun makePopupMenuForMember(view : View, member : CHCMember, position: Int, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) : PopupMenu{

        val wrapper = ContextThemeWrapper(context, R.style.CHCPopupMenuStyle)
        val optionsPopupMenu = PopupMenu(wrapper, view)
        //inflating menu from xml resource
        optionsPopupMenu.menuInflater.inflate(R.menu.cell_profile_menu, optionsPopupMenu.menu)

        optionsPopupMenu.menu.findItem(R.id.menu_item_add_favourites)?.apply {
            isVisible = !(member.isFavourite ?: false)
        }

        optionsPopupMenu.menu.findItem(R.id.menu_item_remove_favourites)?.apply {
            isVisible = member.isFavourite ?: false
        }

        optionsPopupMenu.menu.findItem(R.id.menu_item_remove_from_list)?.apply {
            isVisible = CHCMemberListManager.memberIsOnList(member)
        }

        optionsPopupMenu.menu.findItem(R.id.menu_item_block_user)?.apply {
            isVisible = true
        }

        optionsPopupMenu.menu.findItem(R.id.menu_item_unblock_user)?.apply {
            isVisible = false
        }

        // Returning true marks every click as handled, including ids that match no branch.
        optionsPopupMenu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {

                // Both favourite items go to toggleFavourite, which picks add or remove from
                // member.isFavourite itself.
                R.id.menu_item_add_favourites -> {
                    toggleFavourite(member, position, adapter)
                }

                R.id.menu_item_remove_favourites -> {
                    toggleFavourite(member, position, adapter)
                }

                R.id.menu_item_remove_from_list -> {
                    removeMemberFromList(member, null, null)
                }
                R.id.menu_item_add_to_list -> {
                    addMemberToList(member, null)
                }

                R.id.menu_item_block_user -> {
                    blockMember(member, position, adapter)
                }

                R.id.menu_item_unblock_user -> {
                    unblockMember(member, position, adapter)
                }
            }

            true
        }

        return  optionsPopupMenu
    }

    /**
     * Only members get a menu, and only for a signed-in user. Schools and signed-out taps do
     * nothing.
     */
    open fun showMenu(v: View, item: Any, position : Int, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {

        if (item is CHCMember && CHCSessionManager.getInstance().currentUser != null) {
            makePopupMenuForMember(v, item, position, adapter).show()
        }
    }

    open fun messageMember(member: CHCMember) {

        CHCAnimatedProgressAnimation.show(requireContext())

        // Needs a non-null remoteId. On success, sharedBabysittingJob is cleared so the
        // conversation screen opens without a job attached. A null conversation only dismisses the
        // progress animation.
        viewModel.getConversation(member.remoteId!!, null, null, object: CHCConversationCallback {
            override fun onSuccess(result: CHCConversation?) {

                CHCAnimatedProgressAnimation.dismiss()
                if (result != null) {
                    sharedObjectViewModel.sharedConversation = result
                    sharedObjectViewModel.sharedBabysittingJob = null

                    findNavController().navigate(R.id.navigation_conversation)
                }
            }

            override fun onFailure(t: Throwable?) {

                CHCAnimatedProgressAnimation.dismiss()
                val message = t?.message ?: getString(R.string.unavailable_profile_explanation)

                CHCDialogUtils.showDialog(message = message, context = context)
            }

            override fun onError(code: Int, message: String?, resolvableByUpgrade : Boolean) {

                CHCAnimatedProgressAnimation.dismiss()
                val msg = message ?: getString(R.string.unavailable_profile_explanation)

                CHCDialogUtils.showDialog(message = msg, context = context)
            }
        })
    }


    /**
     * Hook with an empty body; subclasses that run searches override it.
     */
    open fun submitSearch(showLoadingAnimation: Boolean = true) {

    }

    /**
     * Nothing is sent until the user confirms. isFavourite is read twice: once to choose the
     * dialog text, and again inside the confirm callback to choose the request.
     */
    open fun toggleFavourite(member: CHCMember, position: Int, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {

        val callback = object : CHCDialogOptionsCallback {
            override fun dialogConfirmSelected(dialog: AlertDialog?) {

                CHCAnimatedProgressAnimation.show(requireContext())
                if (member.isFavourite != true) {

                    viewModel.addMemberToFavourites(member.remoteId, object: CHCAddFavouriteCallback {
                        override fun onSuccess(result: String?) {

                            CHCAnimatedProgressAnimation.dismiss()
                            // Only the one row changes, so only its position is redrawn.
                            viewModel.updateMemberFavourite(member, true)

                            adapter.notifyItemChanged(position)
                        }

                        override fun onFailure(t: Throwable?) {

                            val message = t?.message ?: getString(R.string.unavailable_profile_explanation)
                            CHCDialogUtils.showDialog(message = message, context = context)
                        }

                        override fun onError(code: Int, message: String?, resolvableByUpgrade : Boolean) {

                            val msg = message ?: getString(R.string.unavailable_profile_explanation)
                            CHCDialogUtils.showDialog(message = msg, context = context)
                        }
                    })
                } else {
                    viewModel.removeMemberFromFavourites(member.remoteId, object: CHCRemoveFavouriteCallback{
                        override fun onSuccess(result: String?) {

                            CHCAnimatedProgressAnimation.dismiss()
                            viewModel.updateMemberFavourite(member, false)

                            // The empty check and full refresh cover a view model that drops the
                            // member from membersList on removal, which would move the rows after
                            // it.
                            if (viewModel.membersList.isEmpty()) {
                                noResultsLayout?.visibility = View.VISIBLE
                                profilesRecyclerView?.visibility = View.GONE
                            }

                            adapter.notifyDataSetChanged()
                        }

                        override fun onFailure(t: Throwable?) {

                            val message = t?.message ?: getString(R.string.unavailable_profile_explanation)

                            CHCDialogUtils.showDialog(message = message, context = context)
                        }

                        override fun onError(code: Int, message: String?, resolvableByUpgrade : Boolean) {

                            val msg = message ?: getString(R.string.unavailable_profile_explanation)

                            CHCDialogUtils.showDialog(message = msg, context = context)
                        }
                    })
                }
            }

        }

        // A null isFavourite counts as not favourite, as in the menu, so it takes the add path.
        if (member.isFavourite != true) {
            // Add favourite
            CHCDialogUtils.showConfirmDialog(requireContext().resources.getString(R.string.menu_add_favourite), null, null, requireContext().resources.getString(R.string.like_user_confirm), requireContext(), callback)

        } else {
            CHCDialogUtils.showConfirmDialog(requireContext().resources.getString(R.string.menu_remove_favourite), null, null, requireContext().resources.getString(R.string.unlike_user_confirm), requireContext(), callback)
        }

    }

    /**
     * Asks for confirmation first. On success, filterMember updates the view model's list, and
     * visibility then follows whether membersList is empty afterwards. For example, blocking the
     * last remaining member shows noResultsLayout.
     */
    open fun blockMember(member: CHCMember, position: Int, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {
        CHCDialogUtils.showConfirmDialog(requireContext().resources.getString(R.string.menu_block_user), null, null, requireContext().resources.getString(R.string.block_user_confirm), requireContext(), object : CHCDialogOptionsCallback {
            override fun dialogConfirmSelected(dialog: AlertDialog?) {

                CHCAnimatedProgressAnimation.show(requireContext())

                viewModel.blockMember(member.remoteId ?: member.id.toInt(), object: CHCGenericCallback {
                    override fun onSuccess(result: String?) {

                        CHCAnimatedProgressAnimation.dismiss()
                        viewModel.filterMember(member)

                        if (viewModel.membersList.isNotEmpty()) {
                            noResultsLayout?.visibility = View.GONE
                            profilesRecyclerView?.visibility = View.VISIBLE
                        } else {
                            profilesRecyclerView?.visibility = View.GONE
                            noResultsLayout?.visibility = View.VISIBLE
                        }

                        adapter.notifyDataSetChanged()
                    }

                    override fun onFailure(t: Throwable?) {

                        val message = t?.message ?: getString(R.string.unavailable_profile_explanation)
                        CHCDialogUtils.showDialog(message = message, context = context)
                    }

                    override fun onError(code: Int, message: String?, resolvableByUpgrade : Boolean) {

                        val msg = message ?: getString(R.string.unavailable_profile_explanation)
                        CHCDialogUtils.showDialog(message = msg, context = context)
                    }
                })
            }
        })
    }

    /**
     * Unblocks by remoteId after confirmation. On success, filterMember updates the list, every
     * row is refreshed and a success dialog titled with the unblock menu text is shown.
     */
    open fun unblockMember(member: CHCMember, position: Int, adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) {

        CHCDialogUtils.showConfirmDialog(requireContext().resources.getString(R.string.menu_unblock_user), null, null, requireContext().resources.getString(R.string.unblock_user_confirm), requireContext(), object : CHCDialogOptionsCallback {

            override fun dialogConfirmSelected(dialog: AlertDialog?) {

                CHCAnimatedProgressAnimation.show(requireContext())

                viewModel.unblockMember(member.remoteId, object: CHCMembersObjectCallback {
                    override fun onSuccess(result: ArrayList<CHCMember>?) {

                        CHCAnimatedProgressAnimation.dismiss()
                        viewModel.filterMember(member)

                        adapter.notifyDataSetChanged()

                        CHCDialogUtils.showDialog(getString(R.string.menu_unblock_user), context?.getString(R.string.unblock_member_success_message), context = context)
                    }

                    override fun onFailure(t: Throwable?) {
                        // A null message falls back to the generic explanation, as the other calls do.
                        CHCDialogUtils.showDialog(message = t?.message ?: getString(R.string.unavailable_profile_explanation), context = requireContext())
                    }

                    override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) {
                        // The error code and the upgrade flag are not used; only the message, or
                        // the generic fallback, is shown.
                        CHCDialogUtils.showDialog(message = message ?: getString(R.string.unavailable_profile_explanation), context = requireContext())
                    }
                })
            }

        })
    }
}
