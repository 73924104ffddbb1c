/*
 * Persists app state in the private videoApp preferences file, mostly as Gson JSON strings: a
 * recently-watched map, suggestion lists under caller-chosen keys, a video queue and a subtitle
 * flag. Writers use the editor built in the constructor, except saveSuggestionstoSharedPref, which
 * makes its own. The three-argument constructor leaves the editor null when canWrite is false, so
 * such an instance supports only reads and that method. Readers return empty lists when a key is
 * missing, but getHashMap returns null.
 */
package com.jalnevia.filmrisf;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvinix.model.ObjectVideo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class SharedPrefMemory {

	private final String SHARED_PREF_NAME = "videoApp";
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	Context context;

	public SharedPrefMemory(Context context){
		this.sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
		this.editor = sharedPreferences.edit();
	}

	public SharedPrefMemory(Context context,int mode,boolean canWrite) {
		sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, mode);
		if (canWrite)
			this.editor = sharedPreferences.edit();
	}

	public void saveHashMap(Object object){
		Gson gson = new Gson();
		String jsonFormat = gson.toJson(object);
		editor.putString("recentlyWatchedStatus",jsonFormat);
		// commit writes synchronously, unlike the apply calls elsewhere, so the map is stored
		// before this returns.
		editor.commit();

	}
	public HashMap<String, Long> getHashMap(){
		HashMap<String, Long> recentlyWatchedStatus = null;
		Gson gson = new Gson();
		String jsonFormat = sharedPreferences.getString("recentlyWatchedStatus","");
		if(StringUtils.isNotEmpty(jsonFormat)){
			Type type = new TypeToken<HashMap<String, Long>>(){}.getType();
			recentlyWatchedStatus = gson.fromJson(jsonFormat, type);
		}
		return recentlyWatchedStatus;
	}

	public void saveSuggestionstoSharedPref(
			CustomArrayList videoFeed, String suggestionLabel){
		editor=sharedPreferences.edit();

		// keep at most the first five suggestions
		for(int i=videoFeed.size()-1;i>=5;i--){
			videoFeed.remove(i);
		}

		Gson gson = new Gson();
		String json = gson.toJson(videoFeed);
		editor.putString(suggestionLabel, json);
		editor.apply();
	}

	public CustomArrayList getSuggestionsfromSharedpref(String suggestionsLabel){
		Gson gson = new Gson();
		String json = sharedPreferences.getString(suggestionsLabel, "");
		Type type = new TypeToken<CustomArrayList>() {}.getType();
		if(StringUtils.isNotEmpty(json))
			return gson.fromJson(json, type);
		else
			return new CustomArrayList();
	}

	//methods to store queue
	public void addToQueue(ArrayList<ObjectVideo> objectVideos){
		Gson gson = new Gson();
		String json = gson.toJson(objectVideos);
		// Overwrites the whole stored queue with the given list; it does not append.
		editor.putString("queue", json);
		editor.apply();
	}

	public ArrayList<ObjectVideo> getQueueList(){

		Gson gson = new Gson();
		String json = sharedPreferences.getString("queue", "");
		Type type = new TypeToken<ArrayList<ObjectVideo>>() {}.getType();
		if(StringUtils.isNotEmpty(json))
			return gson.fromJson(json, type);
		else
			return new ArrayList<ObjectVideo>();
	}

	// Method to retrieve subtitle preference which can have values as follows
	//  false : Subtitles set to OFF
	//  true  : Subtitles set as ON
	public boolean getSubtitlePreference(){
		// Defaults to false when the key was never written.
		return sharedPreferences.getBoolean("subtitlePreference", false);
	}

	public void setSubtitlePreference(boolean status){
		editor.putBoolean("subtitlePreference",status);
		editor.apply();
	}

}
