package com.renravel.android.damer;

import android.content.SharedPreferences;
import android.util.Base64;

import java.util.Locale;

/**
 * Settings, texts and the current game of one activity instance; GameController is the only
 * subclass. Settings are stored as one StateBundle (keys below 1000 here, 1000 and up in the
 * subclass).
 */
public abstract class Session
{
	/** Human moves since the last popup, and the popups handled (bit 1 rate, bit 2 online). */
	static int adCounter, shownAds;

	public DialogActivity activity;
	public final Dispatcher dispatcher;
	public final MoveState board = new MoveState();
	public final StringBundle languages = new StringBundle();
	public LayoutSet layouts;

	public String language = defaultLanguage();
	public String theme = ".wood.";
	public boolean soundEnabled = true, highlightEnabled = true, portrait = true, keepScreenOn = false,
			showCoordinates = true, framed = true, autoExtend = true, inputLocked = false, resourceLoadFailed = false;
	public final int animationDuration = 300;

	protected Session(DialogActivity activity, Dispatcher dispatcher, String version)
	{
		this.activity = activity;
		this.dispatcher = dispatcher;
	}

	public abstract void finishAnimation();

	public abstract void onMoveSelected();

	public abstract void pauseSession();

	public DialogActivity getActivity()
	{
		return activity;
	}

	public final TextTable getTextTable()
	{
		TextTable table = languages.getTable(language);
		return table != null ? table : languages.getTable("en");
	}

	public final String getText(int key, Object... args)
	{
		return getTextTable().format(key, args);
	}

	public final void showPopup(PopupType type)
	{
		if (type == PopupType.RATE)
			shownAds |= 1;
		else if (type == PopupType.BRASAREN_ONLINE_ADS)
			shownAds |= 2;
	}

	/** The device language when a table is shipped for it (lang_COUNTRY, then lang), else "en". */
	private static String defaultLanguage()
	{
		Locale locale = Locale.getDefault();
		String full = locale.getLanguage() + "_" + locale.getCountry();
		if (LocalizedMessages.languageIds.containsKey(full))
			return full;
		return LocalizedMessages.languageIds.containsKey(locale.getLanguage()) ? locale.getLanguage() : "en";
	}

	protected void saveState(StateBundle bundle)
	{
		bundle.put(0, language);
		bundle.put(1, theme);
		bundle.putInt(2, (soundEnabled ? 1 : 0) | (highlightEnabled ? 2 : 0) | (portrait ? 4 : 0)
				| (keepScreenOn ? 8 : 0) | (showCoordinates ? 16 : 0) | (framed ? 32 : 0));
		bundle.putInt(3, adCounter);
		bundle.putInt(4, shownAds);
	}

	/** Absent keys keep the defaults. */
	protected void loadState(StateBundle bundle)
	{
		if (bundle.get(0) != null)
			language = bundle.get(0);
		if (bundle.get(1) != null)
			theme = bundle.get(1);
		int bits = bundle.get(2, -1);
		if (bits != -1)
		{
			soundEnabled = (bits & 1) != 0;
			highlightEnabled = (bits & 2) != 0;
			portrait = (bits & 4) != 0;
			keepScreenOn = (bits & 8) != 0;
			showCoordinates = (bits & 16) != 0;
			framed = (bits & 32) != 0;
		}
		adCounter = bundle.get(3, adCounter);
		shownAds = bundle.get(4, shownAds);
	}

	protected final void loadSettings(String prefs, String key)
	{
		loadState(StateBundle.decode(activity.getSharedPreferences(prefs, 0).getString(key, null)));
	}

	protected final void saveSettings(String prefs, String key)
	{
		if (activity == null)
			return;
		StateBundle bundle = new StateBundle();
		saveState(bundle);
		SharedPreferences.Editor editor = activity.getSharedPreferences(prefs, 0).edit();
		editor.putString(key, bundle.encode());
		editor.commit();
	}

	/** The game type, the packed move line (Base64) and the current index of the board. */
	protected final void saveBoardState(StateBundle bundle, int typeKey, int movesKey, int indexKey)
	{
		int index = board.currentIndex();
		// encodeTree walks the line to its end, so the cursor is put back afterwards
		byte[] moves = Drawables.encodeTree(board);
		board.move(index - board.currentIndex());
		if (moves == null)
			return;
		bundle.put(typeKey, board.gameType());
		bundle.put(movesKey, Base64.encodeToString(moves, Base64.NO_WRAP));
		bundle.putInt(indexKey, index);
	}

	/** Restores what saveBoardState stored; anything unusable leaves the board reset. */
	protected final void loadBoardState(StateBundle bundle, int typeKey, int movesKey, int indexKey)
	{
		String moves = bundle.get(movesKey);
		if (bundle.get(typeKey, GameType.values(), null) == board.gameType() && moves != null
				&& Drawables.decodeTree(board, Base64.decode(moves, Base64.NO_WRAP)))
			board.move(bundle.get(indexKey, board.currentIndex()) - board.currentIndex());
		else
			board.reset();
	}
}
