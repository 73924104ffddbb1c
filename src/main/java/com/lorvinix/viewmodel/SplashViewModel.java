/*
 * Gives a splash screen two LiveData handles, a root API status flag and an error code. Both start
 * as empty local objects, and fetchRootData swaps them for the repository's own instances.
 */
package com.lorvinix.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lorvinix.MainRepository;

public class SplashViewModel extends AndroidViewModel {
    private final int CAT_ROOT = 1;
    private MutableLiveData<Integer> liveSplashDataError;
    private MutableLiveData<Boolean> rootAPIStatus;
    private Application mApplication;



    public SplashViewModel(Application application) {
        super(application);
        liveSplashDataError = new MutableLiveData<>();
        rootAPIStatus = new MutableLiveData<>();
        mApplication = application;
    }

    public MutableLiveData<Integer> getLiveSplashDataError() {
        return liveSplashDataError;
    }

    public void setLiveSplashDataError(MutableLiveData<Integer> liveSplashDataError) {
        this.liveSplashDataError = liveSplashDataError;
    }

    public MutableLiveData<Boolean> getRootAPIStatus() {
        return rootAPIStatus;
    }

    public void setRootAPIStatus(MutableLiveData<Boolean> rootAPIStatus) {
        this.rootAPIStatus = rootAPIStatus;
    }

    /**
     * Observers must subscribe after this call. Anything already observing the earlier objects
     * keeps watching local LiveData that nothing here updates.
     */
    public void fetchRootData() {
        MainRepository mainRepository = MainRepository.getInstance(mApplication);
        setLiveSplashDataError(mainRepository.getLiveSplashDataError());
        setRootAPIStatus(mainRepository.getRootAPIStatus());
    }


}
