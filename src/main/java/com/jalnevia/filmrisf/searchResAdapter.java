/*
 * Feeds a list view with rows for video items, showing each item's title and image. Tapping a row
 * opens MediaPlayerActivity with the tapped position, the whole list and the feed string. Tapping
 * a row's favorite icon starts two requests when a user is logged in: a status check under key 8,
 * then an add (key 12) or remove (key 13) call, chosen from that check. The replies come back
 * through onTaskCompleted, which updates the icon and shows a toast. The tapped index lives in a
 * static field shared by every instance, so overlapping taps replace each other's target.
 */
package com.jalnevia.filmrisf;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.datamanager.AsyncTaskListner;
import com.lorvinix.model.ObjectVideo;

import java.util.ArrayList;
import java.util.Map;
import com.lorvinix.utility.Utilities;

public class searchResAdapter extends BaseAdapter implements AsyncTaskListner {

    private LayoutInflater inflater;
    /**
     * The same list is put into the player intent, so the player receives every item, not just the
     * tapped one.
     */
    private ArrayList<ObjectVideo> vodList;
    private String loadedUrl = "";
    private Context ctx;
    /**
     * Static, so every adapter shares it. It holds the index of the last favorite tap, and a later
     * tap overwrites it before an earlier reply is handled.
     */
    private static int favPosition = -1;
    /**
     * Points to the most recently built adapter. The click listeners and replies use the adapter
     * whose row was tapped.
     */
    private static searchResAdapter selfRef;
    /**
     * The row that holds the tapped favorite icon. It stays null until the first tap and is
     * restyled when the add or remove reply arrives.
     */
    private RelativeLayout favView = null;

    public searchResAdapter(Context context, ArrayList<ObjectVideo> result, String feed) {
        Utilities.logDebug("searchresAdapter: searchResAdapter(): called");
        vodList = result;
        loadedUrl = feed;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ctx = context;
        selfRef = this;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Utilities.logDebug("searchresAdapter: getView(): called for position: " + position);


        // Listeners are attached only when a row is newly inflated. On later reuse they read the
        // current index from the tags set below.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.homescreen_cols_zoomed, parent, false);

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Utilities.logDebug("SearchResAdapter: onclick: loadedUrl" + loadedUrl);
                    Intent nxtPage = new Intent(ctx, MediaPlayerActivity.class);
                    //store the position of video in the array list
                    nxtPage.putExtra("position", (int) v.getTag());
                    nxtPage.putExtra("vodList", vodList);
                    nxtPage.putExtra("feed", loadedUrl);
                    ctx.startActivity(nxtPage);
                }
            });

            convertView.findViewById(R.id.favInd).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The icon's parent is cast to RelativeLayout, so the row layout must keep
                    // favInd directly inside one.
                    favPosition = (int) v.getTag();
                    favView = (RelativeLayout) v.getParent();

                    // A guest gets the login dialog instead. A logged-in user gets a progress
                    // dialog, which stays open until a key 12 or 13 reply closes it.
                    if (GlobalObject.uid != 0) {
                        Utilities.showProgressDialog("", "Please Wait", ctx);
                        GlobalObject.dataManagerObj.getData(vodList.get(favPosition), 8, searchResAdapter.this);
                    } else {
                        Utilities.handleLoginFeature(ctx).show();
                    }
                }
            });


        }

        // Tags are reset on every bind so that a reused row targets its current item. For example,
        // a view first built for position 2 and reused for position 9 opens item 9.
        convertView.setTag(position);
        convertView.findViewById(R.id.favInd).setTag(position);
        TextView titleView = convertView.findViewById(R.id.vodTitle);
        titleView.setText(vodList.get(position).title);
        GlobalObject.imageLoader.displayImage(vodList.get(position).imageUrl, (ImageView) convertView.findViewById(R.id.vodImg));

        return convertView;
    }

    @Override
    public int getCount() {
        return vodList.size();
    }

    /**
     * Always returns null here, like getItemId's fixed 0 below; items are reached through vodList
     * by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onTaskCompleted(int key, Object data, Object moreData, ViewGroup container, Map additionalData) {


        // The flow runs in order: key 8 replies with the favorite status, then key 12 or 13
        // replies with the result of changing it.
        switch (key) {
            // A case-insensitive "true" means the item was removed. The icon switches to the add
            // drawable and a fixed message replaces the reply. Any other reply is shown as is.
            case 13: {
                Utilities.closeProgressDialog();
                String msg = ((String) data);
                if (msg.equalsIgnoreCase("true")) {
                    favView.findViewById(R.id.favInd).setBackgroundResource(R.drawable.add);
                    msg = "This video has been removed from your favorites list";
                }

                // The toast is built from SubMainActivity's static context rather than ctx,
                // starting empty and then given its text.
                Toast t = Toast.makeText(SubMainActivity.ActivityContext, "", Toast.LENGTH_LONG);
                t.setText(msg);
                t.show();
                break;
            }
            // A "true" reply means the item was added, so the icon switches to the remove
            // drawable.
            case 12: {
                Utilities.closeProgressDialog();
                String msg = ((String) data);
                if (msg.equalsIgnoreCase("true")) {
                    favView.findViewById(R.id.favInd).setBackgroundResource(R.drawable.remove);
                    msg = "This video has been added to your favorites";
                }

                Toast t = Toast.makeText(SubMainActivity.ActivityContext, "", Toast.LENGTH_LONG);
                t.setText(msg);
                t.show();
                break;
            }
            // A reply of "false" means the item is not yet a favorite, so the add request (12) is
            // sent. Any other string, such as "true", sends the remove request (13). Both use the
            // index stored in favPosition.
            case 8: {

                if (((String) data).equalsIgnoreCase("false")) {
                    GlobalObject.dataManagerObj.getData(vodList.get(favPosition), 12, this);
                } else {

                    GlobalObject.dataManagerObj.getData(vodList.get(favPosition), 13, this);
                }
                break;
            }

            default: {

            }

        }

    }
}
