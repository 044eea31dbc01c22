/*
 * Backs a profile editing screen: it holds each editable profile field as an observable, fills the
 * fields from a member, records which ones the user changes, checks them, and sends only the
 * changed ones to the web service. loadData fetches registration types and then privileges, and
 * parseExistingMemberObject reads both lists, so it should run after loadData completes. It should
 * also run before addPropertyChangedCallbacks, because those listeners would otherwise record the
 * initial values as edits. Each registered field change goes through notifyPropertyChanged, which
 * fills propertiesChanged; formValidationError and saveChanges then walk that list. The two
 * visibility toggles are the exception: they are sent to the server as soon as they change, and
 * the outcome goes to privacyCallback or regulatoryInfoCallback.
 */
package uk.co.bralenix.androidclient.viewModels

import android.net.Uri

import androidx.databinding.Bindable
import androidx.databinding.Observable
import androidx.databinding.ObservableField

import java.util.Locale

import uk.co.bralenix.androidclient.BR
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.api.CHCSessionManager
import uk.co.bralenix.androidclient.model.CHCDetailedAvailability
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.model.CHCPrivacySettings
import uk.co.bralenix.androidclient.model.CHCPrivilege
import uk.co.bralenix.androidclient.model.CHCRate
import uk.co.bralenix.androidclient.model.CHCRegistrationType
import uk.co.bralenix.androidclient.model.CHCRegistrationTypeAttributes
import uk.co.bralenix.androidclient.model.CHCSchoolServices
import uk.co.bralenix.androidclient.model.CHCSetting
import uk.co.bralenix.androidclient.model.CHCTag
import uk.co.bralenix.androidclient.utilities.CHCStringUtils
import uk.co.bralenix.androidclient.viewModels.base.CHCBaseViewModel
import uk.co.bralenix.androidclient.webservice.CHCDataLoadCallback
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback
import uk.co.bralenix.androidclient.webservice.CHCPrivilegesCallback
import uk.co.bralenix.androidclient.webservice.CHCRegistrationTypesCallback
import uk.co.bralenix.androidclient.webservice.CHCServiceTagsCallback
import uk.co.bralenix.androidclient.webservice.CHCWebserviceRequestUtils

/**
 * Mutable edit state lives in the observable fields below and in propertiesChanged. Callers assign
 * privacyCallback and regulatoryInfoCallback before either visibility field changes while
 * listeners are registered.
 */
class CHCEditProfileViewModel : CHCBaseViewModel() {

  /**
   * Runs the two fetches one after the other. getPrivileges starts only from the registration
   * types' onCompletion, and callback.onDataLoaded is called only from the privileges'
   * onCompletion. Successful results are stored in registrationTypes and privileges.
   */
  fun loadData(callback: CHCDataLoadCallback) {
    getRegistrationTypes(object : CHCRegistrationTypesCallback {
      override fun onSuccess(result: List<CHCRegistrationType>) {
        registrationTypes = result
      }

      override fun onCompletion() {
        getPrivileges(object : CHCPrivilegesCallback {
          override fun onSuccess(result: ArrayList<CHCPrivilege>?) {
            privileges = result
          }

          override fun onCompletion() {
            callback.onDataLoaded()
          }

          override fun onError(code: Int, message: String?, upgradable: Boolean) {
          }

          override fun onFailure(t: Throwable?) {
          }
        })
      }

      override fun onError(code: Int, message: String?, upgradable: Boolean) {
      }

      override fun onFailure(t: Throwable?) {
      }
    })
  }

  /**
   * Set to true by notifyPropertyChanged for any id except the two visibility toggles, and reset
   * to false near the end of parseExistingMemberObject. It holds null until one of those runs.
   */
  var unsavedChanges = ObservableField<Boolean>()

  // Data binding ids of the fields edited since the profile was loaded
  var propertiesChanged = mutableListOf<Int>()

