package com.renravel.android.damer;

import android.widget.ListView;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Leaderboard screen with a difficulty dropdown and a ranking list. It listens for board updates
 * so that pages arriving from the network can be cached and shown.
 */
final class LeaderboardScreen extends MenuScreen implements BoardUpdateListener
{
    private final LabelView statusLabel; // status text shown above the rankings
    private final DropdownSelector difficultySelector; // difficulty dropdown menu
    private final ListView rankingList; // UI list for rankings
    private final Map cachedResults = new EnumMap(Difficulty.class); // received rankings cached by difficulty
    private final RankAdapter rankAdapter = new RankAdapter(this); // adapter to render ranking information
    private final Map ratings; // the user's rating stats per difficulty
    private int loadState = LoadState.IDLE; // state of the leaderboard request for the selected difficulty

    // Constructor. Sets up title, difficulty dropdown and list of players
    LeaderboardScreen(DialogActivity activity, LeaderboardData data)
    {
		super(activity, EMPTY_ACTION);
		this.ratings = data.ratings;

		// Create user interface
		GameController controller = (GameController)((DialogActivity)getContext()).state;
		addBackground();
		// The status row is built before the list because its y position (top) sets where the
		// ranking list must end.
		statusLabel = addButtonRow(new ClickableElement[0]);
		setTitle(controller.getText(2590));

		// create list of selectable difficulties
		this.addLabel(nextY() + 8, controller.getText(2980));
		List items = new ArrayList();

		for(Difficulty difficulty: Difficulty.values()) {
			if (difficulty == Difficulty.PROFESSIONAL) {
				// Exclude professional mode.
				continue;
			}

			// Stats are null for a difficulty the user has no rating in. That item gets no rating
			// suffix and is shown greyed out.
			RatingStats stats = (RatingStats)ratings.get(difficulty);
			String label = LocalizedMessages.getLevelLabel(controller.getTextTable(), difficulty);

			if (stats != null) {
				label = LocalizedMessages.appendIndex(label, stats.rating);
			}

			DropdownItem item = new DropdownItem(difficulty, label);

			// difficulties without rating stats are greyed out
			item.color = stats == null ? 0xFF888888 : 0xFFFFFFFF;

			items.add(item);
		}

		difficultySelector = addSelector(nextY() + 8, items); // dropdown for picking the difficulty
		int listY = nextY() + 16;
		// The list height is the gap between its top and the status row, so the list never
		// overlaps the status text.
		rankingList = addList(listY, statusLabel.top - listY, rankAdapter, false); // list for rankings
		// The change listener is attached only after this, so this selection does not start a
		// load. The explicit call below loads exactly once.
		difficultySelector.selectByValue(controller.difficulty); // select difficulty level matching current game
		difficultySelector.onSelectionChanged = new LeaderboardRefresher(this); // refresh list whenever the dropdown is changed
		this.loadLeaderboard(null); // load the leaderboard for the selected difficulty
    }

    // Caches a received leaderboard page and refreshes the list while a load is pending
	@Override
    public final void onBoardUpdate(final ViewUpdate update)
    {
		// Only completed offline network requests are handled. All other board events are ignored.
		if (!update.has(UpdateType.OFFLINE_NETWORK_REQUEST_COMPLETED))
		{
			return;
		}
		MoveResponse page = update.response; // page delivered with the update
		if (page != null)
		{
			// Pages are cached even when no load is pending, so selecting that difficulty later
			// shows them without a new request.
			cachedResults.put(update.request.difficulty, page);
		}
		// IDLE means the screen is not waiting for anything, so a late page is cached but not
		// drawn.
		if (loadState == LoadState.IDLE)
		{
			return;
		}
		// The update's message is passed on as the error text. It is shown only if the requested
		// page still did not arrive.
		loadLeaderboard(update.message);
    }

    // Goes back to main menu
    @Override
	public final boolean goBack()
    {
		GameController controller = (GameController)((DialogActivity)getContext()).state;
		controller.setScreen(Screen.LEADERBOARD, null);
		controller.showView(Screen.MAIN_MENU);
		return true;
    }

    // Shows the cached rankings for the selected difficulty, or requests them if none are cached.
    final void loadLeaderboard(final String errMessage)
    {
    	// difficulty selected in the dropdown
    	Difficulty type = difficultySelector.selectedItem == null? null : (Difficulty)difficultySelector.selectedItem.value;
		// With nothing selected, the status and list are cleared and any pending load is dropped.
		if (type == null)
		{
		    loadState = LoadState.IDLE;
		    statusLabel.text = null;
		    rankAdapter.items.clear();
		    rankAdapter.notifyDataSetChanged();
		    return;
		}

		GameController controller = (GameController)((DialogActivity)getContext()).state;
		GameSender sender = controller.sender;
		MoveResponse page = (MoveResponse)cachedResults.get(type); // cached rankings for the selected difficulty
		if (page == null)
		{
		    statusLabel.text = controller.getText(500);
		    rankAdapter.items.clear();
		    rankAdapter.notifyDataSetChanged();

		    // Another request is already in flight. WAITING makes the next completed update call
		    // this method again.
		    if (sender.hasPendingRequest())
		    {
		    		loadState = LoadState.WAITING;
		    		return;
		    }
		    
		    // Our own request finished with an error and still no page arrived. Stop here instead
		    // of re-sending in a loop.
		    if (loadState == LoadState.REQUESTING && errMessage != null)
		    {
		        loadState = LoadState.IDLE;
		        controller.getScreenActivity().showToast(errMessage);
		        statusLabel.text = errMessage;
		        return;
		    }

		    // Set before sending, so the completion update retries this method and can recognise a
		    // failed reply.
		    loadState = LoadState.REQUESTING;

		    // request the leaderboard for this difficulty
		    RatingStats stats = (RatingStats)ratings.get(type);
		    if (stats == null)
		    {
		        // No stats for this difficulty: send zero games, wins and draws with rating -1.
		        sender.requestLeaderboard(controller.board.gameType(), type, 0, 0, 0, -1);
		    }
		    else
		    {
		        sender.requestLeaderboard(controller.board.gameType(), type, stats.games, stats.wins, stats.draws, stats.rating);
		    }
		    return;
		}
		
		// The page is on screen. IDLE stops later updates from redrawing it.
		loadState = LoadState.IDLE;
		statusLabel.text = controller.getText(502, Integer.valueOf(page.count));

		// Update the rankings to display for the selected difficulty
		rankAdapter.items.clear();
		rankAdapter.items.addAll(page.entries);
		rankAdapter.selectedPosition = page.selectedPosition;
		rankAdapter.notifyDataSetChanged();
		
		// Scrolls so the player's row sits about four rows below the top. A clamped index of 10
		// starts the list at 6; anything below 4 starts it at 0.
		rankingList.setSelection(Math.max(0, GameUtils.clampIndex(rankAdapter.items, page.selectedPosition) - 4));
    }
}
