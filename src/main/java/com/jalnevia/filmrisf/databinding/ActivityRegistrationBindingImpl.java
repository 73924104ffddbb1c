/*
 * Binds the registration screen's views to a RegistrationViewModel and a RegistrationActivity.
 * Setting either variable, or a new value in one of the view model's three MutableLiveData fields
 * (userName, emailAddress, password), sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the lock and updates only the EditTexts
 * whose bits are set. Typing flows the other way: the inverse listeners copy each EditText's text
 * into the matching LiveData. Clicks on three views go through numbered callbacks into
 * _internalCallbackOnClick, which reads whichever variable is set at click time.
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
 * Implements the click Listener so that one method serves all three click wrappers, which are told
 * apart by the source id each one is given.
 */
public class ActivityRegistrationBindingImpl extends ActivityRegistrationBinding implements com.jalnevia.filmrisf.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps layout view ids to fixed slots in the bindings array. Views with no entry here,
        // slots 0 to 6, carry binding expressions or listeners and are found by their binding tags
        // instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.register_label, 7);
        sViewsWithIds.put(R.id.about_register_label, 8);
        sViewsWithIds.put(R.id.cardviewName, 9);
        sViewsWithIds.put(R.id.cardviewEmail, 10);
        sViewsWithIds.put(R.id.cardviewPassword, 11);
        sViewsWithIds.put(R.id.cardviewRegisterbtn, 12);
        sViewsWithIds.put(R.id.tandcLabel, 13);
        sViewsWithIds.put(R.id.alreadyacclabel, 14);
        sViewsWithIds.put(R.id.loading_anim, 15);
    }
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ActivityRegistrationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Sizes the bindings array at 16 so that every slot from 0 to 15 used below fits,
        // including the highest id slot, 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityRegistrationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields, matching ids 0, 1 and 2 in
        // updateLiveDataRegistration and onFieldChange. Each view's array slot must agree with
        // sViewsWithIds and the layout tags, or a cast fails or a field gets the wrong view.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[14]
            , (androidx.cardview.widget.CardView) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[12]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[3]
            , (com.airbnb.lottie.LottieAnimationView) bindings[15]
            , (android.widget.TextView) bindings[7]
            , (android.widget.Button) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[13]
            );
        // Clears the binding tags that were used to locate these views while mapping, so the views
        // no longer carry binding markers.
        this.closeRegister.setTag(null);
        this.etEmail.setTag(null);
        this.etName.setTag(null);
        this.etPassword.setTag(null);
        this.registerbtn.setTag(null);
        this.rootLayout.setTag(null);
        this.signInLink.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.jalnevia.filmrisf.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.jalnevia.filmrisf.generated.callback.OnClickListener(this, 3);
        mCallback1 = new com.jalnevia.filmrisf.generated.callback.OnClickListener(this, 1);
        // Runs after the views and listeners are in place, replacing the initial all-ones flag
        // value with the full-refresh bit before the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Any pending bits are still covered, because every mask
                // tested in executeBindings (0x2f, 0x29, 0x2a, 0x2c, 0x20) includes 0x20.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending until executeBindings clears it, including 0x10, which
            // no binding step reads.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, meaning the variable is not part of this layout.
        if (BR.RegistrationViewModel == variableId) {
            // A null argument passes through and clears the variable. An object of another type
            // throws ClassCastException at the cast.
            setRegistrationViewModel((com.lorvinix.viewmodel.RegistrationViewModel) variable);
        }
        else if (BR.RegistrationActivity == variableId) {
            setRegistrationActivity((com.lorvinix.view.RegistrationActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRegistrationViewModel(@Nullable com.lorvinix.viewmodel.RegistrationViewModel RegistrationViewModel) {
        // Bit 0x8 makes the next pass re-read all three LiveData fields, because the masks 0x29,
        // 0x2a and 0x2c all include it. For example, with only 0x8 set, all three EditTexts get
        // fresh text, but the 0x20 block that attaches listeners is skipped.
        this.mRegistrationViewModel = RegistrationViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setRegistrationActivity(@Nullable com.lorvinix.view.RegistrationActivity RegistrationActivity) {
        // Bit 0x10 is tested by no branch in executeBindings. The activity is read only when a
        // click arrives, so a new value takes effect on the next click.
        this.mRegistrationActivity = RegistrationActivity;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 for userName, 1 for
        // emailAddress, 2 for password. Any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeRegistrationViewModelUserName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeRegistrationViewModelEmailAddress((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeRegistrationViewModelPassword((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRegistrationViewModelUserName(androidx.lifecycle.MutableLiveData<java.lang.String> RegistrationViewModelUserName, int fieldId) {
        // Only BR._all, the id for a whole-value change, marks the field dirty, and returning true
        // lets the base class schedule a rebind. For example, a new userName value sets 0x1; in
        // the next pass only the 0x29 branch matches, so only etName is updated.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeRegistrationViewModelEmailAddress(androidx.lifecycle.MutableLiveData<java.lang.String> RegistrationViewModelEmailAddress, int fieldId) {
        // Follows the same rule as userName: bit 0x2 feeds the 0x2a branches that read
        // emailAddress and set etEmail.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
            return true;
        }
        return false;
    }
    private boolean onChangeRegistrationViewModelPassword(androidx.lifecycle.MutableLiveData<java.lang.String> RegistrationViewModelPassword, int fieldId) {
        // Follows the same rule as userName: bit 0x4 feeds the 0x2c branches that read password
        // and set etPassword.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears under the lock, so a bit set by another thread after this point is
        // kept for the next pass rather than lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String registrationViewModelPasswordGetValue = null;
        java.lang.String registrationViewModelEmailAddressGetValue = null;
        java.lang.String registrationViewModelUserNameGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> RegistrationViewModelPassword = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> RegistrationViewModelEmailAddress = null;
        // Variables are read once into locals, so the whole pass works on one pair of values even
        // if a setter runs meanwhile.
        com.lorvinix.viewmodel.RegistrationViewModel RegistrationViewModel = mRegistrationViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.String> RegistrationViewModelUserName = null;
        com.lorvinix.view.RegistrationActivity RegistrationActivity = mRegistrationActivity;

        // 0x2f combines the three LiveData bits, the view model bit and the full-refresh bit. 0x10
        // is absent, so a change of activity alone skips this block.
        if ((dirtyFlags & 0x2fL) != 0) {


                if ((dirtyFlags & 0x29L) != 0) {
                    if (RegistrationViewModel != null) {
                        // read RegistrationViewModel.userName
                        RegistrationViewModelUserName = RegistrationViewModel.userName;
                    }
                    // Points observation slot 0 at the current userName LiveData, or clears it
                    // when the view model is null, so a replaced view model stops feeding etName.
                    // Later value changes then arrive through onFieldChange with id 0.
                    updateLiveDataRegistration(0, RegistrationViewModelUserName);

                    // With no view model or no field, the value stays null and etName is given
                    // null text below.
                    if (RegistrationViewModelUserName != null) {
                        // read RegistrationViewModel.userName.getValue()
                        registrationViewModelUserNameGetValue = RegistrationViewModelUserName.getValue();
                    }
                }
                if ((dirtyFlags & 0x2aL) != 0) {
                    if (RegistrationViewModel != null) {
                        // read RegistrationViewModel.emailAddress
                        RegistrationViewModelEmailAddress = RegistrationViewModel.emailAddress;
                    }
                    updateLiveDataRegistration(1, RegistrationViewModelEmailAddress);

                    if (RegistrationViewModelEmailAddress != null) {
                        // read RegistrationViewModel.emailAddress.getValue()
                        registrationViewModelEmailAddressGetValue = RegistrationViewModelEmailAddress.getValue();
                    }
                }
                if ((dirtyFlags & 0x2cL) != 0) {
                    if (RegistrationViewModel != null) {
                        // read RegistrationViewModel.password
                        RegistrationViewModelPassword = RegistrationViewModel.password;
                    }
                    updateLiveDataRegistration(2, RegistrationViewModelPassword);

                    if (RegistrationViewModelPassword != null) {
                        // read RegistrationViewModel.password.getValue()
                        registrationViewModelPasswordGetValue = RegistrationViewModelPassword.getValue();
                    }
                }
        }
        // Click listeners and text watchers are attached only on a full refresh, which the
        // constructor's invalidateAll guarantees for the first pass.
        if ((dirtyFlags & 0x20L) != 0) {

            this.closeRegister.setOnClickListener(mCallback3);
            // Only the last slot is filled, with the inverse listener that writes typed text back
            // to the view model; the before, on and after callbacks are null.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etEmail, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etEmailandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etName, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etNameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etPassword, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, etPasswordandroidTextAttrChanged);
            this.registerbtn.setOnClickListener(mCallback1);
            this.signInLink.setOnClickListener(mCallback2);
        }
        // TextViewBindingAdapter.setText leaves the view unchanged when the new text matches what
        // it already shows. This keeps the round trip from an inverse listener back into these
        // branches from rewriting what the user is typing.
        if ((dirtyFlags & 0x2aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etEmail, registrationViewModelEmailAddressGetValue);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etName, registrationViewModelUserNameGetValue);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etPassword, registrationViewModelPasswordGetValue);
        }
    }
    // Inverse Binding Event Handlers
    private InverseBindingListener etEmailandroidTextAttrChanged = new InverseBindingListener() {
        // Runs on each text change in etEmail. With no view model or no emailAddress field, the
        // typed text is dropped. Otherwise setValue fires the slot 1 observer, which sets 0x2 and
        // schedules a pass that reaches the etEmail setText branch.
        @Override
        public void onChange() {
            // Inverse of RegistrationViewModel.emailAddress.getValue()
            //         is RegistrationViewModel.emailAddress.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etEmail);
            // RegistrationViewModel.emailAddress
            androidx.lifecycle.MutableLiveData<java.lang.String> RegistrationViewModelEmailAddress = null;
            // RegistrationViewModel != null
            boolean RegistrationViewModelJavaLangObjectNull = false;
            // RegistrationViewModel
            com.lorvinix.viewmodel.RegistrationViewModel RegistrationViewModel = mRegistrationViewModel;
            // RegistrationViewModel.emailAddress != null
            boolean RegistrationViewModelEmailAddressJavaLangObjectNull = false;



            RegistrationViewModelJavaLangObjectNull = (RegistrationViewModel) != (null);
            if (RegistrationViewModelJavaLangObjectNull) {


                RegistrationViewModelEmailAddress = RegistrationViewModel.emailAddress;

                RegistrationViewModelEmailAddressJavaLangObjectNull = (RegistrationViewModelEmailAddress) != (null);
                if (RegistrationViewModelEmailAddressJavaLangObjectNull) {




                    // MutableLiveData.setValue must run on the main thread; text watcher callbacks
                    // are delivered there.
                    RegistrationViewModelEmailAddress.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Follows the same path as the email listener, but reads etName and writes userName, which
     * feeds observation slot 0 and bit 0x1.
     */
    private InverseBindingListener etNameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of RegistrationViewModel.userName.getValue()
            //         is RegistrationViewModel.userName.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etName);
            // RegistrationViewModel != null
            boolean RegistrationViewModelJavaLangObjectNull = false;
            // RegistrationViewModel.userName != null
            boolean RegistrationViewModelUserNameJavaLangObjectNull = false;
            // RegistrationViewModel
            com.lorvinix.viewmodel.RegistrationViewModel RegistrationViewModel = mRegistrationViewModel;
            // RegistrationViewModel.userName
            androidx.lifecycle.MutableLiveData<java.lang.String> RegistrationViewModelUserName = null;



            RegistrationViewModelJavaLangObjectNull = (RegistrationViewModel) != (null);
            if (RegistrationViewModelJavaLangObjectNull) {


                RegistrationViewModelUserName = RegistrationViewModel.userName;

                RegistrationViewModelUserNameJavaLangObjectNull = (RegistrationViewModelUserName) != (null);
                if (RegistrationViewModelUserNameJavaLangObjectNull) {




                    RegistrationViewModelUserName.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Follows the same path as the email listener, but reads etPassword and writes password, which
     * feeds observation slot 2 and bit 0x4.
     */
    private InverseBindingListener etPasswordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of RegistrationViewModel.password.getValue()
            //         is RegistrationViewModel.password.setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(etPassword);
            // RegistrationViewModel.password
            androidx.lifecycle.MutableLiveData<java.lang.String> RegistrationViewModelPassword = null;
            // RegistrationViewModel != null
            boolean RegistrationViewModelJavaLangObjectNull = false;
            // RegistrationViewModel.password != null
            boolean RegistrationViewModelPasswordJavaLangObjectNull = false;
            // RegistrationViewModel
            com.lorvinix.viewmodel.RegistrationViewModel RegistrationViewModel = mRegistrationViewModel;



            RegistrationViewModelJavaLangObjectNull = (RegistrationViewModel) != (null);
            if (RegistrationViewModelJavaLangObjectNull) {


                RegistrationViewModelPassword = RegistrationViewModel.password;

                RegistrationViewModelPasswordJavaLangObjectNull = (RegistrationViewModelPassword) != (null);
                if (RegistrationViewModelPasswordJavaLangObjectNull) {




                    RegistrationViewModelPassword.setValue(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The variables are read at click time, so a click before the matching variable is set
        // does nothing.
        switch(sourceId) {
            // sourceId 1 comes from registerbtn and forwards the clicked view to the view model's
            // onClick.
            case 1: {
                // RegistrationViewModel != null
                boolean RegistrationViewModelJavaLangObjectNull = false;
                // RegistrationViewModel
                com.lorvinix.viewmodel.RegistrationViewModel RegistrationViewModel = mRegistrationViewModel;


                RegistrationViewModelJavaLangObjectNull = (RegistrationViewModel) != (null);
                if (RegistrationViewModelJavaLangObjectNull) {


                    RegistrationViewModel.onClick(callbackArg_0);
                }
                break;
            }
            // sourceId 2 comes from signInLink and needs the activity variable, not the view
            // model.
            case 2: {
                // RegistrationActivity
                com.lorvinix.view.RegistrationActivity RegistrationActivity = mRegistrationActivity;
                // RegistrationActivity != null
                boolean RegistrationActivityJavaLangObjectNull = false;



                RegistrationActivityJavaLangObjectNull = (RegistrationActivity) != (null);
                if (RegistrationActivityJavaLangObjectNull) {


                    RegistrationActivity.onSignInLinkClick();
                }
                break;
            }
            // sourceId 3 comes from closeRegister and finishes the activity.
            case 3: {
                // RegistrationActivity != null
                boolean RegistrationActivityJavaLangObjectNull = false;
                // RegistrationActivity
                com.lorvinix.view.RegistrationActivity RegistrationActivity = mRegistrationActivity;


                RegistrationActivityJavaLangObjectNull = (RegistrationActivity) != (null);
                if (RegistrationActivityJavaLangObjectNull) {



                    RegistrationActivity.finish();
                }
                break;
            }
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): RegistrationViewModel.userName
        flag 1 (0x2L): RegistrationViewModel.emailAddress
        flag 2 (0x4L): RegistrationViewModel.password
        flag 3 (0x8L): RegistrationViewModel
        flag 4 (0x10L): RegistrationActivity
        flag 5 (0x20L): null
    flag mapping end*/
}