  /**
   * Registers one listener per editable field; each listener forwards the change to
   * notifyPropertyChanged under that field's data binding id. userIsProvider, userIsChildminder,
   * userIsCompany, userSchoolServices and userRequiresProfessionalRegistration get no listener, so
   * setting them is never recorded as an edit. Each call adds a new set of listeners, so calling
   * this twice makes every change be handled twice.
   */
  fun addPropertyChangedCallbacks() {

    userAvatar.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        notifyPropertyChanged(BR.userAvatar)
      }
    })

    userHidden.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        notifyPropertyChanged(BR.userHidden)
        // notifyPropertyChanged has just recorded BR.userHidden, so this check holds on each
        // change and the new value is sent at once instead of waiting for saveChanges. The value
        // must be non-null and privacyCallback must already be assigned, or the !! and the
        // lateinit access throw.
        if (propertiesChanged.contains(BR.userHidden)) {
          updateHidden(userHidden.get()!!, object : CHCGenericCallback {
            override fun onSuccess(result: String?) {
              privacyCallback.onSuccess(result)
            }

            override fun onFailure(t: Throwable?) {
              privacyCallback.onFailure(t)
            }

            override fun onError(code: Int, message: String?, upgradable: Boolean) {
              privacyCallback.onError(code, message, upgradable)
            }
          })
        }
      }
    })

    userRegulatoryInfoHidden.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        notifyPropertyChanged(BR.userRegulatoryInfoHidden)
        // Same immediate update as for userHidden, but for the regulatory info flag, with the
        // outcome reported to regulatoryInfoCallback.
        if (propertiesChanged.contains(BR.userRegulatoryInfoHidden)) {
          updateRegulatoryInfoHidden(userRegulatoryInfoHidden.get()!!, object : CHCGenericCallback {
            override fun onSuccess(result: String?) {
              regulatoryInfoCallback.onSuccess(result)
            }

            override fun onFailure(t: Throwable?) {
              regulatoryInfoCallback.onFailure(t)
            }

            override fun onError(code: Int, message: String?, upgradable: Boolean) {
              regulatoryInfoCallback.onError(code, message, upgradable)
            }
          })
        }
      }
    })

    // For this id, notifyPropertyChanged also recomputes userRequiresProfessionalRegistration,
    // besides recording the change.
    userService.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        notifyPropertyChanged(BR.userService)
      }
    })

    userCompanyName.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        notifyPropertyChanged(BR.userCompanyName)
      }
    })

    userOffersBabysitting.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        notifyPropertyChanged(BR.userOffersBabysitting)
      }
    })

    userScreenName.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        notifyPropertyChanged(BR.userScreenName)
      }
    })

    userHeadline.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        notifyPropertyChanged(BR.userHeadline)
      }
    })

    userTown.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        notifyPropertyChanged(BR.userTown)
      }
    })

    userCounty.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        notifyPropertyChanged(BR.userCounty)
      }
    })

    userPostcode.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        notifyPropertyChanged(BR.userPostcode)
      }
    })

    userTags.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        notifyPropertyChanged(BR.userTags)
      }
    })

    userAbout.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        notifyPropertyChanged(BR.userAbout)
      }
    })

    userRequirements.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        notifyPropertyChanged(BR.userRequirements)
      }
    })

    userExperience.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        notifyPropertyChanged(BR.userExperience)
      }
    })

    userQualifications.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        notifyPropertyChanged(BR.userQualifications)
      }
    })

    userAvailability.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        notifyPropertyChanged(BR.userAvailability)
      }
    })

    userDetailedAvailability.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        notifyPropertyChanged(BR.userDetailedAvailability)
      }
    })

    userDetailedRequirements.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        notifyPropertyChanged(BR.userDetailedRequirements)
      }
    })

    userFees.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        notifyPropertyChanged(BR.userFees)
      }
    })

    // Fired when updateRate replaces the whole list; that new list is what updateRates sends
    // during saveChanges.
    userRates.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        notifyPropertyChanged(BR.userRates)
      }
    })

    userProfilePlusHomePhone.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        notifyPropertyChanged(BR.userProfilePlusHomePhone)
      }
    })

    userProfilePlusMobilePhone.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        notifyPropertyChanged(BR.userProfilePlusMobilePhone)
      }
    })

    userProfilePlusWebsite.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        notifyPropertyChanged(BR.userProfilePlusWebsite)
      }
    })

    userProfessionalRegistrationType.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        notifyPropertyChanged(BR.userProfessionalRegistrationType)
      }
    })

    userProfessionalRegistrationNumber.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
      override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
        notifyPropertyChanged(BR.userProfessionalRegistrationNumber)
      }
    })

  }

  // Profile fields

  @Bindable
  val userAvatar = ObservableField<Uri>()

  /**
   * The two visibility toggles never set unsavedChanges, and their listeners save them right away
   * rather than through saveChanges.
   */
  @Bindable
  val userHidden = ObservableField<Boolean>()
  @Bindable
  val userRegulatoryInfoHidden = ObservableField<Boolean>()
  /**
   * Read by serviceString, so parseExistingMemberObject must set it before userService.
   */
  @Bindable
  val userIsProvider = ObservableField<Boolean>()
  @Bindable
  val userIsChildminder = ObservableField<Boolean>()
  /**
   * Derived from serviceIsCompany once during parsing; it is not recomputed when userService
   * changes later.
   */
  @Bindable
  val userIsCompany = ObservableField<Boolean>()

  @Bindable
  val userService = ObservableField<String>()
  @Bindable
  val userCompanyName = ObservableField<String>()
  @Bindable
  val userOffersBabysitting = ObservableField<Boolean>()
  @Bindable
  val userScreenName = ObservableField<String>()
  @Bindable
  val userHeadline = ObservableField<String>()
  @Bindable
  val userTown = ObservableField<String>()
  @Bindable
  val userCounty = ObservableField<String>()
  @Bindable
  val userPostcode = ObservableField<String>()
  /**
   * Selected tags. retrieveTags fills it from serviceTags, and addTag, removeTag and clearUserTags
   * edit it.
   */
  @Bindable
  val userTags = ObservableField<List<CHCTag>>()
  @Bindable
  val userAbout = ObservableField<String>()
  @Bindable
  val userAvailability = ObservableField<String>()
  /**
   * The two detailed schedules are saved through their own requests in saveChanges, not through
   * the profile query map.
   */
  @Bindable
  val userDetailedAvailability = ObservableField<CHCDetailedAvailability>()
  @Bindable
  val userDetailedRequirements = ObservableField<CHCDetailedAvailability>()
  @Bindable
  val userExperience = ObservableField<String>()
  @Bindable
  val userQualifications = ObservableField<String>()
  @Bindable
  val userRequirements = ObservableField<String>()

  @Bindable
  val userFees = ObservableField<String>()

  /**
   * Stored rates, as loaded or as last written by updateRate. The list shown for editing comes
   * from rates(), which filters this list and adds defaults.
   */
  @Bindable
  val userRates = ObservableField<List<CHCRate>>()

  @Bindable
  val userSchoolServices = ObservableField<CHCSchoolServices>()

  @Bindable
  val userProfilePlusHomePhone = ObservableField<String>()
  @Bindable
  val userProfilePlusMobilePhone = ObservableField<String>()
  @Bindable
  val userProfilePlusWebsite = ObservableField<String>()

  /**
   * Recomputed from shouldShowProfessionalRegistration after parsing and whenever userService
   * changes.
   */
  @Bindable
  val userRequiresProfessionalRegistration = ObservableField<Boolean>()
  @Bindable
  val userProfessionalRegistrationType = ObservableField<CHCRegistrationType?>()
  /**
   * Falls back to the select_registration_type resource text while no type is chosen, or while the
   * chosen type has no title.
   */
  fun userProfessionalRegistrationTypeString(): String {
    return userProfessionalRegistrationType.get()?.attributes?.title
        ?: CHCApplication.appContext.resources.getString(R.string.select_registration_type)
  }

  @Bindable
  val userProfessionalRegistrationNumber = ObservableField<String?>()

  /**
   * Filled in parseExistingMemberObject from the privileges list, so its text depends on loadData
   * having stored privileges first.
   */
  @Bindable
  var directContactDetailsExplanation = ObservableField<String>()

  /**
   * Filled during parsing, depending on whether the session reports the member as gold.
   */
  @Bindable
  var profilePlusWebExplanation = ObservableField<String>()

  @Bindable
  val screenNameTooltip = ObservableField<String>()

  // Helpers

  var member: CHCMember? = null

  /**
   * Receives the outcome of each userHidden update. Being lateinit, it must be assigned before
   * that field first changes with listeners registered.
   */
  lateinit var privacyCallback: CHCGenericCallback

  /**
   * Receives the outcome of each userRegulatoryInfoHidden update, under the same lateinit rule as
   * privacyCallback.
   */
  lateinit var regulatoryInfoCallback: CHCGenericCallback

  /**
   * Stays null until loadData's privileges request succeeds. directContactDetailsExplanation
   * treats null as no privilege granted.
   */
  var privileges: ArrayList<CHCPrivilege>? = null

  fun getPrivileges(callback: CHCPrivilegesCallback) {
    getWebserviceManager().getPrivileges(callback)
  }

  /**
   * Records fieldId only once, which keeps propertiesChanged free of duplicates and ordered by
   * first change; that order decides which per-id message formValidationError reports first. For
   * example, a change to userService adds its id, sets unsavedChanges to true and refreshes
   * userRequiresProfessionalRegistration, while a change to userHidden only adds its id.
   */
  fun notifyPropertyChanged(fieldId: Int) {
    if (!propertiesChanged.contains(fieldId)) {
      propertiesChanged.add(fieldId)
    }
    if (fieldId != BR.userHidden && fieldId != BR.userRegulatoryInfoHidden) {
      unsavedChanges.set(true)
    }
    when(fieldId) {
      BR.userService -> {
        userRequiresProfessionalRegistration.set(shouldShowProfessionalRegistration())
      }
    }
  }

  /**
   * Returns the message of the first failing rule, or null when every rule passes; the order of
   * the checks below is the order in which messages are reported. Most rules apply only when the
   * session's current user is a provider. The loop at the end adds extra rules only for ids
   * present in propertiesChanged.
   */
  fun formValidationError(): String? {
    if (CHCSessionManager.getInstance().currentUserIsProvider()) {
      val currentUser = CHCSessionManager.getInstance().currentUser
      // A provider with no stored image passes only after picking a new avatar in this session.
      if (currentUser?.imageUrl == null && !propertiesChanged.contains(BR.userAvatar)) {
        return "Please upload a profile image for your account."
      }
    }

    if(userScreenName.get().isNullOrEmpty()) {
      return "Please enter a valid screen name."
    }
    if(userPostcode.get().isNullOrEmpty()) {
      return "Please enter a valid UK postcode."
    }
    // isNullOrEmpty short-circuits on a null list, so the !! after map is only reached when a list
    // exists. Any amount of 0 counts as a missing rate; for example, amounts [12, 0] fail here.
    if(CHCSessionManager.getInstance().currentUserIsProvider() && (userRates.get().isNullOrEmpty() || userRates.get()?.map { it.amount }!!.contains(0))) {
      return "Please enter a rate for all services provided."
    }

    // A rate whose amount is null fails separately, with a message about service periods.
    if(CHCSessionManager.getInstance().currentUserIsProvider() && userRates.get()?.firstOrNull {it.amount == null} != null ) {
      return "Please enter a rate for all service periods."
    }

    if (CHCSessionManager.getInstance().currentUserIsProvider() && shouldShowProfessionalRegistration()) {
      // A registration type is required only when the session's available service with the same
      // title as userService has requiresRegistrationType. A missing service or flag counts as not
      // required.
      val requiresRegistrationType = CHCSessionManager.getInstance().availableServices()?.firstOrNull {
        it.title == userService.get()
      }?.requiresRegistrationType ?: false

      if (requiresRegistrationType && userProfessionalRegistrationType.get() == null) {
        return "Please choose a registration type."
      }

      // A number is required only when the chosen type demands one, and a blank string counts as
      // missing.
      if (userProfessionalRegistrationType.get()?.attributes?.registrationNumberRequired == true &&
          userProfessionalRegistrationNumber.get().isNullOrBlank()) {
        return "Please enter a registration number."
      }
    }

    // The message differs by role, but providers and other users alike need at least one tag.
    if (userTags.get().isNullOrEmpty()) {
      return if (CHCSessionManager.getInstance().currentUserIsProvider())
        "Please select at least one tag."
      else
        "Please select at least one provider service you are looking for."
    }

    // Minimum lengths: About applies to all providers, while Experience and Qualifications apply
    // only to providers that are not companies. Length counts characters, so 49 fails and 50
    // passes.
    if(CHCSessionManager.getInstance().currentUserIsProvider() &&
        (userAbout.get().isNullOrEmpty() || userAbout.get()!!.length < 50)) {
      return "The 'About' section of your profile must contain at least 50 characters."
    }

    if(CHCSessionManager.getInstance().currentUserIsProvider() &&
        !CHCSessionManager.getInstance().currentUserIsCompany() &&
        (userExperience.get().isNullOrEmpty() || userExperience.get()!!.length < 50)) {
      return "The 'Experience' section of your profile must contain at least 50 characters."
    }

    if(CHCSessionManager.getInstance().currentUserIsProvider() &&
        !CHCSessionManager.getInstance().currentUserIsCompany() &&
        (userQualifications.get().isNullOrEmpty() || userQualifications.get()!!.length < 50)) {
      return "The 'Qualifications' section of your profile must contain at least 50 characters."
    }

    // Only null fails; an empty company name passes this check.
    if (serviceIsCompany() && userCompanyName.get() == null) {
      return "Please enter a company name."
    }

    // Extra checks for fields changed in this session, in the order they were first changed.
    for (property in propertiesChanged) {
      when(property) {
        BR.userService -> {
          // After a service change, the stored rates must include one for the new service and must
          // contain no zero amount. A null rates list makes both comparisons false, so it passes
          // this check.
          if (userRates.get()?.map{it.service}?.contains(userService.get()) == false || userRates.get()?.map{it.amount}?.contains(0) == true) {
            return "Please enter a rate for all services provided."
          }
        }
        BR.userScreenName -> {
          // Beyond being non-empty, the screen name must pass CHCStringUtils.isScreenNameValid,
          // but only once it has been edited.
          if (!CHCStringUtils.isScreenNameValid(userScreenName.get())) {
            return "Please enter a valid screen name."
          }
        }
        BR.userOffersBabysitting -> {
          // With babysitting switched on, a rate whose service lower-cases to babysitter must
          // exist, and none of those rates may be 0. The lower-casing uses the default locale.
          if (userOffersBabysitting.get() == true && (userRates.get()?.map{it.service?.toLowerCase(Locale.getDefault())}?.contains("babysitter") == false || userRates.get()?.filter { it.service?.toLowerCase(Locale.getDefault()) == "babysitter" }?.map{it.amount}?.contains(0) == true)) {
            return "Please enter a rate for babysitting."
          }
        }
      }
    }

    return null
  }

  /**
   * Uploads the chosen avatar Uri; the web service call is made only when a Uri is set.
   */
  private fun uploadAvatarImage(callback: CHCGenericCallback) {
    userAvatar.get()?.also {
      getWebserviceManager().uploadFile(it, callback)
    }
  }

  /**
   * Sends the whole stored rates list, so userRates must be non-null whenever BR.userRates is in
   * propertiesChanged.
   */
  private fun updateRates(callback: CHCGenericCallback) {
    getWebserviceManager().updateRates(userRates.get()!!, callback)
  }

  /**
   * Builds privacy settings with only the first setting filled and the other left null.
   */
  private fun updateHidden(hidden: Boolean, callback: CHCGenericCallback) {
    val setting = CHCSetting(hidden)
    val privacySettings = CHCPrivacySettings(setting, null)
    getWebserviceManager().updatePrivacySettings(privacySettings, callback)
  }

  /**
   * Same request shape as updateHidden, but the setting goes in the third position, with the first
   * two null.
   */
  private fun updateRegulatoryInfoHidden(hidden: Boolean, callback: CHCGenericCallback) {
    val setting = CHCSetting(hidden)
    val privacySettings = CHCPrivacySettings(null, null, setting)
    getWebserviceManager().updatePrivacySettings(privacySettings, callback)
  }

  // Rates and the avatar are saved first, each followed by a new call for the remaining changes
  fun saveChanges(callback: CHCGenericCallback) {

    // The id is removed on every outcome, so a later call does not send the rates again. On
    // failure or error the remaining ids stay unsaved and the caller only hears about the problem.
    if (propertiesChanged.contains(BR.userRates)) {
      updateRates(object : CHCGenericCallback {
        override fun onSuccess(result: String?) {
          propertiesChanged.remove(BR.userRates)
          // Re-entering saveChanges moves on to the avatar and then the profile fields, since
          // BR.userRates is now gone from the list.
          this@CHCEditProfileViewModel.saveChanges(callback)
        }

        override fun onFailure(t: Throwable?) {
          propertiesChanged.remove(BR.userRates)
          callback.onFailure(t)
        }

        override fun onError(code: Int, message: String?, upgradable: Boolean) {
          propertiesChanged.remove(BR.userRates)
          callback.onError(code, message, upgradable)
        }

      })
      return
    }

    // Reached only after rates are settled, because of the early return above. It follows the same
    // rule of removing its id on every outcome.
    if (propertiesChanged.contains(BR.userAvatar)) {
      uploadAvatarImage(object : CHCGenericCallback {
        override fun onSuccess(result: String?) {
          propertiesChanged.remove(BR.userAvatar)
          this@CHCEditProfileViewModel.saveChanges(callback)
        }

        override fun onFailure(t: Throwable?) {
          propertiesChanged.remove(BR.userAvatar)
          callback.onFailure(t)
        }

        override fun onError(code: Int, message: String?, upgradable: Boolean) {
          propertiesChanged.remove(BR.userAvatar)
          callback.onError(code, message, upgradable)
        }

      })
      return
    }

    // Collects web service keys for each remaining changed id. Ids with no branch below, such as
    // the visibility toggles, add nothing.
    var queryMap = HashMap<String, Any?>()
    var detailedAvailabilityMap: HashMap<String, Any>? = null
    var detailedRequirementsMap: HashMap<String, Any>? = null

    propertiesChanged.forEach {
      when (it) {
        BR.userService, BR.userOffersBabysitting -> {
          // One key covers both fields, so changing either one sends both. For example, service
          // Nanny with babysitting on sends "Nanny,Babysitter", and with babysitting off just
          // "Nanny".
          queryMap["service_offerings"] = "${userService.get()}${if (userOffersBabysitting.get() == true) ",Babysitter" else ""}"
        }
        BR.userCompanyName -> {
          queryMap["company_name"] = userCompanyName.get()
        }
        BR.userScreenName -> {
          queryMap["screen_name"] = userScreenName.get()
        }
        BR.userHeadline -> {
          queryMap["title"] = userHeadline.get()
        }
        BR.userTown -> {
          queryMap["profile_town"] = userTown.get()
        }
        BR.userCounty -> {
          queryMap["profile_county"] = userCounty.get()
        }
        BR.userPostcode -> {
          queryMap["profile_postcode"] = userPostcode.get()
        }
        BR.userTags -> {
          // Tags are converted to the request format by CHCWebserviceRequestUtils rather than sent
          // as objects.
          queryMap["tags"] = CHCWebserviceRequestUtils.requestFormattedTags(userTags.get())
        }
        BR.userAbout -> {
          queryMap["about"] = userAbout.get()
        }
        BR.userAvailability -> {
          queryMap["availability"] = userAvailability.get()
        }
        BR.userExperience -> {
          queryMap["experience"] = userExperience.get()
        }
        BR.userQualifications -> {
          queryMap["qualifications"] = userQualifications.get()
        }
        BR.userRequirements -> {
          queryMap["requirements"] = userRequirements.get()
        }
        BR.userDetailedAvailability -> {
          // The detailed maps are kept outside queryMap because they go to their own endpoints
          // below.
          detailedAvailabilityMap = CHCWebserviceRequestUtils.requestFormattedDetailedAvailabilityMap(userDetailedAvailability.get())
        }
        BR.userDetailedRequirements -> {
          detailedRequirementsMap = CHCWebserviceRequestUtils.requestFormattedDetailedAvailabilityMap(userDetailedRequirements.get())
        }
        BR.userFees -> {
          queryMap["fees"] = userFees.get()
        }
        BR.userProfilePlusHomePhone -> {
          queryMap["profileplus_telephone"] = userProfilePlusHomePhone.get()
        }
        BR.userProfilePlusMobilePhone -> {
          queryMap["profileplus_mobile"] = userProfilePlusMobilePhone.get()
        }
        BR.userProfilePlusWebsite -> {
          // The website is passed through CHCStringUtils.cleanupUrl before sending.
          queryMap["profileplus_website"] = CHCStringUtils.cleanupUrl(userProfilePlusWebsite.get())
        }
        BR.userProfessionalRegistrationType -> {
          // Only the id of the chosen type is sent. A cleared type gives null, which is dropped
          // below.
          queryMap["registration_type"] = userProfessionalRegistrationType.get()?.id
        }
        BR.userProfessionalRegistrationNumber -> {
          queryMap["registration_number"] = userProfessionalRegistrationNumber.get()
        }
      }
    }

    // Because null values are dropped, a field cleared to null is not sent at all, rather than
    // sent as empty.
    queryMap.values.removeIf {
      it == null
    }

    // Only one detailed map is sent per call, availability taking precedence: once it is saved,
    // saveChanges runs again for the remaining ids. After the requirements updateProfile runs
    // whenever other ids remain. A failure or error of either is passed to the caller.
    if (!detailedAvailabilityMap.isNullOrEmpty()) {
      getWebserviceManager().updateDetailedAvailability(detailedAvailabilityMap!!, object :
          CHCGenericCallback {
        override fun onSuccess(result: String?) {
          propertiesChanged.remove(BR.userDetailedAvailability)
          // The size check counts every remaining id, including ones that add nothing to queryMap,
          // such as userHidden.
          if (propertiesChanged.size > 0) {
            this@CHCEditProfileViewModel.saveChanges(callback)
          } else {
            callback.onSuccess(result)
          }
        }

        override fun onFailure(t: Throwable?) {
          propertiesChanged.remove(BR.userDetailedAvailability)
          callback.onFailure(t)
        }

        override fun onError(code: Int, message: String?, upgradable: Boolean) {
          propertiesChanged.remove(BR.userDetailedAvailability)
          callback.onError(code, message)
        }

      })
    } else if (!detailedRequirementsMap.isNullOrEmpty()) {
      getWebserviceManager().updateDetailedRequirements(detailedRequirementsMap!!, object :
          CHCGenericCallback {
        override fun onSuccess(result: String?) {
          propertiesChanged.remove(BR.userDetailedRequirements)
          if (propertiesChanged.size > 0) {
            // queryMap was built before this request, so it already holds the remaining fields;
            // saveChanges is not re-entered on this path.
            getWebserviceManager().updateProfile(queryMap, callback)
          } else {
            callback.onSuccess(result)
          }
        }

        override fun onFailure(t: Throwable?) {
          propertiesChanged.remove(BR.userDetailedRequirements)
          callback.onFailure(t)
        }

        override fun onError(code: Int, message: String?, upgradable: Boolean) {
          propertiesChanged.remove(BR.userDetailedRequirements)
          callback.onError(code, message)
        }

      })
    } else {
      // With no detailed map to send, all collected fields go in one profile request whose outcome
      // goes straight to the caller. This method does not clear propertiesChanged on this path.
      getWebserviceManager().updateProfile(queryMap, callback)
    }
  }

  /**
   * Empty until loadData stores the fetched list. While it is empty no registration type can be
   * matched, and professional registration is never required.
   */
  var registrationTypes: List<CHCRegistrationType> = ArrayList()

  /**
   * Tag titles from the member, which retrieveTags uses to preselect matching service tags. When
   * the member has no tags, the titles from an earlier parse are kept.
   */
  var userTagTitles: List<String> = ArrayList()

  fun parseExistingMemberObject(member: CHCMember?) {
    val registrations: List<CHCRegistrationTypeAttributes> = member?.registrations ?: emptyList()
    // The regulatory flag is true when any registration has ratingsHidden; no registrations gives
    // false.
    var regulatoryInfoHidden = false
    registrations.forEach {
      if (it.ratingsHidden) {
        regulatoryInfoHidden = true
      }
    }

    // Prefers the large image, then the normal one; with neither, the avatar is null.
    if (member?.largeImageUrl != null) {
      userAvatar.set(
          Uri.parse(member.largeImageUrl)
      )
    } else {
      userAvatar.set(member?.imageUrl?.let { Uri.parse(it) })
    }
    userHidden.set(member?.hidden)
    userRegulatoryInfoHidden.set(regulatoryInfoHidden)
    userIsProvider.set(member?.accountType=="provider")
    // A null offerings list leaves the childminder and babysitting flags null rather than false.
    userIsChildminder.set(member?.serviceOfferings?.contains("Childminder"))
    userService.set(serviceString(member))
    userIsCompany.set(serviceIsCompany())
    userCompanyName.set(member?.companyName)
    userOffersBabysitting.set(member?.serviceOfferings?.contains("Babysitter"))
    userScreenName.set(member?.screenName)
    userHeadline.set(member?.headline)
    userTown.set(member?.profile?.town)
    userCounty.set(member?.profile?.county)
    userPostcode.set(member?.profile?.postcode)
    userAbout.set(member?.about)
    userExperience.set(member?.experience)
    userRequirements.set(member?.requirements)
    userQualifications.set(member?.qualifications)
    userAvailability.set(member?.availability)
    userDetailedAvailability.set(member?.detailedAvailability?.availability)
    userDetailedRequirements.set(member?.detailedRequirements?.availability)
    userFees.set(member?.fees)
    userRates.set(member?.rates)
    userSchoolServices.set(member?.schoolServices)
    userProfilePlusHomePhone.set(member?.profilePlusTelephone)
    userProfilePlusMobilePhone.set(member?.profilePlusMobile)
    userProfilePlusWebsite.set(member?.profilePlusWebsite)

    if (member?.tags != null) {
      userTagTitles = member.tags
    }

    // Needs registrationTypes from loadData; an id that is not in that list gives null.
    userProfessionalRegistrationType.set(parseMemberRegistrationType(member?.registrationType))
    userProfessionalRegistrationNumber.set(member?.registrationNumber)

    userRequiresProfessionalRegistration.set(shouldShowProfessionalRegistration())

    directContactDetailsExplanation.set(
        directContactDetailsExplanation() +
            " You can see which other members have viewed your contact details on the 'Who's Looked At Me?' screen."
    )
    profilePlusWebExplanation.set(if (CHCSessionManager.getInstance().isGoldMember(member)) "Add a link to your website which can be viewed by all members." else "You can enter your website address here, but you'll need to upgrade to Gold Membership for it to be visible to other members.")

    unsavedChanges.set(false)

    screenNameTooltip.set(CHCApplication.appContext.getString(if (CHCSessionManager.getInstance().isGoldMember(member)) R.string.registration_screenname_tooltip_gold else R.string.registration_screenname_tooltip))
  }

  /**
   * Only a granted privilege with that exact id selects the all-members text.
   * parseExistingMemberObject appends its own sentence to either result.
   */
  private fun directContactDetailsExplanation(): String {
    // Null privileges, or privileges without this id, give the premium-members text.
    return if (privileges?.firstOrNull { it.id == "profile:plus:viewable:all" }?.attributes?.granted == true) {
      "Optionally add your direct contact details to your profile. These can be viewed by all members."
    } else {
      "Optionally add your direct contact details to your profile. These can be viewed by premium members."
    }
  }

  /**
   * Non-providers always get "parents". For providers with two or more offerings, the first is
   * returned unless it equals the babysitter string resource, in which case the second is; for
   * example, offerings [B, N] where B equals that resource give N. A single offering is returned
   * as is, a null list gives Unknown, and an empty list throws in get(0), which the catch turns
   * into an empty string.
   */
  private fun serviceString(member: CHCMember?): String {
    return if(userIsProvider.get()==true)
      try {
        if((member?.serviceOfferings?.size ?: 0) > 1) {
          val firstOffering = member?.serviceOfferings?.get(0) ?: "Unknown"
          if (firstOffering != CHCApplication.appContext.getString(R.string.childcare_jobs_babysitter)) {
            firstOffering
          } else {
            member?.serviceOfferings?.get(1) ?: "Unknown"
          }
        } else {
          member?.serviceOfferings?.get(0) ?: "Unknown"
        }
      } catch (e: Exception) {
        ""
      } else "parents"
  }

  /**
   * Matches by id; returns null for a null id or for an id not among registrationTypes.
   */
  private fun parseMemberRegistrationType(type: String?): CHCRegistrationType? {
    if (type == null) {
      return null
    }
    return registrationTypes.firstOrNull { it.id == type }
  }

  /**
   * True when any loaded registration type lists the current service among its services. With no
   * service, or no loaded types, it is false.
   */
  private fun shouldShowProfessionalRegistration(): Boolean {
    if (userService.get() == null) {
      return false
    }
    registrationTypes.forEach {
      if (it.attributes.services.contains(userService.get())) {
        return true
      }
    }
    return false
  }

  /**
   * Once a type is chosen, appends its registration number example in parentheses after the base
   * hint text.
   */
  fun professionalRegistrationNumberHint(): String {
    return if (userProfessionalRegistrationType.get() == null) {
      CHCApplication.appContext.getString(R.string.editprofile_registration_number)
    } else {
      "${CHCApplication.appContext.getString(R.string.editprofile_registration_number)} " +
          "(e.g. ${userProfessionalRegistrationType
              .get()!!.attributes.registrationNumberExample})"
    }
  }

  /**
   * Placeholder text shown while no service is chosen; serviceIsCompany also compares against this
   * value.
   */
  fun userServiceText(): String {
    return if (userService.get().isNullOrEmpty()) "Select Service" else userService.get()!!
  }

  fun currentUserIsProvider(): Boolean {
    return CHCSessionManager.getInstance().currentUserIsProvider()
  }

  fun currentUserIsGold(): Boolean {
    return CHCSessionManager.getInstance().currentUserIsGold()
  }

  /**
   * Looks up the available service whose title equals userServiceText. No match, a null list or
   * any exception gives false; with no service chosen, the placeholder text is what gets compared.
   */
  fun serviceIsCompany(): Boolean {
    return try {
      CHCSessionManager.getInstance().availableServices()?.firstOrNull {
        it.title == userServiceText()
      }?.isCompany ?: false
    } catch (e: Exception) {
      false
    }
  }

  /**
   * Builds a fresh list for display and leaves userRates unchanged. It keeps stored rates for the
   * current service, plus babysitter rates (matched case-insensitively against the babysitter
   * resource) when babysitting is on. It then adds defaults for whatever is missing.
   */
  fun rates(): List<CHCRate> {
    val rates = userRates.get()
    val filteredRates = mutableListOf<CHCRate>()

    rates?.forEach { rate ->
      if (userService.get() == rate.service || (rate.service.equals(CHCApplication.appContext.getString(R.string.childcare_jobs_babysitter), true) && userOffersBabysitting.get() == true)) {
        filteredRates.add(rate)
      }
    }

    // If babysitting is on but no babysitter rate survived the filter, the session's hourly
    // babysitter rate is added. When the session has none, or the lookup throws
    // NoSuchElementException, a fallback with bounds 0 to 9999 is added instead.
    if (userOffersBabysitting.get() == true && filteredRates.map { it.service?.toLowerCase(Locale.getDefault()) }
            .contains("babysitter") != true) {
      val defaultBabysitterRate = CHCRate("Babysitter", 0, "hour", "", 0, 9999)
      try {
        val babysitterRateContainer =
            CHCSessionManager.getInstance().ratesForService("babysitter")
        if (babysitterRateContainer?.hour != null) {
          filteredRates.add(babysitterRateContainer.hour!!)
        } else {
          filteredRates.add(defaultBabysitterRate)
        }
      } catch (e: NoSuchElementException) {
        filteredRates.add(defaultBabysitterRate)
      }
    }

    // If the current service has no rate, defaults come from the session's rates for that service.
    // Nursery and out-of-school-club services (compared case-insensitively with their resources)
    // get five entries: morning, afternoon, day, week and month. Other services get one hourly
    // entry, and with no container a single hourly entry bounded 0 to 99999 is added.
    if (userService.get() != null && filteredRates.map { it.service?.toLowerCase(Locale.getDefault()) }
            .contains(userService.get()?.toLowerCase(Locale.getDefault())) != true) {
      val defaultServiceRateContainer =
        CHCSessionManager.getInstance().ratesForService(userService.get())
      if (defaultServiceRateContainer != null && (userService.get()
          .equals(CHCApplication.appContext.getString(R.string.childcare_jobs_nursery), true) || userService.get().equals(
          CHCApplication.appContext.getString(R.string.search_item_out_of_school_club),
          true))) {
        filteredRates.add(CHCRate(userService.get()!!, 0, "morning", "", defaultServiceRateContainer.morning?.min, defaultServiceRateContainer.morning?.max))
        filteredRates.add(CHCRate(userService.get()!!, 0, "afternoon", "", defaultServiceRateContainer.afternoon?.min, defaultServiceRateContainer.afternoon?.max))
        filteredRates.add(CHCRate(userService.get()!!, 0, "day", "", defaultServiceRateContainer.day?.min, defaultServiceRateContainer.day?.max))
        filteredRates.add(CHCRate(userService.get()!!, 0, "week", "", defaultServiceRateContainer.week?.min, defaultServiceRateContainer.week?.max))
        filteredRates.add(CHCRate(userService.get()!!, 0, "month", "", defaultServiceRateContainer.month?.min, defaultServiceRateContainer.month?.max))
      } else if (defaultServiceRateContainer != null) {
        filteredRates.add(CHCRate(userService.get()!!, 0, "hour", "", defaultServiceRateContainer.hour?.min, defaultServiceRateContainer.hour?.max))
      } else {
        filteredRates.add(CHCRate(userService.get()!!, 0, "hour", "", 0, 99999))
      }

    }

    return filteredRates
  }

  /**
   * Requires a chosen service, otherwise it reports error code 0 with a local message.
   * userOffersBabysitting must also be non-null because of the !!.
   */
  fun retrieveTags(callback: CHCServiceTagsCallback?) {
    if (userService.get().isNullOrEmpty()) {
      callback?.onError(0, "Please select a service before continuing.")
      return
    }

    getTags(userService.get()!!, userOffersBabysitting.get()!!, object : CHCServiceTagsCallback {

      // A null result keeps the previously fetched serviceTags. userTags is then replaced by the
      // service tags whose tag is in userTagTitles, so any selection made since parsing is reset.
      // With listeners registered, this set also records BR.userTags as changed.
      override fun onSuccess(result: ArrayList<CHCTag>?) {
        if (result != null) {
          serviceTags = result
        }
        userTags.set(serviceTags.filter {
          userTagTitles.contains(it.tag)
        })
        callback?.onSuccess(serviceTags)
      }

      override fun onCompletion() {
        callback?.onCompletion()
      }

      // The server message is replaced by the searchfilter_tags_error resource, and the upgradable
      // flag is not forwarded.
      override fun onError(code: Int, message: String?, upgradable: Boolean) {
        callback?.onError(code, CHCApplication.appContext.getString(R.string.searchfilter_tags_error))
      }

      override fun onFailure(t: Throwable?) {
        callback?.onFailure(t)
      }

    })

  }

  /**
   * All tags available for the current service, as last fetched by retrieveTags.
   */
  var serviceTags = ArrayList<CHCTag>()

  var propertyRenderedObservables = ArrayList<Int>()

  /**
   * Sets an empty list rather than null, so addTag keeps working afterwards. A null userTags stays
   * null.
   */
  fun clearUserTags() {
    val tagsList = userTags.get()?.toMutableList()
    tagsList?.clear()
    userTags.set(tagsList)
  }

  /**
   * Removes every entry with the same id, not just the first.
   */
  fun removeTag(tag: CHCTag) {
    val tagsList = userTags.get()
    val filteredList = tagsList?.filter { t -> t.id != tag.id }
    userTags.set(filteredList)
  }

  /**
   * Adds only when userTags already holds a list and no tag with the same id is in it; otherwise
   * nothing is set and no change is recorded.
   */
  fun addTag(tag: CHCTag) {
    val tagsList = userTags.get()?.toMutableList()
    if (tagsList != null) {
      if (tagsList.all { t -> t.id != tag.id }) {
        tagsList.add(tag)
        userTags.set(tagsList)
      }
    }
  }

  /**
   * Starts from rates() rather than the stored list, so writing back also stores any generated
   * defaults and drops stored rates for other services. The match is on service, ignoring case,
   * and on exact period; a rate with no matching entry is ignored. For example, a new Nanny hourly
   * rate replaces the Nanny hourly entry at the same index, and the set records BR.userRates for
   * saveChanges.
   */
  fun updateRate(rate: CHCRate) {
    val currentRates = rates().toMutableList()
    val rateIndex = currentRates.indexOfFirst {
      r -> r.service.equals(rate.service, true) && r.period == rate.period
    }
    if (rateIndex > -1) {
      currentRates.removeAt(rateIndex)
      currentRates.add(rateIndex, rate)
      userRates.set(currentRates)
    }
  }

}
