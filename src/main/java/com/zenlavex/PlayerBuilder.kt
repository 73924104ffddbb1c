/*
 * Hides the concrete player: each call returns the MediaPlayer interface backed by a new
 * MediaPlayerImp for the given context, DTM and video list.
 */
package com.zenlavex

import android.content.Context

import com.lorvinix.model.DTM
import com.lorvinix.model.ObjectVideo

import java.util.ArrayList

class PlayerBuilder {
    companion object {
        fun getMediaPlayer(
            context: Context,
            dtm: DTM,
            vods: ArrayList<ObjectVideo>
        ): MediaPlayer {

            return MediaPlayerImp(
                context,
                dtm,
                vods
            )
        }
    }
}
