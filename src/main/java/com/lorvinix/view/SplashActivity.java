/*
 * Splash screen that starts the root data fetch on creation and waits on two view-model streams.
 * Each error code opens an error dialog with retry, and a true root API status opens the dashboard
 * and closes the splash.
 */
package com.lorvinix.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.lorvinix.viewmodel.SplashViewModel;
import com.lorvinix.utility.Utilities;

public class SplashActivity extends AppCompatActivity {
    private SplashViewModel splashViewModel;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       splashViewModel = ViewModelProviders.of(this).get(SplashViewModel.class);
       splashViewModel.fetchRootData();
       splashViewModel.getLiveSplashDataError().observe(this, new Observer<Integer>() {
           @Override
           public void onChanged(Integer integer) {
              Utilities.showErrorDialogwithRetry(integer, SplashActivity.this);
           }
       });

       splashViewModel.getRootAPIStatus().observe(this, new Observer<Boolean>() {
           @Override
           public void onChanged(Boolean aBoolean) {
               // A false status does nothing and leaves the splash showing; finish() keeps Back
               // from returning here.
               if(aBoolean){
                   startActivity(new Intent(SplashActivity.this, DashboardActivity.class));
                   finish();
               }
           }
       });

    }



    @Override
    public void onStart() {
        super.onStart();

    }
}
