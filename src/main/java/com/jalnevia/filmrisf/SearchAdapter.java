package com.jalnevia.filmrisf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorridex.datamanager.Object_searchCatChild;
import com.dorridex.datamanager.Object_searchCategories;

import java.util.ArrayList;
import com.lorvinix.utility.Utilities;

/**
 * Backs the category list; rows come from searchOptions, and the chosen child per category is kept
 * in the parallel lists below.
 */
public class SearchAdapter extends BaseAdapter
{
	private SearchAdapter selfRef = null;
	private ArrayList<Object_searchCategories> searchOptions = null; //actual search options available
	private ListView listUIObj = null, childListUIObj = null; //child list views object which is displayed when any one of  the primary search param is clicked
	private Context activityRef = null; // reference of teh main activity
	private ArrayList selectedSrchopts = null; // this is use to track the current searched options of the user
	private ArrayList selectedSrchTitles = null; 
	private ArrayList selectedSrchUIPos = null;// to track the search options selected by the user anad displayed int he search activity screen
	private int selectedParentIndex = 0; //track the currently selected main param
	private ArrayList selectedChildIndex = null; // track the curent selected child param
	private int producerPos = -1; // track the pos of the producer params; -1 means not found
	private LayoutInflater inflater; 

	/*
	 * Constructor to initialize all the parameter as well as of the parent class
	 */	
	public SearchAdapter(Object options, ListView listView, Context context)
	{
		// The caller must pass an ArrayList of Object_searchCategories; anything else fails this
		// cast.
		searchOptions = (ArrayList<Object_searchCategories>)options;
		
		//now creating arraylist to store user select options.
		selectedSrchopts = new ArrayList(searchOptions.size());
		// The four tracking lists are parallel and indexed by category position, so all must hold
		// exactly searchOptions.size() entries.
		selectedSrchTitles = new ArrayList(searchOptions.size());
		selectedSrchUIPos = new ArrayList(searchOptions.size());
		
		selectedChildIndex = new ArrayList(searchOptions.size());
		listUIObj = listView;
		activityRef = context;
		selfRef = this;
		
		inflater = (LayoutInflater)SearchActivity.activityCtx.
	               getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// A sized ArrayList is still empty, so each slot is seeded here; later set() calls would
		// throw without it.
		for(int i=0; i<searchOptions.size(); i++)
		{
			// Case-insensitive match; if several categories are named "producers", the last one
			// wins.
			if(searchOptions.get(i).name.equalsIgnoreCase("producers"))
				producerPos = i;

			// Seeds mean "nothing chosen": null id, empty title, no filter button (-1), no child
			// row (-1).
			selectedSrchopts.add(null);
			selectedSrchTitles.add("");
			selectedSrchUIPos.add(-1);
			
			selectedChildIndex.add(-1);
		}
		
		Utilities.logDebug("SearchAdapter: SearchAdapter(): data size: " + searchOptions.size());
	}
	
	
	/**
	 * Precondition: the current category's child index is not -1, or childs.get(-1) throws. Only
	 * the child click handler calls this, after storing that index.
	 */
	public void updateUserSearchedParams()
	{
		Utilities.logDebug("SearchAdaptar: updateUserSearchedParams(): called with parentId "+selectedParentIndex+" child position: "+selectedChildIndex);
		
		Object_searchCatChild chosenChild = searchOptions.get(selectedParentIndex).childs.get((int)selectedChildIndex.get(selectedParentIndex));
		
		selectedSrchopts.set(selectedParentIndex, chosenChild.id);
		selectedSrchTitles.set(selectedParentIndex, chosenChild.name);
		
		//now update the UI also
		LinearLayout uiLayout =((Activity)activityRef).findViewById(R.id.selFilterText);
		((Activity)activityRef).findViewById(R.id.filterLabel).setVisibility(View.VISIBLE);
		((Button)((Activity)activityRef).findViewById(R.id.filterLabel)).setText("Clear all Filters");
		// Index of this category's filter button inside selFilterText, or -1 if it has none yet.
		int uiIndex = (int)selectedSrchUIPos.get(selectedParentIndex);
		
		if(uiIndex == -1) //this tells  that this is first time ui is added so first create ui and add to the container
		{
			final Button	newSrchBtn =(Button) inflater.inflate(R.layout.search_filters, null);
			newSrchBtn.setText((CharSequence)selectedSrchTitles.get(selectedParentIndex));
			// The tag carries the category index so the click handler can find its slots after the
			// current category has changed.
			newSrchBtn.setTag(selfRef.selectedParentIndex);
			
			newSrchBtn.setOnClickListener(new View.OnClickListener() 
			{
	            @Override
	            public void onClick(View v) 
	            {
	                int parentindx = (int)v.getTag();
	                ((LinearLayout)(((Activity)selfRef.activityRef).findViewById(R.id.selFilterText))).removeView(v);
					//update the all other search params
					//update first the selected search position of this and after it's now, update all others
					int thisPos = (int)selfRef.selectedSrchUIPos.get(parentindx);
					// Buttons after the removed one move down by one so stored indices keep
					// matching the container; with buttons at 0, 1, 2, removing 1 turns 2 into 1.
					for(int i=0; i<selfRef.selectedSrchUIPos.size(); i++)
					{
						int curPos = (int)selfRef.selectedSrchUIPos.get(i);
						if(curPos > thisPos)
						{
							curPos--;
							selfRef.selectedSrchUIPos.set(i, curPos);
						}
					}
					// Clearing the slots lets the next choice in this category add a fresh button.
					selfRef.selectedSrchopts.set(parentindx, null); // so that it is clear now
					selfRef.selectedSrchTitles.set(parentindx, "");
					selfRef.selectedSrchUIPos.set(parentindx, -1);
	            }
	        }
	        );
			//add updated ui
			uiLayout.addView(newSrchBtn);
			// The button was appended, so its index is the last child; this holds only if every
			// child of selFilterText is added here.
			selectedSrchUIPos.set(selectedParentIndex, uiLayout.getChildCount()-1); // set the last UI component pos
		}
		else
		{
			((Button)uiLayout.getChildAt(uiIndex)).setText((CharSequence)selectedSrchTitles.get(selectedParentIndex));
		}
		
	}
	
