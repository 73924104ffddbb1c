/*
 * Shows a TV show's details and its seasons, using the static showObject, which must be set before
 * the view is created. onCreateView binds title, image and description, hides the bottom
 * navigation and observes the view model's season list, adding one tab per season that has videos.
 * Selecting a tab points the horizontal adapter at that season's videos and feed URL. Scrolling to
 * the end asks the view model for the next page of that feed and appends it. The play, share and
 * favorite/playlist methods, exposed to the layout through setShowInfo(this), act on the first
 * season's videos or on showObject.
 */
package com.lorvinix.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.lorvinix.MainRepository;
import com.lorvinix.adapters.SeasonAdapter;
import com.lorvinix.model.DTM;
import com.lorvinix.model.ObjectVideo;
import com.lorvinix.model.Object_SubCategories;
import com.lorvinix.utility.Utilities;
import com.lorvinix.utility.Utils;
import com.lorvinix.viewmodel.ShowInfoViewModel;
import com.jalnevia.filmrisf.EventTrackingManager;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.R;
import com.jalnevia.filmrisf.ShareAppManager;
import com.jalnevia.filmrisf.databinding.ShowInfoFragmentBinding;
import com.zenlavex.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

public class ShowInfoFragment extends Fragment {


    private ShowInfoViewModel mViewModel;
    private int showId;
    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    private ShowInfoFragmentBinding binding;
    /**
     * Seasons from the latest view model emission; each tab's tag is an index into this list.
     */
    private List<Object_SubCategories> objectSubCategoriesList;
    /**
     * Video list of the selected season as returned by its getter; pages loaded on scroll are
     * appended to it.
     */
    private ArrayList<ObjectVideo> objectVideoList;
    private SeasonAdapter seasonAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private MainRepository mainRepository;
    private Context mContext;
    /**
     * Last page requested for currentUrl; reset to 0 on tab selection and pre-incremented before
     * each fetch, so the first extra request is page 1.
     */
    private int pageNumber = 0;
    /**
     * Set once the user drags the list, so reaching the end of a short list without a drag fetches
     * nothing.
     */
    private boolean isScrolling = false;
    /**
     * Show feed URL with the country parameter; stays null when the fragment has no arguments.
     */
    private String url;
    /**
     * Feed of the selected season, used both as the URL paged by fetchMoreVods and as the key in
     * GlobalObject.hasMoreDataMap.
     */
    private String currentUrl;
    /**
     * Read in onCreateView and by every action method, so it has to be assigned before this
     * fragment's view is created.
     */
    public static ObjectVideo showObject;
    private BottomNavigationView bottomNavigationView;

    public static ShowInfoFragment newInstance() {
        return new ShowInfoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Repository through which addRemoveMovie persists favorite changes.
        mainRepository = MainRepository.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.show_info_fragment, container, false);
        bottomNavigationView = getActivity().findViewById(R.id.nav_view);
        // Hidden while the show loads; it is shown again when season tabs are added.
        bottomNavigationView.setVisibility(View.GONE);
        mViewModel = ViewModelProviders.of(this).get(ShowInfoViewModel.class);
        if (getArguments() != null) {
            // An empty id becomes 0 instead of reaching Integer.parseInt.
            if (StringUtils.isEmpty(showObject.getId())) {
                showId = 0;
            } else {
                showId =Integer.parseInt(showObject.getId());
            }
            // For example a feed URL ending in "?id=5" becomes "?id=5&country=us".
            url = showObject.getFeedUrl() + "&country=us";
            binding.setTitle(showObject.getTitle());
            binding.setImageUrl(showObject.getHdImageLandscape());
            binding.setDescription(showObject.getDescription());
        }
        binding.setShowInfo(this);
        binding.setMovie(showObject);
        objectSubCategoriesList = new ArrayList<>();
        tabLayout = binding.tabView;
        recyclerView = binding.seasonRv;
        // onScrolled casts the layout manager to LinearLayoutManager, so this has to stay a
        // LinearLayoutManager.
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // Runs before any click, so with login enabled GlobalObject.favoriteList is non-null by
        // the time addRemoveMovie checks it.
        setFavPlayListText();


