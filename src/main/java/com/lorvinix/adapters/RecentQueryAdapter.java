/*
 * Shows up to five recent search queries as rows in the theme's primary text colour and passes a
 * tapped query's text to the listener given through setClickListener.
 */
package com.lorvinix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvinix.interfaces.RecentSearchClickListener;
import com.lorvinix.utility.Utils;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.R;

import java.util.ArrayList;

public class RecentQueryAdapter extends RecyclerView.Adapter<RecentQueryAdapter.RecentViewHolder> {

    ArrayList<String> recentqueriesList;
    private RecentSearchClickListener recentSearchClickListener;

    public RecentQueryAdapter(ArrayList<String> recentqueriesList) {
        this.recentqueriesList = recentqueriesList;
    }

    @Override
    public RecentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recent_listitem, viewGroup, false);
        return new RecentViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecentViewHolder myViewHolder, final int i) {

        myViewHolder.itemtv.setText(recentqueriesList.get(i));
        myViewHolder.itemtv.setTextColor(Utils.getParseColor(GlobalObject.layout.textColorPrimary()));
    }

    @Override
    public int getItemCount() {
        if (recentqueriesList != null) {
            // Rows are capped at five: a list of eight queries shows its first five, a list of
            // three shows all three, and a null list shows none.
            if (recentqueriesList.size()<5){
                return recentqueriesList.size();
            }
            return 5;
        }else return 0;
    }

    public class RecentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView itemtv;
        public RecentViewHolder(View view) {
            super(view);
            itemtv = view.findViewById(R.id.recent_item_tv);
            // The holder handles its own clicks and looks up the listener only at tap time, so
            // setClickListener has to be called before any row is tapped.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current position, which indexes recentqueriesList
            // to get the query text for the listener.
            recentSearchClickListener.onClick(view,recentqueriesList.get(getAdapterPosition()));
        }
    }

    public void setClickListener(RecentSearchClickListener recentSearchClickListener){
        this.recentSearchClickListener = recentSearchClickListener;
    }
}
