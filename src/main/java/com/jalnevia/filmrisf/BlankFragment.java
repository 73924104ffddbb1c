/*
 * Fragment that shows the browse_fragment layout and nothing else; the view is inflated with
 * attachToRoot false because the fragment manager adds the returned view to the container itself.
 */
package com.jalnevia.filmrisf;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class BlankFragment extends Fragment{
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.browse_fragment, container,false);
    }
}
