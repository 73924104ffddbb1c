/*
 * Shows up to five recent search strings in a RecyclerView, one recent_listitem row each. A tap
 * forwards the row's view and its string to the RecentSearchClickListener set through
 * setClickListener. The list is kept by reference, so later changes to it show after a refresh.
 */
package com.meldeto;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvinix.interfaces.RecentSearchClickListener;
import com.jalnevia.filmrisf.R;

import java.util.ArrayList;

public class RecentQueryAdapter extends RecyclerView.Adapter<RecentQueryAdapter.RecentViewHolder> {
   ArrayList<String> recentqueriesList;
   private RecentSearchClickListener recentSearchClickListener;

    public RecentQueryAdapter(ArrayList<String> recentqueriesList){
        this.recentqueriesList = recentqueriesList;
    }
    @Override
    public RecentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.recent_listitem,parent,false);
        return new RecentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecentViewHolder holder, int position) {
        holder.itemtv.setText(recentqueriesList.get(position));
    }

    /**
     * Capped at five rows, so only the first five entries of a longer list appear; a null list
     * gives zero rows.
     */
    @Override
    public int getItemCount() {
        if (recentqueriesList != null) {
            if (recentqueriesList.size() < 5)
                return recentqueriesList.size();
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
            // Called without a null check, so setClickListener must run before any row is tapped.
            recentSearchClickListener.onClick(v, recentqueriesList.get(getAdapterPosition()));
        }
    }
    public void setClickListener(RecentSearchClickListener recentSearchClickListener) {
        this.recentSearchClickListener = recentSearchClickListener;
    }
}
