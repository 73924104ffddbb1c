/*
 * Shows a list of ObjectVideo entries as cards, each with its title and a landscape thumbnail
 * loaded by Glide, and marks the entry at currentSelectedItem by removing its top margin. Tapping
 * a card passes its adapter position to the activity's playSelectedVideo. A new list and selection
 * come in through notifyPlayListDataSetCHanged, which rebinds every row.
 */
package com.lorvinix.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lorvinix.model.ObjectVideo
import com.jalnevia.filmrisf.R
import com.zenlavex.VideoPlayerActivity

class BottomSheetPlaylistAdapter(
    var objectVideoList: List<ObjectVideo>,
    var currentSelectedItem: Int,
    var videoPlayerActivity: VideoPlayerActivity
) : RecyclerView.Adapter<BottomSheetPlaylistAdapter.BottomSheetViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomSheetViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.bottomsheet_playlist_item, parent, false)
        return BottomSheetViewHolder(view)
    }

    override fun onBindViewHolder(holder: BottomSheetViewHolder, position: Int) {
        holder.btmSheetTitle.setText(objectVideoList[position].title)
        Glide.with(holder.itemView.context).load(objectVideoList[position].hdImageLandscape)
            .placeholder(R.drawable.place_holder).into(holder.btmSheetimageView)

        // Margin and clickability are set again on every bind because holders are recycled;
        // otherwise a reused row that was once selected would keep a margin of 0. The margins are
        // in pixels. With currentSelectedItem 2, row 2 gets a top margin of 0 and is not
        // clickable, and every other row gets 30.
        val params: ViewGroup.MarginLayoutParams =
            holder.btmSheetRoot.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(0, 30, 0, 0)
        holder.btmSheetRoot.requestLayout()
        holder.btmSheetRoot.isClickable = true

        if (currentSelectedItem == position) {
            params.setMargins(0, 0, 0, 0)
            holder.btmSheetRoot.isClickable = false
        }
    }

    override fun getItemCount(): Int {
        return objectVideoList.size
    }

    fun notifyPlayListDataSetCHanged(
        objectplaylist: List<ObjectVideo>,
        itemPosition: Int
    ) {
        // Both fields are replaced before the full refresh so that every row is rebound against
        // the new selection.
        currentSelectedItem = itemPosition
        objectVideoList = objectplaylist;
        notifyDataSetChanged();
    }

    inner class BottomSheetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val btmSheetimageView: ImageView = itemView.findViewById(R.id.btmsheet_thumbnail_img)
        val btmSheetTitle: TextView = itemView.findViewById(R.id.item_btmsheet_title)
        var btmSheetRoot: CardView = itemView.findViewById(R.id.bottomsheet_root_layout)

        init {
            itemView.setOnClickListener(View.OnClickListener {
                videoPlayerActivity.playSelectedVideo(adapterPosition);
            })
        }
    }
}
