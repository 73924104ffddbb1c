/*
 * Fetches the app's catalogue, search, video-info, favorites and account data from the server
 * through HttpManager, parses it with Parser, and keeps several results cached per instance.
 * Callers never block: each getData variant starts a DataFetcher task, and that task runs the
 * matching private method by data-type code on a worker thread and hands the result, the code and
 * any view arguments to a callback. The root category fetch clears and seeds appData, so getChilds
 * and the paging methods return null until a root or category list has been loaded. Login, logout
 * and the favorites methods read and update the session fields and the favorites list held in
 * GlobalObject.
 */
package com.dorridex.datamanager;

import android.os.AsyncTask;
import android.view.ViewGroup;

import com.jalnevia.filmrisf.GlobalObject;
import com.lorvinix.utility.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import com.lorvinix.model.ObjectVideo;

public class DataManager {
	/* datatype constants*/
	public static final int CATEGORY_DATA=0;
	public static final int ROOT_CATEGORY_DATA=1;
	public static final int VOD_DATA=2;
	
	/*constants for search purpose*/
	public static final int SEARCH_CATS=3;
	public static final int SEARCH_RESULTS=4;
	public static final int VIDEO_INFO=5;
	public static final int VIDEO_VIEW_LOGGER=6;
	
	public static final int AD_STATUS=7;
	public static final int FAVORITE_STATUS=8;
	
	
	public static final int LOGIN_DATA=9 ;
	public static final int LOGOUT_DATA=10;
	public static final int FAVORITE_LIST=11;
	public static final int ADD_TO_FAV=12;
	public static final int REMOVE_FROM_FAV=13;
	public static final int REGISTER_DATA=14;
	public static final int SEARCH_SUGGESTIONS=15;

	
	public static final int NOTIFICATION=16;
	
	/*constants for casting state*/
	public static final int CASTING_STARTED=17;
	public static final int CASTING_ENDED=18;
	public static final int CASTING_UPDATED=19;
	public static final int FETCH_MORE_VODS=20;
	public static final int SHARING_COMPLETED=21;
	public static final int FETCH_COMPLETE_VOD_LIST=22;
	public static final int VIDEO_DURATION_LOGGER=23;
	
	/**
	 * Static, so every DataManager instance shares one HTTP helper and one parser.
	 */
	private static HttpManager httpObj=new HttpManager();
	private static Parser parserObj=new Parser();
	
	/**
	 * List cache keyed by URL: the root list sits under MAIN_URL, and category and VOD lists sit
	 * under their own feed URLs; it is null until a root or category fetch creates it.
	 */
	private Map<String,Object> appData=null;
	/**
	 * Last page index fetched for each base VOD URL, used by fetchMoreVodsForSubcat.
	 */
	private Map<String,Integer> pagingObj=null;
	/**
	 * Parsed video info keyed by URL, holding at most 10 entries.
	 */
	private Map<String,Object> textualInfoObj=null;
	/**
	 * Filled on the first successful fetch and then returned for any URL for the rest of the
	 * instance's life.
	 */
	private ArrayList<Object_searchCategories> advSearchCats=null;
	
	
	public DataManager(){
		Utilities.logDebug("DataManager: Datamanager instance created");
	}
	
	
	/**
	 * Drops the whole appData cache before refetching, so cached child and paged lists are lost
	 * too; if the fetch fails, appData stays null and getChilds returns null until a later load
	 * succeeds.
	 */
	private ArrayList<ObjectCategories> getRootCategories(){
		Utilities.logDebug("DataManager: getRootCategories() called");
		String url=GlobalObject.MAIN_URL;
		if(appData!=null){
			appData.clear();
			appData=null;
		}
		Utilities.logDebug("DataManager: getcategories() gonna reftech data");
		String dataFromServer=httpObj.getDataFromServer(url,false);
		if(dataFromServer==null||dataFromServer.isEmpty()){
			return null;
		}
		appData=new HashMap();
		Object res=parserObj.parseRootCategories(dataFromServer);
		appData.put(GlobalObject.MAIN_URL,res);
		
		// Starts a FAVORITE_LIST task with no callback so GlobalObject.favoriteList refreshes in
		// the background; the root list is returned without waiting for it.
		GlobalObject.dataManagerObj.getData("", DataManager.FAVORITE_LIST, null);	
		
		return (ArrayList<ObjectCategories>)appData.get(GlobalObject.MAIN_URL);
	}
	
