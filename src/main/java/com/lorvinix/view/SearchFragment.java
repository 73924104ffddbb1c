/*
 * Shows a search box over three areas, recent queries, trending videos and search results, and
 * switches which of them is visible. Each text change cancels the pending timer and starts a new
 * 2-second timer. When it fires, getDatafromserver puts the query at the front of the recent list,
 * saves it as a system recent suggestion and asks SearchViewModel to search. Results and errors
 * come back through LiveData observers, which hide recent and trending and show either the result
 * list or the error image and text. The recent list is read from shared preferences when the view
 * is created and written back in onPause.
 */
package com.lorvinix.view;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.SearchRecentSuggestions;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.lorvinix.adapters.RecentQueryAdapter;
import com.lorvinix.adapters.SearchViewAdapter;
import com.lorvinix.adapters.TrendingQueryAdapter;
import com.lorvinix.interfaces.RecentSearchClickListener;
import com.lorvinix.model.ObjectVideo;
import com.lorvinix.utility.MySuggestionProvider;
import com.lorvinix.viewmodel.SearchViewModel;
import com.lorvinix.viewmodel.TrendingViewModel;
import com.jalnevia.filmrisf.CustomArrayList;
import com.jalnevia.filmrisf.R;
import com.jalnevia.filmrisf.SharedPrefMemory;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

public class SearchFragment extends Fragment implements SearchView.OnQueryTextListener, RecentSearchClickListener {
    /**
     * Static so that the static onNewIntent can reach it; it holds the SearchView of whichever
     * fragment last ran initializeView.
     */
    private static SearchView searchView;
    private RecyclerView recentRV, trendingRV;
    private TextView recentlabel, trendingLabel, errorTv, norecentlabeltv;
    private Button clearBtn;
    private String query;
    private DividerItemDecoration itemDecoration;
    private SharedPrefMemory sharedPrefMemory;
    private CustomArrayList customArrayList;
    /**
     * Replaced on each non-empty text change and cancelled on each change or submit, so at most
     * one delayed search is pending.
     */
    private Timer timer;
    private RecentQueryAdapter recentQueryAdapter;
    /**
     * Handed to SearchViewAdapter at setup and replaced by each search result emission.
     */
    private List<ObjectVideo> objectVideoList = new ArrayList<>();
    private SearchViewAdapter searchViewAdapter;
    private RecyclerView searchResponseRV;
    private SearchViewModel searchViewModel;
    private TrendingViewModel trendingViewModel;
    private TrendingQueryAdapter trendingAdapter;
    private DividerItemDecoration trendingItemdecoration;
    private CircularProgressView progressView;
    private ArrayList<ObjectVideo> trendingList;
    private LottieAnimationView imageView;
    /**
     * Set when a trending or recent item with an id is clicked, sent with the next search only,
     * then reset by getDatafromserver.
     */
    private String movieNID = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(getClass().getSimpleName(), "onCreateView: called");
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // Must run first, because the observers and clearSuggestions below use the views it finds.
        initializeView(view);
        sharedPrefMemory = new SharedPrefMemory(getContext());
        searchViewModel = ViewModelProviders.of(this).get(SearchViewModel.class);
        trendingViewModel = ViewModelProviders.of(this).get(TrendingViewModel.class);
        // Requests trending videos each time the view is created; the list arrives through the
        // observer registered next.
        trendingViewModel.trendingVideo();
        getTrendingDatafromViewModal();
        renderTrendingView();
        getDataFromViewModel();
        handleErrorFromViewModal();
        clearSuggestions();


