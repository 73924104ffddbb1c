/*
 * Keeps a screen's views in step with one view model: it shows or hides the login, register,
 * logout, favourites and user views and fills the user-name label from the model's details object.
 * Setting the view model, or a property change reported by that details object, sets bits in
 * mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits and touches
 * only the views whose inputs changed. The details object is watched through local field slot 0,
 * which executeBindings registers again on each pass, so replacing the details object moves the
 * listener to the new one.
 */
package com.jalnevia.filmrisf.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalnevia.filmrisf.BR;
import com.jalnevia.filmrisf.R;

public class V2MoreFragmentBindingImpl extends V2MoreFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * sViewsWithIds maps the ids of untagged views to their slots 7 to 23 in the array that
     * mapBindings fills; slots 0 to 6 hold the views found through their binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.user_img, 7);
        sViewsWithIds.put(R.id.fav_img, 8);
        sViewsWithIds.put(R.id.fav_label, 9);
        sViewsWithIds.put(R.id.img_chevron, 10);
        sViewsWithIds.put(R.id.card_policy, 11);
        sViewsWithIds.put(R.id.policy_img, 12);
        sViewsWithIds.put(R.id.privacy_label, 13);
        sViewsWithIds.put(R.id.img_chevron_privacy, 14);
        sViewsWithIds.put(R.id.card_terms, 15);
        sViewsWithIds.put(R.id.tandc_img, 16);
        sViewsWithIds.put(R.id.tandc_label, 17);
        sViewsWithIds.put(R.id.img_chevron_tandc, 18);
        sViewsWithIds.put(R.id.card_playlist, 19);
        sViewsWithIds.put(R.id.playlist_img, 20);
        sViewsWithIds.put(R.id.playlist_label, 21);
        sViewsWithIds.put(R.id.img_chevron_playlist, 22);
        sViewsWithIds.put(R.id.loading_anim, 23);
    }
    /**
     * Root ConstraintLayout from slot 0 of the bindings array, kept here so its tag can be
     * cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public V2MoreFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 24 is the size of the bindings array, one slot for each index 0 to 23 used below and in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private V2MoreFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of observable local fields, matching the single slot 0 used for the
        // details object; each cast throws ClassCastException if the view in that slot has another
        // type.
        super(bindingComponent, root, 1
            , (androidx.cardview.widget.CardView) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[19]
            , (androidx.cardview.widget.CardView) bindings[11]
            , (androidx.cardview.widget.CardView) bindings[15]
            , (androidx.cardview.widget.CardView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.TextView) bindings[3]
            , (com.airbnb.lottie.LottieAnimationView) bindings[23]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[7]
            );
        // Clears the tags that mapBindings used to find these views.
        this.cardFav.setTag(null);
        this.cardUser.setTag(null);
        this.guestLabel.setTag(null);
        this.labelLogin.setTag(null);
        this.logout.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.register.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings sets every view even before a view
        // model is given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x20 lies in every mask executeBindings tests (0x3f,
                // 0x33, 0x2b, 0x27), so this bit alone forces a full refresh, and it also replaces
                // the all-ones start value.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the moreViewModel id is accepted; any other id stores nothing and returns false,
        // telling the caller the variable does not belong to this layout.
        if (BR.moreViewModel == variableId) {
            setMoreViewModel((com.lorvinix.viewmodel.MoreFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMoreViewModel(@Nullable com.lorvinix.viewmodel.MoreFragmentViewModel MoreViewModel) {
        this.mMoreViewModel = MoreViewModel;
        synchronized(this) {
            // Bit 0x2 lies in all three view masks, so a new view model refreshes every bound
            // view, and its details object is read again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0, the details object, is the only registered observable; any other slot reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeMoreViewModelMoreDetails((com.lorvinix.model.MoreDetails) object, fieldId);
        }
        return false;
    }
    /**
     * Maps a property id reported by the details object to one dirty bit and returns true so a
     * rebind follows; unknown ids return false. For example a userName change (id 17) sets 0x8,
     * which lies only in mask 0x2b, so the next pass rewrites the guestLabel text and leaves every
     * visibility alone; id 0 sets 0x1, which lies in every mask.
     */
    private boolean onChangeMoreViewModelMoreDetails(com.lorvinix.model.MoreDetails MoreViewModelMoreDetails, int fieldId) {
        // all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // isLoginEnabled
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // userName
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // isShowRegLog
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so a change that arrives while binding sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelIsShowRegLogViewVISIBLEViewGONE = 0;
        int viewModelIsShowRegLogViewGONEViewVISIBLE = 0;
        int viewModelIsLoginEnabledViewVISIBLEViewGONE = 0;
        boolean viewModelMoreDetailsIsLoginEnabled = false;
        java.lang.String viewModelMoreDetailsUserName = null;
        boolean viewModelMoreDetailsIsShowRegLog = false;
        // Read once into a local so the whole pass uses one view model.
        com.lorvinix.viewmodel.MoreFragmentViewModel MoreViewModel = mMoreViewModel;
        com.lorvinix.model.MoreDetails viewModelMoreDetails = null;

        // With a null view model every read below is skipped and the defaults apply: labelLogin
        // and register become GONE, logout VISIBLE, cardFav and cardUser GONE, and guestLabel gets
        // null text.
        if ((dirtyFlags & 0x3fL) != 0) {



                // read moreViewModel.moreDetails
                viewModelMoreDetails = (MoreViewModel != null) ? MoreViewModel.getMoreDetails() : null;
                // Registers slot 0 again on each pass so the listener follows the current details
                // object; passing null drops the old registration.
                updateRegistration(0, viewModelMoreDetails);


                // Mask 0x33 covers the details object, the view model, isShowRegLog and the
                // all-bindings bit.
                if ((dirtyFlags & 0x33L) != 0) {
                        if (viewModelMoreDetails != null) {
                            // read moreViewModel.moreDetails.isShowRegLog
                            viewModelMoreDetailsIsShowRegLog = viewModelMoreDetails.getIsShowRegLog();
                        }
                    if((dirtyFlags & 0x33L) != 0) {
                        if(viewModelMoreDetailsIsShowRegLog) {
                                // Bits 0x100 to 0x800 record the chosen branch on the local copy
                                // only; they are never written back to mDirtyFlags.
                                dirtyFlags |= 0x200L;
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                                dirtyFlags |= 0x400L;
                        }
                    }



                        // read moreViewModel.moreDetails.isShowRegLog ? View.GONE : View.VISIBLE
                        viewModelIsShowRegLogViewGONEViewVISIBLE = ((viewModelMoreDetailsIsShowRegLog) ? (View.GONE) : (View.VISIBLE));
                        // read moreViewModel.moreDetails.isShowRegLog ? View.VISIBLE : View.GONE
                        viewModelIsShowRegLogViewVISIBLEViewGONE = ((viewModelMoreDetailsIsShowRegLog) ? (View.VISIBLE) : (View.GONE));
                }

                // Mask 0x2b covers the details object, the view model, userName and the
                // all-bindings bit.
                if ((dirtyFlags & 0x2bL) != 0) {



                        if (viewModelMoreDetails != null) {
                            // read moreViewModel.moreDetails.userName
                            viewModelMoreDetailsUserName = viewModelMoreDetails.getUserName();
                        }
                }

                // Mask 0x27 covers the details object, the view model, isLoginEnabled and the
                // all-bindings bit; true makes cardFav and cardUser VISIBLE, false makes them
                // GONE.
                if ((dirtyFlags & 0x27L) != 0) {


                        if (viewModelMoreDetails != null) {
                            // read moreViewModel.moreDetails.isLoginEnabled
                            viewModelMoreDetailsIsLoginEnabled = viewModelMoreDetails.getIsLoginEnabled();
                        }
                    if((dirtyFlags & 0x27L) != 0) {
                        if(viewModelMoreDetailsIsLoginEnabled) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }


                        // read moreViewModel.moreDetails.isLoginEnabled ? View.VISIBLE : View.GONE
                        viewModelIsLoginEnabledViewVISIBLEViewGONE = ((viewModelMoreDetailsIsLoginEnabled) ? (View.VISIBLE) : (View.GONE));
                }
        }
        if ((dirtyFlags & 0x33L) != 0) {

            // isShowRegLog true shows labelLogin and register and hides logout; false does the
            // opposite, and GONE also removes a view from layout.
            this.labelLogin.setVisibility(viewModelIsShowRegLogViewVISIBLEViewGONE);
            this.logout.setVisibility(viewModelIsShowRegLogViewGONEViewVISIBLE);
            this.register.setVisibility(viewModelIsShowRegLogViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x27L) != 0) {

            this.cardFav.setVisibility(viewModelIsLoginEnabledViewVISIBLEViewGONE);
            this.cardUser.setVisibility(viewModelIsLoginEnabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x2bL) != 0) {

            // The library adapter leaves the view alone when the text is unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.guestLabel, viewModelMoreDetailsUserName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: moreViewModel.moreDetails
        0x2L: moreViewModel
        0x4L: moreViewModel.moreDetails.isLoginEnabled
        0x8L: moreViewModel.moreDetails.userName
        0x10L: moreViewModel.moreDetails.isShowRegLog
        0x20L: all bindings
    flag mapping end*/
}