        mViewModel.getShowData(url, showId).observe(this, new Observer<List<Object_SubCategories>>() {
            @Override
            public void onChanged(List<Object_SubCategories> subCategoriesList) {
                // An empty emission counts as still loading: the spinner shows and the content
                // stays hidden.
                if (subCategoriesList.size() == 0) {
                    binding.loadingAnim.setVisibility(View.VISIBLE);
                    binding.nestedParentView.setVisibility(View.GONE);

                } else {
                    binding.loadingAnim.setVisibility(View.GONE);
                    binding.nestedParentView.setVisibility(View.VISIBLE);

                    objectSubCategoriesList = subCategoriesList;
                    Log.d("sizeoflist",""+subCategoriesList.size());
                    if (objectSubCategoriesList.size() > 0) {
                        // Tabs are added only while their count differs from the season count, so
                        // a later emission with every season already tabbed adds nothing.
                        if (subCategoriesList.size() == objectSubCategoriesList.size() && tabLayout.getTabCount() != objectSubCategoriesList.size()) {
                            bottomNavigationView.setVisibility(View.VISIBLE);
                            for (int i = 0; i < objectSubCategoriesList.size(); i++) {
                                // Seasons without videos get no tab, but the tag keeps the season
                                // index: with videos only in seasons 0 and 2 the tabs read "Season
                                // 1" (tag 0) and "Season 3" (tag 2).
                                if (objectSubCategoriesList.get(i).getObjectVideoLis() != null && objectSubCategoriesList.get(i).getObjectVideoLis().size() > 0) {
                                    tabLayout.addTab(tabLayout.newTab().setText("Season " + (i + 1)).setTag(i));
                                }

                            }
                        }


                    }
                }


            }
        });


