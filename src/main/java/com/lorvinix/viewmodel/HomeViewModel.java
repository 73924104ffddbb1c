/*
 * Supplies a home screen with two LiveData streams from the shared MainRepository: the
 * sub-category rows and the carousel videos. Creating the view model also triggers the
 * repository's sendDataToBackend call.
 */
package com.lorvinix.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.lorvinix.MainRepository;
import com.lorvinix.model.ObjectVideo;
import com.lorvinix.model.Object_SubCategories;

import java.util.ArrayList;
import java.util.List;

public class HomeViewModel extends AndroidViewModel
{

    private MainRepository mainRepository;

    public HomeViewModel(@NonNull Application application)
    {
        super(application);
        // The field is null in every new instance, so this block runs once per HomeViewModel
        // created and sendDataToBackend is called that many times.
        if (mainRepository ==null) {
            mainRepository = MainRepository.getInstance(application);
            mainRepository.sendDataToBackend();
        }

    }

    public LiveData<List<Object_SubCategories>>getLiveSubCategory()
    {
        return mainRepository.getSubCatLMDList();
    }

    public LiveData<ArrayList<ObjectVideo>>getCarouselList()
    {
        return mainRepository.getCarouselLiveDataobject();
    }

}
