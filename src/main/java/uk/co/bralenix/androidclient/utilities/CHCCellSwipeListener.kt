package uk.co.bralenix.androidclient.utilities

/**
 * Swipe handling for list cells; its one holder constructs it and attaches nothing.
 */
class CHCCellSwipeListener
