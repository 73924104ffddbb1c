/*
 * Shows the details of one video taken from the shared static list, at the position held by the
 * static selection, and binds it to the movie info layout. The layout also receives this fragment
 * itself. The play, share and favorite actions use the same selection and video. Unless the
 * selection asks to hide them, a horizontal row of related videos is built from the same list.
 * When login is enabled, the favorite action works on the global favorites and the repository;
 * otherwise it works on the global play queue.
 */
package com.lorvinix.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.lorvinix.MainRepository;
import com.lorvinix.adapters.RelatedVideoAdapter;
import com.lorvinix.model.DTM;
import com.lorvinix.model.ObjectVideo;
import com.lorvinix.utility.Utilities;
import com.lorvinix.utility.Utils;
import com.lorvinix.viewmodel.MovieInfoViewModel;
import com.jalnevia.filmrisf.EventTrackingManager;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.R;
import com.jalnevia.filmrisf.ShareAppManager;
import com.jalnevia.filmrisf.databinding.FragmentMovieInfoBinding;
import com.zenlavex.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * shows movie Details info
 */
public class MovieInfo extends Fragment {
    /**
     * Shared list of videos this screen reads from. It must be set, with selectedMovie, before
     * the view is created, and selectedMovie's position indexes into it.
     */
    public static List<ObjectVideo> movieList;
    private final String TAG = getClass().getSimpleName();
    /**
     * Static selection that supplies the position into movieList, the page number, the URL and the
     * hide-related flag read by this screen.
     */
    public static DTM selectedMovie;
    private FragmentMovieInfoBinding binding;
    /**
     * Entry of movieList at the selected position; membership in the global favorite and queue
     * lists is tested with contains, so ObjectVideo equality decides which label is shown.
     */
    private ObjectVideo movieObject;
    private Context mContext;
    private MovieInfoViewModel movieInfoViewModel;
    /**
     * Backing list handed to the related-videos adapter; it is cleared before being refilled so a
     * recreated view does not repeat entries.
     */
    private List<ObjectVideo> relatedVideoList = new ArrayList<>();
    RelatedVideoAdapter adapter;
    boolean isHideRelatedVideos = false;
    MainRepository mainRepository;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Repository fetched once per fragment creation; only addRemoveMovie uses it, to record
        // favorite changes.
        mainRepository = MainRepository.getInstance(getContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_movie_info, container, false);
        View view = binding.getRoot();
        try {
            // Leaves the screen when the selection cannot be read, for example list size 3 with
            // position 3; the view is then returned before the view model and related row are set
            // up.
            if (movieList.size() <= 0 || selectedMovie.getPosition() >= movieList.size()) {
                Toast.makeText(getContext(), "Something is  went wrong", Toast.LENGTH_SHORT).show();
                // The view is not attached yet, so the controller is taken from the host fragment.
                NavController navController = NavHostFragment.findNavController(this);
                navController.navigateUp();
                return view;
            }
            movieObject = movieList.get(selectedMovie.getPosition());

            isHideRelatedVideos = selectedMovie.isHideRelatedVideos();
            binding.setMovie(movieObject);
            binding.setMovieInfoObj(this);


        } catch (Exception e) {
            // Any exception thrown while reading the shared list or selection ends here with a
            // toast; setup below still runs.
            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();

        }

        // View model scoped to this fragment, so it survives configuration changes of this screen
        // only.
        movieInfoViewModel = ViewModelProviders.of(this).get(MovieInfoViewModel.class);

