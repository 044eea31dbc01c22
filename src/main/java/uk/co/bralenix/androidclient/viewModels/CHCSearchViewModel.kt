/*
 * Runs the search for the selected service and keeps the results for display. runSearch picks a
 * path from requestParameters.service. The childcare-jobs service runs a job search and then a
 * member search, the school option runs a school search, and any other service runs a member
 * search. Each path forwards failures and errors unchanged and reports success with a null result,
 * so callers read the data afterwards through searchResults. Member and school searches save the
 * search to shared preferences before the request, and each clears the other's list on success.
 */
package uk.co.bralenix.androidclient.viewModels

import uk.co.bralenix.androidclient.CHCApplication
import uk.co.bralenix.androidclient.R
import uk.co.bralenix.androidclient.api.CHCSharedPreferencesManager
import uk.co.bralenix.androidclient.model.CHCBabysittingJob
import uk.co.bralenix.androidclient.model.CHCMember
import uk.co.bralenix.androidclient.model.CHCSchool
import uk.co.bralenix.androidclient.model.CHCSchoolSearchParameters
import uk.co.bralenix.androidclient.model.CHCTag
import uk.co.bralenix.androidclient.utilities.CHCStringUtils
import uk.co.bralenix.androidclient.webservice.CHCBabysittingJobSearchCallback
import uk.co.bralenix.androidclient.webservice.CHCGenericCallback
import uk.co.bralenix.androidclient.webservice.CHCMembersSearchCallback
import uk.co.bralenix.androidclient.webservice.CHCSchoolSearchCallback
import uk.co.bralenix.androidclient.webservice.CHCServiceTagsCallback

class CHCSearchViewModel : CHCMultipleProfilesViewModel() {
    /**
     * Job results from the last childcare-jobs search. runSearch clears this list on the school
     * and member paths so stale jobs are not put in front of new results.
     */
    var jobsList: ArrayList<CHCBabysittingJob> = ArrayList()
    /**
     * Tags from the last successful retrieveTags call. This stays null until then and may be set
     * to null if the response carries no list.
     */
    var currentTags: ArrayList<CHCTag>? = null

    fun searchResults(): List<Any> {
        // The choice depends on the service title held in shared preferences, not on
        // requestParameters.service. So it reflects the last saved search.
        return if (CHCSharedPreferencesManager.savedServiceTitle() ==
                CHCApplication.appContext.getString(R.string.search_item_school)) {
            schoolsList
        } else {
            if (jobsList.isEmpty()) {
                membersList
            } else {
                // Builds a new mixed list with jobs first and then members, for example 3 jobs and
                // 10 members give 13 items. Callers must check each element's type.
                jobsList + membersList
            }
        }
    }

    fun searchValidationError(): String? {
        when {
            // The service is checked first, so a missing service is reported even when the
            // postcode is also invalid. Null means the parameters passed both checks.
            requestParameters.service == null -> return CHCApplication.appContext.getString(R.string.search_invalid_no_service)
            !CHCStringUtils.isPostCodeValid(requestParameters.postcode) -> return CHCApplication.appContext.getString(R.string.search_invalid_postcode_format)
            else -> return null
        }
    }

    fun runSearch(callback: CHCGenericCallback, selectedServiceTitle: String?) {
        when (requestParameters.service) {
            // Jobs and members are fetched in sequence. The member search starts only after the
            // job search succeeds, so a job-search failure skips it.
            CHCApplication.appContext.getString(R.string.childcare_jobs_service_parameter) ->
                runBabysittingJobSearch(object : CHCGenericCallback {
                    override fun onSuccess(result: String?) {
                        runMemberSearch(object : CHCGenericCallback {
                            override fun onSuccess(result: String?) {
                                callback.onSuccess(null)
                            }

                            override fun onFailure(t: Throwable?) {
                                callback.onFailure(t)
                            }

                            override fun onError(errorCode: Int, errorMessage: String?, isResolvableByUpgrade: Boolean) {
                                callback.onError(errorCode, errorMessage, isResolvableByUpgrade)
                            }
                        }, selectedServiceTitle)
                    }

                    override fun onFailure(t: Throwable?) {
                        callback.onFailure(t)
                    }

                    override fun onError(errorCode: Int, errorMessage: String?, isResolvableByUpgrade: Boolean) {
                        callback.onError(errorCode, errorMessage, isResolvableByUpgrade)
                    }
                })

            // Matched against the same string that searchResults compares with the saved title.
            CHCApplication.appContext.getString(R.string.search_item_school) -> {
                jobsList.clear()
                runSchoolSearch(object : CHCGenericCallback {
                    override fun onSuccess(result: String?) {
                        callback.onSuccess(null)
                    }

                    override fun onFailure(t: Throwable?) {
                        callback.onFailure(t)
                    }

                    override fun onError(errorCode: Int, errorMessage: String?, isResolvableByUpgrade: Boolean) {
                        callback.onError(errorCode, errorMessage, isResolvableByUpgrade)
                    }
                }, selectedServiceTitle)
            }

            else -> {
                jobsList.clear()
                runMemberSearch(object : CHCGenericCallback {
                    override fun onSuccess(result: String?) {
                        callback.onSuccess(null)
                    }

                    override fun onFailure(t: Throwable?) {
                        callback.onFailure(t)
                    }

                    override fun onError(errorCode: Int, errorMessage: String?, isResolvableByUpgrade: Boolean) {
                        callback.onError(errorCode, errorMessage, isResolvableByUpgrade)
                    }
                }, selectedServiceTitle)
            }
        }
    }

