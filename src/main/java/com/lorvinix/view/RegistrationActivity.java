/*
 * Registration screen that binds a RegistrationViewModel into its layout and colors its views from
 * the global theme values. It validates each LoginUser the view model emits. When every check
 * passes, it shows a loading animation and observes the registration response. A response of "ok"
 * records a sign_up event and shows a success message; any other text is shown as the error
 * message. The sign-in link swaps this screen for the login screen.
 */
package com.lorvinix.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.lorvinix.model.LoginUser;
import com.lorvinix.utility.Utilities;
import com.lorvinix.utility.Utils;
import com.lorvinix.viewmodel.RegistrationViewModel;
import com.jalnevia.filmrisf.EventTrackingManager;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.R;
import com.jalnevia.filmrisf.databinding.ActivityRegistrationBinding;

import java.util.Objects;

/**
 * Register New Users
 */
public class RegistrationActivity extends AppCompatActivity {
    private RegistrationViewModel registrationViewModel;
    private ActivityRegistrationBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        registrationViewModel = ViewModelProviders.of(this).get(RegistrationViewModel.class);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_registration);
        // Lifecycle owner lets LiveData bound in the layout update the views.
        binding.setLifecycleOwner(this);
        binding.setRegistrationViewModel(registrationViewModel);

        binding.setRegistrationActivity(this);
        // Theme values are color strings turned into color ints by Utils.getParseColor.
        binding.rootLayout.setBackgroundColor(Utils.getParseColor(GlobalObject.layout.windowBackground()));
        binding.registerLabel.setTextColor(Utils.getParseColor(GlobalObject.layout.textColorPrimary()));
        binding.aboutRegisterLabel.setTextColor(Utils.getParseColor(GlobalObject.layout.textColorPrimary()));
        binding.registerbtn.setBackgroundColor(Utils.getParseColor(GlobalObject.layout.getAccentColor()));
        binding.signInLink.setTextColor(Utils.getParseColor(GlobalObject.layout.getAccentColor()));
        binding.tandcLabel.setTextColor(Utils.getParseColor(GlobalObject.layout.textColorPrimary()));
        binding.alreadyacclabel.setTextColor(Utils.getParseColor(GlobalObject.layout.textColorPrimary()));


        registrationViewModel.getUser().observe(this, new Observer<LoginUser>() {
            @Override
            public void onChanged(LoginUser user) {
                // All checks run even after one fails, so several field errors can show at once,
                // and focus ends on the field of the last failing check; for example, an empty
                // email plus a short password leaves focus on the password field.
                boolean cancel = false;


                if (TextUtils.isEmpty(Objects.requireNonNull(user).getUserName())) {
                    binding.etName.setError("Please Enter UserName");
                    binding.etEmail.requestFocus();
                    cancel = true;
                }
                if (TextUtils.isEmpty(Objects.requireNonNull(user).getUserName())) {
                    binding.etName.setError("Please Enter UserName");
                    binding.etEmail.requestFocus();
                    cancel = true;
                }
                if (TextUtils.isEmpty(Objects.requireNonNull(user).getEmail())) {
                    binding.etEmail.setError("Enter an E-Mail Address");
                    binding.etEmail.requestFocus();
                    cancel = true;

                }
                if (TextUtils.isEmpty(Objects.requireNonNull(user).getPassword())) {
                    binding.etPassword.setError("Enter a Password");
                    binding.etPassword.requestFocus();
                    cancel = true;
                }
                // Measures the text in the password field, not the model value, so an empty
                // password fails both this check and the previous one.
                if (binding.etPassword.length() < 6) {
                    binding.etPassword.setError("Enter at least 6 Character password");
                    binding.etPassword.requestFocus();
                    cancel = true;

                }

                if (!cancel) {

                    binding.loadingAnim.setVisibility(View.VISIBLE);
                    // The response is observed with this activity as lifecycle owner, and the
                    // loading animation is hidden when any response arrives.
                    registrationViewModel.getRegistrationResponse().observe(RegistrationActivity.this, new Observer<String>() {
                        @Override
                        public void onChanged(String s) {
                            binding.loadingAnim.setVisibility(View.GONE);
                            // Success is matched without regard to case, so "OK" also counts.
                            if (s.equalsIgnoreCase("ok")) {
                                EventTrackingManager.getEventTrackingManager(RegistrationActivity.this).trackClickedItem("sign_up", null);
                                Utilities.showMsg("Account created successfully!", RegistrationActivity.this, RegistrationActivity.this, true);
                            } else {
                                Utilities.showMsg(s, RegistrationActivity.this, RegistrationActivity.this, false);
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Finishing first means pressing back from the login screen does not return here.
     */
    public void onSignInLinkClick() {
        finish();
        startActivity(new Intent(RegistrationActivity.this, LoginActivity.class));
    }


}