        movieInfoViewModel.getIsFavAdded().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                s.equalsIgnoreCase("true");
            }
        });
        movieInfoViewModel.getIsFavRemoved().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                s.equalsIgnoreCase("true");
            }
        });

        // Runs after movieObject is assigned, because the label depends on whether that object is
        // already in a global list.
        setFavPlayListText();
        if (!isHideRelatedVideos) {
            binding.relatedVideosRv.setVisibility(View.VISIBLE);
            binding.relatedVideosLabel.setVisibility(View.VISIBLE);
            relatedVideoList.clear();
            // Copies the whole list, selected video included; the adapter also receives the
            // selected position.
            relatedVideoList.addAll(movieList);
            binding.relatedVideosRv.setHasFixedSize(true);
            binding.relatedVideosRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            adapter = new RelatedVideoAdapter(relatedVideoList, getContext(), isHideRelatedVideos, selectedMovie.getPosition());
            binding.relatedVideosRv.setAdapter(adapter);
        }

        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Context kept from attachment; the cast lookup and drawable loading depend on it, so
        // those actions expect the fragment to be attached.
        this.mContext = context;
    }


    public void playMovie() {
        // A connected cast session gets the whole list as a queue starting at the selected
        // position; otherwise the local player is started.
        CastSession castSession = CastContext.getSharedInstance(mContext).getSessionManager().getCurrentCastSession();
        if (castSession != null && castSession.isConnected()) {
            // movieList must be an ArrayList here, because it is cast to one.
            MediaInfo mediaInfo = Utils.buildMediaInfo((ArrayList) movieList, selectedMovie.getPosition());
            Utils.showQueuePopup(getContext(), binding.getRoot(), mediaInfo);
        } else {
            DTM dtm = new DTM(selectedMovie.getPosition(), selectedMovie.getPageNumber(), selectedMovie.getUrl(), ((ArrayList) movieList));
            // The player reads its input from this static field rather than from intent extras, so
            // it must be set before the activity starts.
            VideoPlayerActivity.Companion.setDtm(dtm);
            Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
            getContext().startActivity(intent);
        }

    }


    //show favourite and playList on the basis of login condition

    public void setFavPlayListText() {
        // Without login the label reflects the play queue; with login it reflects favorites, and a
        // null favorites list is first replaced by an empty one so contains can run.
        if (!(GlobalObject.enableLogin)) {
            if (GlobalObject.queueList.contains(movieObject)) {
                binding.favText.setText(getResources().getString(R.string.remove_from_playlist));
            } else {
                binding.favText.setText(getResources().getString(R.string.add_to_playlists));
            }
        } else {
            if (GlobalObject.favoriteList == null) {
                GlobalObject.favoriteList = new ArrayList<>();
            }
            if (GlobalObject.favoriteList.contains(movieObject)) {
                binding.favText.setText(getResources().getString(R.string.remove_from_fav));
            } else {
                binding.favText.setText(getResources().getString(R.string.add_to_fav));
            }
        }
    }

    /**
     * Builds a share link for the current video, then logs a click event named "videoShareIcon"
     * through the Facebook SDK application context.
     */
    public void shareApp() {
        ShareAppManager.getShareAppManager().getShareLink(getContext(), movieObject);
        EventTrackingManager.getEventTrackingManager(FacebookSdk.getApplicationContext()).trackClickedItem("videoShareIcon", null);

    }

    /**
     * Toggles the current video in one of three ways. If login is enabled and a user id is set, it
     * changes the favorites and the repository. If login is enabled with user id 0, it only shows
     * a toast. With login disabled, it changes the play queue. Label and icon always flip to offer
     * the opposite action.
     */
    public void addRemoveMovie() {
        if (GlobalObject.enableLogin && GlobalObject.uid != 0) {
            if (GlobalObject.favoriteList.contains(movieObject)) {
                binding.favText.setText(getResources().getString(R.string.add_to_fav));
                binding.fav.setImageDrawable(Utilities.getImageFromDrawable(mContext, "add_fav"));
                GlobalObject.favoriteList.remove(movieObject);
                mainRepository.removeFromFavorite(movieObject);


            } else {
                // New favorites go to index 0, so the most recent addition is listed first.
                GlobalObject.favoriteList.add(0, movieObject);
                mainRepository.addToFavorite(movieObject);
                binding.favText.setText(getResources().getString(R.string.remove_from_fav));
                binding.fav.setImageDrawable(Utilities.getImageFromDrawable(mContext, "rmv_favorite"));
            }

        } else if (GlobalObject.enableLogin && GlobalObject.uid == 0) {
            Toast.makeText(getContext(), "You need To login First", Toast.LENGTH_SHORT).show();
        } else {
            if (GlobalObject.queueList.contains(movieObject)) {
                GlobalObject.queueList.remove(movieObject);
                binding.favText.setText(getResources().getString(R.string.add_to_playlists));
                binding.fav.setImageDrawable(Utilities.getImageFromDrawable(mContext, "add_fav"));
            } else {
                GlobalObject.queueList.add(0, movieObject);
                binding.favText.setText(getResources().getString(R.string.remove_from_playlist));
                binding.fav.setImageDrawable(Utilities.getImageFromDrawable(mContext, "rmv_favorite"));

            }
            // Called after either queue change, passing the attached context.
            Utilities.addQueueList(mContext);
        }
    }
}
