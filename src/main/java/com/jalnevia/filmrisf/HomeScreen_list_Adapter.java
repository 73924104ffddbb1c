/*
 * Shows one horizontally scrolling row of video cells per category in a ListView, and keeps each
 * finished row view so that scrolling back reuses it. getView builds an empty row, tags it with a
 * ViewHolder and asks the data manager for the row's videos; the reply comes back through
 * onTaskCompleted, which passes it to loadVods to fill the row, add a trailing "More videos" cell
 * and cache the row by category title. Favourite taps run as a chain of requests: status (8) is
 * answered by an add (12) or a remove (13). The tapped video and cell are kept in shared fields
 * between those calls.
 */
package com.jalnevia.filmrisf;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorridex.datamanager.AsyncTaskListner;
import com.dorridex.datamanager.ObjectCategories;
import com.lorvinix.model.ObjectVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.lorvinix.utility.Utilities;

public class HomeScreen_list_Adapter extends ArrayAdapter implements AsyncTaskListner , SettimeoutListener{

	private LayoutInflater inflater;

	private ArrayList<ObjectCategories> values = null;

	/**
	 * Used for the visibility check in loadVods and for restoring focus; once freeUpAdapter sets
	 * it to null, loadVods ignores late replies.
	 */
	private ListView listUIRef = null;

	/**
	 * Anonymous click listeners pass this as the callback target, because inside them this would
	 * be the listener itself.
	 */
	public HomeScreen_list_Adapter  selfRef = null;

	/**
	 * Maps a category title to its finished row view, or to null while the row has not been
	 * filled; categories sharing a title share one entry.
	 */
	private Map<String, Object> savedViews = null;

	/**
	 * Holds only the most recent delayed image load; each new one replaces the reference.
	 */
	private Utilities.SetTimeout setTimeOutHandler = null;

	/**
	 * Set by a favourite tap and read when requests 8, 12 and 13 answer; a second tap before those
	 * answer overwrites it.
	 */
	private ObjectVideo favVodObj = null;
	
	/**
	 * The video cell that holds the tapped favourite icon, whose icon is swapped when the add or
	 * remove succeeds.
	 */
	private RelativeLayout favView = null;

	/**
	 * List row whose cell was last opened, restored by updateListFocus.
	 */
	private int selRow = 0;
	private int selCol = -1;
	
	/**
	 * Set when a guest taps a favourite. The first favourite check after that then does not remove
	 * a video that is already a favourite, it only shows it as one.
	 */
	private boolean loginBeforeFavFlag = false;
	
	public HomeScreen_list_Adapter(ArrayList<ObjectCategories> values, ListView listViewObj) {
		// getLayout is static because it must run in the super call, before the instance exists.
		super(SubMainActivity.ActivityContext, getLayout(), values);
		// add data
		this.values = values;

		this.listUIRef = listViewObj;

		this.selfRef = this;


		this.inflater = (LayoutInflater) SubMainActivity.ActivityContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		initSavedViews();
	}

	/**
	 * Seeds one null entry per category title, so a lookup returns null until loadVods stores a
	 * row.
	 */
	private void initSavedViews() {

		savedViews = new HashMap<String, Object>();

		for(int i=0;i<this.values.size();i++){

			savedViews.put(this.values.get(i).title, null);
		}
	}


	/**
	 * After this, replies that still arrive in loadVods return early because listUIRef is null.
	 */
	public void freeUpAdapter(){

		this.values = null;
		this.listUIRef = null;
		this.inflater=null;
		this.savedViews.clear();
		this.savedViews =null;
	}

	public void updateListFocus(){

		this.listUIRef.setSelection(selRow);
	}

	public int getSelectedRow(){

		return selRow;
	}

