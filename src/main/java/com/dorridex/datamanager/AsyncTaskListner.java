package com.dorridex.datamanager;

import android.view.ViewGroup;

import java.util.Map;

/**
 * Receives the result of a DataManager request: the task type, the parsed data, the caller's
 * extra object, its container and its parameters, as they were passed to the request.
 */
public interface AsyncTaskListner {
	public void onTaskCompleted(int taskType, Object response, Object suppData, ViewGroup container, Map params);
}
