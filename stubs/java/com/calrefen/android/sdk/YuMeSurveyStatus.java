// Stand-in for the ad SDK types of com.calrefen.android.sdk (not served; an ad service), plain: the survey status reported to the SDK.
package com.calrefen.android.sdk;

public enum YuMeSurveyStatus {
    SURVEY_SHOWN, SURVEY_COMPLETE, SURVEY_USER_EVENT, SURVEY_ERROR
}