	public void setSelectedRow(int row){

		selRow = row;
	}
	/**
	 * Returns the cached row when loadVods has finished one; otherwise it returns an empty row at
	 * once and fills it asynchronously.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Utilities.logDebug("Homescreen_list_adapter: getView() called: "+position +" "+convertView+" type = " +getItemViewType(position));
		ObjectCategories catObj = (ObjectCategories)values.get(position);

		

		// The static reload flag empties the cache once and is reset, so this and later calls
		// build fresh rows.
		if(SubMainActivity.reloadViews){
			savedViews.clear();
			initSavedViews();
			SubMainActivity.reloadViews=false;
		}

		View view =  (View)savedViews.get(catObj.title);

		if(view!=null){

			Utilities.logDebug("Homescreen_list_adapter: getView(): returning saved instance");
			return view;

		}else{

			Utilities.logDebug("Homescreen_list_adapter: getView(): View doesnt exist for position "+position);

		}

		// The row layout follows the global layout mode and falls back to the standard one.
		int layout = R.layout.homescreen_rows;
		if(GlobalObject.curLayout == GlobalObject.STANDARD_LAYOUT){
			layout = R.layout.homescreen_rows;
		}else if(GlobalObject.curLayout == GlobalObject.ZOOMED_LAYOUT){
			layout = R.layout.homescreen_rows_zoomed;
		}

		LinearLayout mainView = (LinearLayout) inflater.inflate(layout, null);

		ViewHolder holder = new ViewHolder();
		holder.rowTitleView = mainView.findViewById(R.id.rowTitle);
		// The row's cells go into a horizontally scrolling line under its title.
		HorizontalScrollView cellScroller = new HorizontalScrollView(getContext());
		cellScroller.addView(holder.cellObj = new LinearLayout(getContext()));
		mainView.addView(cellScroller);

		// While a category reload is flagged, the row is built without its title and without a
		// data request.
		if(!SubMainActivity.reloadCategory)
			holder.rowTitleView.setText(catObj.title);


		holder.position = position;
		holder.title = catObj.title;

		mainView.setTag(holder);


		// Request 2 answers in onTaskCompleted with the row view passed here, which is how the
		// reply finds its row.
		if(!SubMainActivity.reloadCategory)
			GlobalObject.dataManagerObj.getDataForView(values.get(position).feed, 2,this,mainView,parent);
		

            return mainView;
		}


	/**
	 * Request IDs: 2 first videos of a row, 20 more videos, 8 favourite status, 12 add result, 13
	 * remove result.
	 */
	@Override
	public void onTaskCompleted(int requestID, Object result,Object rowView,ViewGroup parent, Map userData) {

		switch(requestID) {

		case 2: // videos of a row

			loadVods(result, rowView, parent,false);
			break;

		case 20: // more videos of a row

			loadVods(result, rowView, parent,true);

			break;

		case 12: { // added to favorites

			Utilities.closeProgressDialog();

			String favStatus = (String)result;

			// Only "true" becomes the success text and swaps the icon; any other reply text is
			// shown unchanged.
			if(favStatus.equalsIgnoreCase("true")){
				favStatus = "This video has been added to your favorites";
				favView.findViewById(R.id.favInd).setBackgroundResource(R.drawable.remove);
			}

			Toast mytoast = Toast.makeText(SubMainActivity.ActivityContext, "", Toast.LENGTH_LONG);
			mytoast.setText(favStatus);
			mytoast.show();

			break;
		}

		case 13: { // removed from favorites

			Utilities.closeProgressDialog();
			String favStatus = (String)result;

			if(favStatus.equalsIgnoreCase("true")){
				favStatus = "This video has been removed from your favorites list";
				favView.findViewById(R.id.favInd).setBackgroundResource(R.drawable.add);
			}

			Toast mytoast = Toast.makeText(SubMainActivity.ActivityContext, "", Toast.LENGTH_LONG);
			mytoast.setText(favStatus);
			mytoast.show();
			break;
		}

		case 8: // favorite status of the video

			// Status "false" means not yet a favourite, so it is added; otherwise it is removed,
			// except on the first check after a guest's tap, which only shows it as a favourite.
			if(((String)result).equalsIgnoreCase("false")){
				
				GlobalObject.dataManagerObj.getData(favVodObj, 12, this);

			}else{
				if(!loginBeforeFavFlag){
					GlobalObject.dataManagerObj.getData(favVodObj, 13, this);
				}else{
					Utilities.closeProgressDialog();
					favView.findViewById(R.id.favInd).setBackgroundResource(R.drawable.remove);
				}
			}
			// The guard covers only the first favourite tap after the login that it asked for.
			loginBeforeFavFlag = false;

			break;
		}
	}
	/**
	 * The row's ViewHolder tag carries the cell container, list position and cache key, so the
	 * reply needs nothing but the row view.
	 */
	private void loadVods(Object result,Object rowView,ViewGroup	parent, boolean isVodsWithOffset){

		View view = (View)rowView;

		ViewHolder holder = (ViewHolder)view.getTag();

		int alreadyInflatedViews = holder.cellObj.getChildCount();
		ArrayList<ObjectVideo> vodObj = (ArrayList<ObjectVideo>) result;

		if(listUIRef==null){

			return;
		}
		// A null reply to "More videos" removes the last child, which is the "More videos" cell,
		// so the row ends with its videos.
		if(result == null){

			if(isVodsWithOffset){

				Toast mytoast = Toast.makeText(SubMainActivity.ActivityContext, "", Toast.LENGTH_LONG);
				mytoast.setText("Sorry, No more videos available at this time");
				mytoast.show();

				holder.cellObj.removeViewAt(alreadyInflatedViews-1);
			}
			return;
		}


		// Rows scrolled out of sight are left unfilled and uncached, so the next getView builds
		// them again.
		if((holder.position > listUIRef.getLastVisiblePosition() || holder.position <listUIRef.getFirstVisiblePosition())){

			//view is not visible now dont update views
			return;
		}

		else{

			Utilities.logDebug("Homescreen_list_adapter: onTaskCompleted(): Updating data for "+holder.title+" holder pos"+holder.position);

			if(vodObj==null){

				holder.cellObj.removeAllViews();

				Utilities.logDebug("Homescreen_list_adapter: onTaskCompleted(): No vods present so");

				return;
			}

			// The old "More videos" cell is removed first so that new cells follow the last video;
			// a new one is added at the end.
			if(isVodsWithOffset){

				holder.cellObj.removeViewAt(alreadyInflatedViews-1);
				alreadyInflatedViews = holder.cellObj.getChildCount();

			}
			
			// For example, a first load of 10 videos into a row with 3 cells inflates 7, at
			// positions 3 to 9; a "more" reply inflates all of its videos.
			int viewToBeInflated = vodObj.size();
			
			if(!isVodsWithOffset && alreadyInflatedViews < vodObj.size()){
				viewToBeInflated = vodObj.size()-alreadyInflatedViews;
			}else if(!isVodsWithOffset && alreadyInflatedViews >= vodObj.size())
				viewToBeInflated = 0;

			Utilities.logDebug("Homescreen_list_adapter: onTaskCompleted(): inflating new views: "+viewToBeInflated);

			for(int i=0;i<viewToBeInflated;i++){
				int layout = R.layout.homescreen_cols;
				if(GlobalObject.curLayout == GlobalObject.STANDARD_LAYOUT){
					layout = R.layout.homescreen_cols;
				}else if(GlobalObject.curLayout == GlobalObject.ZOOMED_LAYOUT){
					layout = R.layout.homescreen_cols_zoomed;
				}

			RelativeLayout v = (RelativeLayout)inflater.inflate(layout, parent, false);

			// The cell's view ID is its index in the row, which the title loop below and the
			// player's position use.
			int pos = alreadyInflatedViews+i;
			
			v.setId(pos);

			// A "more" reply holds only the new videos, so it is indexed by i; a first reply holds
			// the whole row, so it is indexed by pos.
			if(isVodsWithOffset){

				v.findViewById(R.id.favInd).setTag(vodObj.get(i));

			}else{


				v.findViewById(R.id.favInd).setTag(vodObj.get(pos));

			}
			v.findViewById(R.id.favInd).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					ObjectVideo favVod = (ObjectVideo)v.getTag();
					selfRef.favVodObj = favVod;
					// The icon's parent is the video cell, whose favInd icon the replies later
					// swap.
					selfRef.favView = (RelativeLayout) v.getParent();		
					
					
					// A non-zero uid means a signed-in user. Guests get the login prompt and the
					// flag instead, so the next status check only marks the video.
					if(GlobalObject.uid !=0){
						Utilities.showProgressDialog("", "Please Wait",SubMainActivity.ActivityRef);
						GlobalObject.dataManagerObj.getData(favVod, 8, selfRef);
					}
					else{
						
						loginBeforeFavFlag = true;
						
						Utilities.handleLoginFeature(SubMainActivity.ActivityRef).show();
						
					}
				}
			});

