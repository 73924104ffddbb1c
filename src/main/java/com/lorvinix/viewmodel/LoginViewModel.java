/*
 * Holds the login form and turns a login attempt into observable results. The public email and
 * password LiveData feed onClick, which publishes a LoginUser to getUser observers. They also feed
 * getLoginResponse, which hands them to MainRepository. Replies arriving through the
 * NetworkInterface callback with code 1003 are parsed, and the outcome is written into
 * GlobalObject's static uid, sessionId and loginMsg.
 */
package com.lorvinix.viewmodel;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;
import com.dorridex.datamanager.DataManager;
import com.lorvinix.MainRepository;
import com.lorvinix.Parser;
import com.lorvinix.model.LoginUser;
import com.lorvinix.utility.Utilities;
import com.dorridex.Network.NetworkInterface;
import com.jalnevia.filmrisf.GlobalObject;

import java.util.HashMap;
import java.util.Map;

public class LoginViewModel extends AndroidViewModel implements NetworkInterface
{

    /**
     * Created lazily by getUser, while onClick writes to it without a check, so getUser must be
     * called before onClick or a NullPointerException follows.
     */
    private MutableLiveData<LoginUser> userMutableLiveData;
    public MutableLiveData<String> emailAddress=new MutableLiveData<>();
    public MutableLiveData<String> password=new MutableLiveData<>();
    private MutableLiveData<String> loginResponseLiveData = new MutableLiveData<>();
    private MainRepository mainRepository;

    public LoginViewModel(@NonNull Application application) {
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
     * Disables the tapped view so it cannot fire again, then publishes a LoginUser with the
     * current values. A field that was never set gives null.
     */
    public void onClick(View view) {

        view.setEnabled(false);

        LoginUser loginUser = new LoginUser(emailAddress.getValue(),
                password.getValue());

        userMutableLiveData.setValue(loginUser);
    }

    @Override
    public void getNetworkResponse(String response, int requestCode) {
        // Only replies tagged 1003 are handled. The parsed "true" or "false" string is posted to
        // loginResponseLiveData after the progress dialog is closed.
        if (requestCode == 1003) {
            String login_details = parseLoginUserResponse(response);
            if (login_details == null)
                return;
            Utilities.closeProgressDialog();
            loginResponseLiveData.setValue(login_details);
        }
    }

    /**
     * Returns "true" only when the parsed status is "ok". In that case uid (via parseInt), session
     * id and message are copied into GlobalObject. Every other path sets loginMsg and returns
     * "false". A null map or a non-ok status also resets uid to 0 and sessionId to empty. Example:
     * status "fail" with msg "bad password" leaves loginMsg "bad password" and uid 0.
     */
    private String parseLoginUserResponse(String response)
    {
        Map<String, String> loginInfo = null;
        Parser parser = null;
        if (response != "" && response != null)
        {
            parser = new Parser();
            loginInfo = parser.parseLoginInfo(response);

            if (loginInfo != null)
            {
                if (loginInfo.get("status").equals("ok"))//if login is successful
                {//if so we store the details in GlobalObject
                    GlobalObject.uid = Integer.parseInt(loginInfo.get("uid"));
                    GlobalObject.sessionId = loginInfo.get("session-id");
                    GlobalObject.loginMsg = loginInfo.get("msg");
                    DataManager dm = GlobalObject.dataManagerObj;
                    // On success, asks the DataManager for the favourites with an empty URL and a
                    // null listener.
                    dm.getData("", DataManager.FAVORITE_LIST, null);
                    return "true";
                }
                else {
                    GlobalObject.loginMsg = loginInfo.get("msg");
                }
            } else {
                GlobalObject.loginMsg = "Sorry, you cannot be logged in at the moment. Please try again later";
            }
        }//def (response != "" && response != null) condition end
        else {
            GlobalObject.loginMsg = "Sorry, you cannot be logged in at the moment. Please try again later";
            return "false";
        }

        // Reached only when no map was parsed or status was not "ok". This clears any earlier
        // session values so they do not survive a failed attempt.
        GlobalObject.uid = 0;
        GlobalObject.sessionId = "";
        return "false";
    }


    /**
     * Builds a new map on each call with the keys "user" and "pass" and asks the repository again.
     */
    public MutableLiveData<Boolean> getLoginResponse() {
        HashMap codes = new HashMap();
        codes.put("user", emailAddress.getValue());
        codes.put("pass", password.getValue());
        return mainRepository.getLoginResponse(codes);
    }

    @Override
    public void getNetworkError(VolleyError error, int requestCode) {

    }
}