    private fun runBabysittingJobSearch(callback: CHCGenericCallback) {
        webserviceManager.babysittingJobsRequest(requestParameters, object : CHCBabysittingJobSearchCallback {
            override fun onSuccess(babysittingJobs: ArrayList<CHCBabysittingJob>?) {
                // A null list keeps the previous jobs, but success is still reported.
                if (babysittingJobs != null) {
                    jobsList = babysittingJobs
                }

                callback.onSuccess(null)
            }

            override fun onFailure(t: Throwable?) {
                callback.onFailure(t)
            }

            override fun onError(errorCode: Int, errorMessage: String?, isResolvableByUpgrade: Boolean) {
                callback.onError(errorCode, errorMessage, isResolvableByUpgrade)
            }
        })
    }

    private fun runMemberSearch(callback: CHCGenericCallback, selectedServiceTitle: String?) {
        // Saved before the request, so the search is stored even when the request fails.
        CHCSharedPreferencesManager.saveSearch(requestParameters, selectedServiceTitle)
        webserviceManager.searchRequest(requestParameters, object : CHCMembersSearchCallback {
            override fun onSuccess(members: ArrayList<CHCMember>?, displayingBlockedMembers: Boolean?) {
                // A missing flag counts as not showing blocked users.
                isShowingBlockedUsers = displayingBlockedMembers ?: false
                schoolsList.clear()
                // Records the count before this page is applied. For example, with 20 members
                // shown and a page of 20 appended, initialSize is 20 and the list holds 40.
                initialSize = membersList.size
                if (members != null) {
                    // A null or zero offset means a first page, so the list is replaced. Any other
                    // offset appends the page to the existing list. A null response changes
                    // neither.
                    if (requestParameters.offset == null || requestParameters.offset == 0) {
                        membersList = members
                    } else {
                        membersList.addAll(members)
                    }
                }

                callback.onSuccess(null)
            }

            override fun onFailure(t: Throwable?) {
                callback.onFailure(t)
            }

            override fun onError(errorCode: Int, errorMessage: String?, isResolvableByUpgrade: Boolean) {
                callback.onError(errorCode, errorMessage, isResolvableByUpgrade)
            }
        })
    }

    private fun runSchoolSearch(callback: CHCGenericCallback, selectedServiceTitle: String?) {
        CHCSharedPreferencesManager.saveSearch(requestParameters, selectedServiceTitle)
        // Only postcode, radius, limit, offset and sort are passed to the school request. The `!!`
        // throws if the postcode is null.
        val schoolSearchParameters = CHCSchoolSearchParameters(requestParameters.postcode!!, requestParameters.radius, requestParameters.limit, requestParameters.offset, requestParameters.sort)
        webserviceManager.schoolSearchRequest(schoolSearchParameters, object : CHCSchoolSearchCallback {
            override fun onSuccess(schools: ArrayList<CHCSchool>?) {
                membersList.clear()
                initialSize = schoolsList.size
                if (schools != null) {
                    // Same paging rule as the member search: an offset of null or 0 replaces the
                    // list, and any other offset appends to it.
                    if (schoolSearchParameters.offset == null || schoolSearchParameters.offset == 0) {
                        schoolsList = schools
                    } else {
                        schoolsList.addAll(schools)
                    }
                }

                callback.onSuccess(null)
            }

            override fun onFailure(t: Throwable?) {
                callback.onFailure(t)
            }

            override fun onError(errorCode: Int, errorMessage: String?, isResolvableByUpgrade: Boolean) {
                callback.onError(errorCode, errorMessage, isResolvableByUpgrade)
            }
        })
    }

    fun retrieveTags(callback: CHCServiceTagsCallback) {
        if (requestParameters.service == null) {
            // Fails at once with code 0 and the generic tags message, making no request.
            callback.onError(0, CHCApplication.appContext.getString(R.string.searchfilter_tags_error))
            return
        }

        getTags(requestParameters.service!!, true, object : CHCServiceTagsCallback {
            override fun onSuccess(tags: ArrayList<CHCTag>?) {
                currentTags = tags
                callback.onSuccess(currentTags)
            }

            override fun onFailure(t: Throwable?) {
                callback.onFailure(t)
            }

            override fun onError(errorCode: Int, errorMessage: String?, isResolvableByUpgrade: Boolean) {
                // The server's code is kept, but its message is replaced by the generic tags
                // message and the upgrade flag is dropped.
                callback.onError(errorCode, CHCApplication.appContext.getString(R.string.searchfilter_tags_error))
            }

            override fun onCompletion() {

            }
        })
    }
}
