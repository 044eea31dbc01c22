package com.ralronia.aegis.player.internal.cache

import androidx.media3.common.StreamKey
import androidx.work.ListenableWorker
import androidx.work.testing.TestWorkerBuilder
import androidx.work.workDataOf
import java.util.concurrent.Executors
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.BackendStandIn
import uk.co.bralenix.androidclient.TestHost.idleUntil

/** The recording preload, run as WorkManager runs it, on the manifests of the stand-in's recordings. */
@RunWith(RobolectricTestRunner::class)
class VideoPreloadWorkerTest {

    private val server = BackendStandIn()
    private val base = server.start()

    @After
    fun stopServer() = server.stop()

    private fun manifest(webinar: String) = "${base}api/v2/cms/webinars/$webinar/recording/manifest.mpd"

    private fun preload(webinar: String): ListenableWorker.Result =
        TestWorkerBuilder<VideoPreloadWorker>(RuntimeEnvironment.getApplication(), Executors.newSingleThreadExecutor(), workDataOf("manifest_url" to manifest(webinar)))
            .build().doWork()

    @Test
    fun picksTheAudioAndTheVideoNearest1000KbpsAndFillsTheCache() {
        assertEquals(ListenableWorker.Result.success(), preload("w1"))
        // adaptation set 1 is the audio, stream 1 of set 0 the 1100 kbps video (500 and 2500 are further off)
        assertEquals(listOf(StreamKey(0, 1, 0), StreamKey(0, 0, 1)), VideoPreloadWorker.streamKeys)

        val recording = "${base}api/v2/cms/webinars/w1/recording/"
        val expected = setOf(manifest("w1")) + listOf("a128", "v1100").flatMap { rep -> (1..2).map { "$recording$rep/$it.m4s" } }
        idleUntil { VideoPreloadWorker.cacheFactory?.cache?.keys == expected }
        assertEquals(expected, VideoPreloadWorker.cacheFactory!!.cache!!.keys)

        // a recording without an audio track: no pair, so no stream is chosen
        assertEquals(ListenableWorker.Result.success(), preload("w2"))
        assertTrue(VideoPreloadWorker.streamKeys.isEmpty())
    }
}
