package uk.co.bralenix.androidclient.viewModels

import uk.co.bralenix.androidclient.viewModels.base.CHCBaseViewModel

/**
 * Held for the screens that share it through CHCSharedObjectViewModel.
 */
class CHCDocumentsViewModel : CHCBaseViewModel()
