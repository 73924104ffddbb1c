/*
 * Login screen that checks that both fields are filled and posts them, with request id 1003, to
 * the login URL with the device id appended. getNetworkResponse hands the reply to
 * parseLoginUserResponse, which stores session state in GlobalObject. On success the user goes to
 * SubMainActivity and a login click is tracked; otherwise the stored login message is shown. The
 * skip and register links open their screens and finish this one.
 */
package com.jalnevia.filmrisf;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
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

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, NetworkInterface {
    TextView termsOfUse;
    EditText usernameView, passwordView;
    Button loginButton;
    String username, password;
    private boolean isValid = true;
    private TextView registerLink, skipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Darkens the accent color by the factor 0.7 for the status bar, which can only be colored
        // from API 21 on.
        if(Build.VERSION.SDK_INT>=21){
            getWindow().setStatusBarColor(Utilities.darkenColor(getResources().getColor(R.color.colorAccent),0.7f));
        }

        usernameView = findViewById(R.id.username_edit);
        passwordView = findViewById(R.id.password_edit);
        registerLink = findViewById(R.id.registerLink);
        termsOfUse = findViewById(R.id.loginTermsOfUse);
        loginButton = findViewById(R.id.loginButton);
        skipView = findViewById(R.id.skip_view);

        loginButton.setOnClickListener(this);
        registerLink.setOnClickListener(this);
        skipView.setOnClickListener(this);

        loginButton.setEnabled(true);
        Spanned termsOfUseText;
        // From API 24 the mode argument is passed, because older versions only have the
        // one-argument form; either way the anchors become link spans.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            termsOfUseText = Html.fromHtml("By logging in, you agree to our <a href=\"https://publisher.example/terms.html\">Terms of Use</a> and <a href=\"https://publisher.example/privacy.html\">Privacy Policy</a>"
                    , Html.FROM_HTML_MODE_LEGACY);
        } else {
            termsOfUseText = Html.fromHtml("By logging in, you agree to our <a href=\"https://publisher.example/terms.html\">Terms of Use</a> and <a href=\"https://publisher.example/privacy.html\">Privacy Policy</a>");
        }
        termsOfUse.setText(termsOfUseText);
        // Without a LinkMovementMethod the link spans would render, but taps would not open them.
        termsOfUse.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.skip_view:
                startActivity(new Intent(this, SubMainActivity.class));
                finish();
                break;

            case R.id.loginButton:
                // The values are trimmed, so input made only of whitespace counts as empty.
                username = usernameView.getText().toString().trim();
                password = passwordView.getText().toString().trim();
                // Reset on each tap so that an earlier failed attempt does not block this one;
                // both checks run, so both fields can show their errors together.
                isValid = true;
                if (username.isEmpty()) {
                    usernameView.setError("Enter Username");
                    isValid = false;
                }
                if (password.isEmpty()) {
                    passwordView.setError("Enter Password");
                    isValid = false;
                }
                if (isValid) {

                    HashMap<String, String> requestParams = new HashMap<>();
                    requestParams.put("user", username);
                    requestParams.put("pass", password);

                    Utilities.showProgressDialog("","Please Wait",this);
                    String url = GlobalObject.LOGIN_URL+GlobalObject.deviceId;
                    APIRequests apiRequests = new APIRequests(this, this);
                   // The id 1003 identifies this request when the reply comes back to
                   // getNetworkResponse.
                   apiRequests.callServer(url, requestParams, 1003);
                }

                break;

            case R.id.registerLink:
                startActivity(new Intent(this, RegisterActivity.class));
                finish();
                break;
        }
    }

	@Override
	public void getNetworkResponse(String response, int requestId) {
		// Only the login request is handled; other ids are ignored.
		if (requestId == 1003) {
			String loginSuccess = parseLoginUserResponse(response);
			if (loginSuccess == null) {
				Utilities.showErrorMsg(3, LoginActivity.this);
				return;
			}
            Utilities.closeProgressDialog();
			if (loginSuccess.equalsIgnoreCase("true")) {
                startActivity(new Intent(LoginActivity.this, SubMainActivity.class));
                EventTrackingManager.getEventTrackingManager(this).trackClickedItem("login", null);
                finish();
			} else
				Utilities.showMsg(GlobalObject.loginMsg, LoginActivity.this);
		}
	}

	@Override
	public void getNetworkError(VolleyError error, int requestId) {
			// Every failed request closes the progress dialog and shows error 3.
			Utilities.showErrorMsg(3, LoginActivity.this);
	}
	/**
	 * Returns "true" only for a parsed reply whose status is "ok", after storing the uid, session
	 * id and message and asking the data manager for request 11. A parsed reply with any other
	 * status stores its message and clears the uid to 0 and the session id to empty. An unparsable
	 * reply stores the fallback message and clears them as well. A null or empty response stores
	 * the fallback message and leaves the uid and session id as they were.
	 */
	private String parseLoginUserResponse(String response) {
        if (response != null && !response.isEmpty()) {
            Map result = new Parser().parseLoginInfo(response);
            if (result != null) {
                if (result.get("status").equals("ok")) {
                    // The uid arrives as a string; a non-numeric value makes parseInt throw
                    // NumberFormatException.
                    GlobalObject.uid = Integer.parseInt((String) result.get("uid"));
                    GlobalObject.sessionId = (String) result.get("session-id");
                    GlobalObject.loginMsg = (String) result.get("msg");
                    GlobalObject.dataManagerObj.getData("", 11, null);
                    return "true";
                } else
                    GlobalObject.loginMsg = (String) result.get("msg");
            } else
                GlobalObject.loginMsg = "Sorry, you cannot be logged in at the moment. Please try again later";

            GlobalObject.uid = 0;
            GlobalObject.sessionId = "";
            return "false";
        }
        GlobalObject.loginMsg = "Sorry, you cannot be logged in at the moment. Please try again later";
        return "false";
    }
}
