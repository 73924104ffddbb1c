/*
 * Builds an AppsFlyer OneLink invite URL and, once the SDK returns it, opens the system share
 * sheet with that link as plain text. createLink sets up the shared AppsFlyer instance and fills a
 * LinkGenerator with a channel and deep-link parameters. It then hands a listener to generateLink,
 * and all sharing happens inside that listener's onResponse.
 */
package com.jalnevia.filmrisf;

import android.content.Context;
import android.content.Intent;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.CreateOneLinkHttpTask;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.lorvinix.model.ObjectVideo;

public class ShareAppWithAppsflyer {
    private static ShareAppWithAppsflyer mShareAppWithAppsflyer;
    private ShareAppWithAppsflyer(){}

    public static ShareAppWithAppsflyer getShareAppWithAppsflyer()
    {
        if(mShareAppWithAppsflyer == null)
            return new ShareAppWithAppsflyer();
        return mShareAppWithAppsflyer;
    }

    public void createLink(final Context context, final ObjectVideo movieObject)
    {
        // initialize
        LinkGenerator linkGenerator;
        // Sets the OneLink id on the shared AppsFlyer instance first, so the generator created
        // from it on the next line builds links on that template.
        AppsFlyerLib.getInstance().setAppInviteOneLink(context.getString(R.string.oneLinkName));
        linkGenerator = ShareInviteHelper.generateInviteUrl(context);

        linkGenerator.setChannel(context.getString(R.string.channelName));
        linkGenerator.addParameter(context.getString(R.string.adDp), context.getString(R.string.adDpValue));
        // Without a video, only the channel and the ad deep-link parameter go into the link,
        // giving a plain app invite. With one, the link also carries the video id and the type,
        // action and search parameters.
        if(movieObject != null) {
            linkGenerator.addParameter(context.getString(R.string.type), context.getString(R.string.typeValue));
            linkGenerator.addParameter(context.getString(R.string.movieVideoId), movieObject.getId());
            linkGenerator.addParameter(context.getString(R.string.action),context.getString(R.string.actionType));
            linkGenerator.addParameter(context.getString(R.string.searchType),context.getString(R.string.searchTypeValue));
        }

        // The response string is the generated link. The share text only names the title when a
        // video was given.
        CreateOneLinkHttpTask.ResponseListener listener = new CreateOneLinkHttpTask.ResponseListener() {
            @Override
            public void onResponse(String link) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                if(movieObject != null)
                    intent.putExtra(Intent.EXTRA_TEXT, "Check out " + movieObject.getTitle() +" on Examplevision \n" + link);
                else
                    intent.putExtra(Intent.EXTRA_TEXT, link);
                intent.setType("text/plain");
                // A null chooser title leaves the system default heading on the share sheet.
                context.startActivity(Intent.createChooser(intent, null));
            }

            @Override
            public void onResponseError(String s) {

            }
        };
        linkGenerator.generateLink(context, listener);
    }
}
