package com.lorvinix.viewmodel;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.lorvinix.MainRepository;
import com.lorvinix.model.LoginUser;
import com.jalnevia.filmrisf.GlobalObject;

import java.util.HashMap;

public class RegistrationViewModel extends AndroidViewModel
{

    private MutableLiveData<LoginUser> userMutableLiveData;
    public MutableLiveData<String> userName=new MutableLiveData<>();
    public MutableLiveData<String> emailAddress=new MutableLiveData<>();
    public MutableLiveData<String> password=new MutableLiveData<>();
    private MainRepository mainRepository;

    public RegistrationViewModel(@NonNull Application application) {
        super(application);
        if (mainRepository==null)
            mainRepository = MainRepository.getInstance(application);
    }

    public MutableLiveData<LoginUser> getUser() {
        if (userMutableLiveData == null) {
            userMutableLiveData = new MutableLiveData<LoginUser>();
        }
        return userMutableLiveData;
    }

    /**
     * Hands the typed fields to the screen, which checks them. getUser() must have been called
     * beforehand, because userMutableLiveData is only created there.
     */
    public void onClick(View view) {

        LoginUser loginUser = new LoginUser(userName.getValue(), emailAddress.getValue(),
                password.getValue());

        userMutableLiveData.setValue(loginUser);
    }

    /**
     * Sends the current name, password and email as "username", "password" and "emailid", then
     * returns the repository's LiveData for the outcome: "ok" or the server's message.
     */
    public MutableLiveData<String> getRegistrationResponse() {
        MutableLiveData<String> registrationResponse = mainRepository.getRegistrationResponse();
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("username", userName.getValue());
        dataMap.put("password", password.getValue());
        dataMap.put("emailid", emailAddress.getValue());
        mainRepository.registeredUser(GlobalObject.REGISTER_URL + GlobalObject.deviceId, dataMap);
        return registrationResponse;
    }
}
