/*
 * Builds the home screen: a carousel of featured videos above a non-scrolling list of
 * subcategories, both filled from HomeViewModel LiveData. The inflated view is cached in
 * GlobalObject.savedHomeState so a later visit can reuse it, and firstTime records whether this
 * instance built a fresh view; onActivityCreated wires view models and observers only in that
 * case. onAttach must run first because the carousel image listener and its click handler use
 * mContext. Tapping a carousel page routes by the item's type to the show info screen, the TV show
 * screen or the video player.
 */
package com.lorvinix.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lorvinix.adapters.VerticalViewRecAdapter;
import com.lorvinix.model.DTM;
import com.lorvinix.model.ObjectVideo;
import com.lorvinix.model.Object_SubCategories;
import com.lorvinix.viewmodel.HomeViewModel;
import com.lorvinix.viewmodel.TrendingViewModel;
import com.jalnevia.filmrisf.EventTrackingManager;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.R;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageListener;
import com.synnapps.carouselview.PageIndicator;
import com.zenlavex.VideoPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    private HomeViewModel mViewModel;
    private BottomNavigationView bottomNavigationView;
    private RecyclerView verticalRecView;
    private VerticalViewRecAdapter verticalViewRecAdapter;
    /**
     * The adapter is built with this empty list; the subcategory observer later replaces the field
     * and hands the new list to the adapter through notifyDataChanged.
     */
    private ArrayList<Object_SubCategories> subCategoriesArrayList;
    private TrendingViewModel trendingViewModel;
    /**
     * Indexed by carousel page position, so its order must match the page count given to
     * carouselView.
     */
    private ArrayList<ObjectVideo> carouselList;
    ConstraintLayout loadingViewLayout;
    LinearLayout viewLayout;
    private Context mContext;
    private CarouselView carouselView;
    /**
     * True when this instance inflated the view itself; false when a cached, detached view is
     * returned as-is, which makes onActivityCreated return early.
     */
    boolean firstTime = true;
    /**
     * Set once the carousel observer receives a non-empty list; the subcategory observer reads it
     * to decide whether the carousel is shown.
     */
    private boolean showCarousel = false;
    LottieAnimationView lottieAnimationView;

    /**
     * CarouselView calls this once per page: it loads the landscape HD image with a placeholder
     * and gives the page a click handler that routes on that item's type.
     */
    private ImageListener imageListener = new ImageListener() {
        @Override
        public void setImageForPosition(final int position, ImageView imageView) {
            // FIT_XY stretches the image to fill the page whatever its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(mContext)
                    .load(carouselList.get(position).getHdImageLandscape()).placeholder(R.drawable.place_holder)
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    EventTrackingManager.getEventTrackingManager(mContext)
                            .trackClickedItem("carouselCLicked",null);

                    // A list-of-list type with showVideoInfo on opens the info screen; the item
                    // goes through the static ShowInfoFragment.showObject field, and only the tab
                    // title goes in the bundle.
                    if (carouselList.get(position).getType()
                            .equalsIgnoreCase(mContext.getResources().getString(R.string.feedTypelistOfList))
                            && GlobalObject.showVideoInfo) {

                        ShowInfoFragment.showObject = carouselList.get(position);

                        Bundle showsBundle = new Bundle();
                        showsBundle.putString(mContext.getResources().getString(R.string.tabTitle), "Show");
                        Navigation.findNavController(view).navigate(R.id.showInfoFragment, showsBundle);

                    } else if (carouselList.get(position).getType()
                            .equalsIgnoreCase(mContext.getResources().getString(R.string.feedTypelistOfList))
                            && !GlobalObject.showVideoInfo) {
                        Bundle showsBundle = new Bundle();
                        // Integer.parseInt throws NumberFormatException if the item's id is not
                        // numeric.
                        showsBundle.putInt(mContext.getString(R.string.showId), Integer.parseInt(carouselList.get(position).getId()));
                        showsBundle.putString("url", carouselList.get(position).getFeedUrl());
                        showsBundle.putString(mContext.getResources().getString(R.string.tabTitle), "Show");
                        Navigation.findNavController(view).navigate(R.id.tvshow, showsBundle);
                    } else if (carouselList.get(position).getFeedType().equalsIgnoreCase(mContext.getResources().getString(R.string.feedtypePlayList))) {
                        if (carouselList.get(position).getPlaylist()!=null && carouselList.get(position).getPlaylist().size()>0) {
                            // The player starts at the first playlist entry's feed URL with the
                            // whole playlist attached, and gets the DTM through the companion
                            // setter before the activity is started.
                            DTM dtm = new DTM(0, 0, carouselList.get(position).getPlaylist().get(0).feedUrl, carouselList.get(position).getPlaylist());
                            VideoPlayerActivity.Companion.setDtm(dtm);
                            Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                            mContext.startActivity(intent);
                        }else{
                            // A null or empty playlist shows a toast instead of opening the
                            // player.
                            Toast.makeText(mContext,"Hey watch this on Roku TV",Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
        }
    };

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Three cases: no cached view, so inflate and keep firstTime true; a cached view with no
     * parent, which is reused and sets firstTime false; or a cached view still attached elsewhere,
     * which is detached, dropped and inflated again with firstTime true.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reuse the cached home view; rebuild it if it is still attached to an old parent
        if (GlobalObject.savedHomeState == null) {
            GlobalObject.savedHomeState = inflater.inflate(R.layout.v2_home_fragment, container, false);
            initializeView(GlobalObject.savedHomeState);
        } else {
            firstTime = false;
            // A view can have only one parent, so returning one still attached would make the
            // container's addView throw IllegalStateException.
            if (GlobalObject.savedHomeState.getParent() != null) {
                ((ViewGroup) GlobalObject.savedHomeState.getParent()).removeView(GlobalObject.savedHomeState);
                GlobalObject.savedHomeState = null;
                GlobalObject.savedHomeState = inflater.inflate(R.layout.v2_home_fragment, container, false);
                initializeView(GlobalObject.savedHomeState);
                firstTime = true;
            }
        }

        return GlobalObject.savedHomeState;
    }

    /**
     * Finds the views, shows the loading layout and gives the RecyclerView and carousel their
     * adapter and listener; bottomNavigationView comes from the activity, so getActivity() must be
     * non-null here.
     */
    private void initializeView(View view) {
        carouselList = new ArrayList<>();
        bottomNavigationView = getActivity().findViewById(R.id.nav_view);
        viewLayout = view.findViewById(R.id.view_layout);
        loadingViewLayout = view.findViewById(R.id.loading_view_layout);
        carouselView = view.findViewById(R.id.carouselView);
        lottieAnimationView = view.findViewById(R.id.loading_anim);
        loadingViewLayout.setVisibility(View.VISIBLE);
        verticalRecView = view.findViewById(R.id.vertical_rv);
        // Disabling vertical scrolling stops the RecyclerView from scrolling on its own.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        verticalRecView.setLayoutManager(linearLayoutManager);

        subCategoriesArrayList = new ArrayList<>();

        verticalViewRecAdapter = new VerticalViewRecAdapter(subCategoriesArrayList, getContext());
        verticalRecView.setAdapter(verticalViewRecAdapter);

        carouselView.setImageListener(imageListener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the carousel image listener, which Glide and the click handler use outside the
        // fragment's own callbacks.
        mContext = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the cached view was reused, no view models, observers or listeners are attached by
        // this call.
        if (!firstTime) return;
        mViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        mViewModel.getCarouselList().observe(this, new Observer<ArrayList<ObjectVideo>>() {
            @Override
            public void onChanged(@Nullable ArrayList<ObjectVideo> carouselVideos) {
                // A non-empty list is appended and its size becomes the page count, which makes
                // the carousel request images; a null or empty list hides the carousel.
                if (carouselVideos != null && carouselVideos.size() != 0) {
                    showCarousel = true;
                    carouselList.addAll(carouselVideos);
                    carouselView.setPageCount(carouselList.size());
                } else {
                    carouselView.setVisibility(View.GONE);
                }
            }
        });
        mViewModel.getLiveSubCategory().observe(this, new Observer<List<Object_SubCategories>>() {
            @Override
            public void onChanged(@Nullable List<Object_SubCategories> objectSubCategories) {
                // The cast assumes the LiveData delivers an ArrayList; any other List type throws
                // ClassCastException.
                subCategoriesArrayList = (ArrayList<Object_SubCategories>) objectSubCategories;
                verticalViewRecAdapter.notifyDataChanged(subCategoriesArrayList);
                // The first subcategory list swaps the loading layout for content and shows the
                // bottom navigation; the carousel appears only if carousel data has already
                // arrived by then.
                viewLayout.setVisibility(View.VISIBLE);
                loadingViewLayout.setVisibility(View.GONE);
                bottomNavigationView.setVisibility(View.VISIBLE);
                carouselView.setVisibility(showCarousel ? View.VISIBLE : View.GONE);
                verticalRecView.setNestedScrollingEnabled(false);
            }
        });

        trendingViewModel = ViewModelProviders.of(this).get(TrendingViewModel.class);
        // The trending request is started here, before its LiveData is observed.
        trendingViewModel.trendingVideo();
        trendingViewModel.getLiveObjecttrending().observe(this, new Observer<ArrayList<ObjectVideo>>() {
            @Override
            public void onChanged(ArrayList<ObjectVideo> objectTrendingVideoArrayList) {

            }
        });

        carouselView.addOnPageChangeListener(new PageIndicator() {
            @Override
            public void setViewPager(ViewPager view) {

            }

            @Override
            public void setViewPager(ViewPager view, int initialPosition) {

            }

            @Override
            public void notifyDataSetChanged() {

            }

            @Override
            public void setCurrentItem(int item) {

            }

            @Override
            public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

}
