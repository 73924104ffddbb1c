/*
 * Connects the login layout's views to the view model's email and password LiveData in both
 * directions and wires up three clicks. Setting a variable, or a change in either LiveData, sets
 * bits in mDirtyFlags and requests a rebind. executeBindings then takes and clears those bits
 * under the lock and updates only the views those bits cover, registering observers on whichever
 * LiveData objects the current view model holds. Typing in either EditText writes back through the
 * inverse listeners. Clicks arrive through listener objects that are built once in the
 * constructor.
 */
package com.jalnevia.filmrisf.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.jalnevia.filmrisf.BR;
import com.jalnevia.filmrisf.R;

/**
 * Binds the login layout to a LoginViewModel and a LoginActivity. It also receives the three click
 * callbacks and routes them by source id in _internalCallbackOnClick.
 */
public class ActivityloginBindingImpl extends ActivityloginBinding implements com.jalnevia.filmrisf.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings gets null for them.
        sIncludes = null;
        // Views with an id but no binding expression, in slots 6 to 10. Slots 0 to 5 hold the
        // root and the views that do have bindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.register_label, 6);
        sViewsWithIds.put(R.id.about_login_label, 7);
        sViewsWithIds.put(R.id.forgot_password, 8);
        sViewsWithIds.put(R.id.dont_acc_label, 9);
        sViewsWithIds.put(R.id.loading_anim, 10);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;

    public ActivityloginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the slot count: the root, five bound views and five views that have only an id, in
        // slots 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * Slots map as 1 etEmail, 2 etPassword, 3 loginBtn, 4 registerLink and 5 closeLogin; the
     * arguments follow the base constructor's field order, not the slot order.
     */
    private ActivityloginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observed local fields: the emailAddress and password LiveData, ids 0 and 1.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (com.airbnb.lottie.LottieAnimationView) bindings[10]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            );
        // Tags are cleared on the bound views once they have been mapped, so they do not stay on
        // the views.
        this.closeLogin.setTag(null);
        this.etEmail.setTag(null);
        this.etPassword.setTag(null);
        this.loginBtn.setTag(null);
        this.registerLink.setTag(null);
        this.rootLayout.setTag(null);
        // Stores this binding on the root, so a later lookup on the same view can find it.
        setRootTag(root);
        // listeners
        mCallback5 = new com.jalnevia.filmrisf.generated.callback.OnClickListener(this, 2);
        // Source ids 2, 3 and 1 are the values _internalCallbackOnClick switches on; each listener
        // is built once and reused on every rebind.
        mCallback6 = new com.jalnevia.filmrisf.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.jalnevia.filmrisf.generated.callback.OnClickListener(this, 1);
        // Marks everything dirty, so the first executeBindings attaches the listeners and pushes
        // the initial text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-rebind bit, and every mask in executeBindings includes it, so
                // one pass refreshes all the views.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags are checked, since the layout has no child bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An id this layout does not use returns false, which tells the caller the variable was
        // not taken.
        if (BR.LoginViewModel == variableId) {
            setLoginViewModel((com.lorvinix.viewmodel.LoginViewModel) variable);
        }
        else if (BR.LoginActivity == variableId) {
            setLoginActivity((com.lorvinix.view.LoginActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoginViewModel(@Nullable com.lorvinix.viewmodel.LoginViewModel LoginViewModel) {
        this.mLoginViewModel = LoginViewModel;
        synchronized(this) {
            // 0x4 makes both text reads and both LiveData registrations run again against the new
            // view model.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setLoginActivity(@Nullable com.lorvinix.view.LoginActivity LoginActivity) {
        // No view depends on the activity; the click handlers read it at click time.
        this.mLoginActivity = LoginActivity;
        synchronized(this) {
            // 0x8 is in none of the masks in executeBindings, so a rebind caused only by this
            // change updates no view.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, 0 for email and 1 for
        // password; any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeLoginViewModelEmailAddress((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeLoginViewModelPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoginViewModelEmailAddress(androidx.lifecycle.MutableLiveData<java.lang.String> LoginViewModelEmailAddress, int fieldId) {
        // A LiveData change arrives as BR._all, so any change marks the email bit; returning true
        // asks the base class to rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeLoginViewModelPassword(androidx.lifecycle.MutableLiveData<java.lang.String> LoginViewModelPassword, int fieldId) {
        // The password works the same way, setting 0x2.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means bits set during this pass trigger
            // another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String loginViewModelEmailAddressGetValue = null;
        java.lang.String loginViewModelPasswordGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> LoginViewModelEmailAddress = null;
        // The variables are read into locals once, so a whole pass uses one view model even if a
        // setter runs meanwhile.
        com.lorvinix.viewmodel.LoginViewModel LoginViewModel = mLoginViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> LoginViewModelPassword = null;
        com.lorvinix.view.LoginActivity LoginActivity = mLoginActivity;

        // 0x17 covers the two fields, the view model and a full rebind, leaving out 0x8, the
        // activity.
        if ((dirtyFlags & 0x17L) != 0) {


                // 0x15 is emailAddress (0x1), the view model (0x4) and a full rebind (0x10).
                if ((dirtyFlags & 0x15L) != 0) {
                    if (LoginViewModel != null) {
                        // read LoginViewModel.emailAddress
                        LoginViewModelEmailAddress = LoginViewModel.emailAddress;
                    }
                    // Moves the slot-0 observation onto whatever LiveData the current view model
                    // holds, null included.
                    updateLiveDataRegistration(0, LoginViewModelEmailAddress);

                    // With no view model or no LiveData, the text passed on stays null.
                    if (LoginViewModelEmailAddress != null) {
                        // read LoginViewModel.emailAddress.getValue()
                        loginViewModelEmailAddressGetValue = LoginViewModelEmailAddress.getValue();
                    }
                }
                // 0x16 is password (0x2), the view model (0x4) and a full rebind (0x10).
                if ((dirtyFlags & 0x16L) != 0) {
                    if (LoginViewModel != null) {
                        // read LoginViewModel.password
                        LoginViewModelPassword = LoginViewModel.password;
                    }
                    // Slot 1 follows the password LiveData in the same way.
                    updateLiveDataRegistration(1, LoginViewModelPassword);

                    if (LoginViewModelPassword != null) {
                        // read LoginViewModel.password.getValue()
                        loginViewModelPasswordGetValue = LoginViewModelPassword.getValue();
                    }
                }
        }
        // Listener fields are final, so attaching them once on a full rebind is enough.
        if ((dirtyFlags & 0x10L) != 0) {

            // The text watchers are given only the after-change listeners, which push edits back
            // to the view model.
            this.closeLogin.setOnClickListener(mCallback6);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etEmail, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etEmailandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etPasswordandroidTextAttrChanged);
            this.loginBtn.setOnClickListener(mCallback4);
            this.registerLink.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // Typing calls setValue, which marks 0x1 and leads back here with the text that was
            // just typed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEmail, loginViewModelEmailAddressGetValue);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            // The password field is refreshed on bit 0x2, a new view model or a full rebind.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPassword, loginViewModelPasswordGetValue);
        }
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener etEmailandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of LoginViewModel.emailAddress.getValue()
            //         is LoginViewModel.emailAddress.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etEmail);
            // LoginViewModel.emailAddress
            androidx.lifecycle.MutableLiveData<java.lang.String> LoginViewModelEmailAddress = null;
            // LoginViewModel != null
            boolean LoginViewModelJavaLangObjectNull = false;
            // LoginViewModel
            com.lorvinix.viewmodel.LoginViewModel LoginViewModel = mLoginViewModel;
            // LoginViewModel.emailAddress != null
            boolean LoginViewModelEmailAddressJavaLangObjectNull = false;



            // With no view model, or no emailAddress LiveData, the typed text is dropped and
            // nothing is stored.
            LoginViewModelJavaLangObjectNull = (LoginViewModel) != (null);
            if (LoginViewModelJavaLangObjectNull) {


                LoginViewModelEmailAddress = LoginViewModel.emailAddress;

                LoginViewModelEmailAddressJavaLangObjectNull = (LoginViewModelEmailAddress) != (null);
                if (LoginViewModelEmailAddressJavaLangObjectNull) {




                    // setValue has to run on the main thread, and text-change callbacks arrive
                    // there.
                    LoginViewModelEmailAddress.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same as the email handler, writing etPassword's text into password.
     */
    private InverseBindingListener etPasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of LoginViewModel.password.getValue()
            //         is LoginViewModel.password.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPassword);
            // LoginViewModel.password
            androidx.lifecycle.MutableLiveData<java.lang.String> LoginViewModelPassword = null;
            // LoginViewModel != null
            boolean LoginViewModelJavaLangObjectNull = false;
            // LoginViewModel.password != null
            boolean LoginViewModelPasswordJavaLangObjectNull = false;
            // LoginViewModel
            com.lorvinix.viewmodel.LoginViewModel LoginViewModel = mLoginViewModel;



            // A password edit is dropped in the same way when the view model or its LiveData is
            // null.
            LoginViewModelJavaLangObjectNull = (LoginViewModel) != (null);
            if (LoginViewModelJavaLangObjectNull) {


                LoginViewModelPassword = LoginViewModel.password;

                LoginViewModelPasswordJavaLangObjectNull = (LoginViewModelPassword) != (null);
                if (LoginViewModelPasswordJavaLangObjectNull) {




                    LoginViewModelPassword.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // 1 loginBtn, 2 registerLink, 3 closeLogin.
        switch(sourceId) {
            case 1: {
                // LoginViewModel != null
                boolean LoginViewModelJavaLangObjectNull = false;
                // LoginViewModel
                com.lorvinix.viewmodel.LoginViewModel LoginViewModel = mLoginViewModel;


                // A click on the login button does nothing while no view model is set.
                LoginViewModelJavaLangObjectNull = (LoginViewModel) != (null);
                if (LoginViewModelJavaLangObjectNull) {


                    // The clicked button is passed on; onClick disables it until a result comes.
                    LoginViewModel.onClick(callbackArg_0);
                }
                break;
            }
            case 2: {
                // LoginActivity
                com.lorvinix.view.LoginActivity LoginActivity = mLoginActivity;
                // LoginActivity != null
                boolean LoginActivityJavaLangObjectNull = false;



                // Nothing happens on this click until setLoginActivity has been called.
                LoginActivityJavaLangObjectNull = (LoginActivity) != (null);
                if (LoginActivityJavaLangObjectNull) {


                    LoginActivity.onRegisterClick();
                }
                break;
            }
            case 3: {
                // LoginActivity != null
                boolean LoginActivityJavaLangObjectNull = false;
                // LoginActivity
                com.lorvinix.view.LoginActivity LoginActivity = mLoginActivity;


                LoginActivityJavaLangObjectNull = (LoginActivity) != (null);
                if (LoginActivityJavaLangObjectNull) {



                    // The close icon ends the activity directly, with no call into the view model.
                    LoginActivity.finish();
                }
                break;
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): LoginViewModel.emailAddress
        flag 1 (0x2L): LoginViewModel.password
        flag 2 (0x4L): LoginViewModel
        flag 3 (0x8L): LoginActivity
        flag 4 (0x10L): null
    flag mapping end*/
}
