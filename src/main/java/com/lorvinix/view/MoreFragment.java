/*
 * "More" tab with cards for the account, favourites or watchlist, privacy policy and terms. The
 * layout is inflated with data binding and MoreFragmentViewModel is bound to it; initializeView
 * then finds the views, applies theme colors, shows or hides cards by GlobalObject.enableLogin and
 * sets the click handlers. Label, logout, policy and terms clicks go through onClick, switched on
 * view id, while the favourites and watchlist cards use their own listeners. The user-details
 * observer hides the loading spinner that logout shows.
 */
package com.lorvinix.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.lorvinix.utility.Utilities;
import com.lorvinix.utility.Utils;
import com.lorvinix.viewmodel.MoreFragmentViewModel;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.R;
import com.jalnevia.filmrisf.databinding.V2MoreFragmentBinding;

import java.util.Calendar;

public class MoreFragment extends Fragment implements View.OnClickListener {

    private TextView registerLabel, loginLabel, guestLabel, favLabel, privacyLabel, termsLabel, playListLabel;
    private CardView loginParent, favouriteParent, privacyParent, termParent, playListParent;
    private MoreFragmentViewModel viewModel;

    private V2MoreFragmentBinding binding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view model is fetched before initializeView, which observes
        // viewModel.getUserDetails().
        binding = DataBindingUtil.inflate(inflater, R.layout.v2_more_fragment, container, false);
        viewModel = ViewModelProviders.of(this).get(MoreFragmentViewModel.class);
        initializeView(binding.getRoot());
        binding.setMoreViewModel(viewModel);
        return binding.getRoot();

    }

    private void initializeView(View view) {
        loginLabel = view.findViewById(R.id.label_login);
        loginLabel.setOnClickListener(this);
        registerLabel = view.findViewById(R.id.register);
        registerLabel.setOnClickListener(this);
        guestLabel = view.findViewById(R.id.guest_label);
        favLabel = view.findViewById(R.id.fav_label);
        privacyLabel = view.findViewById(R.id.privacy_label);
        termsLabel = view.findViewById(R.id.tandc_label);
        loginParent = view.findViewById(R.id.card_user);
        favouriteParent = view.findViewById(R.id.card_fav);
        playListParent = view.findViewById(R.id.card_playlist);
        playListLabel = view.findViewById(R.id.playlist_label);
        privacyParent = view.findViewById(R.id.card_policy);
        privacyParent.setOnClickListener(this);
        termParent = view.findViewById(R.id.card_terms);
        termParent.setOnClickListener(this);

        // Cards and most labels take their colors from GlobalObject.layout.
        loginParent.setCardBackgroundColor(Utils.getParseColor(GlobalObject.layout.cardBackgroundColor()));
        favouriteParent.setCardBackgroundColor(Utils.getParseColor(GlobalObject.layout.cardBackgroundColor()));
        privacyParent.setCardBackgroundColor(Utils.getParseColor(GlobalObject.layout.cardBackgroundColor()));
        termParent.setCardBackgroundColor(Utils.getParseColor(GlobalObject.layout.cardBackgroundColor()));
        playListParent.setCardBackgroundColor(Utils.getParseColor(GlobalObject.layout.cardBackgroundColor()));

        guestLabel.setTextColor(Utils.getParseColor(GlobalObject.layout.textColorPrimary()));
        favLabel.setTextColor(Utils.getParseColor(GlobalObject.layout.textColorPrimary()));
        privacyLabel.setTextColor(Utils.getParseColor(GlobalObject.layout.textColorPrimary()));
        termsLabel.setTextColor(Utils.getParseColor(GlobalObject.layout.textColorPrimary()));
        // The login and register labels use the colorAccent resource instead of the theme colors.
        loginLabel.setTextColor(getResources().getColor(R.color.colorAccent));
        playListLabel.setTextColor(Utils.getParseColor(GlobalObject.layout.textColorPrimary()));
        registerLabel.setTextColor(getResources().getColor(R.color.colorAccent));


        view.findViewById(R.id.logout).setOnClickListener(this);
        view.findViewById(R.id.card_fav).setOnClickListener(this);

        // With login enabled the watchlist card is hidden; without it the favourites card is
        // hidden and the watchlist card is shown.
        if(GlobalObject.enableLogin) {
            playListParent.setVisibility(View.GONE);
        }else{
            favouriteParent.setVisibility(View.GONE);
            playListParent.setVisibility(View.VISIBLE);
        }

        // Observed with the fragment as lifecycle owner; each update refreshes the bound data and
        // hides the loading spinner.
        viewModel.getUserDetails().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String details) {
                viewModel.notifyDataChanged();
                binding.loadingAnim.setVisibility(View.GONE);
            }
        });


        // Both cards go to the same destination with the key "favouritePlayList": "1" from
        // favourites and "2" from the watchlist.
        final Bundle bundle = new Bundle();
        bundle.putString("favouritePlayList", "1");

        final Bundle bundle2 = new Bundle();
        bundle2.putString("favouritePlayList", "2");

        favouriteParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A uid of 0 is treated as not logged in, so a message is shown instead of
                // navigating.
                if (GlobalObject.uid != 0)
                    Navigation.findNavController(view).navigate(R.id.favouritePlayListFragment, bundle);
                else
                    Utilities.showMsg("You need to Login first", getContext(), getActivity(), false);
            }
        });

        playListParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // A null or empty queueList shows a hint instead of opening the watchlist.
              if (GlobalObject.queueList != null && GlobalObject.queueList.size() > 0)
                    Navigation.findNavController(view).navigate(R.id.favouritePlayListFragment, bundle2);
                else {
                    Utilities.showMsg("No videos found.","Use the \"Add to Watchlist\" option to bookmark videos you want to watch next. " , getContext(), getActivity(), false);
                }

            }
        });
    }


    @Override
    public void onClick(View view) {
        // Ids without a case here are ignored.
        switch (view.getId()) {
            case R.id.label_login:
                startActivity(new Intent(getContext(), LoginActivity.class));
                break;
            case R.id.register:
                startActivity(new Intent(getContext(), RegistrationActivity.class));
                break;
            case R.id.logout:
                // The spinner is brought to the front so it draws over the cards; the user-details
                // observer is the only code here that hides it again.
                binding.loadingAnim.setVisibility(View.VISIBLE);
                binding.loadingAnim.bringToFront();
                viewModel.logoutUser();
                Log.d("TAG", "time in more frament: "+Calendar.getInstance().getTimeInMillis());
                break;
            case R.id.card_fav:
                Log.d("TAG", "onClick: "+viewModel.getFavouriteList());
                break;
            case R.id.card_policy:
                // ACTION_VIEW passes the policy and terms URLs to whatever app handles them.
                startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(GlobalObject.POLICY_URL)));
                break;
            case R.id.card_terms:
                startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(GlobalObject.TERMS_URL)));
                break;
        }
    }
}
