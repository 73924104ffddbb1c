/*
 * Turns a list of ObjectVideo entries into an ExoPlayer playlist and controls its playback.
 * getPlayer builds the player and a ConcatenatingMediaSource from the vods list given to the
 * constructor. It must therefore run before playVideo, play, pause, captions, updatePlayList or
 * releasePlayer, which use the lateinit fields it sets. Each video becomes an HLS or progressive
 * source, merged with a SubRip subtitle source when it has a caption path. Later lists are
 * appended to the same concatenation.
 */
package com.zenlavex

import android.content.Context
import android.net.Uri

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util
import com.lorvinix.model.DTM
import com.lorvinix.model.ObjectVideo

import org.apache.commons.lang3.StringUtils

class MediaPlayerImp(context: Context, dtm: DTM, vods: ArrayList<ObjectVideo>)
    : AnalyticsListener, MediaPlayer {

    private val context: Context

    private val dtm: DTM
    private var videoList: ArrayList<ObjectVideo>? = null
    private val runTime = 10000L

    private var vods = ArrayList<ObjectVideo>()

    private lateinit var exoPlayer: SimpleExoPlayer
    private lateinit var concatingMediaSource: ConcatenatingMediaSource

    init {
        this.context = context;
        this.dtm = dtm
        this.vods = vods
    }

    /**
     * itemPosition is a window index in the prepared timeline and playbackPos is in milliseconds.
     * Setting playWhenReady starts playback as soon as enough is buffered.
     */
    override fun playVideo(itemPosition: Int, playbackPos: Long) {
        exoPlayer.seekTo(itemPosition, playbackPos)
        exoPlayer.playWhenReady = true
    }

    override fun play() {
        exoPlayer.setPlayWhenReady(true)
    }

    override fun pause() {
        exoPlayer.setPlayWhenReady(false)
    }

    /**
     * Every call builds a new player, track selector and playlist and overwrites the fields, so
     * later calls act on the newest player.
     */
    override fun getPlayer(): SimpleExoPlayer {
        initPlayer()
        return exoPlayer
    }

    override fun releasePlayer() {
        releaseMediaPlayer()
    }

    private lateinit var trackSelector: DefaultTrackSelector

    /**
     * stop comes before release. A released player cannot be reused, so getPlayer must be called
     * again before anything is played.
     */
    private fun releaseMediaPlayer() {
        exoPlayer.stop()
        exoPlayer.release()
    }

    private fun initPlayer() {

        trackSelector = DefaultTrackSelector()

        exoPlayer = SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build()

        concatingMediaSource = ConcatenatingMediaSource(getMediaSource(vods))
        exoPlayer.prepare(concatingMediaSource)
    }

    override fun captions(isCaptionOff: Boolean) {
        // The parameters come from a fresh builder, so any other selection settings go back to
        // their defaults each time captions is toggled.
        trackSelector.setParameters(
            DefaultTrackSelector.ParametersBuilder()
                // renderer index 2 carries the captions
                .setRendererDisabled(2, isCaptionOff)
                .build()
        )
    }

    override fun updatePlayList(updatedVideoList: List<ObjectVideo>) {
        // The whole updated list is added as one child at the end of the concatenation, so items
        // already in the playlist keep their positions.
        concatingMediaSource.addMediaSource(getMediaSource(updatedVideoList))
    }

    /**
     * Videos with an empty videoUrl are skipped. For three videos where the second has no URL, the
     * result holds two sources. A streamFormat of "mp4" selects a progressive source, and any
     * other value selects HLS. One source is returned as it is, while zero or several are wrapped
     * in a ConcatenatingMediaSource. Any exception while building returns null.
     */
    private fun getMediaSource(objectVideoList: List<ObjectVideo>): MediaSource? {
        return try {
            val mediaSourceList = ArrayList<MediaSource>()

            val defaultDataSourceFactory: DataSource.Factory =
                DefaultHttpDataSourceFactory(Util.getUserAgent(context, "VideoApp"))
            for (i in objectVideoList.indices) {

                if (StringUtils.isNotEmpty(objectVideoList[i].videoUrl)) {
                    val videoPath = objectVideoList[i].videoUrl
                    val streamFormat = objectVideoList[i].streamFormat
                    when {
                        "mp4" == streamFormat -> {
                            val ccpath = objectVideoList[i].ccPath
                            mediaSourceList.add(
                                buildMP4MediaSource(
                                    defaultDataSourceFactory,
                                    videoPath,
                                    ccpath
                                )
                            )
                        }
                        else -> {
                            val ccpath = objectVideoList[i].ccPath
                            mediaSourceList.add(
                                buildHLSMediaSource(
                                    defaultDataSourceFactory,
                                    videoPath,
                                    ccpath
                                )
                            )
                        }
                    }
                }
            }

            val mediaSource: MediaSource

            if (mediaSourceList.size == 1) {
                mediaSource = mediaSourceList[0]
            } else {
                mediaSource = ConcatenatingMediaSource(*mediaSourceList.toTypedArray<MediaSource>())
            }
            mediaSource
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    }

    /**
     * A non-blank ccPath adds a SubRip text track labelled "En", loaded as a single sample with
     * unknown duration and merged with the video so both play together. A blank path returns the
     * HLS source alone.
     */
    private fun buildHLSMediaSource(
        hlsSourceFac: DataSource.Factory,
        url: String,
        ccPath: String
    ): MediaSource {
        val mediaSource = HlsMediaSource.Factory(hlsSourceFac)
            .createMediaSource(Uri.parse(url))
        if (StringUtils.isNotBlank(ccPath)) {
            val textFormat =
                Format.createTextSampleFormat("0", MimeTypes.APPLICATION_SUBRIP, Format.NO_VALUE, "En")
            val subtitleSource = SingleSampleMediaSource.Factory(hlsSourceFac)
                .createMediaSource(
                    Uri.parse(ccPath),
                    textFormat,
                    C.TIME_UNSET
                )
            return MergingMediaSource(mediaSource, subtitleSource)
        }
        return mediaSource
    }

    private fun buildMP4MediaSource(
        defaultDataSourceFactory: DataSource.Factory, url: String, ccPath: String
    ): MediaSource {
        // Same as the HLS builder, except that the video is read as a progressive file through the
        // shared HTTP factory.
        val mediaSource = ProgressiveMediaSource.Factory(defaultDataSourceFactory)
            .createMediaSource(Uri.parse(url))
        if (StringUtils.isNotBlank(ccPath)) {
            val textFormat =
                Format.createTextSampleFormat("0", MimeTypes.APPLICATION_SUBRIP, Format.NO_VALUE, "En")
            val subtitleSource = SingleSampleMediaSource.Factory(defaultDataSourceFactory)
                .createMediaSource(
                    Uri.parse(ccPath),
                    textFormat,
                    C.TIME_UNSET
                )
            return MergingMediaSource(mediaSource, subtitleSource)
        }
        return mediaSource
    }
}
