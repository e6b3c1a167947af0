package com.renravel.android.damer;

// Wrapper class to update leaderboards on request
final class LeaderboardRefresher implements Runnable
{
    private LeaderboardScreen screen; // parent screen

    // constructor
    LeaderboardRefresher(LeaderboardScreen screen)
    {
		this.screen = screen;
    }

    // update screen leader boards
    @Override
    public final void run()
    {
		// A null message means a dropdown change is treated as a fresh load, not as the reply to a
		// request.
		screen.loadLeaderboard(null);
    }
}