        return binding.getRoot();


    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true;
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);

                // The end is reached when the first visible position plus the visible count equals
                // the total, e.g. 15 + 5 == 20.
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition();

                // BooleanUtils.isFalse is true only for an explicit false, so a feed with no entry
                // still fetches and only a stored false stops paging.
                if (isScrolling && (visibleItemCount + firstVisibleItemPosition == totalItemCount) && !BooleanUtils.isFalse(GlobalObject.hasMoreDataMap.get(currentUrl))) {

                    mViewModel.fetchMoreVods(currentUrl, ++pageNumber);
                    int currentPage = pageNumber;
                    // One observer appends each page: the one from an earlier page load goes first.
                    mViewModel.getMoreData().removeObservers(ShowInfoFragment.this);
                    mViewModel.getMoreData().observe(ShowInfoFragment.this, new Observer<List<ObjectVideo>>() {
                        @Override
                        public void onChanged(List<ObjectVideo> videoArrayList) {

                            // A null emission is ignored and leaves the list unchanged.
                            if (videoArrayList == null) return;

                            objectVideoList.addAll(videoArrayList);

                            // distinct() drops entries equal under ObjectVideo.equals, e.g. where
                            // a page overlaps items already shown; the adapter gets this copy
                            // while objectVideoList keeps every appended item.
                            List<ObjectVideo> distinctVideos = objectVideoList.stream().distinct().collect(Collectors.toList());

                            seasonAdapter.setUpdatedList((ArrayList<ObjectVideo>) distinctVideos, currentUrl);
                            seasonAdapter.notifyDataSetChanged();

                            // A page shorter than 20 counts as the last one: a page of 12 marks
                            // the feed exhausted, while a final page of exactly 20 costs one more,
                            // shorter request.
                            if (videoArrayList.size() < 20) {
                                GlobalObject.hasMoreDataMap.put(currentUrl, false);
                            }
                        }
                    });
                }
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Paging restarts for the new season: the next fetch asks for page 1 and needs a
                // fresh drag first.
                pageNumber = 0;
                isScrolling = false;
                // The tab's tag is its season's index in objectSubCategoriesList.
                currentUrl = objectSubCategoriesList.get((int) tab.getTag()).feed;

                // The tag selects the season; its feed and videos replace what the adapter showed
                // before.
                objectVideoList = (ArrayList<ObjectVideo>) objectSubCategoriesList.get((int) tab.getTag()).getObjectVideoLis();
                // The adapter is created on the first selection and reused with new data for later
                // tabs.
                if (seasonAdapter == null) {
                    seasonAdapter = new SeasonAdapter(objectVideoList, mContext,currentUrl);
                    recyclerView.setAdapter(seasonAdapter);
                } else {
                    seasonAdapter.setUpdatedList(objectVideoList, objectSubCategoriesList.get((int) tab.getTag()).feed);
                    seasonAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {


            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for the adapter, the cast context and starting the player.
        mContext = context;
    }

    public void playMovie() {

        // Needs at least one video in the first season; otherwise shows the no-content message.
        if (objectSubCategoriesList==null || objectSubCategoriesList.size()==0 ||objectSubCategoriesList.get(0).getObjectVideoLis() == null || objectSubCategoriesList.get(0).getObjectVideoLis().size()==0) {
            Utilities.showMsg("No videos found." ,
                    (String) getText(R.string.no_content), getContext(), getActivity(), false);

        } else {

            CastSession mCastSession = CastContext.getSharedInstance(mContext)
                    .getSessionManager()
                    .getCurrentCastSession();
            // With a connected cast session the first season is offered as a cast queue starting
            // at its first video; otherwise it plays on the device.
            if (mCastSession != null && mCastSession.isConnected()) {

                MediaInfo mediaInfo = Utils.buildMediaInfo((ArrayList<ObjectVideo>) objectSubCategoriesList.get(0).getObjectVideoLis(),0);
                Utils.showQueuePopup(getContext(), binding.getRoot(), mediaInfo);

            } else {
                // The player data is passed through the player's companion setter before
                // startActivity, because the intent carries no extras.
                DTM playerData = new DTM(0,0,objectSubCategoriesList.get(0).feed,(ArrayList<ObjectVideo>) objectSubCategoriesList.get(0).getObjectVideoLis());
                VideoPlayerActivity.Companion.setDtm(playerData);
                Intent intent = new Intent(getContext(), VideoPlayerActivity.class);
                seasonAdapter.notifyDataSetChanged();
                mContext.startActivity(intent);

            }
        }

    }

    public void shareApp() {

        // Same first-season check as playMovie; when it passes, the first video of the first
        // season is shared and the share click is tracked.
        if ((objectSubCategoriesList==null || objectSubCategoriesList.size()==0) || (objectSubCategoriesList.get(0).getObjectVideoLis() == null || objectSubCategoriesList.get(0).getObjectVideoLis().size()==0)) {
            Utilities.showMsg("No videos found ," , "You cannot share videos from empty category", getContext(), getActivity(), false);
        } else {
            ShareAppManager
                    .getShareAppManager()
                    .getShareLink(getContext(),(objectSubCategoriesList.get(0).getObjectVideoLis().get(0)));
            EventTrackingManager.getEventTrackingManager(FacebookSdk.getApplicationContext())
                    .trackClickedItem("videoShareIcon", null);
        }
    }

    public void addRemoveMovie() {

        if ((objectSubCategoriesList==null || objectSubCategoriesList.size()==0) || (objectSubCategoriesList.get(0).getObjectVideoLis() == null || objectSubCategoriesList.get(0).getObjectVideoLis().size()==0)) {
            Utilities.showMsg("No videos found ,","You cannot add videos from empty category" ,  getContext(), getActivity(), false);
        } else {

            // Login enabled with a user id toggles a server favorite; login enabled without one
            // asks the user to log in; login disabled toggles the local queue instead.
            if ((GlobalObject.enableLogin) && (GlobalObject.uid != 0)) {
                // contains and remove depend on ObjectVideo equality; new entries go to index 0,
                // so the latest addition comes first.
                if(GlobalObject.favoriteList.contains(showObject)) {
                    //Remove from favorites
                    binding.favText.setText(getResources().getString(R.string.add_to_fav));
                    binding.fav.setImageDrawable(Utilities.getImageFromDrawable(getContext(),"add_fav"));
                    GlobalObject.favoriteList.remove(showObject);
                    mainRepository.removeFromFavorite(showObject);
                }
                else {
                    //Add to favorites
                    GlobalObject.favoriteList.add(0, showObject);
                    mainRepository.addToFavorite(showObject);
                    binding.favText.setText(getResources().getString(R.string.remove_from_fav));
                    binding.fav.setImageDrawable(Utilities.getImageFromDrawable(mContext,"rmv_favorite"));

                }

            } else if ((GlobalObject.enableLogin) && (GlobalObject.uid == 0)) {
                Toast.makeText(getContext(), "You need To login First", Toast.LENGTH_SHORT).show();
            } else {
                if (GlobalObject.queueList.contains(showObject)) {
                    //Remove from queue
                    GlobalObject.queueList.remove(showObject);
                    binding.favText.setText(getResources().getString(R.string.add_to_playlists));
                    binding.fav.setImageDrawable(Utilities.getImageFromDrawable(mContext,"add_fav"));
                } else {
                    //Add to queue
                    GlobalObject.queueList.add(0, showObject);
                    binding.favText.setText(getResources().getString(R.string.remove_from_playlist));
                    binding.fav.setImageDrawable(Utilities.getImageFromDrawable(mContext,"rmv_favorite"));
                }

                // Runs after either queue change, so Utilities.addQueueList always gets the
                // updated queueList.
                Utilities.addQueueList(getContext());

            }
        }

    }


    /**
     * Chooses the label by the same login and list rules as addRemoveMovie, changing only the text
     * and not the icon.
     */
    public void setFavPlayListText(){
        if(!GlobalObject.enableLogin){
            if(GlobalObject.queueList.contains(showObject)){
                 binding.favText.setText(getResources().getString(R.string.remove_from_playlist));
            }else{
                binding.favText.setText(getResources().getString(R.string.add_to_playlists));
            }
        }else{
            // Creating the list here keeps the contains checks here and in addRemoveMovie from
            // meeting null.
            if(GlobalObject.favoriteList ==null){
                GlobalObject.favoriteList = new ArrayList<>();
            }
            if(GlobalObject.favoriteList.contains(showObject)){
                binding.favText.setText(getResources().getString(R.string.remove_from_fav));
            }else{
                binding.favText.setText(getResources().getString(R.string.add_to_fav));
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("sizeoflist","backpressed");
    }

}
