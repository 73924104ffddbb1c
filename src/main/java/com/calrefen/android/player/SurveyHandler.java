/*
 * Exposes survey callbacks to JavaScript in a WebView, which can reach only methods marked
 * @JavascriptInterface. Each instance copies the SDK interface and the player controls into static
 * fields shared by all instances. Survey status changes are forwarded to the SDK as
 * YuMeSurveyStatus values.
 */
package com.calrefen.android.player;

import android.webkit.JavascriptInterface;

import com.calrefen.android.sdk.YuMeException;
import com.calrefen.android.sdk.YuMeSDKPlayerInterface;
import com.calrefen.android.sdk.YuMeSurveyStatus;

/**
 * JavaScript interface receiving survey events and reporting the survey
 * status to the SDK.
 */

public class SurveyHandler {
	// App-level framework references
	private static PlayerControls player;
	private static YuMeSDKPlayerInterface sdkInterface;
	private Logger logger = Logger.getInstance();

	public SurveyHandler(String playerType) {
		sdkInterface = YuMePlayerInterfaceImpl.sdkPlayerInterface;
		player = YuMePlayerInterfaceImpl.playerControls;
	}

	/**
	 * Does nothing when no SDK interface was captured; SDK exceptions are printed, not rethrown.
	 */
	private static void reportSurveyStatus(YuMeSurveyStatus eStatus) {
		try 
		{
			if (sdkInterface != null) sdkInterface.YuMeSDKPlayer_SetSurveyStatus(eStatus);
		} 
		catch (YuMeException e) 
		{
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void closeSurvey(String eStatus) 
	{
		// clear overlays
		PlayerControls.overlayActivity.clearOverlays();
	}

	@JavascriptInterface
	public void handleSurveyError() 
	{
		// Cleans up like SURVEY_COMPLETE but leaves surveyActive unchanged and reports
		// SURVEY_ERROR.
		PlayerControls.overlayActivity.clearOverlays();
		
		// cleanup
		player.clearSurvey();
		
		player.restoreOrientation();
		
		// report error to the SDK
		reportSurveyStatus(YuMeSurveyStatus.SURVEY_ERROR);
	}

	@JavascriptInterface
	public void performCleanup() 
	{
		logger.info("SurveyHandler: performCleanup()");
	}

	@JavascriptInterface
	public void setSurveyStatus(String status) 
	{
		logger.debug("Survey Event Received from JS Interface: " + status);

		// Unrecognised statuses are only logged, and the comparison is case-sensitive.
		if (status.equals("SURVEY_SHOWN")) 
		{
			reportSurveyStatus(YuMeSurveyStatus.SURVEY_SHOWN);
		} 
		else if (status.equals("SURVEY_COMPLETE")) 
		{
			// Completion order: clear overlays, clear the survey, restore orientation, drop the
			// active flag and notify the player, all before the SDK hears SURVEY_COMPLETE.
			PlayerControls.overlayActivity.clearOverlays();
			
			// cleanup
			player.clearSurvey();
			
			player.restoreOrientation();
			player.surveyActive = false;
			
			player.onSurveyComplete();
			
			reportSurveyStatus(YuMeSurveyStatus.SURVEY_COMPLETE);
			return;
		} 
		else if (status.equals("SURVEY_USER_EVENT")) 
		{
			reportSurveyStatus(YuMeSurveyStatus.SURVEY_USER_EVENT);
		}
	}
}
