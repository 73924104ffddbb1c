/*
 * Passes a browse-details screen the sub-category list for one chosen category as LiveData. The
 * list comes from the shared MainRepository, which is looked up once in the constructor.
 */
package com.lorvinix.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.lorvinix.MainRepository;
import com.lorvinix.model.Object_SubCategories;

import java.util.List;

public class BrowseDetailsViewModel extends AndroidViewModel 
{

    private MainRepository mainRepository;

    public BrowseDetailsViewModel(@NonNull Application application) 
	{
        super(application);
        if (mainRepository == null)
            mainRepository = MainRepository.getInstance(application);
    }

    /**
     * Keeps no cache of its own: each call forwards categoryId straight to the repository.
     */
    public LiveData<List<Object_SubCategories>>getLiveSubCategory(int categoryId) 
	{
        return mainRepository.getSubCatLMDListBrowse(categoryId);
    }
}
