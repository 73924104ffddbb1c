/*
 * Sends analytics events through a Mixpanel client. Each event carries the app's name, read from
 * string resources, plus properties specific to the call. Every public method first calls init,
 * which builds the client on first use with MIXPANEL_TOKEN. init also ties both the event identity
 * and the people profile to the device id, which it stores as the "Device Id" people property. A
 * JSON put failure is only printed, so the event is still sent with the properties added before
 * the failure.
 */
package com.jalnevia.filmrisf;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONException;
import org.json.JSONObject;
import com.lorvinix.utility.Utilities;

public class MixpanelHelper {

    Context context;
    private     MixpanelAPI mixpanelAPI;

    private final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";
    private final String HAPPYKIDS_TOKEN = "YOUR_HAPPYKIDS_MIXPANEL_TOKEN";
    private final String DEV_TOKEN = "YOUR_DEV_MIXPANEL_TOKEN";

    public MixpanelHelper(Context context) {
        this.context = context;
    }

    /**
     * The null check makes creation and identification run once per helper, and later calls reuse
     * the same client.
     */
    private void init(){
        if(mixpanelAPI == null) {
            mixpanelAPI = MixpanelAPI.getInstance(context, MIXPANEL_TOKEN);
            mixpanelAPI.identify(Utilities.getDeviceId(context));
            mixpanelAPI.getPeople().identify(Utilities.getDeviceId(context));

            mixpanelAPI.getPeople().set("Device Id",Utilities.getDeviceId(context));
        }
    }

    public void trackEvent(String event){

        init();
        JSONObject props = new JSONObject();
        try {
            props.put("App Name", context.getResources().getString(R.string.app_name) );

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelAPI.track(event,props);
    }

    public void trackEvent(String event, String error){

        init();
        JSONObject props = new JSONObject();
        try {
            props.put("App Name", context.getResources().getString(R.string.app_name) );
            props.put("error", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelAPI.track(event,props);
    }

    /**
     * The key is both the event name and a property name: ("adStart", "ok") sends event "adStart"
     * with the properties App Name and adStart = "ok".
     */
    public void trackVastTagEvent(String key, String value){
        init();
        JSONObject props = new JSONObject();
        try {
            props.put("App Name", context.getResources().getString(R.string.app_name) );
            props.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelAPI.track(key,props);
    }

    public void trackTimerEvent(String eventName, boolean start){
        init();

        JSONObject props = new JSONObject();
        try {
            props.put("App name", context.getResources().getString(R.string.app_name));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With start true, the props built above go unused. A later call with the same name and
        // start false sends the event, and Mixpanel attaches the time elapsed since timeEvent.
        if(start)
            mixpanelAPI.timeEvent(eventName);
        else
            mixpanelAPI.track(eventName, props);

    }

    public void trackTimerEventVideo(String eventName,String videoName, boolean start){

        init();
        JSONObject props = new JSONObject();
        try {
            props.put("App name", context.getResources().getString(R.string.app_name));
            props.put("Node ID", videoName);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(start)
            mixpanelAPI.timeEvent(eventName);
        else
            mixpanelAPI.track(eventName, props);

    }

    /**
     * Every player click is sent under the one event name "videoPlayerIconClick", with action
     * stored as iconName and origin as videoName.
     */
    public void trackPlayerEvent(String action, String origin){
        init();

        JSONObject props = new JSONObject();
        try {
            props.put("App Name", context.getResources().getString(R.string.app_name) );
            props.put("iconName", action);
            props.put("videoName", origin);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelAPI.track("videoPlayerIconClick",props);
    }

    public void trackVideoEvent(String event,String videoName) {

        init();

        JSONObject props = new JSONObject();
        try {
            props.put("App Name", context.getResources().getString(R.string.app_name));
            props.put("videoName", videoName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mixpanelAPI.track(event, props);
    }




}
