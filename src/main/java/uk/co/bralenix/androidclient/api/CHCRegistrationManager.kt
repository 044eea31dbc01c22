/*
 * Gathers a registration's answers in observable fields and fetches the terms and marketing
 * consent texts. It checks the answers in a fixed order and sends them as one set of parameters.
 * One shared instance is reached through instance or getInstance(), so all the slides read and
 * write the same answers. submitRegistration sends whatever is held without checking it, so the
 * consents need fetching and validationError should give null first.
 */
package uk.co.bralenix.androidclient.api

import android.content.Context
import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import java.time.LocalDate
import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.model.CHCConsent
import uk.co.bralenix.androidclient.model.CHCUserRegistrationParameters
import uk.co.bralenix.androidclient.utilities.CHCStringUtils
import uk.co.bralenix.androidclient.webservice.CHCConsentCallback
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback
import uk.co.bralenix.androidclient.webservice.CHCWebserviceManager

/**
 * The answers of the registration slides, kept until they are sent as one registration.
 */
class CHCRegistrationManager {

    companion object {
        /**
         * JvmField makes instance a plain static field for Java callers; getInstance() returns the
         * same object.
         */
        @JvmField
        val instance = CHCRegistrationManager()

        fun getInstance() = instance

        /**
         * The minimum is counted in characters; validationError treats a missing password as
         * length 0.
         */
        private const val minimumPasswordLength = 6
        private const val minimumAge = 18L
    }

    /**
     * The account types a member registers as, with their wire value.
     */
    enum class RegistrationMemberType(val accountType: String) {
        PARENT("parent"),
        PROVIDER("provider")
    }

    /**
     * What stops a registration from being sent, in the order the slides ask for it.
     */
    enum class RegistrationValidationError {
        /**
         * validationError reports these in this order, so a new case goes into its when at the
         * matching place, and messageForValidationError needs a string for it.
         */
        MEMBER_TYPE, SERVICE, SCREEN_NAME, PASSWORD, EMAIL, FIRST_NAME, LAST_NAME, POSTCODE, DATE_OF_BIRTH,
        CONSENT_INFO, TERMS_CONSENT
    }

    val userMemberType = MutableLiveData<RegistrationMemberType?>()
    val userService = MutableLiveData<String?>()
    val userOffersBabysitting = MutableLiveData<Boolean?>()
    val userScreenName = MutableLiveData<String?>()
    val userPassword = MutableLiveData<String?>()
    val userEmail = MutableLiveData<String?>()
    val userFirstName = MutableLiveData<String?>()
    val userLastName = MutableLiveData<String?>()
    val userPostcode = MutableLiveData<String?>()
    val userDateOfBirth = MutableLiveData<LocalDate?>()
    val userMarketingConsent = MutableLiveData<Boolean?>()
    val userTermsConsent = MutableLiveData<Boolean?>()

    /**
     * The latest processing plans the member is asked to agree to; null until fetched.
     */
    var marketingConsentInfo: CHCConsent? = null
    /**
     * getTermsConsentInfo sets this. Its id and version are sent as the terms consent key and
     * version.
     */
    var termsConsentInfo: CHCConsent? = null

    fun getMarketingConsentInfo(callback: CHCConsentCallback) =
        CHCWebserviceManager.getMarketingConsentInfo(keepingConsent(callback) { marketingConsentInfo = it })

    fun getTermsConsentInfo(callback: CHCConsentCallback) =
        CHCWebserviceManager.getTermsConsentInfo(keepingConsent(callback) { termsConsentInfo = it })

    /**
     * Passes the answer on after keeping a fetched consent.
     */
    private fun keepingConsent(callback: CHCConsentCallback, keep: (CHCConsent?) -> Unit) = object : CHCConsentCallback {
        // The consent is kept before the caller hears of it, so the field is already set during
        // the caller's onSuccess. A null result clears the kept consent.
        override fun onSuccess(result: CHCConsent?) {
            keep(result)
            callback.onSuccess(result)
        }

        // Failures and errors leave the kept consent as it was.
        override fun onFailure(t: Throwable?) = callback.onFailure(t)

        override fun onError(code: Int, message: String?, resolvableByUpgrade: Boolean) =
            callback.onError(code, message, resolvableByUpgrade)
    }

