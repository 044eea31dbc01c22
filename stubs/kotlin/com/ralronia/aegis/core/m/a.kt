// Stand-in for the com.ralronia.aegis video SDK (a player; no registry serves it): how much of a cached
// resource must be there to count as cached, as VideoPreloadWorker calls it. The names are the SDK's own.
package com.ralronia.aegis.core.m

import androidx.media3.common.C

class a {
    /** The length asked of SimpleCache.isCached: C.LENGTH_UNSET, the resource from its start on. */
    fun b(): Long = C.LENGTH_UNSET.toLong()
}
