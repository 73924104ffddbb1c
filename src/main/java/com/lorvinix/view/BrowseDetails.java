/*
 * Shows one tab's sub-category list and keeps its built view for later visits. onCreateView first
 * looks in GlobalObject.savedStateList for a view cached under the tab position. On a miss it
 * inflates a fresh layout and starts a 6-second timer that swaps the loading layout for the
 * empty-data layout. onActivityCreated then observes BrowseDetailsViewModel for that tab. The
 * first non-empty result fills the list, cancels the timer and caches the view. On a hit the
 * cached view is returned and onActivityCreated skips the view model entirely.
 */
package com.lorvinix.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinix.adapters.VerticalViewRecAdapter;
import com.lorvinix.model.Object_SubCategories;
import com.lorvinix.utility.Utils;
import com.lorvinix.viewmodel.BrowseDetailsViewModel;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.R;

import java.util.ArrayList;
import java.util.List;

public class BrowseDetails extends Fragment {

    private final String TAG = getClass().getSimpleName();
    private BrowseDetailsViewModel mViewModel;
    private RecyclerView verticalRecView;
    private VerticalViewRecAdapter verticleViewRecAdapter;
    /**
     * Starts as the empty list handed to the adapter in initializeView and is replaced by each
     * list the view model emits.
     */
    private ArrayList<Object_SubCategories> subCategoriesArrayList;
    private ConstraintLayout emptyDataLayout, loadingLayout;
    private ConstraintLayout viewLayout;
    private Handler handler;
    private Runnable runnable;
    /**
     * Stays 0 when no arguments were supplied, so such a fragment reads and writes the cache slot
     * for tab 0.
     */
    private int tabPosition;
    View view;
    private String tabTitle;
    /**
     * Set to false only when a cached view is reused, which tells onActivityCreated that the view
     * is already populated.
     */
    Boolean isFirstTime = true;

    public static BrowseDetails newInstance() {
        return new BrowseDetails();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            tabPosition = getArguments().getInt("tab_position");
        }
        // A missing entry means no earlier instance of this tab ever received a non-empty list,
        // because only that case stores the view.
        if (GlobalObject.savedStateList.get(tabPosition) == null) {
            view = inflater.inflate(R.layout.browse_details_fragment, container, false);
            initializeView(view);
            handler = new Handler();
            runnable = new Runnable() {
                @Override
                public void run() {
                    loadingLayout.setVisibility(View.GONE);
                    emptyDataLayout.setVisibility(View.VISIBLE);
                }
            };
            // If no non-empty list arrives within 6000 ms, the runnable hides the loading layout
            // and shows the empty-data layout.
            handler.postDelayed(runnable, 6000);
            return view;
        }else{
            isFirstTime =false;
            return GlobalObject.savedStateList.get(tabPosition);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The reused view is already filled and is not in the cache-miss state, so observing again
        // would feed a view this fragment never initialised.
        if(!isFirstTime)
            return;
        mViewModel = ViewModelProviders.of(this).get(BrowseDetailsViewModel.class);
        mViewModel.getLiveSubCategory(tabPosition).observe(this, new Observer<List<Object_SubCategories>>() {
            @Override
            public void onChanged(List<Object_SubCategories> object_subCategories) {
                // The cast requires the view model to emit an ArrayList; any other List type
                // throws ClassCastException here.
                subCategoriesArrayList = (ArrayList<Object_SubCategories>) object_subCategories;
                Utils.logDebug(TAG,"data in browse details" +subCategoriesArrayList.size());
                verticleViewRecAdapter.notifyDataChanged(subCategoriesArrayList);
                // The list area is shown on every emission, including an empty one, in which case
                // loading stays visible until the timer fires.
                viewLayout.setVisibility(View.VISIBLE);
                if (subCategoriesArrayList.size() > 0) {
                    if (emptyDataLayout.getVisibility() == View.VISIBLE) {
                        emptyDataLayout.setVisibility(View.GONE);
                    }
                    loadingLayout.setVisibility(View.GONE);
                    // Caching happens only for a non-empty result, so a later visit that finds no
                    // entry fetches again.
                    GlobalObject.savedStateList.put(tabPosition, view);
                    handler.removeCallbacks(runnable);
                }
            }
        });

    }

    private void initializeView(View view) {
        emptyDataLayout = view.findViewById(R.id.empty_data_layout);
        loadingLayout = view.findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.VISIBLE);
        viewLayout = view.findViewById(R.id.view_layout);
        verticalRecView = view.findViewById(R.id.vertical_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        verticalRecView.setHasFixedSize(true);
        verticalRecView.setLayoutManager(linearLayoutManager);
        // The adapter holds this empty list until notifyDataChanged in the observer supplies real
        // data.
        subCategoriesArrayList = new ArrayList<>();
        verticleViewRecAdapter = new VerticalViewRecAdapter(subCategoriesArrayList, getContext());
        verticalRecView.setAdapter(verticleViewRecAdapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The runnable is created only on the fresh-inflate path, so a fragment that reused a
        // cached view has no timer to cancel.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
