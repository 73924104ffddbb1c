/*
 * Shows the titles of up to five trending videos in recent_listitem rows. A tap passes the row's
 * view, the video's title and its ID to the RecentSearchClickListener set through
 * setClickListener. The list is kept by reference.
 */
package com.meldeto;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvinix.interfaces.RecentSearchClickListener;
import com.lorvinix.model.ObjectVideo;
import com.jalnevia.filmrisf.R;

import java.util.ArrayList;

public class TrendingQueryAdapter extends RecyclerView.Adapter<TrendingQueryAdapter.RecentViewHolder> {
   ArrayList<ObjectVideo> trendingList;
   private RecentSearchClickListener recentSearchClickListener;

    public TrendingQueryAdapter(ArrayList<ObjectVideo> trendingList){
        this.trendingList = trendingList;
    }
    @Override
    public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.recent_listitem,parent,false);
        return new RecentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecentViewHolder holder, int position) {
        holder.itemtv.setText(trendingList.get(position).getTitle());
    }

    /**
     * Capped at five rows, so only the first five videos of a longer list appear; a null list
     * gives zero rows.
     */
    @Override
    public int getItemCount() {
        if (trendingList != null) {
            if (trendingList.size() < 5)
                return trendingList.size();
            else
                return 5;
        } else return 0;
    }

    public class RecentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView itemtv;
        public RecentViewHolder(View view){
            super(view);
            itemtv = view.findViewById(R.id.recent_item_tv);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the three-argument onClick with the title and ID of the tapped video; the
            // listener must be set before any tap, since there is no null check.
            recentSearchClickListener.onClick(v, trendingList.get(getAdapterPosition()).getTitle(),trendingList.get(getAdapterPosition()).getId());
        }
    }
    public void setClickListener(RecentSearchClickListener recentSearchClickListener) {
        this.recentSearchClickListener = recentSearchClickListener;
    }
}
