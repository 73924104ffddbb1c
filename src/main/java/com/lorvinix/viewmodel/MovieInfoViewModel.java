/*
 * Lets a movie info screen observe the outcome of adding and removing favourites. It returns the
 * shared MainRepository's LiveData for each, and the repository is fetched once in the
 * constructor.
 */
package com.lorvinix.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.lorvinix.MainRepository;

public class MovieInfoViewModel extends AndroidViewModel {

   private MainRepository mainRepository;

    public MovieInfoViewModel(@NonNull Application application) {
        super(application);
        if (mainRepository ==null)
            mainRepository = MainRepository.getInstance(application);
    }

    public LiveData<String>getIsFavAdded(){
        return mainRepository.getIsFavAdded();
    }

    public LiveData<String>getIsFavRemoved(){
        return mainRepository.isFavRemoved();
    }
}
