/*
 * Pushes a video's landscape image, title and runtime into an episode list item. Setting
 * objectvideo marks dirty bit 0x1 and requests a rebind. executeBindings then takes the dirty bits
 * under the lock, reads the three fields from the current video, and hands each value to a view
 * through ObjectVideo's static helpers or TextViewBindingAdapter. The constructor's invalidateAll
 * sets bit 0x2, so the first pass runs even before any video is set; in that case it uses null
 * values.
 */
package com.jalnevia.filmrisf.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.jalnevia.filmrisf.BR;

public class EpisodeListItemBindingImpl extends EpisodeListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No view is looked up by id, so mapBindings locates all four views without this table and
        // fills array indices 0 to 3.
        sViewsWithIds = null;
    }

    public EpisodeListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private EpisodeListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.episodeCardView.setTag(null);
        this.episodeRunTime.setTag(null);
        this.episodeTitle.setTag(null);
        this.imgEpisode.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the invalidate-all bit. Both 0x1 and 0x2 pass the 0x3 test, so this
                // forces a full refresh of every view.
                mDirtyFlags = 0x2L;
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
        if (BR.objectvideo == variableId) {
            setObjectvideo((com.lorvinix.model.ObjectVideo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setObjectvideo(@Nullable com.lorvinix.model.ObjectVideo Objectvideo) {
        this.mObjectvideo = Objectvideo;
        // Because the bit is set under the same lock, a concurrent executeBindings either consumes
        // it or leaves it for the next pass; it is never lost.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The copy and the reset happen under one lock, so bits set by setters while the views
        // below are being updated survive into the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String objectvideoRuntime = null;
        java.lang.String objectvideoTitle = null;
        java.lang.String objectvideoHdImageLandscape = null;
        com.lorvinix.model.ObjectVideo objectvideo = mObjectvideo;

        // Both the objectvideo bit 0x1 and the invalidate-all bit 0x2 pass this mask. For example,
        // after setObjectvideo the flags hold 0x1, and 0x1 & 0x3 = 0x1, so the fields are read. A
        // null video leaves all three strings null, and the views below still receive those nulls.
        if ((dirtyFlags & 0x3L) != 0) {
                if (objectvideo != null) {
                    // read objectvideo.hdImageLandscape
                    objectvideoHdImageLandscape = objectvideo.getHdImageLandscape();
                    // read objectvideo.title
                    objectvideoTitle = objectvideo.getTitle();
                    // read objectvideo.runtime
                    objectvideoRuntime = objectvideo.getRuntime();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.lorvinix.model.ObjectVideo.getTimeFormat(this.episodeRunTime, objectvideoRuntime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.episodeTitle, objectvideoTitle);
            com.lorvinix.model.ObjectVideo.loadImage(this.imgEpisode, objectvideoHdImageLandscape);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): objectvideo
        flag 1 (0x2L): null
    flag mapping end*/
}
