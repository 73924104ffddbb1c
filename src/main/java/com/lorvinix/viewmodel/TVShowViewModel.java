/*
 * Passes a TV show screen, as LiveData, the show data that the shared MainRepository builds for a
 * category URL and a vods count. The repository is looked up once in the constructor.
 */
package com.lorvinix.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.lorvinix.MainRepository;
import com.lorvinix.model.Object_SubCategories;

import java.util.List;

public class TVShowViewModel extends AndroidViewModel {

    private MainRepository mainRepository;
    public TVShowViewModel(Application application) {
        super(application);
        if (mainRepository ==null)
        mainRepository =MainRepository.getInstance(application);
    }


    public LiveData<List<Object_SubCategories>>  getShowData(String catUrl, int vodsCount) {
        return mainRepository.getShowData(catUrl, vodsCount);
    }

}
