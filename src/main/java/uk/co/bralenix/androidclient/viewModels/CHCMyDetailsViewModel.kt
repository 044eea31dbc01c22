/*
 * Backs an editable details form whose bound observable fields report every change to
 * notifyPropertyChanged, which separates the initial load from user edits. It keeps the set of
 * edited field ids and an unsavedChanges flag. The usual order is to register callbacks, load a
 * member with parseExistingMemberObject, check formValidationError, then call saveChanges.
 * saveChanges sends only edited, non-null values to updateProfile. Name fields that had a value
 * when loaded are reported as not editable.
 */
package uk.co.bralenix.androidclient.viewModels

import androidx.databinding.Bindable
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import uk.co.bralenix.androidclient.BR
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.utilities.CHCStringUtils
import uk.co.bralenix.androidclient.viewModels.base.CHCBaseViewModel
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback

class CHCMyDetailsViewModel : CHCBaseViewModel() {

    /**
     * Set by parseExistingMemberObject to whether the loaded first name was non-null, and read by
     * firstNameFieldIsEnabled.
     */
    var firstNameExistsOnFirstLoad: Boolean = false
    var lastNameExistsOnFirstLoad: Boolean = false
    /**
     * Holds null until notifyPropertyChanged or parseExistingMemberObject sets it.
     */
    var unsavedChanges: ObservableField<Boolean> = ObservableField()
    /**
     * Binding ids of edited fields, each listed once in first-edit order. It decides which fields
     * are sent by saveChanges and whether the email is validated.
     */
    var propertiesChanged = mutableListOf<Int>()

    /**
     * Each field starts holding null. userPassword is neither loaded by parseExistingMemberObject
     * nor sent by saveChanges.
     */
    @Bindable
    val userDetailsEmail: ObservableField<String> = ObservableField()
    @Bindable
    val userPassword: ObservableField<String> = ObservableField()
    @Bindable
    val userDetailsFirstName: ObservableField<String> = ObservableField()
    @Bindable
    val userDetailsLastName: ObservableField<String> = ObservableField()
    @Bindable
    val userDetailsAddress: ObservableField<String> = ObservableField()
    @Bindable
    val userDetailsTown: ObservableField<String> = ObservableField()
    @Bindable
    val userDetailsCounty: ObservableField<String> = ObservableField()
    @Bindable
    val userDetailsPostcode: ObservableField<String> = ObservableField()
    @Bindable
    val userDetailsPhone: ObservableField<String> = ObservableField()
    @Bindable
    val userDetailsMobile: ObservableField<String> = ObservableField()

    /**
     * Each id is added here on its first notification, which is treated as the initial render
     * rather than a user edit, or once the member is parsed for a field loaded as null (whose set
     * fires no notification).
     */
    var propertyRenderedObservables = arrayListOf<Int>()