	/**
	 * A failed fetch stores nothing, so the next call for the same URL tries the server again.
	 */
	private ArrayList<ObjectCategories> getCategories(String url){
		Utilities.logDebug("DataManager: getcategories() called for feed");
		
		// The feed's list joins the other cached lists; a cached one is returned as it is.
		if(appData==null)
			appData=new HashMap();
		
		Object res=appData.get(url);
		if(res!=null)
			return (ArrayList<ObjectCategories>)res;
		Utilities.logDebug("DataManager: getcategories() gonna fetch from server");
		String dataFromServer=httpObj.getDataFromServer(url,false);
		if(dataFromServer==null||dataFromServer.isEmpty()){
			return null;
		}
		res=parserObj.parseCategories(dataFromServer);
		appData.put(url,res);
		Utilities.logDebug("DataManager: getCategories(): TEST uid"+GlobalObject.uid+" uname: "+GlobalObject.uname);
		
		return (ArrayList<ObjectCategories>)appData.get(url);
	}

	/**
	 * Returns the cached VOD list for url unless it is missing or empty or the URL contains
	 * "Favorites"; in those cases it refetches. A failed refetch returns null and leaves any old
	 * entry in place.
	 */
	public Object getChilds(String url){
		if(appData==null){
			Utilities.logDebug("DataManager: getChilds(): root cats doesnt exist");
			return null;
		}
		Object res=appData.get(url);
		ArrayList<ObjectVideo> vodInfo=(ArrayList<ObjectVideo>)res;
		if(res!=null&&!url.contains("Favorites")
				&&vodInfo.size()!=0){
			return res;
		}
		res=getVods(url);
		if(res==null)
			return null;
		appData.put(url,res);
		return appData.get(url);
	}
	
	/**
	 * No caching here, so search results always come straight from the server.
	 */
	private Object getVods(String url){
		Utilities.logDebug("DataManager: getVods() called");
		String dataFromServer=httpObj.getDataFromServer(url,false);
		if(dataFromServer==null||dataFromServer.isEmpty()){
			return null;
		}
		ArrayList<ObjectVideo> res=parserObj.parseVods(dataFromServer);
		if(res==null)
			return null;
		return res;
	}
	
	private Object getAdvSearchCategories(String url){
		Utilities.logDebug("DataManager: getAdvSearchCategories() called");
		Object res=null;
		if(advSearchCats==null){
			String dataFromServer=httpObj.getDataFromServer(url,false);
			if(dataFromServer==null||dataFromServer.isEmpty()){
				return null;
			}
			res=parserObj.parseAdvSearchData(dataFromServer);
			if(res==null)
				return null;
			advSearchCats=(ArrayList<Object_searchCategories>)res;
		}
		
		return(advSearchCats);
	}
	
	/**
	 * When the cache already holds 10 entries it is emptied completely before the new one is
	 * added; for example, an 11th distinct URL clears all 10 and leaves only itself.
	 */
	private Object getVideoInfo(String url){
		Object res=null;
		if(textualInfoObj==null)
			textualInfoObj=new HashMap<String,Object>();
		else{
			if(textualInfoObj.get(url)!=null){
				res=textualInfoObj.get(url);
				return res;
			}
		}
		
		String dataFromServer=httpObj.getDataFromServer(url,false);
		if(dataFromServer==null||dataFromServer.isEmpty()){
			return null;
		}
		res=parserObj.parseVideoInfo(dataFromServer);
		if(res==null)
			return null;
		
		if(textualInfoObj.size()>=10)
			textualInfoObj.clear();
		textualInfoObj.put(url,res);
		
		return res;
	}

	
	
