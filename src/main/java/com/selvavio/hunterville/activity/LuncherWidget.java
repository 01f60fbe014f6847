/*
 * A home-screen widget provider whose button launches GameActivity. onUpdate builds one
 * RemoteViews and applies it to every widget id it receives. The button's pending intent opens the
 * launcher entry of the game in a new task.
 */
package com.selvavio.hunterville.activity;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.selvavio.hunterville.R;

public class LuncherWidget extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
        // Update each requested appWidgetId 
		final int N = appWidgetIds.length;
		
		// A single RemoteViews is built once and shared by all the ids in the loop.
		RemoteViews views = buildUpdate(context, -1);
		for (int i=0; i<N; i++) {
		    int appWidgetId = appWidgetIds[i];
		    appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}
	
    /** 
     * Build the {@link RemoteViews} whose button launches the game. 
     */  
    static RemoteViews buildUpdate(Context context, int appWidgetId) {  
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);  
        views.setOnClickPendingIntent(R.id.btn, getLaunchPendingIntent(context, appWidgetId));
        return views;  
    }
    
    private static PendingIntent getLaunchPendingIntent(Context context, int appWidgetId) {
    	Intent launchIntent = new Intent(Intent.ACTION_MAIN);
    	launchIntent.setClass(context, GameActivity.class);
    	// ACTION_MAIN with the launcher category matches how the home screen starts the app.
    	// NEW_TASK is required because the start comes from outside an activity.
    	launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
    	launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with an equal intent yields the same PendingIntent on every update.
        // FLAG_IMMUTABLE sets the mutability flag that newer Android versions require.
        return PendingIntent.getActivity(
        		context, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);
    }
}