        // Replaces the placeholder list made in initializeView. The clear listener set just above
        // reads the field when clicked, so it sees this loaded list.
        customArrayList = sharedPrefMemory.getSuggestionsfromSharedpref("suggestionListLey");
        recentQueryAdapter = new RecentQueryAdapter(customArrayList);
        return view;
    }

    private void getTrendingDatafromViewModal() {
        // A new list, or the first emission for a view built again, creates and attaches an
        // adapter. The same list in the same view only notifies the adapter already attached.
        trendingViewModel.getLiveObjecttrending().observe(this, new Observer<ArrayList<ObjectVideo>>() {
            @Override
            public void onChanged(ArrayList<ObjectVideo> objectVideos) {
                if (trendingAdapter == null || objectVideos != trendingList || trendingRV.getAdapter() != trendingAdapter) {
                    trendingList = objectVideos;
                    trendingAdapter = new TrendingQueryAdapter(trendingList);
                    trendingAdapter.setClickListener(SearchFragment.this);
                    trendingRV.setAdapter(trendingAdapter);
                } else {
                    trendingAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void handleErrorFromViewModal() {
        // Any error replaces the whole screen with the error image and text; showErrorviews also
        // stops the spinner.
        searchViewModel.getLiveDataError().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                searchResponseRV.setVisibility(View.GONE);
                showErrorviews();
                errorTv.setText(s);
                recentlabel.setVisibility(View.GONE);
                recentRV.setVisibility(View.GONE);
                trendingLabel.setVisibility(View.GONE);
                trendingRV.setVisibility(View.GONE);
                clearBtn.setVisibility(View.GONE);
                norecentlabeltv.setVisibility(View.GONE);
            }
        });
    }

    private void showErrorviews() {
        if (progressView.getVisibility() == View.VISIBLE) {
            progressView.setVisibility(View.GONE);
        }
        errorTv.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
    }

    private void hideErrorViews() {
        imageView.setVisibility(View.GONE);
        errorTv.setVisibility(View.GONE);
    }

    private void getDataFromViewModel() {
        // Each result emission switches the screen to the result list, hiding the spinner, the
        // recent and trending areas, the errors and the clear button.
        searchViewModel.getLiveObjectVideos().observe(SearchFragment.this, new Observer<List<ObjectVideo>>() {
            @Override
            public void onChanged(List<ObjectVideo> objectVideos) {
                searchResponseRV.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
                norecentlabeltv.setVisibility(View.GONE);
                hideRecentandTrendingViews();
                hideErrorViews();
                clearBtn.setVisibility(View.GONE);
                objectVideoList = objectVideos;
                // The adapter receives the new list through its own method rather than a plain
                // notify.
                searchViewAdapter.notifyObjectSetChanged(objectVideoList);
            }
        });
    }

    private void hideRecentandTrendingViews() {
        recentRV.setVisibility(View.GONE);
        recentlabel.setVisibility(View.GONE);
        trendingLabel.setVisibility(View.GONE);
        trendingRV.setVisibility(View.GONE);
    }

    /**
     * Empties only the in-memory list; the empty list reaches shared preferences at the next
     * onPause.
     */
    private void clearSuggestions() {
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customArrayList.clear();
                recentQueryAdapter.notifyDataSetChanged();
                clearBtn.setVisibility(View.GONE);
                norecentlabeltv.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The "no recent" label appears only for an empty list; otherwise it keeps its current
        // visibility.
        if (customArrayList.isEmpty()) {
            norecentlabeltv.setVisibility(View.VISIBLE);
            clearBtn.setVisibility(View.GONE);
        }
        recentRV.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recentRV.setLayoutManager(linearLayoutManager);

        itemDecoration = new DividerItemDecoration(recentRV.getContext(), linearLayoutManager.getOrientation());
        recentRV.addItemDecoration(itemDecoration);
        // The recent adapter is attached here, on each resume, rather than when the view is
        // created.
        recentRV.setAdapter(recentQueryAdapter);

        // Uses the recent list's layout manager for the orientation, which is vertical like the
        // trending list's.
        trendingItemdecoration = new DividerItemDecoration(trendingRV.getContext(), linearLayoutManager.getOrientation());
        trendingRV.addItemDecoration(trendingItemdecoration);
        recentQueryAdapter.setClickListener(this);
    }

    /**
     * Finds the views, wires the result list to SearchViewAdapter over objectVideoList, and
     * configures the SearchView and its close button.
     */
    public void initializeView(View view) {
        progressView = view.findViewById(R.id.progress_view);
        recentlabel = view.findViewById(R.id.tv_recent);
        trendingLabel = view.findViewById(R.id.tv_trending);
        trendingRV = view.findViewById(R.id.rv_trending);
        recentRV = view.findViewById(R.id.rv_recent);
        norecentlabeltv = view.findViewById(R.id.no_recent_label);

        imageView = view.findViewById(R.id.error_imageView);
        errorTv = view.findViewById(R.id.error_text);
        searchResponseRV = view.findViewById(R.id.search_recyclerView);
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        searchResponseRV.setLayoutManager(lm);
        searchResponseRV.setHasFixedSize(true);
        searchViewAdapter = new SearchViewAdapter(objectVideoList, getContext());
        searchResponseRV.setAdapter(searchViewAdapter);

        // Hide the soft keyboard when the results list is touched
        searchResponseRV.setOnTouchListener(new View.OnTouchListener() {
            @Override

            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager keyboard =
                        (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Returning false leaves the touch unconsumed, so the list still scrolls after the
                // keyboard is hidden.
                return false;
            }
        });


        // Placeholder so the field is never null; onCreateView replaces it with the stored list.
        customArrayList = new CustomArrayList();
        clearBtn = view.findViewById(R.id.clear);

        searchView = view.findViewById(R.id.searchView_fragment);
        searchView.setIconifiedByDefault(false);
        searchView.setFocusable(true);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // Links the box to the activity's searchable configuration, so the system recent
        // suggestions saved in getDatafromserver can be offered as suggestions.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setOnQueryTextListener(this);
        searchView.setQueryRefinementEnabled(true);
        // The close button is looked up by the appcompat library's own id inside the SearchView
        // layout.
        ImageView closeButton = view.findViewById(androidx.appcompat.R.id.search_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideErrorViews();
                showRecentandTrendingviews();
                clearBtn.setVisibility(View.VISIBLE);
                // Clearing the text also fires onQueryTextChange with empty text, which cancels
                // any pending delayed search.
                searchView.setQuery("", false);
                if (searchResponseRV.getVisibility() == View.VISIBLE) {
                    searchResponseRV.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showRecentandTrendingviews() {
        progressView.setVisibility(View.GONE);
        recentlabel.setVisibility(View.VISIBLE);
        recentRV.setVisibility(View.VISIBLE);
        trendingLabel.setVisibility(View.VISIBLE);
        trendingRV.setVisibility(View.VISIBLE);
        // The trending adapter exists only after the first trending emission, so before that there
        // is nothing to refresh.
        if (trendingAdapter != null) {
            trendingList.size();
            trendingAdapter.notifyDataSetChanged();
        }
    }

    private void renderTrendingView() {
        trendingRV.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        trendingRV.setLayoutManager(linearLayoutManager);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Empty submissions are ignored but still reported as handled.
        if (StringUtils.isEmpty(query)) return true;
        // The submit searches now, so the debounced search of the same text is cancelled.
        if (timer != null) {
            timer.cancel();
        }
        getDatafromserver(query, getContext());
        // Returning true tells SearchView the submit was handled, so it does not start its own
        // search intent.
        return true;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        // Cancelling on every change means only text left unchanged for 2 seconds is searched.
        if (timer != null) {
            timer.cancel();
        }
        // Empty text restores the home state of recent and trending lists and starts no search.
        if (StringUtils.isEmpty(newText)) {
            hideErrorViews();
            showRecentandTrendingviews();
            clearBtn.setVisibility(View.VISIBLE);
            if (searchResponseRV.getVisibility() == View.VISIBLE) {
                searchResponseRV.setVisibility(View.GONE);
            }
            imageView.setVisibility(View.GONE);
            recentQueryAdapter.notifyDataSetChanged();
            return true;
        }
        // The listener already runs on the main thread, where runOnUiThread runs the action at
        // once; requireNonNull throws if the fragment is not attached.
        Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressView.setVisibility(View.VISIBLE);
            }
        });

        // Debounce: search only after typing has paused
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so the search is handed to the main thread, where
                // the recent list and its adapter are used.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        getDatafromserver(newText, getContext());
                    }
                });
            }
        }, 2000);

        return true;
    }

    private void getDatafromserver(String query, Context context) {
        // Index 0 keeps the newest query first in the recent list.
        customArrayList.add(0, query);
        new SearchRecentSuggestions(searchView.getContext(), MySuggestionProvider.AUTHORITY, MySuggestionProvider.MODE).saveRecentQuery(query, null);
        searchViewModel.searchVideo(query, context, movieNID);
        // The id applies to one search only; later searches go without it until another item click
        // sets it.
        movieNID = "";
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same key that onCreateView reads, so the recent list survives the fragment
        // being rebuilt.
        sharedPrefMemory.saveSuggestionstoSharedPref(customArrayList, "suggestionListLey");
    }

    /**
     * Submitting with true runs onQueryTextSubmit, so the search starts at once without the delay;
     * a fragment's view must have been created first.
     */
    public static void onNewIntent(String query) {
        searchView.setQuery(query, true);
    }

    @Override
    public void onClick(View view, String textquery) {
        // Submitting with false sends the text through onQueryTextChange, so the search runs after
        // the 2-second delay.
        searchView.setQuery(textquery, false);
    }

    @Override
    public void onClick(View view, String textquery, String movieNID) {
        searchView.setQuery(textquery, false);
        // Stored after setQuery but well before the delayed search runs, so that search carries
        // this id.
        this.movieNID = movieNID;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // When results are showing, back returns to the recent and trending screen instead
                // of leaving.
                if (searchResponseRV.getVisibility() == View.VISIBLE) {
                    searchResponseRV.setVisibility(View.GONE);
                    hideErrorViews();
                    showRecentandTrendingviews();
                    clearBtn.setVisibility(View.VISIBLE);
                    searchView.setQuery("",  false);
                } else {
                    // Nothing to undo here, so the press goes on to the screen's own back handling.
                    setEnabled(false);
                    requireActivity().getOnBackPressedDispatcher().onBackPressed();
                    setEnabled(true);
                }
            }
        };

        // Registered with the fragment as lifecycle owner, so the callback is removed when the
        // fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }
}
