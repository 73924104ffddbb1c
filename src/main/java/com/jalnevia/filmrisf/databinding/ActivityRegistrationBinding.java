/*
 * Defines the abstract data-binding class for the activity_registration layout. It holds final
 * references to that layout's views, supplied through the constructor. It also declares two
 * bindable variables, a RegistrationViewModel and a RegistrationActivity: their getters are here,
 * and their setters are left to a subclass. Static inflate and bind factories create or attach an
 * instance. Those without a component argument pass DataBindingUtil's default component to their
 * deprecated overloads.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvinix.view.RegistrationActivity;
import com.lorvinix.viewmodel.RegistrationViewModel;
import com.jalnevia.filmrisf.R;

public abstract class ActivityRegistrationBinding extends ViewDataBinding {

    public final TextView aboutRegisterLabel;

    public final TextView alreadyacclabel;

    public final CardView cardviewEmail;

    public final CardView cardviewName;

    public final CardView cardviewPassword;

    public final CardView cardviewRegisterbtn;

    public final ImageView closeRegister;

    public final EditText etEmail;

    public final EditText etName;

    public final EditText etPassword;

    public final LottieAnimationView loadingAnim;

    public final TextView registerLabel;

    public final Button registerbtn;

    public final ConstraintLayout rootLayout;

    public final TextView signInLink;

    public final TextView tandcLabel;

    /**
     * Read through the getters below and written only by a subclass's implementation of the
     * matching abstract setter.
     */
    @Bindable
    protected RegistrationViewModel mRegistrationViewModel;

    @Bindable
    protected RegistrationActivity mRegistrationActivity;

    /**
     * The views arrive already located in the inflated layout. _bindingComponent and
     * _localFieldCount are passed unchanged to ViewDataBinding.
     */
    protected ActivityRegistrationBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView aboutRegisterLabel, TextView alreadyacclabel, CardView cardviewEmail,
            CardView cardviewName, CardView cardviewPassword, CardView cardviewRegisterbtn,
            ImageView closeRegister, EditText etEmail, EditText etName, EditText etPassword,
            LottieAnimationView loadingAnim, TextView registerLabel, Button registerbtn,
            ConstraintLayout rootLayout, TextView signInLink, TextView tandcLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aboutRegisterLabel = aboutRegisterLabel;
        this.alreadyacclabel = alreadyacclabel;
        this.cardviewEmail = cardviewEmail;
        this.cardviewName = cardviewName;
        this.cardviewPassword = cardviewPassword;
        this.cardviewRegisterbtn = cardviewRegisterbtn;
        this.closeRegister = closeRegister;
        this.etEmail = etEmail;
        this.etName = etName;
        this.etPassword = etPassword;
        this.loadingAnim = loadingAnim;
        this.registerLabel = registerLabel;
        this.registerbtn = registerbtn;
        this.rootLayout = rootLayout;
        this.signInLink = signInLink;
        this.tandcLabel = tandcLabel;
    }

    /**
     * The abstract setter leaves to the subclass how the variable is stored and rebound.
     */
    public abstract void setRegistrationViewModel(RegistrationViewModel registrationViewModel);

    public RegistrationViewModel getRegistrationViewModel() {
        return mRegistrationViewModel;
    }

    public abstract void setRegistrationActivity(RegistrationActivity registrationActivity);

    public RegistrationActivity getRegistrationActivity() {
        return mRegistrationActivity;
    }

    /**
     * Inflates activity_registration under root, attaching it only when attachToRoot is true.
     */
    @NonNull
    public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The overloads taking a component all resolve here or in bind. The cast is needed because
     * inflateInternal is generic over the binding type.
     */
    @NonNull
    @Deprecated
    public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivityRegistrationBinding)ViewDataBinding.<ActivityRegistrationBinding>inflateInternal(inflater, R.layout.activity_registration, root, attachToRoot, component);
    }
    /**
     * There is no parent here, so the new layout is not attached to anything.
     */
    @NonNull
    public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * A null root and attachToRoot of false leave attaching the returned binding's root view to
     * the caller.
     */
    @NonNull
    @Deprecated
    public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (ActivityRegistrationBinding)ViewDataBinding.<ActivityRegistrationBinding>inflateInternal(inflater, R.layout.activity_registration, null, false, component);
    }
    /**
     * The view is expected to be the root of an inflated activity_registration layout, since the
     * layout id is passed along for matching.
     */
    public static ActivityRegistrationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityRegistrationBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityRegistrationBinding)bind(component, view, R.layout.activity_registration);
    }
}
