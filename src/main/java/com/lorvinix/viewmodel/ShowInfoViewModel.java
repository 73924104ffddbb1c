/*
 * Serves a show info screen with seasons by id, show data for a category URL, and paged extra
 * videos, all as LiveData from the shared MainRepository. fetchMoreVods requests a page, and the
 * results arrive on getMoreData's LiveData.
 */
package com.lorvinix.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.lorvinix.MainRepository;
import com.lorvinix.model.ObjectVideo;
import com.lorvinix.model.Object_SubCategories;

import java.util.List;

public class ShowInfoViewModel extends AndroidViewModel {

    private MainRepository mainRepository;

    public ShowInfoViewModel(@NonNull Application application) {
        super(application);
        if (mainRepository ==null)
            mainRepository = MainRepository.getInstance(application);
    }

    public LiveData<List<ObjectVideo>>getLiveSubCategory(String id) {
        return mainRepository.getSeason(id);
    }
    public LiveData<List<Object_SubCategories>> getShowData(String catUrl, int vodsCount) {
        return mainRepository.getShowData(catUrl, vodsCount);
    }

    public void fetchMoreVods(String url, int index) {
        // Appends the index as a parameter. For example, "...?cat=5" with index 20 becomes
        // "...?cat=5&start-index=20", so the url must already carry a query string.
        url = url + "&start-index=" + index;
        mainRepository.fetchMoreVods(url);
    }

    public LiveData<List<ObjectVideo>>getMoreData(){
        return mainRepository.getLiveDataObjectMoreVideos();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The more-videos LiveData belongs to the shared repository and outlives this view model.
        // Resetting it to null stops the next screen from starting with old pages.
        mainRepository.getLiveDataObjectMoreVideos().setValue(null);
        Log.d("sizeoflist","onclearcalledd");
    }
}
