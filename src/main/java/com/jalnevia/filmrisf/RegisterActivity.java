/*
 * Collects a username, password and email, checks them locally, and posts them as a registration
 * request whose reply signs the user in by writing uid and session id to GlobalObject. The
 * register button stays disabled until the age checkbox is ticked, and the email field shows an
 * error while typing whenever its text does not match the platform email pattern. Clicks on the
 * button and on the login link both go through onClick. Request id 1005 ties the network callback
 * back to the registration request.
 */
package com.jalnevia.filmrisf;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.dorridex.Network.APIRequests;
import com.dorridex.Network.NetworkInterface;
import com.dorridex.datamanager.Parser;

import java.util.HashMap;
import java.util.Map;
import com.lorvinix.utility.Utilities;

public class RegisterActivity extends AppCompatActivity implements View.OnClickListener,NetworkInterface{

    EditText usernameView;
    EditText passwordView;
    EditText emailView;
    TextView termsOfUse;
    CheckBox ageCheckbox;
    Button registerButton;
    private TextView loginLink;
    /**
     * Written by the email watcher and by onClick; onClick recomputes it from the email pattern,
     * so a value left over from typing does not decide the submit.
     */
    private boolean isValid;
    String username,password,email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Setting the status bar colour needs API 21; the accent colour is darkened by factor 0.7.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(Utilities.darkenColor
                    (getResources().getColor(R.color.colorAccent),0.7f));
        }


        usernameView = findViewById(R.id.username_edit);
        passwordView = findViewById(R.id.password_edit);
        emailView = findViewById(R.id.email_edit);
        termsOfUse = findViewById(R.id.registerTermsOfUse);
        ageCheckbox = findViewById(R.id.ageCheckbox);

        registerButton = findViewById(R.id.registerButton);
        loginLink = findViewById(R.id.loginLink);

        loginLink.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        // Stays disabled until the age checkbox is checked, which is the only place it is enabled.
        registerButton.setEnabled(false);

        Spanned text;
        // The fromHtml overload taking flags exists from API 24; older devices use the
        // single-argument form, and FROM_HTML_MODE_LEGACY keeps the same parsing on both.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            text = Html.fromHtml("By registering, you agree to our <a href=\"https://company.example/terms.html\">Terms of Use</a> and <a href=\"https://company.example/privacy.html\">Privacy Policy</a>", Html.FROM_HTML_MODE_LEGACY);
        }else {
            text = Html.fromHtml("By registering, you agree to our <a href=\"https://company.example/terms.html\">Terms of Use</a> and <a href=\"https://company.example/privacy.html\">Privacy Policy</a>");
        }

        termsOfUse.setText(text);
        // Without LinkMovementMethod the anchors in the text would render but not respond to taps.
        termsOfUse.setMovementMethod(LinkMovementMethod.getInstance());

        emailView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                email = emailView.getText().toString().trim();
                // An empty field also fails, so clearing the box shows the error.
                isValid = email.matches(Patterns.EMAIL_ADDRESS.toString()) && editable.length() > 0;
                if (!isValid) {
                    emailView.setError("Enter Valid email");
                }
            }
        });

        ageCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i("Checkbox", "Check status: "+ isChecked);
                if (isChecked) {
                    registerButton.setEnabled(true);
                } else {
                    registerButton.setEnabled(false);
                }

            }
        });

        try {
            getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //method when button is clicked
    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.registerButton:
                username = usernameView.getText().toString().trim();
                password = passwordView.getText().toString().trim();
                email = emailView.getText().toString().trim();
                // Validity starts from the email pattern, then each empty field forces it false
                // and gets its own error, so all empty fields are marked in one pass rather than
                // stopping at the first.
                isValid = email.matches(Patterns.EMAIL_ADDRESS.toString());

                if (username.isEmpty()){
                    usernameView.setError("Enter Username");
                    isValid = false;
                }

                if (password.isEmpty()) {
                    passwordView.setError("Enter Password");
                    isValid = false;
                }

                if (email.isEmpty()) {
                    emailView.setError("Enter Email");
                    isValid = false;
                }

                if (isValid){
                    HashMap<String, String> dataMap = new HashMap<>();
                    dataMap.put("username", username);
                    dataMap.put("password", password);
                    dataMap.put("emailid", email);
                    // The device id is appended to the register URL, and the three fields go in
                    // the request map under "username", "password" and "emailid".
                    String url = GlobalObject.REGISTER_URL + GlobalObject.deviceId;

                    Utilities.showProgressDialog("","Please Wait",RegisterActivity.this);

                    // This activity is passed as the NetworkInterface, so the reply lands in
                    // getNetworkResponse with request id 1005.
                    new APIRequests(RegisterActivity.this,this).callServer(url,dataMap,1005);
                }
                break;

            case R.id.loginLink:
                startActivity(new Intent(RegisterActivity.this,LoginActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void getNetworkResponse(String response, int requestId) {
        if (requestId == 1005){
            Parser parser = new Parser();
            Map<String,String> registerMap = parser.parseRegistrationInfo(response);
            String message = "";

            // Status "ok" stores the uid, parsed as an integer, and the session id globally, opens
            // SubMainActivity and records a sign-up event; any other status only shows the
            // server's "msg".
            if(null != registerMap ) {
                if (registerMap.get("status").equals("ok")) {
                    GlobalObject.uid = Integer.parseInt(registerMap.get("uid"));
                    GlobalObject.sessionId = registerMap.get("session-id");
                    message = registerMap.get("msg");
                    startActivity(new Intent(RegisterActivity.this,SubMainActivity.class));
                    EventTrackingManager.getEventTrackingManager(RegisterActivity.this).trackClickedItem("sign_up",null);
                } else {
                    message = registerMap.get("msg");
                }
            }

            // A null message, from a failed parse or a reply without "msg", shows generic error 3
            // and returns early.
            if(message == null) {
                Utilities.showErrorMsg(3,RegisterActivity.this);
                return;
            }
            Utilities.closeProgressDialog();

            if(message == null)
                return;

            Utilities.showMsg(message , RegisterActivity.this);
        }
    }

    @Override
    public void getNetworkError(VolleyError error, int requestId) {
        // Every network error gets the same generic message 3, whatever the request id.
        Utilities.showErrorMsg(3,RegisterActivity.this);
    }
}
