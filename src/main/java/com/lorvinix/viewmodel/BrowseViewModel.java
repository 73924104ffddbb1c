/*
 * Gives a browse screen the root category list as LiveData. The list comes from the shared
 * MainRepository, which is obtained once at construction.
 */
package com.lorvinix.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.lorvinix.MainRepository;
import com.dorridex.datamanager.ObjectCategories;

import java.util.List;

public class BrowseViewModel extends AndroidViewModel {

    private MainRepository mainRepository;
    public BrowseViewModel(@NonNull Application application) {
        super(application);
        if (mainRepository==null)
            mainRepository =MainRepository.getInstance(application);
    }

    /**
     * Each call goes to the repository, and observers receive whatever list it publishes, because
     * this class holds no copy.
     */
    public LiveData<List<ObjectCategories>> getLiveDataCategory() {
        return mainRepository.getRootCategoryList();
    }

}
