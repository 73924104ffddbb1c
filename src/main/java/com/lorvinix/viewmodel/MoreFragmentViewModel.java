/*
 * Backs a "more" screen with a MoreDetails snapshot of GlobalObject's user name, uid and login
 * flag. It also passes logout, user-details and favourites-count calls through to MainRepository.
 */
package com.lorvinix.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lorvinix.MainRepository;
import com.lorvinix.model.MoreDetails;
import com.jalnevia.filmrisf.GlobalObject;

/*
* This class is intended to  access the data from main repo and return the type of data from there
* */
public class MoreFragmentViewModel extends AndroidViewModel {
    /**
     * The field initialiser runs when the view model is built, so later GlobalObject changes reach
     * the snapshot only through notifyDataChanged, which updates just uid.
     */
    private MoreDetails moreDetails = new MoreDetails(GlobalObject.uname, GlobalObject.uid, GlobalObject.enableLogin);
    private MainRepository mainRepository;
    private Context context;

    public MoreFragmentViewModel(@NonNull Application application) {
        super(application);
        context = application;
        if (mainRepository == null) {
            mainRepository = MainRepository.getInstance(application);
        }
    }

    public MoreDetails getMoreDetails() {
        return moreDetails;
    }

    public void setMoreDetails(MoreDetails moreDetails) {
    }

    public void logoutUser() {
        mainRepository.logoutUser();
    }

    public MutableLiveData<String> getUserDetails() {
        return mainRepository.getUserDetails();
    }

    public void notifyDataChanged() {
        moreDetails.setUid(GlobalObject.uid);
    }

    /**
     * Returns a plain int rather than LiveData, so a caller must ask again to see a changed count.
     */
    public int getFavouriteList(){
        return mainRepository.getFavSize();
    }
}
