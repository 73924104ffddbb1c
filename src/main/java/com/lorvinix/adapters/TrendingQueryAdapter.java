/*
 * Shows up to five trending titles as tappable text rows, coloured from the global layout theme. A
 * tap forwards the view and that item's title and id to the listener given through
 * setClickListener.
 */
package com.lorvinix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvinix.interfaces.RecentSearchClickListener;
import com.lorvinix.model.ObjectVideo;
import com.lorvinix.utility.Utils;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.R;

import java.util.ArrayList;

public class TrendingQueryAdapter extends RecyclerView.Adapter<TrendingQueryAdapter.RecentViewHolder> {

    ArrayList<ObjectVideo> trendingList;
    private RecentSearchClickListener recentSearchClickListener;

    public TrendingQueryAdapter(ArrayList<ObjectVideo> trendingList) {
        this.trendingList = trendingList;
    }

    @Override
    public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.recent_listitem, parent, false);
        return new RecentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecentViewHolder holder, int position) {
        holder.itemtv.setText(trendingList.get(position).getTitle());
        holder.itemtv.setTextColor(Utils.getParseColor(GlobalObject.layout.textColorPrimary()));
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing, and the count is capped at five; e.g. eight items show five,
        // three show three.
        if (trendingList == null) return 0;
        if (trendingList.size() < 5) return trendingList.size();
        else return 5;
    }

    public class RecentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView itemtv;

        public RecentViewHolder(View itemView) {
            super(itemView);
            itemtv = itemView.findViewById(R.id.recent_item_tv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener is called without a null check, so setClickListener must run before a
            // row can be tapped.
            recentSearchClickListener.onClick(view, trendingList.get(getAdapterPosition()).getTitle(), trendingList.get(getAdapterPosition()).getId());
        }
    }

    /**
     * Replaces any earlier listener; holders read the field at tap time, so existing rows use the
     * new one.
     */
    public void setClickListener(RecentSearchClickListener recentSearchClickListener) {
        this.recentSearchClickListener = recentSearchClickListener;
    }
}
