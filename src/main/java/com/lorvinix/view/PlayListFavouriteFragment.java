/*
 * Lists either the global favorites or the global play queue in a grid, chosen by the
 * "favouritePlayList" argument. The chosen list is the global object itself, not a copy. View
 * creation picks the list and builds the adapter. The later activity callback refreshes the
 * adapter and shows an empty-state layout with a matching message when that list is null or empty.
 */
package com.lorvinix.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvinix.adapters.FavouritePlayListAdapter;
import com.lorvinix.model.ObjectVideo;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.R;

import java.util.List;

public class PlayListFavouriteFragment extends Fragment {
    private RecyclerView favourite_rv;
    private FavouritePlayListAdapter adapter;
    private List<ObjectVideo> favList, playList;
    private ConstraintLayout emptyConstraintLayout;
    private TextView emptyContentTv;
    String value;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fav_fragment, container, false);
        initializeView(view);
        return view;
    }

    private void initializeView(View view) {
        favourite_rv = view.findViewById(R.id.favourite_rv);
        favourite_rv.setHasFixedSize(true);
        // Three columns per row.
        favourite_rv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        emptyConstraintLayout = view.findViewById(R.id.empty_fav_data_layout);
        emptyContentTv = view.findViewById(R.id.empty_fav_data_tv);

        favList = GlobalObject.favoriteList;
        playList = GlobalObject.queueList;

        // The fragment must be created with arguments holding this key; "1" selects favorites and
        // any other value selects the play queue.
        value = getArguments().getString("favouritePlayList");
        if (value.contentEquals("1")) {

            adapter = new FavouritePlayListAdapter(favList, getContext());
        } else {
            adapter = new FavouritePlayListAdapter(playList, getContext());
        }
        favourite_rv.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (value.contentEquals("1")) {
            // Pushes the current contents of the chosen global list into the adapter after the
            // host activity exists.
            adapter.notifyDataSetHasChanged(favList);
        } else {
            adapter.notifyDataSetHasChanged(playList);
        }
        if (value.contentEquals("1")) {
            if (favList == null || favList.size() == 0) {

                emptyConstraintLayout.setVisibility(View.VISIBLE);
                emptyContentTv.setText(getResources().getString(R.string.empty_fav_content));
            }
        } else if (value.contentEquals("2")) {
            if (playList == null || playList.size() == 0) {
                emptyConstraintLayout.setVisibility(View.VISIBLE);
                emptyContentTv.setText(getResources().getString(R.string.empty_playList_content));
            }
        }


    }
}
