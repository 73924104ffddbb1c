/*
 * Lists the top-level browse categories. onCreateView only inflates the layout and gives the
 * RecyclerView a vertical linear layout. onActivityCreated then observes BrowseViewModel's
 * category LiveData. Each emitted list replaces the stored list and gets a new BrowseAdapter, so
 * the RecyclerView has no adapter until the first emission.
 */
package com.lorvinix.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinix.adapters.BrowseAdapter;
import com.dorridex.datamanager.ObjectCategories;
import com.lorvinix.viewmodel.BrowseViewModel;
import com.jalnevia.filmrisf.R;

import java.util.ArrayList;
import java.util.List;

public class BrowseFragment extends Fragment {


    private BrowseViewModel mViewModel;
    private RecyclerView recyclerView;
    /**
     * The empty list set in initializeView is never displayed; it is swapped for the list the
     * observer receives.
     */
    private List<ObjectCategories> categoryList;
    private BrowseAdapter browseAdapter;


    public static BrowseFragment newInstance() {
        return new BrowseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(getClass().getSimpleName(), "onCreateView: called");
        View view = inflater.inflate(R.layout.browse_fragment, container, false);
        initializeView(view);
        return view;
    }

    private void initializeView(View view) {
        categoryList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.browse_recyclerview);
        // Fixed size lets RecyclerView skip re-measuring itself when adapter contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is scoped to this fragment, so it is shared across configuration changes
        // of the same fragment only.
        mViewModel = ViewModelProviders.of(this).get(BrowseViewModel.class);
        mViewModel.getLiveDataCategory().observe(this, new Observer<List<ObjectCategories>>() {
            @Override
            public void onChanged(List<ObjectCategories> categories) {
                categoryList = categories;
                // A brand-new adapter per emission rebinds every row instead of applying
                // item-level changes to an existing adapter.
                browseAdapter = new BrowseAdapter(categoryList, getContext());
                recyclerView.setAdapter(browseAdapter);
            }
        });
    }
}
