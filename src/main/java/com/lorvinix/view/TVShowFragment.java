/*
 * Lists a show's categories vertically in the browse details layout. onCreateView reads the show
 * id, feed URL and watch-list flag from the arguments, storing the flag in
 * GlobalObject.isFromWatchList, and sets up the list with an empty adapter. onActivityCreated then
 * observes the view model's data for that URL and id and passes each emitted list to the adapter.
 * The view setup must come first, because the observer uses the adapter and layouts it creates.
 */
package com.lorvinix.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinix.adapters.VerticalViewRecAdapter;
import com.lorvinix.model.Object_SubCategories;
import com.lorvinix.utility.Utils;
import com.lorvinix.viewmodel.TVShowViewModel;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.R;

import java.util.ArrayList;
import java.util.List;

public class TVShowFragment extends Fragment {

    private final String TAG = getClass().getSimpleName();
    private TVShowViewModel mViewModel;
    private ArrayList<Object_SubCategories> subCategoriesArrayList;
    private VerticalViewRecAdapter verticleViewRecAdapter;
    private ConstraintLayout loadingLayout, viewLayout;
    private RecyclerView verticalRecView;
    private String url;
    private int showId;
    Toolbar toolbar;
    public static TVShowFragment newInstance() {
        return new TVShowFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

         View root =  inflater.inflate(R.layout.browse_details_fragment, container, false);
        if(getArguments()!=null){
            // The id is stored under a key taken from a string resource; without arguments url
            // stays null and showId 0, and both are still passed to getShowData.
            showId = getArguments().getInt(getString(R.string.showId));
            url = getArguments().getString("url");
            GlobalObject.isFromWatchList = getArguments().getBoolean("fromWatchList");
        }
        initializeView(root);
         return root;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewModel = ViewModelProviders.of(this).get(TVShowViewModel.class);

        // Observed with the fragment as lifecycle owner, so updates stop once the fragment is
        // destroyed.
        mViewModel.getShowData(url,showId).observe(this, new Observer<List<Object_SubCategories>>() {
            @Override
            public void onChanged(List<Object_SubCategories> subCategories) {

                // The cast requires the view model to emit an ArrayList; the adapter receives that
                // same list.
                subCategoriesArrayList = (ArrayList<Object_SubCategories>) subCategories;

                Utils.logDebug(TAG,"data in browse details"+subCategoriesArrayList.size());
                verticleViewRecAdapter.notifyDataChanged(subCategoriesArrayList);
                // The content layout appears on every emission, but the loading layout is hidden
                // only for a non-empty list, so an empty result leaves loading showing.
                viewLayout.setVisibility(View.VISIBLE);
                if (subCategoriesArrayList.size() > 0) {
                    loadingLayout.setVisibility(View.GONE);

                }



            }
        });
    }

    private void initializeView(View root) {

        toolbar = root.findViewById(R.id.toolbar);
        loadingLayout =root.findViewById(R.id.loading_layout);
        // Loading shows from the start until the first non-empty list arrives.
        loadingLayout.setVisibility(View.VISIBLE);
        viewLayout = root.findViewById(R.id.view_layout);
        verticalRecView = root.findViewById(R.id.vertical_rv);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        verticalRecView.setHasFixedSize(true);
        verticalRecView.setLayoutManager(layoutManager);


        // The adapter is attached empty so the list has one before data arrives; each emission
        // later goes in through notifyDataChanged.
        subCategoriesArrayList = new ArrayList<>();
        verticleViewRecAdapter = new VerticalViewRecAdapter(subCategoriesArrayList, getContext());
        verticalRecView.setAdapter(verticleViewRecAdapter);



    }
}