	/**
	 * Returns a String rather than a boolean because the value travels through the generic task
	 * result; ids are compared case-insensitively, and a logged-out user (uid 0) always gets
	 * "false".
	 */
	public String isUserFavorite(com.lorvinix.model.ObjectVideo video){
		if(GlobalObject.uid==0)
			return  "false";
		
		if(GlobalObject.favoriteList==null)
			return "false";
		for(int i=0;i<GlobalObject.favoriteList.size();i++){
			if(GlobalObject.favoriteList.get(i).getId().equalsIgnoreCase(video.getId())){
				return "true";
			}
		}
		return "false";
	}
	
	/**
	 * Refetches only when logged in; otherwise it falls back to whatever favoriteList already
	 * holds. It returns a copy so callers cannot change the shared list, and it returns null for a
	 * missing or empty list.
	 */
	public ArrayList<com.lorvinix.model.ObjectVideo> getUserFavorites(){
		if(GlobalObject.uid!=0){
			String dataFromServer=httpObj.getDataFromServer(GlobalObject.FAVORITE_LIST_URL+GlobalObject.deviceId+
					"&session-id="+GlobalObject.sessionId+"&uid="+GlobalObject.uid,false);
			if(!dataFromServer.isEmpty())
				GlobalObject.favoriteList=parserObj.parseVods(dataFromServer);
		}
		if(GlobalObject.favoriteList==null){
			Utilities.logDebug("DataManager: isUserFavorite() failed to fetch favorites");
			return null;
		}
		if(GlobalObject.favoriteList.size()==0)
			return null;
		
		return new ArrayList<com.lorvinix.model.ObjectVideo>(GlobalObject.favoriteList);
	}

	
	/**
	 * On a "true" reply the video is put at the front of the local list instead of refetching; any
	 * other reply text, or the default message if nothing came back, is returned for display.
	 */
	public String addVideoToFav(com.lorvinix.model.ObjectVideo video){
		Utilities.logDebug("DataManager: addVideoToFav() called");
		
		String result="Failed to add video to favorites. Please try again later";
		String url=GlobalObject.MARK_FAV_URL+video.getId()+"&uid="+GlobalObject.uid+
				"&deviceId="+GlobalObject.deviceId+"&session-id="+GlobalObject.sessionId;
		String dataFromServer=httpObj.getDataFromServer(url,false);
		if(dataFromServer==null||dataFromServer.isEmpty()){
			
			return result;
		}
		result=parserObj.parseAddToFavRsp(dataFromServer);
		if(result.equalsIgnoreCase("true")){
			if(GlobalObject.favoriteList==null)
				GlobalObject.favoriteList=new ArrayList<com.lorvinix.model.ObjectVideo>();
			GlobalObject.favoriteList.add(0,video);
			return "true";
		}
		return result;
	}
	
	/**
	 * Removes only the first local entry with a matching id and returns "true" even when the video
	 * is not found locally, since the server has already confirmed the removal.
	 */
	public String rmvVideoFromFav(com.lorvinix.model.ObjectVideo video){
		Utilities.logDebug("DataManager: rmvVideoFromFav() called");
		
		String result="Failed to remove videos from favorites. Please try again later";
		String url=GlobalObject.RMV_FAV_URL+video.getId()+"&uid="+GlobalObject.uid+
				"&deviceId="+GlobalObject.deviceId+"&session-id="+GlobalObject.sessionId;
		String dataFromServer=httpObj.getDataFromServer(url,false);
		if(dataFromServer==null||dataFromServer.isEmpty()){
			return result;
		}
		
		result=parserObj.parseRemoveFromFavRsp(dataFromServer);
		if(result.equalsIgnoreCase("true")){
			if(GlobalObject.favoriteList==null)
				return "true";
			for(int i=0;i<GlobalObject.favoriteList.size();i++){
				if(GlobalObject.favoriteList.get(i).getId().equalsIgnoreCase(video.getId())){
					GlobalObject.favoriteList.remove(i);
					Utilities.logDebug("DataManager: isUserFavorite() Video found in favorites");
					return "true";
				}
			}
			return "true";
		}
		return result;
	}

