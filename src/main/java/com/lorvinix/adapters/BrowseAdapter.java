/*
 * Shows browse categories as themed cards in a RecyclerView and, on a tap, records an analytics
 * event and navigates to the browse details destination. Category titles come from the list passed
 * to the constructor. Colours come from GlobalObject.layout and are applied as rows are created
 * and bound. The tapped category's title and its list position reach the details destination
 * through a navigation Bundle.
 */
package com.lorvinix.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorridex.datamanager.ObjectCategories;
import com.lorvinix.utility.Utils;
import com.jalnevia.filmrisf.EventTrackingManager;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.R;

import java.util.List;

public class BrowseAdapter extends RecyclerView.Adapter<BrowseAdapter.BrowseViewHolder>{

    List<ObjectCategories> browseCategories;
    Context context;

    public BrowseAdapter(List<ObjectCategories> browseCategories, Context context) {
        this.browseCategories = browseCategories;
        this.context = context;
    }

    @Override
    public BrowseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.browse_listitem, viewGroup, false);
        // Each inflated row gets the primary theme colour as its background; the card inside it is
        // coloured separately in the view holder.
        view.setBackgroundColor(Utils.getParseColor(GlobalObject.layout.colorPrimary()));
        return new BrowseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BrowseViewHolder browseViewHolder, final int i) {
        browseViewHolder.browseItemTv.setText(browseCategories.get(i).getTitle());
        browseViewHolder.browseItemTv.setTextColor(Utils.getParseColor(GlobalObject.layout.textColorPrimary()));
        Bundle bundles = new Bundle();
        Bundle bundleAnalytics = new Bundle();
        NavHostFragment.create(R.navigation.nav_graph, bundles);
        browseViewHolder.cardViewBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The analytics event carries the category title under categoryTabName and is
                // recorded before navigation starts.
                bundleAnalytics.putString("categoryTabName",browseCategories.get(i).getTitle());
                EventTrackingManager.getEventTrackingManager(context).trackClickedItem("categoryTabClicked", bundleAnalytics);
                // The keys for title and position are string resources, so the receiving screen
                // has to read them with the same resource strings.
                bundles.putString(context.getResources().getString(R.string.tabTitle),
                        browseCategories.get(i).getTitle());
                bundles.putInt(context.getResources().getString(R.string.tabPosition),i);
                Navigation.findNavController(view).navigate(R.id.browseDetails, bundles);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        if (browseCategories != null) {
            return browseCategories.size();
        }else return 0;
    }

    public class BrowseViewHolder extends RecyclerView.ViewHolder{

        TextView browseItemTv;
        CardView cardViewBrowse;

        public BrowseViewHolder(View view) {
            super(view);
            browseItemTv = view.findViewById(R.id.browse_item_tv);
            cardViewBrowse = view.findViewById(R.id.cardview_browse);
            cardViewBrowse.setCardBackgroundColor(Utils.getParseColor(GlobalObject.layout.cardBackgroundColor()));
        }
    }

}
