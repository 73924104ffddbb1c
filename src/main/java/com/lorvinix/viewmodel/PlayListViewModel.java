/*
 * Wraps GlobalObject's queue list in LiveData for a playlist screen, with no Application access or
 * repository.
 */
package com.lorvinix.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lorvinix.model.ObjectVideo;
import com.jalnevia.filmrisf.GlobalObject;

import java.util.List;

public class PlayListViewModel extends ViewModel {
    private MutableLiveData<List<ObjectVideo>> playListFavVideos;
    private List<ObjectVideo> playList = GlobalObject.queueList;
    public PlayListViewModel() {
        super();
    }

    public LiveData<List<ObjectVideo>> getPlayListVideos()
    {
        // Created and filled on the first call only. Later calls return the same LiveData holding
        // the list reference captured when the view model was built.
        if (playListFavVideos == null)
        {
            playListFavVideos = new MutableLiveData<>();
            playListFavVideos.setValue(playList);
        }
        return playListFavVideos;
    }

}
