/*
 * Shows a vertical list of titled rows, each holding a horizontal RecyclerView of one
 * subcategory's videos. onBindViewHolder gives every binding a new RowViewRecAdapter and
 * LinearLayoutManager. It also attaches a scroll listener that calls fetchMoreData when the row's
 * end comes into view after a drag, unless GlobalObject.hasMoreDataMap marks that feed as done.
 * The scroll counters and isScrolling are adapter fields, so all rows share them.
 */
package com.lorvinix.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinix.model.Object_SubCategories;
import com.lorvinix.utility.Utils;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.R;

import java.util.ArrayList;

import org.apache.commons.lang3.BooleanUtils;

public class VerticalViewRecAdapter extends RecyclerView.Adapter<VerticalViewRecAdapter.CategoriesViewHolder> {

    /**
     * These hold the visible-item count, the total item count and the first visible position of
     * whichever row scrolled last, and every row's listener overwrites the same three.
     */
    int currentItems;
    int totalItems;
    int scrolledItems;
    ArrayList<Object_SubCategories> subCatList;
    Context context;
    /**
     * Set to true on the first drag in any row, and nothing in this class sets it back, so after
     * that any row's scroll can page.
     */
    private boolean isScrolling;

    public VerticalViewRecAdapter(ArrayList<Object_SubCategories> subCatList, Context context) {
        this.subCatList = subCatList;
        this.context = context;
    }

    @NonNull
    @Override
    public CategoriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_rec_view, parent, false);
        return new CategoriesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoriesViewHolder holder, int position) {

        Object_SubCategories subCategories = subCatList.get(position);

        holder.rowTitleView.setText(subCategories.getTitle());
        holder.rowTitleView.setTextColor(Utils.getParseColor(GlobalObject.layout.textColorPrimary()));

        Log.d("TAG", "onChanged adap: " + subCategories.getTitle());

        String feedUrl = subCategories.getFeed();

        // getlist from main  item(Subcategory)
        RowViewRecAdapter viewRecAdapter = new RowViewRecAdapter(subCategories.getObjectVideoLis(), context, subCategories.getRowHeight(), subCategories.getRowWidth(),subCategories.getFeed());

        // Each binding makes a new manager, so a recycled row starts again at its first item.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mLayoutManager.canScrollHorizontally();

        holder.subCatRecView.setLayoutManager(mLayoutManager);

        holder.subCatRecView.setAdapter(viewRecAdapter);
        // With nested scrolling off, the row does not pass its scroll events up to the outer
        // vertical list.
        ViewCompat.setNestedScrollingEnabled(holder.subCatRecView, false);

        // A recycled row still holds the listener of its earlier binding, with that row's adapter
        // and feed, so it is removed before this binding's listener is added.
        holder.subCatRecView.clearOnScrollListeners();
        holder.subCatRecView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The AbsListView constant has value 1, the same as
                // RecyclerView.SCROLL_STATE_DRAGGING, so this matches the start of a user drag.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true;
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                currentItems = mLayoutManager.getChildCount();
                totalItems = mLayoutManager.getItemCount();
                // Example: 4 children shown from position 16 in a 20-item row gives 4 + 16 = 20,
                // which reaches the end.
                scrolledItems = ((LinearLayoutManager) holder.subCatRecView.getLayoutManager()).findFirstVisibleItemPosition();

                // load the next page once the end of the row is reached and the feed has more data
                if (isScrolling && (currentItems + scrolledItems) == totalItems
                        && !BooleanUtils.isFalse(GlobalObject.hasMoreDataMap.get(feedUrl))) {
                    // BooleanUtils.isFalse is true only for Boolean.FALSE, so a feed with no map
                    // entry still pages, and each further onScrolled at the end calls this again.
                    viewRecAdapter.fetchMoreData();
                }


            }
        });

    }

    @Override
    public int getItemCount() {
        Log.d("TAG", "onChanged:  count ");
        return subCatList.size();
    }

    /**
     * Keeps the passed list reference and rebinds every row, and each rebind builds a new inner
     * adapter.
     */
    public void notifyDataChanged(ArrayList<Object_SubCategories> subcatslist) {
        subCatList = subcatslist;
        notifyDataSetChanged();
        Log.d("TAG", "onChanged:    notify");
    }


    public class CategoriesViewHolder extends RecyclerView.ViewHolder {

        TextView rowTitleView;
        RecyclerView subCatRecView;


        public CategoriesViewHolder(View itemView) {
            super(itemView);

            rowTitleView = itemView.findViewById(R.id.subCatTitle);
            subCatRecView = itemView.findViewById(R.id.subCatRecView);

        }
    }

    public int getLayout() {
        return R.layout.verticle_rec_view;
    }
}