    // Each field reports its own binding id; the same ids are used in formValidationError and saveChanges
    fun addPropertyChangedCallbacks() {
        // Calling this method again adds a second callback to each field, so each change then
        // reaches notifyPropertyChanged twice.
        userDetailsEmail.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                notifyPropertyChanged(BR.userDetailsEmail)
            }
        })

        userPassword.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                notifyPropertyChanged(BR.userPassword)
            }
        })

        userDetailsFirstName.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                notifyPropertyChanged(BR.userDetailsFirstName)
            }
        })

        userDetailsLastName.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                notifyPropertyChanged(BR.userDetailsLastName)
            }
        })

        userDetailsAddress.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                notifyPropertyChanged(BR.userDetailsAddress)
            }
        })

        userDetailsTown.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                notifyPropertyChanged(BR.userDetailsTown)
            }
        })

        userDetailsCounty.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                notifyPropertyChanged(BR.userDetailsCounty)
            }
        })

        userDetailsPostcode.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                notifyPropertyChanged(BR.userDetailsPostcode)
            }
        })

        userDetailsPhone.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                notifyPropertyChanged(BR.userDetailsPhone)
            }
        })

        userDetailsMobile.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                notifyPropertyChanged(BR.userDetailsMobile)
            }
        })
    }

    /**
     * The first call for an id only records it, and later calls mark the field changed. Callbacks
     * must be added before parseExistingMemberObject so that the load's set() is the swallowed
     * call. For example, loading an email fires BR.userDetailsEmail and records it, then an edit
     * fires it again, giving propertiesChanged = [BR.userDetailsEmail] and unsavedChanges = true.
     */
    fun notifyPropertyChanged(fieldId: Int) {
        if (propertyRenderedObservables.contains(fieldId)) {
            if (!propertiesChanged.contains(fieldId)) propertiesChanged.add(fieldId)
            // The flag is set on any edit, even one that restores the loaded value, because
            // nothing compares the new value with the loaded one.
            unsavedChanges.set(true)
        } else propertyRenderedObservables.add(fieldId)
    }

    fun firstNameFieldIsEnabled(): Boolean {
        // Example: a loaded first name "Ann" disables the field. A first name loaded as null and
        // later typed keeps the field enabled, because firstNameExistsOnFirstLoad stays false.
        return if (userDetailsFirstName.get() == null) true else !firstNameExistsOnFirstLoad
    }

    fun lastNameFieldIsEnabled(): Boolean {
        return if (userDetailsLastName.get() == null) true else !lastNameExistsOnFirstLoad
    }

    fun shouldShowNameDisabledExplanation(): Boolean {
        // The explanation shows only when both name fields are disabled, not when just one is.
        return !firstNameFieldIsEnabled() && !lastNameFieldIsEnabled()
    }

    fun formValidationError(): String? {

        // Returns the message for the first failing field, in the order listed. Each check only
        // rejects null or "", so a value of spaces passes. Address, phone and mobile are not
        // required.
        when {
            userDetailsFirstName.get().isNullOrEmpty() -> return "Please enter a valid first name."
            userDetailsLastName.get().isNullOrEmpty() -> return "Please enter a valid last name."
            userDetailsTown.get().isNullOrEmpty() -> return "Please enter your town."
            userDetailsCounty.get().isNullOrEmpty() -> return "Please enter your county."
            userDetailsPostcode.get().isNullOrEmpty() -> return "Please enter a valid UK postcode."
        }

        // Email is validated only after it has been edited (BR.userDetailsEmail), so an unchanged
        // stored email is not rechecked.
        propertiesChanged.forEach {
            when (it) {
                BR.userDetailsEmail -> {
                    if (!CHCStringUtils.isEmailValid(userDetailsEmail.get())) return "Your email address does not appear to be valid."
                }
            }
        }

        // A null result means the form passed every check.
        return null
    }

    fun saveChanges(callback: CHCGenericCallback) {
        val updateProfileHashMap = HashMap<String, String?>()
        // Only ids in propertiesChanged are sent, so a field that was never edited is left out of
        // the request even if it holds a value.
        propertiesChanged.forEach {
            when (it) {
                BR.userDetailsFirstName -> updateProfileHashMap["first_name"] = userDetailsFirstName.get()
                BR.userDetailsLastName -> updateProfileHashMap["last_name"] = userDetailsLastName.get()
                BR.userDetailsTown -> updateProfileHashMap["details_town"] = userDetailsTown.get()
                BR.userDetailsCounty -> updateProfileHashMap["details_county"] = userDetailsCounty.get()
                BR.userDetailsPostcode -> updateProfileHashMap["details_postcode"] = userDetailsPostcode.get()
                BR.userDetailsAddress -> updateProfileHashMap["details_address"] = userDetailsAddress.get()
                BR.userDetailsEmail -> updateProfileHashMap["email"] = userDetailsEmail.get()
                BR.userDetailsMobile -> updateProfileHashMap["mobile"] = userDetailsMobile.get()
                BR.userDetailsPhone -> updateProfileHashMap["telephone"] = userDetailsPhone.get()
            }
        }

        // This removes map entries whose value is null, so an edited field holding null is not
        // sent, while an empty string is kept and sent.
        updateProfileHashMap.values.removeIf { it == null }

        // Neither propertiesChanged nor unsavedChanges is reset here; the outcome is reported only
        // through the callback.
        webserviceManager.updateProfile(updateProfileHashMap, callback)
    }

    fun parseExistingMemberObject(member: CHCMember?) {

        // ObservableField notifies only when the new value differs from the current one. With
        // callbacks registered, each non-null value loaded over a null fires its first
        // notification here, so that field is recorded as rendered and not as edited.
        userDetailsEmail.set(member?.email)
        userDetailsFirstName.set(member?.firstName)
        userDetailsLastName.set(member?.lastName)
        userDetailsAddress.set(member?.details?.address)
        userDetailsTown.set(member?.details?.town)
        userDetailsCounty.set(member?.details?.county)
        userDetailsPostcode.set(member?.details?.postcode)
        userDetailsPhone.set(member?.telephone)
        userDetailsMobile.set(member?.mobile)

        // These flags are fixed at load time and are not changed by later edits, so a name that
        // was present when loaded stays locked.
        firstNameExistsOnFirstLoad = userDetailsFirstName.get() != null
        lastNameExistsOnFirstLoad = userDetailsLastName.get() != null
        // Every loaded field counts as rendered, so the first edit of one loaded as null is an edit
        listOf(BR.userDetailsEmail, BR.userDetailsFirstName, BR.userDetailsLastName, BR.userDetailsAddress, BR.userDetailsTown, BR.userDetailsCounty, BR.userDetailsPostcode, BR.userDetailsPhone, BR.userDetailsMobile).forEach { if (!propertyRenderedObservables.contains(it)) propertyRenderedObservables.add(it) }
        // On a second call, already-rendered fields whose values change are added to
        // propertiesChanged by the sets above, but this line still leaves unsavedChanges false.
        unsavedChanges.set(false)
    }
}