	/**
	 * Returns "true" or "false" and leaves the text for the UI in GlobalObject.loginMsg. On an
	 * "ok" status it stores uid and session id and refreshes favorites; every other outcome resets
	 * uid to 0 and clears the session id.
	 */
	private String loginUser(String url,String postStr){
		String result="Sorry, you cannot be logged in at the moment. Please try again later";
		
		String dataFromServer=httpObj.getPostDataFromServer(url,postStr);
		if(dataFromServer==null||dataFromServer.isEmpty()){
			GlobalObject.loginMsg=result;
			return "false";
		}
		Map res=parserObj.parseLoginInfo(dataFromServer);
		
		if(res==null){
			GlobalObject.loginMsg=result;
		}
		else if(res.get("status").equals("ok")){
			GlobalObject.uid=Integer.parseInt((String)res.get("uid"));
			GlobalObject.sessionId=(String)res.get("session-id");
			GlobalObject.loginMsg=(String)res.get("msg");
			
			GlobalObject.dataManagerObj.getData("", DataManager.FAVORITE_LIST, null);	
			
			return "true";
		}
		else {
			GlobalObject.loginMsg=(String)res.get("msg");
		}
		GlobalObject.uid=0;
		GlobalObject.sessionId="";
		
		return "false";
	}
	
	/**
	 * Local session state and favorites are cleared only after the server confirms logout; a
	 * failed request keeps the user logged in locally.
	 */
	private String logoutUser(String url){
		String dataFromServer=httpObj.getDataFromServer(url,false);
		if(dataFromServer==null||dataFromServer.isEmpty())
			return "false";
		Boolean res=parserObj.parseLogoutInfo(dataFromServer);
		if(res==false)
			return "false";
		GlobalObject.uname="";
		GlobalObject.uid=0;
		GlobalObject.sessionId="";
		if(GlobalObject.favoriteList!=null){
			GlobalObject.favoriteList.clear();
			GlobalObject.favoriteList=null;
		}
		return "true";
	}
	
	/**
	 * Returns the server's message for display. On "ok" the user is logged in by storing uid and
	 * session id; unlike loginUser, it neither refreshes favorites nor resets the session on
	 * failure.
	 */
	private String registerUser(String url,String postStr){
		String result="Sorry, your request could not be served at the moment, Please try again later";
		
		String dataFromServer=httpObj.getPostDataFromServer(url,postStr);
		if(dataFromServer==null||dataFromServer.isEmpty())
			return result;
		Map res=parserObj.parseRegistrationInfo(dataFromServer);
		if(res==null)
			return result;
		else if(res.get("status").equals("ok")){
			GlobalObject.uid=Integer.parseInt((String)res.get("uid"));
			GlobalObject.sessionId=(String)res.get("session-id");
		}
		return (String)res.get("msg");
	}
	
	
	private ArrayList getSearchSuggestionList(String url){
		String dataFromServer=httpObj.getDataFromServer(url,false);
		if(dataFromServer==null||dataFromServer.isEmpty()){
			return null;
		}
		return parserObj.parseSuggestionList(dataFromServer);
	}
	
	private Object_Notification getNotifications(String url){
		String dataFromServer=httpObj.getDataFromServer(url,false);
		if(dataFromServer==null||dataFromServer.isEmpty()){
			return null;
		}
		return parserObj.parseNotificationRsp(dataFromServer);
	}

	/**
	 * Each request gets a new DataFetcher because an AsyncTask instance can be executed only once.
	 */
	public void getData(Object url,int dataType,AsyncTaskListner callback){
		new DataFetcher<>(url,dataType,callback).execute();
	}
	
	public void getData(Object url,int dataType,AsyncTaskListner callback,Map argObj){
		new DataFetcher<>(url,dataType,callback,argObj).execute();
	}
	
