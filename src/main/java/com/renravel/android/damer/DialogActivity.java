/*
 * Base activity that owns one content view at a time, the loaded image and layout resources, the
 * game data and a per-activity Session. onCreate creates the state through createState, reads the
 * main raw resource into screenStack, the languages and gameData, and then applies orientation.
 * getSkin loads a size-specific piece layout on demand and caches it until clearSkinCache.
 * setScreen swaps content views and destroys the previous one if it implements LifecycleCallbacks,
 * and onResume, onPause and onDestroy forward to the view in the same way. state is read by most
 * methods, so they rely on it being set between onCreate and onDestroy.
 */
package com.renravel.android.damer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class DialogActivity extends Activity
{
    /**
     * Only one sound plays at a time, because playSound releases the previous player before it
     * creates the next one.
     */
    private MediaPlayer mediaPlayer;
    
    /**
     * Displays a new content view.
     */
    public final void setScreen(View view, int useHeader)
    {
        // Hides any soft keyboard opened from the old view while that view is still the content
        // view.
        hideKeyboard();
        
        if (contentView instanceof LifecycleCallbacks)
        	// cleanup from the previous content view
        	((LifecycleCallbacks) contentView).destroy();
        super.setContentView(view);
        contentView = view;
        
		// Mode 1 shows only the header, mode 2 only the status, and mode 3 the status plus the
		// leaderboard. Any other value hides all three.
		boolean showHeader = (useHeader == ViewMode.FIRST_MODE),
				showStatus = (useHeader == ViewMode.SECOND_MODE || useHeader == ViewMode.THIRD_MODE),
				showLeaderboard = (useHeader == ViewMode.THIRD_MODE);
        screenStack.applyState(showHeader, showStatus, showLeaderboard);
    }
    
    /** The content view passed to setScreen. */
    public View contentView;
    
	public final void hideKeyboard()
	{
		// Before the first setScreen there is no view tree to search.
		if (contentView != null)
			hideInputRecursive((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE),
					contentView);
	}
	
	private void hideInputRecursive(InputMethodManager imm, View view)
	{
		// Every view in the tree is asked, because the view holding the keyboard may be any
		// descendant.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				hideInputRecursive(imm, group.getChildAt(i));
		}
	}
	
	/** Creates a new activity-specific state object. */
	public abstract Session createState();
	public Session state;
	public GameData gameData;
	
	/**
	 * Holds the images by id and by kind, the base image and the piece set that getSkin caches.
	 */
	final ResourceSet screenStack = new ResourceSet();
	
	/**
	 * Setting pieceSet to null makes the next getSkin() load the layout again.
	 */
	public final void clearSkinCache()
	{
		screenStack.pieceSet = null;
	}
	public final BoardProperties getSkin()
	{
		// The cached piece set is returned until clearSkinCache or onDestroy sets it to null.
		if (screenStack.pieceSet != null)
			return screenStack.pieceSet;
		
		LayoutSet layouts = state.layouts;
		// The theme's size class picks the layout resource, and the same number is passed as the
		// image set id. Any class other than 2100, 2300, 2400 or 2600 falls back to the 2500
		// layout.
		switch (DefaultResources.resolveSizeClass(state.theme))
		{
		case 2100:
			loadLayout(layouts.layout2100, 2100);
			break;
		case 2300:
			loadLayout(layouts.layout2300, 2300);
			break;
		case 2400:
			loadLayout(layouts.layout2400, 2400);
			break;
		case 2600:
			loadLayout(layouts.layout2600, 2600);
			break;
		default:
			loadLayout(layouts.layout2500, 2500);
		}
		// Returns whatever loadLayout left in the cache.
		return screenStack.pieceSet;
	}
	public final Image getElement(int imageId)
	{
		return (Image) screenStack.imagesById.get(imageId);
	}
	
	public final void applyOrientation()
	{
		// The portrait setting locks the orientation; otherwise the system chooses it.
		setRequestedOrientation(state.portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        if (state.keepScreenOn)
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	public final void playSound(int resId)
	{
		// When sound is off, the current player is neither released nor replaced.
		if (state.soundEnabled)
			try
			{
				releaseMediaPlayer();
				// MediaPlayer.create returns null when it can't prepare the resource, so start is
				// guarded.
				mediaPlayer = MediaPlayer.create(this, resId);
				if (mediaPlayer != null)
					mediaPlayer.start();
			}
			catch (RuntimeException e)
			{
				// A failing sound is logged so that it does not crash the activity.
				Logger.logUnexpected(e);
			}
	}
	private void releaseMediaPlayer()
	{
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
			// Nulling the field makes a later release call a no-op.
			mediaPlayer = null;
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CrashReporter.log("DialogActivity.onCreate");
        // The state has to exist first, because its layouts choose the raw resource opened below.
        state = createState();
        
        // requestWindowFeature must be called before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        
        // Load the resources and game data.
        InputStream in = new BufferedInputStream(getResources().openRawResource(state.layouts.resourceId));
        ResourceSource source = new ResourceSource();
        try
        {
        	// A false result only flags the failure; loading still continues with whatever the
        	// source holds.
        	if (!source.readFrom(in))
        		state.resourceLoadFailed = true;
        	
        	// Load all resources.
        	screenStack.load(this, source, state.layouts.imageSetId);
        	state.languages.load(source);
        	
        	// The game data is entry 80.
        	gameData = new GameData(new String(source.getBytes(80), MathUtil.UTF8));
        }
        catch (IOException e)
        {
        	// An IO error here skips the remaining loads and leaves gameData null, but orientation
        	// is still applied.
        	Logger.logUnexpected(e);
        }
        finally
        {
        	// Close errors are ignored, since reading has already finished or failed.
        	try { in.close(); } catch (IOException e) { }
        }
        
        applyOrientation();
    }
    
    @Override
    protected void onDestroy()
    {
        CrashReporter.log("DialogActivity.onDestroy");
    	// Detaches this activity from the session before the session reference is dropped.
    	state.activity = null;
    	
        // onDestroy does the same view cleanup as setScreen, since no later setScreen will do it.
        if (contentView instanceof LifecycleCallbacks)
        	// cleanup from the previous content view
        	((LifecycleCallbacks) contentView).destroy();
        clearSkinCache();
    	screenStack.imagesById.clear();
    	screenStack.imagesByKind.clear();
    	// Clearing the caches and the base image lets the destroyed activity's images be
    	// collected.
    	screenStack.baseImage = null;
    	
        gameData = null;
        state = null;
        super.onDestroy();
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        CrashReporter.log("DialogActivity.onResume");
        paused = false;
        if (contentView instanceof LifecycleCallbacks)
        	((LifecycleCallbacks) contentView).resume();
    }

    /**
     * Starts true and is false only between onResume and onPause.
     */
    public boolean paused = true;
   
	@Override
	protected void onPause()
	{
		super.onPause();
		CrashReporter.log("DialogActivity.onPause");
		paused = true;
		
		// The session is paused before the sound is released and before the content view pauses.
		state.pauseSession();
		
		// Release the MediaPlayer when the app leaves.
		releaseMediaPlayer();
		
        if (contentView instanceof LifecycleCallbacks)
        	((LifecycleCallbacks) contentView).pause();
	}
	
	@Override
	public void onBackPressed()
	{
		// Back sends the task to the background unless the current MenuScreen handles it and
		// goBack() returns true.
		if (contentView == null)
			moveTaskToBack(true);
		else if (!(contentView instanceof MenuScreen))
			moveTaskToBack(true);
		else
		{
			if (!((MenuScreen)contentView).goBack())
				moveTaskToBack(true);
		}
	}
	
	/**
	 * True when at least one activity can handle a VIEW intent for the URL. GameModeScreen uses
	 * this to decide whether to show its link icon.
	 */
	public final boolean canOpenUrl(String url)
	{
		return getPackageManager().queryIntentActivities(
				new Intent(Intent.ACTION_VIEW, Uri.parse(url)), PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
	}
	public final void openUrl(String url)
	{
		// A URL that no app can open is silently ignored.
		if (canOpenUrl(url))
			try
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			catch (SecurityException e)
			{
				Logger.logUnexpected(e);
			}
	}
	
	/**
	 * Reads a separate raw layout resource and gives it to screenStack as the piece set for the
	 * image set id. A read failure sets resourceLoadFailed, but loadPieces still runs.
	 */
	private void loadLayout(int resourceId, int imageSetId)
	{
		ResourceSource source = new ResourceSource();
		InputStream in = new BufferedInputStream(getResources().openRawResource(resourceId));
		try
		{
			if (!source.readFrom(in))
        		state.resourceLoadFailed = true;
		}
		catch (IOException e)
		{
			Logger.logUnexpected(e);
		}
		finally
		{
			try { in.close(); } catch (IOException e) { }
		}
		
		// highlightEnabled is read only at load time, so changing it needs clearSkinCache before
		// getSkin reflects it.
		screenStack.loadPieces(source, imageSetId, state.highlightEnabled);
	}
}
