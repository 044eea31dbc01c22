// Stand-in for the com.ralronia.aegis video SDK (a player; no registry serves it): the track list it reads
// from a DASH manifest, as VideoPreloadWorker calls it. The class and member names are the SDK's own.
package com.ralronia.aegis.core.i

import androidx.media3.exoplayer.dash.manifest.DashManifest

/** One stream of the manifest's first period: its track type (media3's C.TRACK_TYPE_*), bitrate and place. */
class ManifestTrack(val type: Int, val bitrate: Int, val groupIndex: Int, val streamIndex: Int)

/** The streams found, in manifest order. */
class ManifestTracks(@JvmField val a: List<ManifestTrack>)

class b {
    /** The streams of the manifest's first period, by adaptation set (group) and representation (stream); none without a manifest. */
    fun a(manifest: DashManifest?): ManifestTracks {
        if (manifest == null || manifest.periodCount == 0) return ManifestTracks(emptyList())
        return ManifestTracks(manifest.getPeriod(0).adaptationSets.flatMapIndexed { group, set ->
            set.representations.mapIndexed { stream, representation -> ManifestTrack(set.type, representation.format.bitrate, group, stream) }
        })
    }
}
