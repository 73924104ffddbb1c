/*
 * Feeds the home screen's vertical list, one row for each ObjectCategories entry. Each bind gives
 * the row a new horizontal RowDataRecAdapter for that category's feed, with an orientation taken
 * from the row's height and width. It also adds a scroll listener that asks that row adapter to
 * load more items when the row is scrolled to its end. GlobalObject.curLayout picks the row
 * layout, and GlobalObject.hasMoreDataMap, keyed by feed, can stop further loads.
 */
package com.jalnevia.filmrisf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorridex.datamanager.ObjectCategories;

import java.util.ArrayList;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

public class HomeScreenRecyclerAdapter extends RecyclerView.Adapter<HomeScreenRecyclerAdapter.CategoriesViewHolder> {

    ArrayList<ObjectCategories> data;
    MixpanelHelper mixpanelHelper;
    /**
     * One flag shared by every row's listener; it is set to true on a touch scroll and nothing
     * here sets it back to false, so after the first drag in any row it stays true.
     */
    private boolean isScrolling;
    /**
     * Scratch values that every row's listener overwrites on each scroll event; they are not kept
     * per row.
     */
    int currentItems, totalItems, scrolledItems;


    // We pass the data that must be  shown
    public HomeScreenRecyclerAdapter(ArrayList<ObjectCategories> data, Context c) {
        this.data=data;
        context = c;
        mixpanelHelper = new MixpanelHelper(context);
    }

    Context context;
    @NonNull
    @Override
    public CategoriesViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(getLayout(), viewGroup, false);

        return new CategoriesViewHolder(v);
    }


    @Override
    public void onBindViewHolder(@NonNull HomeScreenRecyclerAdapter.CategoriesViewHolder viewHolder, int position) {

        ObjectCategories objectCategories = data.get(position);
        viewHolder.rowTitleView.setText(objectCategories.getTitle());

        String rowFeed = objectCategories.getFeed();
        String orientation;
        // Both values are parsed as integers, so text that is not numeric throws
        // NumberFormatException; height 300 with width 200 gives portrait, equal values also give
        // portrait, and a blank value on either side gives landscape.
        if(StringUtils.isNotBlank(objectCategories.getRowHeight()) && StringUtils.isNotBlank(objectCategories.getRowWidth()))
            orientation = (Integer.valueOf(objectCategories.getRowHeight()) >= Integer.valueOf(objectCategories.getRowWidth()))? "portrait" : "landscape";
        else
            orientation = "landscape";

        // A new adapter is made on every bind, so a recycled row starts from its feed's first page
        // instead of reusing the items of the category it showed before.
        RowDataRecAdapter rowDataRecAdapter = new RowDataRecAdapter(rowFeed,context, orientation);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager( context, LinearLayoutManager.HORIZONTAL, false);
        viewHolder.cellObj.setLayoutManager(linearLayoutManager);
        viewHolder.cellObj.setAdapter(rowDataRecAdapter);

        // The listener of an earlier bind holds that bind's adapter, so it goes first.
        viewHolder.cellObj.clearOnScrollListeners();
        viewHolder.cellObj.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // SCROLL_STATE_TOUCH_SCROLL and RecyclerView.SCROLL_STATE_DRAGGING are both 1, so
                // this fires when the user starts dragging the row.
                if (newState== AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
                    isScrolling=true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                currentItems = linearLayoutManager.getChildCount();
                totalItems = linearLayoutManager.getItemCount();
                // The layout manager read here is the one set by this bind, because listeners from
                // earlier binds were removed above.
                scrolledItems = ((LinearLayoutManager) viewHolder.cellObj.getLayoutManager()).findFirstVisibleItemPosition();

                // Fires when the last item is on screen: with 5 visible children, first visible
                // position 15 and 20 items, 5 + 15 = 20; BooleanUtils.isFalse(null) is false, so a
                // feed with no map entry still counts as having more data.
                if (isScrolling && (currentItems+scrolledItems == totalItems) && !BooleanUtils.isFalse(GlobalObject.hasMoreDataMap.get(rowFeed))){
                    rowDataRecAdapter.fetchMoreData(viewHolder.progressBar);
                }
            }
        });

    }

    public class CategoriesViewHolder extends RecyclerView.ViewHolder{

        TextView rowTitleView;

        RecyclerView cellObj;

        ProgressBar progressBar;

        public CategoriesViewHolder(View view) {
            super(view);
            rowTitleView=view.findViewById(R.id.rowTitle);



            cellObj=view.findViewById(R.id.horizontalRowView);
            progressBar = view.findViewById(R.id.rowProgressBar);

        }

    }

    /**
     * Only ZOOMED_LAYOUT gives the zoomed row layout; STANDARD_LAYOUT or any other value gives the
     * standard row layout.
     */
    public int getLayout() {
        if (GlobalObject.curLayout != GlobalObject.STANDARD_LAYOUT) {
            if (GlobalObject.curLayout == GlobalObject.ZOOMED_LAYOUT) {
                return R.layout.homescreen_rows_zoomed;

            } else {
                return R.layout.homescreen_rows;
            }
        } else {
            return R.layout.homescreen_rows;
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