	/**
	 * Clears chosen ids, titles and filter buttons for every category, and hides the clear-all
	 * label.
	 */
	public void resetSearchState()
	{
		Utilities.logDebug("SearchAdaptar: resetSearchState(): called ");
		for(int i=0; i<selectedSrchopts.size(); i++)
		{
			selectedSrchopts.set(i, null); // no searcg options are selected
			selectedSrchTitles.set(i, "");
			selectedSrchUIPos.set(i, -1); // no  search UI components
		}
		((LinearLayout)(((Activity)activityRef).findViewById(R.id.selFilterText))).removeAllViews();
		((Activity)activityRef).findViewById(R.id.filterLabel).setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Returns the live list, one entry per category, null where nothing is chosen; changes made by
	 * the caller show up here.
	 */
	public ArrayList getUserSelectedOptions()
	{
		return selectedSrchopts;
	}
	
	/**
	 * -1 when no category is named "producers".
	 */
	public int getProducerPos()
	{
		return producerPos;
	}
	
	@Override 
	public int getCount()
	{
		return searchOptions.size();
	}
	
	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override 
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		Utilities.logDebug("SearchAdapter: getView(): called with position"+ position +" title"+searchOptions.get(position).name);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.search_rows_adv, null);

		((TextView)convertView.findViewById(R.id.searchOptText)).setText((searchOptions.get(position).name));

		// Both branches set the face because a recycled convertView keeps the face of its previous
		// row.
		if(position == selectedParentIndex)
			((TextView)convertView.findViewById(R.id.searchOptText)).setTypeface(null, Typeface.BOLD);
		else
			((TextView)convertView.findViewById(R.id.searchOptText)).setTypeface(null, Typeface.NORMAL);
		
		return convertView;
	}
	
	
	
	/**
	 * This is to handle user search option selection
	 */
	public void handleClick(AdapterView<?> parent, View v, int position, long id) 
	{
		//first update the ui of the searhc adapter to show current selected search option
		int oldPos = selectedParentIndex;
		selectedParentIndex = position;
		
		((TextView)v.findViewById(R.id.searchOptText)).setTypeface(null, Typeface.BOLD);
		
		// getChildAt counts on-screen rows only, from the first visible position, and returns null
		// for an index outside them, hence the check.
		View oldView = listUIObj.getChildAt(oldPos - listUIObj.getFirstVisiblePosition());
		if(oldView != null)
			((TextView)oldView.findViewById(R.id.searchOptText)).setTypeface(null, Typeface.NORMAL);
		
		// Child names of the clicked category, in order, become the rows of the second list.
		String[] values = new String[searchOptions.get(position).childs.size()];
		
		for(int i=0; i<searchOptions.get(position).childs.size(); i++)
		{
			values[i] = searchOptions.get(position).childs.get(i).name;
		}
		if(childListUIObj == null)
			childListUIObj = ((Activity)activityRef).findViewById(R.id.searchOpts);
		
        // A new adapter and click listener replace the old ones on every category click.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activityRef, android.R.layout.simple_list_item_1, values) 
        {
        	@Override 
        	public View getView(int pos, View convertView, ViewGroup parent) 
        	{

                // Initialise view
                TextView v =(TextView) super.getView(pos, convertView, parent);
                
                System.out.println("Rendreing at pos: " + pos + " parent pos: " + selfRef.selectedParentIndex +" parent selceted pos "+selfRef.selectedChildIndex.get(selfRef.selectedParentIndex));  
                // Bolds the child stored for the current category; -1 matches no row.
                if(pos == (int)selfRef.selectedChildIndex.get(selfRef.selectedParentIndex))
				{
                	v.setTypeface(null, Typeface.BOLD);
				}
				else
					v.setTypeface(null, Typeface.NORMAL);
			return v;
        }
    };
    childListUIObj.setAdapter(adapter);
    
    childListUIObj.setOnItemClickListener(new AdapterView.OnItemClickListener() 
    {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int childPos, long id)
		{
			//now store updated item id
			//following snippet is for update ui of the previous cheked child
			int oldChild = (int)selfRef.selectedChildIndex.get(selfRef.selectedParentIndex);
			// On the first pick oldChild is -1, and getChildAt returns null for the negative index,
			// so nothing is reset. On-screen rows count from the first visible position.
			TextView oldView = (TextView)selfRef.childListUIObj.getChildAt(oldChild - selfRef.childListUIObj.getFirstVisiblePosition());
			if(oldView != null)
				oldView.setTypeface(null, Typeface.NORMAL);
			
			// Must be stored before updateUserSearchedParams, which reads this index.
			selfRef.selectedChildIndex.set(selfRef.selectedParentIndex, childPos);
			
			//following is for update curent child ui
			((TextView)v).setTypeface(null, Typeface.BOLD);
			selfRef.updateUserSearchedParams(); // now update the user searched param which is here
		}
	});
    
	
	}
}
