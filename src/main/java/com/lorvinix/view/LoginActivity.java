/*
 * Login screen that binds LoginViewModel to the layout with data binding, applies theme colors
 * from GlobalObject.layout and checks the credentials each time the view model publishes a
 * LoginUser. Checks run in order: empty email, empty password, then a password under 6 characters.
 * Each failure marks its field, focuses it, hides the spinner and re-enables the button. Input
 * that passes shows the spinner and observes the login response, which reports success or
 * GlobalObject.loginMsg.
 */
package com.lorvinix.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.lorvinix.model.LoginUser;
import com.lorvinix.utility.Utilities;
import com.lorvinix.utility.Utils;
import com.lorvinix.viewmodel.LoginViewModel;
import com.jalnevia.filmrisf.EventTrackingManager;
import com.jalnevia.filmrisf.GlobalObject;
import com.jalnevia.filmrisf.R;
import com.jalnevia.filmrisf.databinding.ActivityloginBinding;

import java.util.Objects;

public class LoginActivity extends AppCompatActivity {

    private ActivityloginBinding binding;
    private LoginViewModel loginViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitylogin);

        // The view model is obtained first so it can be set on the binding created below.
        loginViewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        binding = DataBindingUtil.setContentView(this, R.layout.activitylogin);
        // Lets layout expressions observe LiveData exposed by the view model.
        binding.setLifecycleOwner(this);
        binding.setLoginViewModel(loginViewModel);
        // Makes this activity available to layout expressions.
        binding.setLoginActivity(this);

        setColors();

        loginViewModel.getUser().observe(this, new Observer<LoginUser>() {
            @Override
            public void onChanged(@Nullable LoginUser user) {
                // requireNonNull throws NullPointerException if a null user is emitted.
                if (TextUtils.isEmpty(Objects.requireNonNull(user).getEmail())) {
                    binding.etEmail.setError("Enter Username");
                    binding.etEmail.requestFocus();
                    binding.loadingAnim.setVisibility(View.GONE);
                    binding.loginBtn.setEnabled(true);
                } else if (TextUtils.isEmpty(Objects.requireNonNull(user).getPassword())) {
                    binding.etPassword.setError("Enter a Password");
                    binding.etPassword.requestFocus();
                    binding.loadingAnim.setVisibility(View.GONE);
                    binding.loginBtn.setEnabled(true);
                } else if (binding.etPassword.length() < 6) {
                    binding.etPassword.setError("Enter at least 6 Character password");
                    binding.etPassword.requestFocus();
                    binding.loadingAnim.setVisibility(View.GONE);
                    binding.loginBtn.setEnabled(true);
                } else {
                    binding.loadingAnim.setVisibility(View.VISIBLE);
                    // The response observer is registered only after the input passes every check.
                    loginViewModel.getLoginResponse().observe(LoginActivity.this, new Observer<Boolean>() {
                        @Override
                        public void onChanged(@Nullable Boolean aBoolean) {
                            // A null response is ignored, so the spinner stays visible and the
                            // button is not re-enabled.
                            if (aBoolean == null) return;
                            // The button and spinner are reset before either message, so both
                            // outcomes leave the form usable.
                            binding.loginBtn.setEnabled(true);
                            binding.loadingAnim.setVisibility(View.GONE);
                            if (aBoolean) {
                                Utilities.showMsg("Login successful", LoginActivity.this, LoginActivity.this, true);
                                EventTrackingManager.getEventTrackingManager(LoginActivity.this).
                                        trackClickedItem("sign_up",null);
                            } else {
                                Utilities.showMsg(GlobalObject.loginMsg, LoginActivity.this, LoginActivity.this, false);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Parses each theme color string from GlobalObject.layout with Utils.getParseColor; needs
     * binding to be set, so it runs after the binding calls in onCreate.
     */
    private void setColors() {
        binding.registerLabel.setTextColor(Utils.getParseColor(GlobalObject.layout.textColorPrimary()));
        binding.rootLayout.setBackgroundColor(Utils.getParseColor(GlobalObject.layout.windowBackground()));
        binding.aboutLoginLabel.setTextColor(Utils.getParseColor(GlobalObject.layout.textColorPrimary()));
        binding.loginBtn.setBackgroundColor(Utils.getParseColor(GlobalObject.layout.getAccentColor()));
        binding.registerLink.setTextColor(Utils.getParseColor(GlobalObject.layout.getAccentColor()));
        binding.registerLink.setHintTextColor(Utils.getParseColor(GlobalObject.layout.textColorPrimary()));
        binding.etEmail.setTextColor(Utils.getParseColor(GlobalObject.layout.textColorPrimary()));
        binding.etEmail.setHintTextColor(Utils.getParseColor(GlobalObject.layout.textColorPrimary()));
        binding.etPassword.setTextColor(Utils.getParseColor(GlobalObject.layout.textColorPrimary()));
        binding.etPassword.setHintTextColor(Utils.getParseColor(GlobalObject.layout.textColorPrimary()));
        binding.dontAccLabel.setTextColor(Utils.getParseColor(GlobalObject.layout.textColorPrimary()));
        binding.forgotPassword.setTextColor(Utils.getParseColor(GlobalObject.layout.textColorPrimary()));
    }


    public void onRegisterClick() {
        // Finishing first keeps this screen off the back stack once registration opens.
        finish();
        startActivity(new Intent(this, RegistrationActivity.class));
    }
}
