/*
 * Fetches a DASH manifest, chooses one video and one audio stream from it, and downloads them into
 * a disk cache in the background. doWork loads the manifest and stores the chosen stream keys in
 * the companion. startPreload then launches preloadVideo on a coroutine that reads those keys,
 * unless the data is already cached. The companion state is shared by all worker instances.
 */
package com.ralronia.aegis.player.internal.cache

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.StreamKey
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.dash.DashUtil
import androidx.media3.exoplayer.dash.offline.DashDownloader
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.ralronia.aegis.core.i.b
import java.io.File
import java.io.IOException
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class VideoPreloadWorker(context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    companion object {
        var streamKeys = ArrayList<StreamKey>()
        /**
         * Null until the first preloadVideo opens it, so before then startPreload never finds
         * anything cached.
         */
        private var cache: SimpleCache? = null
        var cacheKeyHolder = com.ralronia.aegis.core.m.a()
        var cacheFactory: CacheDataSource.Factory? = null
    }

    private var preloadJob: Job? = null
    override fun doWork(): ListenableWorker.Result {

        return try {
            // Assuming videoUrl is passed as input data to the worker
            val videoUrl = inputData.getString("manifest_url")
            val refDashManifest = videoUrl?.let { loadManifest(it) }

            val tracks = b().a(refDashManifest)
            var videoKey :StreamKey?=null
            var audioKey: StreamKey?=null

            // A video track qualifies only with a distance below 1000. For example, 2,048,000 bps
            // gives 2000 and a distance of 1000, so it is skipped.
            var closestDistance=1000

            // Pick the video track whose bitrate is closest to 1000 kbps, and the last audio track
            for (i in tracks.a.indices)
            {
                if(tracks.a[i].type==C.TRACK_TYPE_VIDEO)
                {
                    // Integer division: 1,228,800 bps gives 1200, a distance of 200. The strict
                    // comparison below keeps the earlier track on a tie.
                    var distance= abs((tracks.a[i].bitrate/1024)-1000)
                    if(distance<closestDistance)
                    {
                        videoKey= StreamKey(0,tracks.a[i].groupIndex,tracks.a[i].streamIndex)
                        closestDistance=distance
                    }

                }
                else if(tracks.a[i].type==C.TRACK_TYPE_AUDIO)
                {
                    audioKey= StreamKey(0,tracks.a[i].groupIndex,tracks.a[i].streamIndex)
                }
            }

            // If only one kind of track is found, the list is emptied.
            if ( videoKey != null && audioKey!=null)
            {
                streamKeys = ArrayList<StreamKey>().apply {
                    add(audioKey)
                    add(videoKey)
                }
            }
            else
            {
                streamKeys = ArrayList()
            }

            // Start preloading video segments
            startPreload(videoUrl)


            // Returned once the download is launched. The coroutine outlives the worker, so
            // success does not mean the streams are cached.
            ListenableWorker.Result.success()
        } catch (e: Exception) {
            // Handle preloading error
            ListenableWorker.Result.failure()
        }
    }
    /**
     * Blocking fetch on the worker thread. An IOException reaches the catch in doWork and the work
     * fails.
     */
    @Throws(IOException::class)
    private fun loadManifest(dashManifestUrl: String): DashManifest {
        val manifestDataSourceFactory: DataSource.Factory =
            DefaultHttpDataSource.Factory().setUserAgent("OpF")

        val manifestDataSource = manifestDataSourceFactory.createDataSource()
        val manifestUri = Uri.parse(dashManifestUrl)

        return DashUtil.loadManifest(manifestDataSource, manifestUri)
    }





    private fun startPreload(videoUrl: String?) {

        try {
            // The key is the manifest URL string, starting at position 0, with the length argument
            // taken from cacheKeyHolder.
            if (cache?.isCached(videoUrl.toString(), 0, cacheKeyHolder.b()) == true)
                return

            preloadJob = GlobalScope.launch(Dispatchers.IO) {
                preloadVideo(videoUrl)
            }
        }
        catch (ex:Exception)
        {
            // Only logged, so doWork still reports success.
            Log.d("Crash",ex.toString())
        }
    }

    /**
     * Downloads the manifest and the chosen streams (every stream when none were chosen) into the
     * cache, which the first preload opens.
     */
    private fun preloadVideo(videoUrl: String?) {
        try {
            // Locking on the companion stops concurrent workers from opening two SimpleCache
            // instances on one directory, which the library forbids.
            val simpleCache = synchronized(VideoPreloadWorker) {
                // NoOpCacheEvictor never removes entries, so the directory grows with each
                // preload.
                cache ?: SimpleCache(File(applicationContext.cacheDir, "video_preload"), NoOpCacheEvictor(), StandaloneDatabaseProvider(applicationContext)).also { cache = it }
            }
            val factory = CacheDataSource.Factory().setCache(simpleCache)
                .setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory().setUserAgent("OpF"))
            cacheFactory = factory
            // Blocks this IO thread until every segment is written. The null argument means no
            // progress listener.
            DashDownloader(MediaItem.Builder().setUri(videoUrl).setStreamKeys(streamKeys).build(), factory).download(null)
        } catch (ex: Exception) {
            Log.d("Crash", ex.toString())
        }
    }
}