    /**
     * The first answer missing or invalid, or null when the registration can be sent.
     */
    fun validationError(): RegistrationValidationError? {
        val dateOfBirth = userDateOfBirth.value
        return when {
            userMemberType.value == null -> RegistrationValidationError.MEMBER_TYPE
            // Only providers must choose a service; a parent's service answer is never checked.
            userMemberType.value == RegistrationMemberType.PROVIDER && userService.value.isNullOrBlank() -> RegistrationValidationError.SERVICE
            userScreenName.value.isNullOrBlank() -> RegistrationValidationError.SCREEN_NAME
            (userPassword.value?.length ?: 0) < minimumPasswordLength -> RegistrationValidationError.PASSWORD
            // The address is trimmed first. A missing address becomes empty text, which the
            // pattern rejects.
            !Patterns.EMAIL_ADDRESS.matcher(userEmail.value?.trim().orEmpty()).matches() -> RegistrationValidationError.EMAIL
            userFirstName.value.isNullOrBlank() -> RegistrationValidationError.FIRST_NAME
            userLastName.value.isNullOrBlank() -> RegistrationValidationError.LAST_NAME
            !CHCStringUtils.isPostCodeValid(userPostcode.value) -> RegistrationValidationError.POSTCODE
            // The check fails while the 18th birthday is still ahead. On the birthday itself,
            // plusYears equals today and isAfter is false, so it passes.
            dateOfBirth == null || dateOfBirth.plusYears(minimumAge).isAfter(LocalDate.now()) -> RegistrationValidationError.DATE_OF_BIRTH
            // Both consent texts must have been fetched, though only the terms answer is required;
            // the marketing answer is never checked.
            termsConsentInfo == null || marketingConsentInfo == null -> RegistrationValidationError.CONSENT_INFO
            userTermsConsent.value != true -> RegistrationValidationError.TERMS_CONSENT
            else -> null
        }
    }

    /**
     * The when covers every constant with no else, so a new constant will not compile until it
     * gets a string here.
     */
    fun messageForValidationError(error: RegistrationValidationError, context: Context): String? = context.getString(
        when (error) {
            RegistrationValidationError.MEMBER_TYPE -> R.string.registration_error_member_type
            RegistrationValidationError.SERVICE -> R.string.search_options_select_service
            RegistrationValidationError.SCREEN_NAME -> R.string.registration_error_screen_name
            RegistrationValidationError.PASSWORD -> R.string.registration_error_password
            RegistrationValidationError.EMAIL -> R.string.registration_error_email
            RegistrationValidationError.FIRST_NAME -> R.string.registration_error_first_name
            RegistrationValidationError.LAST_NAME -> R.string.registration_error_last_name
            RegistrationValidationError.POSTCODE -> R.string.registration_error_postcode
            RegistrationValidationError.DATE_OF_BIRTH -> R.string.registration_error_dob
            RegistrationValidationError.CONSENT_INFO -> R.string.registration_consent_terms_fail
            RegistrationValidationError.TERMS_CONSENT -> R.string.registration_error_terms
        }
    )

    /**
     * Sends the answers as a new registration; the callback gets the webservice's message.
     */
    fun submitRegistration(callback: CHCGenericCallback) {
        val babysitter = CHCApplication.appContext.getString(R.string.childcare_jobs_babysitter)
        // The service counts only for providers, so a parent's earlier pick is dropped.
        val service = userService.value.takeIf { userMemberType.value == RegistrationMemberType.PROVIDER }
        // A provider with service S, not the babysitter label, who offers babysitting sends S and
        // then the label. If S is the label, or babysitting is not offered, S alone is sent. A
        // parent sends an empty list, which is joined below into empty text.
        val serviceOfferings = listOfNotNull(service, babysitter.takeIf { service != null && service != babysitter && userOffersBabysitting.value == true })
        // LocalDate.toString gives dob in ISO yyyy-MM-dd form. Missing consent ids and versions
        // are sent as empty text.
        val parameters = CHCUserRegistrationParameters(
            screenName = userScreenName.value.orEmpty().trim(),
            password = userPassword.value,
            accountType = userMemberType.value?.accountType.orEmpty(),
            postcode = CHCStringUtils.cleanupPostcode(userPostcode.value).orEmpty(),
            email = userEmail.value.orEmpty().trim(),
            serviceOfferings = serviceOfferings.joinToString(","),
            firstName = userFirstName.value.orEmpty().trim(),
            lastName = userLastName.value.orEmpty().trim(),
            dob = userDateOfBirth.value?.toString().orEmpty(),
            termsConsentKey = termsConsentInfo?.id.orEmpty(),
            termsConsentVersion = termsConsentInfo?.attributes?.version?.toString().orEmpty(),
            marketingConsentKey = marketingConsentInfo?.id.orEmpty(),
            marketingConsentVersion = marketingConsentInfo?.attributes?.version?.toString().orEmpty(),
            marketingConsent = userMarketingConsent.value == true
        )
        CHCWebserviceManager.registerNewUser(parameters, callback)
    }
}