	public void getDataFromPost(Object url,String postString,int dataType,AsyncTaskListner callback){
		new DataFetcher<>(url,postString,dataType,callback).execute();
	}

	
	/**
	 * viewObj and parent are not used by the fetch; they go back unchanged to the callback so the
	 * caller can bind the result to that view.
	 */
	public void getDataForView(Object url,int dataType,AsyncTaskListner callback,Object viewObj,ViewGroup parent){
		new DataFetcher<>(url,dataType,callback,viewObj,parent).execute();
	}
	
	
	/**
	 * doInBackground runs the fetch on a worker thread, and onPostExecute delivers the result on
	 * the UI thread. The enclosing DataManager's caches are read and written from these worker
	 * threads.
	 */
	private class DataFetcher<T> extends AsyncTask<Object,Object,T> {
		private AsyncTaskListner callback;
		private Object arg;
		private int dataType=0;
		private Object viewObj=null;
		private ViewGroup parent=null;
		private String postStr="";
		private Map argObj=null;
		
		public DataFetcher(Object url,int dataType,AsyncTaskListner callback){
			Utilities.logDebug("DataManager: DataFetcher() datatype: "+dataType);
			this.dataType=dataType;
			this.callback=callback;
			this.viewObj=null;
			this.parent=null;
			this.arg=url;
			this.argObj=null;
		}
		
		/**
		 * Used for login and registration; viewObj and parent keep their null defaults.
		 */
		public DataFetcher(Object url,String postString,int dataType,AsyncTaskListner callback){
			Utilities.logDebug("DataManager: DataFetcher() datatype: "+dataType);
			this.dataType=dataType;
			this.callback=callback;
			this.arg=url;
			this.postStr=postString;
			this.argObj=null;
		}
		
		public DataFetcher(Object arg,int dataType,AsyncTaskListner callback,Map argObj){
			Utilities.logDebug("DataManager: DataFetcher() datatype: "+dataType);
			this.dataType=dataType;
			this.callback=callback;
			this.viewObj=null;
			this.parent=null;
			this.arg=arg;
			this.argObj=argObj;
		}
		
		
		public DataFetcher(Object url,int dataType,AsyncTaskListner callback,Object viewObj,ViewGroup parent){
			Utilities.logDebug("DataManager: DataFetcher() for datatype: "+dataType);
			this.dataType=dataType;
			this.callback=callback;
			this.arg=url;
			this.viewObj=viewObj;
			this.parent=parent;
			this.argObj=null;
		}
		
	    /**
	     * params is ignored and arg is cast to whatever the data type expects, a URL String or an
	     * ObjectVideo. VIDEO_VIEW_LOGGER and unknown codes leave the result null.
	     */
	    protected T doInBackground(Object... params) {
	    	T result=null;
	    	switch(dataType){
			case CATEGORY_DATA:
				result=(T) getCategories((String)arg);
				break;
			case ROOT_CATEGORY_DATA:
				result=(T) getRootCategories();
				break;
			case SEARCH_CATS:
				result=(T) getAdvSearchCategories((String)arg);
				break;
			case SEARCH_RESULTS:
				result=(T) getVods((String)arg);
				break;
			case VIDEO_INFO:
				result=(T) getVideoInfo((String)arg);
				break;
			case VIDEO_VIEW_LOGGER:
				httpObj.getDataFromServer((String)arg,false);
				break;
			case FAVORITE_STATUS:
				result=(T) isUserFavorite((com.lorvinix.model.ObjectVideo)arg);
				break;		
			case ADD_TO_FAV:
				result=(T) addVideoToFav((com.lorvinix.model.ObjectVideo) arg);
				break;
			case REMOVE_FROM_FAV:
				result=(T) rmvVideoFromFav((com.lorvinix.model.ObjectVideo)arg);
				break;
			case LOGIN_DATA:
				result=(T) loginUser((String)arg,postStr);
				break;
			case LOGOUT_DATA:
				result=(T) logoutUser((String)arg);
				break;
			case FAVORITE_LIST:
				result=(T) getUserFavorites();
				break;
			case SEARCH_SUGGESTIONS:
				result=(T) getSearchSuggestionList((String)arg);
				break;
			case NOTIFICATION:
				result=(T) getNotifications((String)arg);
				break;
			case VOD_DATA:
				result=(T) getChilds((String)arg);
				break;
			case REGISTER_DATA:
				result=(T) registerUser((String)arg,postStr);
				break;
			case FETCH_MORE_VODS:
				result=(T) fetchMoreVodsForSubcat((String)arg);
				break;
			case FETCH_COMPLETE_VOD_LIST:
				result=(T) fetchCompleteVodList((String)arg);
				break;
			default:
				Utilities.logDebug("DataManager: doInBackground(): Incorrect data type");
				break;	
			}		
	    	return result;
	    }
	
