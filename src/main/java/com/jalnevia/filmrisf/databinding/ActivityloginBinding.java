/*
 * Declares the typed view fields and the variable accessors for the activitylogin layout, along
 * with static inflate and bind factories. The factories go through ViewDataBinding and hand back
 * the concrete binding built for this layout. Every view field is final and set once in the
 * constructor. The two variables change only through the abstract setters, which the subclass
 * implements so that a change schedules a rebind.
 */
package com.jalnevia.filmrisf.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvinix.view.LoginActivity;
import com.lorvinix.viewmodel.LoginViewModel;
import com.jalnevia.filmrisf.R;

/**
 * Base binding for activitylogin: one final field per view with an id, and the LoginViewModel
 * and LoginActivity variables, which ActivityloginBindingImpl binds.
 */
public abstract class ActivityloginBinding extends ViewDataBinding {

    public final TextView aboutLoginLabel;

    public final ImageView closeLogin;

    public final TextView dontAccLabel;

    public final EditText etEmail;

    public final EditText etPassword;

    public final TextView forgotPassword;

    /**
     * This view has no binding expression and can be reached only through this field.
     */
    public final LottieAnimationView loadingAnim;

    public final Button loginBtn;

    public final TextView registerLabel;

    public final TextView registerLink;

    public final ConstraintLayout rootLayout;

    @Bindable
    protected LoginViewModel mLoginViewModel;

    @Bindable
    protected LoginActivity mLoginActivity;

    /**
     * _localFieldCount is passed through unchanged to ViewDataBinding. The view arguments must be
     * in the same order as the fields.
     */
    protected ActivityloginBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView aboutLoginLabel, ImageView closeLogin, TextView dontAccLabel, EditText etEmail,
            EditText etPassword, TextView forgotPassword, LottieAnimationView loadingAnim,
            Button loginBtn, TextView registerLabel, TextView registerLink,
            ConstraintLayout rootLayout) {
        // The superclass uses the count to size its table of observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.aboutLoginLabel = aboutLoginLabel;
        this.closeLogin = closeLogin;
        this.dontAccLabel = dontAccLabel;
        this.etEmail = etEmail;
        this.etPassword = etPassword;
        this.forgotPassword = forgotPassword;
        this.loadingAnim = loadingAnim;
        this.loginBtn = loginBtn;
        this.registerLabel = registerLabel;
        this.registerLink = registerLink;
        this.rootLayout = rootLayout;
    }

    public abstract void setLoginViewModel(LoginViewModel loginViewModel);

    /**
     * Returns null until setLoginViewModel has been called.
     */
    public LoginViewModel getLoginViewModel() {
        return mLoginViewModel;
    }

    public abstract void setLoginActivity(LoginActivity loginActivity);

    /**
     * Returns null until setLoginActivity has been called.
     */
    public LoginActivity getLoginActivity() {
        return mLoginActivity;
    }

    @NonNull
    public static ActivityloginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent, which is null unless one has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityloginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.activitylogin and returns the binding the library maps
        // to that layout; the cast holds because that binding extends this class.
        return (ActivityloginBinding)ViewDataBinding.<ActivityloginBinding>inflateInternal(inflater, R.layout.activitylogin, root, attachToRoot, component);
    }
    @NonNull
    public static ActivityloginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityloginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false, so the view is inflated without a parent's layout params
        // and is not attached anywhere.
        return (ActivityloginBinding)ViewDataBinding.<ActivityloginBinding>inflateInternal(inflater, R.layout.activitylogin, null, false, component);
    }
    /**
     * The view must be the root of an inflated activitylogin layout.
     */
    public static ActivityloginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityloginBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view that already exists; the layout id tells the library which binding class to
        // create for it.
        return (ActivityloginBinding)bind(component, view, R.layout.activitylogin);
    }
}