			v.setOnClickListener(new View.OnClickListener(){

				public void onClick(View v) {

					// Remembers this row so that focus can be restored to it after the player.
					selRow = holder.position;

					Intent in = new Intent(SubMainActivity.ActivityContext, MediaPlayerActivity.class);

					in.putExtra("position", pos);
					in.putExtra("vodList",GlobalObject.dataManagerObj.fetchCompleteVodList(values.get(holder.position).feed));
					in.putExtra("feed", values.get(holder.position).feed);

					SubMainActivity.ActivityRef.startActivity(in);
				}
			});

			holder.cellObj.addView(v);
		}
			Utilities.logDebug("Homescreen_list_adapter: onTaskCompleted(): child count: "+holder.cellObj.getChildCount());
			// For example, 10 existing cells plus 5 more videos give IDs 10 to 14, matched here
			// with i from 0 to 4.
			int idOffset = isVodsWithOffset ? alreadyInflatedViews : 0;
			for(int i=0;i<vodObj.size();i++){

				RelativeLayout v = holder.cellObj.findViewById(i+idOffset);
				TextView tv = v.findViewById(R.id.vodTitle);
				tv.setText(vodObj.get(i).title);

				// Indexes 0 to 6 load their images at once; the rest wait 6000 ms and then load
				// through onTimeOut.
				if(i>6){

					setTimeOutHandler = new Utilities.SetTimeout(6000L,this,vodObj.get(i).imageUrl,(ImageView)v.findViewById(R.id.vodImg));
				}else{

					GlobalObject.imageLoader.displayImage(vodObj.get(i).imageUrl,(ImageView)v.findViewById(R.id.vodImg));
				}
			}

			int actionLayout = R.layout.homescreen_col_action;
			if(GlobalObject.curLayout == GlobalObject.STANDARD_LAYOUT){
				actionLayout = R.layout.homescreen_col_action;
			}else if(GlobalObject.curLayout == GlobalObject.ZOOMED_LAYOUT){
				actionLayout = R.layout.homescreen_col_action_zoomed;
			}

			RelativeLayout moreVideosCell = (RelativeLayout)inflater.inflate(actionLayout, parent, false);

			TextView textView = moreVideosCell.findViewById(R.id.actionTitle);

			textView.setText("More videos");

			// The action cell's ID is the size of this reply's list.
			moreVideosCell.setId(vodObj.size());

			moreVideosCell.setOnClickListener(new View.OnClickListener() {

				
				public void onClick(View v) {


					// Request 20 is given the same row view, so its reply extends this row.
					GlobalObject.dataManagerObj.getDataForView(values.get(holder.position).feed, 20, selfRef,rowView,parent);

				}
			});

			holder.cellObj.addView(moreVideosCell);

			Utilities.logDebug("Homescreen_list_adapter: onTaskCompleted(): saving for title "+holder.title+" saved title: "+((ViewHolder)view.getTag()).title);
			// Only a filled, visible row reaches this point, so getView returns the cached row
			// from now on.
			savedViews.put(holder.title,view);

		}
	}



	/**
	 * Any mode other than standard or zoomed gets the standard row layout.
	 */
	private static int getLayout(){
		if(GlobalObject.curLayout == GlobalObject.STANDARD_LAYOUT){
			return R.layout.homescreen_rows;
		}else if(GlobalObject.curLayout == GlobalObject.ZOOMED_LAYOUT){
			return R.layout.homescreen_rows_zoomed;
		}else{
			return R.layout.homescreen_rows;
		}
	}

	
	/**
	 * Called when a delayed image from loadVods is due; it loads that image into its cell.
	 */
	@Override
	public void onTimeOut(String url, ImageView view) {
		
		GlobalObject.imageLoader.displayImage(url,view);
	}
	
	
	@Override
	public void onTimeOut(){}

	/**
	 * Tag object of each row view: cell container, title view, list position and the title that
	 * serves as the cache key.
	 */
	private class ViewHolder{

		TextView rowTitleView;
		LinearLayout cellObj;
		int position;
		String title;

	}
}