	    /**
	     * A null callback makes the request fire-and-forget, as the internal favorites refreshes
	     * do.
	     */
	    protected void onPostExecute(T result) {
	    if(callback!=null){
	    	callback.onTaskCompleted(dataType,result,viewObj,parent,argObj);
	    }
	        return;
	    }
 }
	
	/**
	 * Fetches the next page of a VOD list and appends it to the list cached under the base url.
	 * For example, the first call moves the index from 0 to 1, loads url+"&start-index=1", appends
	 * that page and records 1; the next call loads index 2. The index is saved only after success,
	 * so a failure retries the same page. It needs the base list already cached (VOD_DATA first),
	 * and it returns only the new page.
	 */
	private Object fetchMoreVodsForSubcat(String url){
		Utilities.logDebug("DataManager: fetchMoreVodsForSubcat() called");
		if(url==null)
			return null;
		if(appData==null){
			Utilities.logDebug("DataManager: fetchMoreVodsForSubcat(): root cats doesnt exist");
			return null;
		}
		if(pagingObj==null)
			pagingObj=new HashMap<String,Integer>();
		
		int index=0;
		if(pagingObj.get(url)!=null)
			index=pagingObj.get(url);
		index++;
		
		Object o=getChilds(url+"&start-index="+String.valueOf(index));
		if(o==null)
			return null;
		
		
		ArrayList<ObjectVideo> fetchedList=(ArrayList<ObjectVideo>)o;
		Utilities.logDebug("DataManager: fetchMoreVodsForSubcat(): fetched size: "+fetchedList.size());
		// Appends to a clone so list objects already handed to callers keep their old contents.
		ArrayList<ObjectVideo> curList=(ArrayList<ObjectVideo>)((ArrayList<ObjectVideo>)appData.get(url)).clone();
		Utilities.logDebug("DataManager: fetchMoreVodsForSubcat(): cur size: "+curList.size());
		ArrayList<ObjectVideo> receivedList=(ArrayList<ObjectVideo>)fetchedList.clone();
		curList.addAll(receivedList);
		Utilities.logDebug("DataManager: fetchMoreVodsForSubcat(): updated size: "+curList.size()+" updated rcvd size"+receivedList.size());
		appData.put(url, curList);
		pagingObj.put(url, index);
		
		Utilities.logDebug("DataManager: fetchMoreVodsForSubcat(): retunring size: "+receivedList.size());
		return receivedList;
	}
	
	/**
	 * Makes no network call; it returns a shallow copy of the cached list, including any pages
	 * appended by fetchMoreVodsForSubcat, or null if nothing is cached.
	 */
	public ArrayList<com.lorvinix.model.ObjectVideo> fetchCompleteVodList(String url){
		Utilities.logDebug("DataManager: fetchCompleteVodList() called");
		if(url==null)
			return null;
		if(appData==null){
			Utilities.logDebug("DataManager: fetchCompleteVodList(): root cats doesnt exist");
			return null;
		}
		
		
		@SuppressWarnings("unchecked")
		ArrayList<com.lorvinix.model.ObjectVideo> completeList=(ArrayList<com.lorvinix.model.ObjectVideo>)((ArrayList<com.lorvinix.model.ObjectVideo>)appData.get(url)).clone();
		return completeList;
	}
}
