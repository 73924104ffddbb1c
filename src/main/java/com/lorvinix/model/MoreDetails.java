/*
 * Holds a user id, a name and a login flag for data-bound views, and derives the shown name and
 * the register/login visibility from them. When login is enabled, a non-zero uid means a signed-in
 * user named from GlobalObject.uname, and zero means a guest.
 */
package com.lorvinix.model;

import android.util.Log;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.jalnevia.filmrisf.BR;
import com.jalnevia.filmrisf.GlobalObject;

/**
 * Observable login state for data binding. Each setter notifies its property by its BR id.
 */
public class MoreDetails extends BaseObservable {
    private boolean isShowRegLog;
    private boolean isLoginEnabled = false;
    private int uid;
    private String userName;

    public MoreDetails(String name, int uid, boolean isLoginEnabled) {
        this.userName = name;
        this.uid = uid;
        this.isLoginEnabled = isLoginEnabled;
        Log.i("TAG", "MoreDetails: ");
        // Running this here means the name passed in is replaced whenever login is enabled.
        updateFields();
    }


    public void setShowRegLog(boolean showRegLog) {
        isShowRegLog = showRegLog;
        notifyPropertyChanged(BR.isShowRegLog);
    }

    @Bindable
    public boolean getIsShowRegLog() {
        return isShowRegLog;
    }

    @Bindable
    public boolean getIsLoginEnabled() {
        return isLoginEnabled;
    }

    /**
     * Does not rerun updateFields, so enabling login changes nothing until setUid is called.
     */
    public void setIsLoginEnabled(boolean isLoginEnabled) {
        this.isLoginEnabled = isLoginEnabled;
        notifyPropertyChanged(BR.isLoginEnabled);
    }

    @Bindable
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        notifyPropertyChanged(BR.userName);
    }

    @Bindable
    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
        notifyPropertyChanged(BR.uid);
        updateFields();
    }

    private void updateFields() {
        if (isLoginEnabled) {
            // Any non-zero uid, negatives included, counts as signed in.
            if (uid != 0) {
                setShowRegLog(false);
                setUserName(GlobalObject.uname);
            } else {
                setUserName("Guest");
                setShowRegLog(true);
            }
        }
    }


}
