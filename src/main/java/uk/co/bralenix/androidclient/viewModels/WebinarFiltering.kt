/*
 * Options for filtering webinars: all, past or future.
 */
package uk.co.bralenix.androidclient.viewModels

enum class WebinarFiltering {
    ALL, PAST, FUTURE
}
