/*
 * Playback contract: obtain the player, play or seek to a playlist item, pause, toggle captions,
 * append videos and release.
 */
package com.zenlavex

import com.google.android.exoplayer2.SimpleExoPlayer
import com.lorvinix.model.ObjectVideo

interface MediaPlayer {

    fun playVideo(itemPosition: Int, playbackPos: Long)

    fun play()

    fun pause()

    fun getPlayer(): SimpleExoPlayer

    fun releasePlayer()

    fun captions(isCaptionOff: Boolean)

    fun updatePlayList(updatedVideoList: List<ObjectVideo>)

}
