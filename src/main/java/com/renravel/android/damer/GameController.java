/*
 * Runs a game session: it tracks whose turn it is (moveState), the screen shown, the game kind and
 * any draw offer. Player input reaches makeMove through onMoveSelected, redoMove and undoMove;
 * makeMove either starts a step-by-step animation, which finishAnimation advances, or applies the
 * move at once, and a finished forward move leads to runComputerTurn. That method ends decided
 * rated games, settles draw offers and picks the computer's move from a forced move, a random
 * novice move, the endgame databases or a background search whose result comes back through the
 * handler. Each public entry gathers its changes in one ViewUpdate and hands it to notifyViews
 * once.
 */
package com.renravel.android.damer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GameController extends Session {
   /**
    * Bound to the thread that builds the controller; ComputerMoveScheduler posts the search result
    * through it, so makeMove runs on that thread.
    */
   final Handler handler;
   private final TablebaseManager endgameDb;
   public final GameSender sender;
   /**
    * Raw resource ids; loadDatabases copies entry i to a file named i in the app's files
    * directory.
    */
   private final int[] databaseResources;
   /**
    * Per-screen data such as leaderboard statistics, keyed by Screen; setScreen with null removes
    * an entry.
    */
   private final Map screenData;
   /**
    * makeMove refuses to start during MOVE_ANIMATION; resign, completeGame and runComputerTurn
    * require MAN; COMPUTER lasts from runComputerTurn until the move is made or cancelPendingMoves
    * stops the search.
    */
   public TurnState moveState;
   public GameMode playerColor;
   public Difficulty difficulty;
   public String errorMessage;
   /**
    * Set by makeMove when the notation is null; it makes the animation advance with takeMove
    * instead of peekMove.
    */
   private boolean undoing;
   public boolean swapColors;
   public Screen viewType;
   public DrawOfferState drawOffer;
   final SearchPool searchPool;
   public GameRecord completedGame;
   public GameKind gameMode;
   private final GameCallback callbacks;
   public GameOutcome result;
   private final int stepSoundId;
   public final int titleTextKey;

   public GameController(DialogActivity activity, GameType gameType, Dispatcher dispatcher, int[] databaseResources, int unusedFirst, int unusedSecond) {
      super(activity, dispatcher, "1.8");
      this.handler = new Handler();
      this.endgameDb = new TablebaseManager();
      this.sender = new GameSender(this.dispatcher);
      this.screenData = new EnumMap(Screen.class);
      this.moveState = TurnState.MAN;
      this.playerColor = GameMode.PLAYER_WHITE;
      this.difficulty = Difficulty.EASY;
      this.swapColors = false;
      this.viewType = Screen.MAIN_MENU;
      this.drawOffer = DrawOfferState.NONE;
      // Thread count is MathUtil.min of 2 and the available processor count. The scheduler passed
      // here lets the pool hand its result back to this controller.
      this.searchPool = new SearchPool(new ComputerMoveScheduler(this), MathUtil.min(2, Runtime.getRuntime().availableProcessors()));
      this.callbacks = new OnlineCallbacks(this);
      MathUtil.checkNotNull(dispatcher);
      MathUtil.checkNotNull(databaseResources);
      this.databaseResources = databaseResources;
      this.stepSoundId = R.raw.step_sound;
      this.titleTextKey = 3102;
      // Starts with no game kind and no record, keeping the rule that a record exists only for
      // COMPLETED_GAME.
      this.setGameMode(GameKind.NONE, null);
      this.board.setGameType(gameType);
      this.loadSettings("brasaren russian", "data0");
      this.loadDatabases();
      // loadDatabases leaves errorMessage non-null on any copy or load failure, so the first
      // screen becomes FATAL_ERROR.
      if (this.errorMessage != null) {
         this.viewType = Screen.FATAL_ERROR;
      }

      MathUtil.checkNotNull(this.callbacks);
      // Network results from the sender go to the OnlineCallbacks built above.
      this.sender.listener = this.callbacks;
   }

   @Override
   public final void pauseSession() {
      ViewUpdate update = new ViewUpdate();
      // True only when a running animation was played out; RESET then lets runComputerTurn end a
      // game the finished move decided, without starting a search.
      if (this.cancelPendingMoves(update)) {
         this.runComputerTurn(Actions.RESET, update);
      }

      this.saveSettings("brasaren russian", "data0");
      this.notifyViews(update);
   }

   @Override
   protected final void saveState(StateBundle bundle) {
      super.saveState(bundle);
      // Keys 1000 to 1009 are this class's slots in the bundle; loadState reads the same keys.
      bundle.put(1000, this.playerColor);
      bundle.put(1001, this.difficulty);
      // The flag is stored as 1 or 0; loadState reads bit 0.
      bundle.putInt(1002, this.swapColorsInt());
      bundle.put(1003, this.drawOffer);
      // Name and id are written only together, and loadState restores them only when the name is
      // present.
      if (this.sender.hasPlayer()) {
         bundle.put(1007, this.sender.playerName);
         bundle.putInt(1008, this.sender.playerId);
      }

      MenuType menuType;
      // RATING always maps to a board menu type and TWO_PLAYERS maps by the current screen; NONE
      // and COMPLETED_GAME map to MENU_NO_BOARD, so a viewed stored game keeps no board state
      // here.
      switch (this.gameMode) {
         case RATING:
            menuType = MenuType.BOARD_RATING;
            break;
         case TWO_PLAYERS:
            if (this.viewType == Screen.BOARD) {
               menuType = MenuType.BOARD_TWO_PLAYERS;
            } else {
               menuType = MenuType.MENU_TWO_PLAYERS;
            }
            break;
         default:
            menuType = MenuType.MENU_NO_BOARD;
            break;
      }

      bundle.put(1009, menuType);
      // Board state goes into keys 1004 to 1006 only when a board game is recorded.
      if (menuType != MenuType.MENU_NO_BOARD) {
         this.saveBoardState(bundle, 1004, 1005, 1006);
      }

   }

   @Override
   protected final void loadState(StateBundle bundle) {
      super.loadState(bundle);
      // Each read passes the current value as its fallback, with the enum's values array used to
      // map the stored entry back to a constant.
      this.playerColor = (GameMode)bundle.get(1000, GameMode.values(), this.playerColor);
      this.difficulty = (Difficulty)bundle.get(1001, Difficulty.values(), this.difficulty);
      this.drawOffer = (DrawOfferState)bundle.get(1003, DrawOfferState.values(), this.drawOffer);
      boolean flag;
      // Bit 0 of the stored int gives the flag, so 1 restores true and 0 restores false.
      if ((bundle.get(1002, this.swapColorsInt()) & 1) != 0) {
         flag = true;
      } else {
         flag = false;
      }

      this.swapColors = flag;
      String playerName = bundle.get(1007);
      if (playerName != null) {
         // A missing id falls back to 0.
         int playerId = bundle.get(1008, 0);
         this.sender.setPlayer(playerName, Integer.valueOf(playerId));
      }

      MenuType menuType = (MenuType)bundle.get(1009, MenuType.values(), MenuType.MENU_NO_BOARD);
      // Only the two board menu types reopen the board; MENU_TWO_PLAYERS keeps whatever screen is
      // current.
      if (menuType == MenuType.BOARD_TWO_PLAYERS || menuType == MenuType.BOARD_RATING) {
         this.viewType = Screen.BOARD;
      }

      if (menuType != MenuType.MENU_NO_BOARD) {
         switch (menuType) {
            case BOARD_TWO_PLAYERS:
            case MENU_TWO_PLAYERS:
               // The saved color must agree with the menu type: the two-player types require
               // TWO_PLAYERS, and BOARD_RATING requires any other color.
               MathUtil.assertSameEnum(this.playerColor, GameMode.TWO_PLAYERS);
               this.setGameMode(GameKind.TWO_PLAYERS, null);
               break;
            case BOARD_RATING:
               boolean notTwoPlayers;
               if (this.playerColor != GameMode.TWO_PLAYERS) {
                  notTwoPlayers = true;
               } else {
                  notTwoPlayers = false;
               }

               MathUtil.checkTrue(notTwoPlayers);
               this.setGameMode(GameKind.RATING, null);
               break;
            default:
               MathUtil.fail();
         }

         // Reads back the same keys saveBoardState wrote.
         this.loadBoardState(bundle, 1004, 1005, 1006);
      }

   }

   public final void loadDatabases() {
      // Closes the open files and drops the cached probe, position and move list before recopying,
      // so nothing from an earlier load carries over.
      TablebaseManager tablebase = this.endgameDb;
      tablebase.closeFiles(true);
      tablebase.probeCache.clear();
      tablebase.lastPosition = null;
      tablebase.lastProbe = null;
      tablebase.lastMoves = null;
      List files = new ArrayList();
      int index = 0;

      try {
         // copy each raw database resource into a numbered file in the app's files directory
         for (; index < this.databaseResources.length; index++) {
            // With two resources the files are named 0 and 1 in getFilesDir.
            File file = new File(this.getScreenActivity().getFilesDir() + "/" + Integer.toString(index));
            InputStream input = this.getScreenActivity().getResources().openRawResource(this.databaseResources[index]);
            OutputStream output = new BufferedOutputStream(new FileOutputStream(file));

            try {
               Drawables.copyStream(input, output);
            } finally {
               input.close();
               output.close();
            }

            files.add(file);
         }
      } catch (IOException e) {
         // A failed copy returns before loadFiles runs, so files copied so far are not loaded, and
         // errorMessage holds the exception's text.
         Logger.logUnexpected(e);
         this.setErrorFromException(e);
         return;
      }

      // Any entry returned by loadFiles counts as a failure to load.
      this.errorMessage = this.endgameDb.loadFiles(files).isEmpty() ? null : "Cannot load endgames databases";
   }

   private int swapColorsInt() {
      byte value;
      if (this.swapColors) {
         value = 1;
      } else {
         value = 0;
      }

      return value;
   }

   @Override
   public final void finishAnimation() {
      // Valid only while an animation runs; each call plays the step sound and advances one step.
      MathUtil.assertSameEnum(this.moveState, TurnState.MOVE_ANIMATION);
      this.getScreenActivity().playSound(this.stepSoundId);
      MoveRecord move;
      // Undo animations consume steps with takeMove and forward ones use peekMove, the same choice
      // makeMove made for the first step.
      if (this.undoing) {
         move = this.board.takeMove();
      } else {
         move = this.board.peekMove();
      }

      ViewUpdate update = new ViewUpdate(UpdateType.BOARD_CHANGED);
      if (move != null) {
         // Another step remains: pass it to the views and stay in MOVE_ANIMATION.
         update.move = move;
      } else {
         // No step is left, so the move is complete: the turn returns to MAN and, for a forward
         // move only, the computer gets its turn.
         this.setMoveState(TurnState.MAN);
         update.add(UpdateType.STOP_ANIMATION);
         if (!this.undoing) {
            this.runComputerTurn(Actions.MOVE, update);
         }
      }

      this.notifyViews(update);
   }

   @Override
   public final void onMoveSelected() {
      String notation = this.board.notation;
      // The view must have set board.notation before calling.
      MathUtil.checkNotNull(notation);
      CrashReporter.logCall("onMoveSelected", notation);
      ViewUpdate update = new ViewUpdate(UpdateType.BOARD_CHANGED);
      // Counts player moves; completeGame considers extra popups only once this reaches 100.
      ++Session.adCounter;
      // Moving instead of answering declines the computer's draw offer.
      if (this.drawOffer == DrawOfferState.OPPONENT_OFFERED) {
         this.drawOffer = DrawOfferState.NONE;
      }

      this.makeMove(notation, update);
      this.notifyViews(update);
   }

   public final ScreenActivity getScreenActivity() {
      return (ScreenActivity)super.getActivity();
   }

   private void setErrorFromException(Exception e) {
      this.errorMessage = MathUtil.errorMessage(e);
   }

   public final void showFatalError(String message) {
      this.errorMessage = message;
      this.showView(Screen.FATAL_ERROR);
   }

   public final void redoMove() {
      ViewUpdate update = new ViewUpdate();
      // Stopping any animation or search first keeps makeMove's rule that no animation is running.
      this.cancelPendingMoves(update);
      if (this.board.canRedo()) {
         String notation = this.board.redoNotation();
         CrashReporter.logCall("redoMove", notation);
         this.makeMove(notation, update);
      }

      this.notifyViews(update);
   }

   public final void undoMove() {
      ViewUpdate update = new ViewUpdate();
      this.cancelPendingMoves(update);
      if (this.board.canUndo()) {
         CrashReporter.log("undoMove");
         // A null notation tells makeMove to undo rather than apply a move.
         this.makeMove(null, update);
      }

      this.notifyViews(update);
   }

   public final void startGame(GameMode color, Difficulty level) {
      this.playerColor = color;
      this.difficulty = level;
      this.drawOffer = DrawOfferState.NONE;
      GameKind kind;
      // Any color other than TWO_PLAYERS means a rated game against the computer.
      if (color == GameMode.TWO_PLAYERS) {
         kind = GameKind.TWO_PLAYERS;
      } else {
         kind = GameKind.RATING;
      }

      this.setGameMode(kind, null);
      // The board is reset and shown, but this method starts no computer turn.
      this.board.reset();
      this.showView(Screen.BOARD);
   }

   public final void loadGame(GameRecord record) {
      // On a failed decode the game kind drops to NONE and the fatal error screen shows the
      // message.
      if (Drawables.decodeTree(this.board, record.moves)) {
         this.setGameMode(GameKind.COMPLETED_GAME, record);
         this.showView(Screen.BOARD);
      } else {
         this.setGameMode(GameKind.NONE, null);
         this.showFatalError("Cannot load stored game");
      }

   }

   public final void startRatingGame() {
      MathUtil.assertSameEnum(this.gameMode, GameKind.RATING);
      MathUtil.assertSameEnum(this.viewType, Screen.BOARD);
      ViewUpdate update = new ViewUpdate();
      // A cut-short animation may have ended the game; RESET settles that without starting a
      // search.
      if (this.cancelPendingMoves(update)) {
         this.runComputerTurn(Actions.RESET, update);
      }

      // Checked again because completeGame, reached through runComputerTurn, may already have
      // switched to a game-over screen.
      if (this.viewType == Screen.BOARD) {
         this.setViewType(Screen.RATING_GAME_INFO, update);
      }

      this.notifyViews(update);
   }

   public final void offerDraw() {
      MathUtil.assertSameEnum(this.gameMode, GameKind.RATING);
      // A second player offer while one is pending is not allowed.
      MathUtil.checkTrue(this.drawOffer != DrawOfferState.PLAYER_OFFERED);

      try {
         // An opponent's pending offer is accepted at once. Otherwise the database decides, except
         // during an animation, where the offer is only recorded and runComputerTurn settles it on
         // the computer's turn.
         if (this.drawOffer != DrawOfferState.OPPONENT_OFFERED && (this.moveState == TurnState.MOVE_ANIMATION || !this.shouldAcceptDraw())) {
            this.drawOffer = DrawOfferState.PLAYER_OFFERED;
            this.getScreenActivity().showToast(this.getText(507, new Object[0]));
            this.notifyViews(new ViewUpdate(UpdateType.BOARD_CHANGED));
         } else {
            // submitResult stops pending moves, so completeGame finds the state MAN.
            this.submitResult(new GameOutcome(Result.DRAW, GameEndReason.DRAW_ACCEPTED));
         }
      } catch (IOException e) {
         // A failed database probe aborts any pending move and shows the fatal error screen.
         Logger.logUnexpected(e);
         this.cancelPendingMoves(new ViewUpdate());
         this.setErrorFromException(e);
         this.showView(Screen.FATAL_ERROR);
      }

   }

   public final ScreenData getScreen(Screen screen) {
      return (ScreenData)this.screenData.get(screen);
   }

   public final void setScreen(Screen screen, ScreenData data) {
      // Null data clears the entry, so getScreen then returns null for that screen.
      if (data == null) {
         this.screenData.remove(screen);
      } else {
         this.screenData.put(screen, data);
      }

   }

   private void setMoveState(TurnState state) {
      // Logs and stores only real changes.
      if (this.moveState != state) {
         CrashReporter.logCall("Manipulator.setState", state.toString());
         this.moveState = state;
      }

   }

   private void setGameMode(GameKind kind, GameRecord record) {
      // Keeps the invariant that completedGame is non-null exactly when the kind is
      // COMPLETED_GAME.
      if (kind == GameKind.COMPLETED_GAME) {
         MathUtil.checkNotNull(record);
      } else {
         MathUtil.checkNull(record);
      }

      this.gameMode = kind;
      this.completedGame = record;
   }

   public final void showView(Screen screen) {
      ViewUpdate update = new ViewUpdate();
      this.setViewType(screen, update);
      this.notifyViews(update);
   }

   public final void resign() {
      // RESIGN skips runComputerTurn's finished-game check; the rest of that method runs as it
      // does for a move.
      MathUtil.assertSameEnum(this.moveState, TurnState.MAN);
      ViewUpdate update = new ViewUpdate();
      this.runComputerTurn(Actions.RESIGN, update);
      this.notifyViews(update);
   }

   public void setViewType(Screen screen, ViewUpdate update) {
      MathUtil.checkNotNull(screen);
      if (this.viewType != screen) {
         // Leaving the board plays out an animation or stops a search; the return value is ignored
         // here, so no game-end check follows.
         if (this.viewType == Screen.BOARD) {
            this.cancelPendingMoves(update);
         }

         this.viewType = screen;
         // Added only on a real change, so notifyViews rebuilds the content view only then.
         update.add(UpdateType.VIEW_TYPE);
      }

   }

   private boolean cancelPendingMoves(ViewUpdate update) {
      // True only for a cut-short animation, telling callers that a move just finished and its
      // result may need handling.
      boolean animationStopped = true;
      switch (this.moveState) {
         case MOVE_ANIMATION:
            update.add(UpdateType.STOP_ANIMATION, UpdateType.BOARD_CHANGED);
            // play out the remaining animation steps at once
            while ((this.undoing ? this.board.takeMove() : this.board.peekMove()) != null) {
            }

            this.setMoveState(TurnState.MAN);
            break;
         case COMPUTER: {
            // The state goes back to MAN first, so a ComputerMoveRunnable that the pool posts
            // later finds no COMPUTER state and does nothing.
            update.add(UpdateType.BOARD_CHANGED);
            this.setMoveState(TurnState.MAN);
            SearchPool pool = this.searchPool;
            stopSearch:
            {
               synchronized (pool.lock) {
                  // No active task means nothing to stop, join or reset.
                  if (pool.task == null) {
                     break stopSearch;
                  }

                  pool.stopped = true;
                  pool.interruptAll();
               }

               // wait for the search threads to finish
               for (SearchThread thread : pool.threads) {
                  // Joins run after the lock is released; an interrupt during a join restores the
                  // thread's interrupt flag and stops waiting, but reset still runs.
                  try {
                     thread.join();
                  } catch (InterruptedException e) {
                     Thread.currentThread().interrupt();
                     break;
                  }
               }

               pool.reset();
            }

            // A stopped search made no move, so callers have nothing to settle.
            animationStopped = false;
            break;
         }
         case MAN:
            animationStopped = false;
            break;
         default:
            MathUtil.fail();
            animationStopped = false;
      }

      return animationStopped;
   }

   public void notifyViews(ViewUpdate update) {
      ScreenActivity activity = (ScreenActivity)super.getActivity();
      // Empty updates are dropped. The content view receives them when it listens, unwrapped from
      // an AdBannerLayout when needed.
      if (activity != null && (!update.changes.isEmpty() || update.move != null || update.request != null || update.response != null)) {
         // The controller is read back from activity.state, and its viewType is what gets logged.
         GameController controller = (GameController)activity.state;
         if (update.has(UpdateType.VIEW_TYPE)) {
            CrashReporter.logCall("DedicatedMain.onEvent", controller.viewType.toString());
            // Rebuilt before the lookup below, so the new screen's view receives this update.
            activity.updateContentView();
         }

         View view = activity.contentView;
         if (view instanceof AdBannerLayout) {
            view = ((AdBannerLayout)view).board;
         }

         if (view instanceof BoardUpdateListener) {
            ((BoardUpdateListener)view).onBoardUpdate(update);
         }

      }
   }

   public final void submitResult(GameOutcome outcome) {
      MathUtil.assertSameEnum(this.gameMode, GameKind.RATING);
      ViewUpdate update = new ViewUpdate();
      // Leaves the state MAN, which completeGame asserts.
      this.cancelPendingMoves(update);
      this.completeGame(outcome, update);
      this.notifyViews(update);
   }

   private void completeGame(GameOutcome outcome, ViewUpdate update) {
      MathUtil.assertSameEnum(this.gameMode, GameKind.RATING);
      MathUtil.assertSameEnum(this.moveState, TurnState.MAN);
      // Stored before saving, because saveCompletedGame writes this result into the record.
      this.result = outcome;

      try {
         // A save failure leaves the kind RATING and only sets errorMessage; the game-over screen
         // is still chosen and shown.
         this.setGameMode(GameKind.COMPLETED_GAME, this.saveCompletedGame());
      } catch (IOException e) {
         this.setErrorFromException(e);
      }

      PopupType popup;
      // Fewer than 100 player moves since the last reset means the plain game-over popup.
      if (Session.adCounter < 100) {
         popup = PopupType.STANDARD;
      } else {
         ConnectivityManager connectivity = (ConnectivityManager)this.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
         if (connectivity == null) {
            popup = PopupType.STANDARD;
         } else {
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            if (network != null && network.isConnected()) {
               Set candidates = EnumSet.noneOf(PopupType.class);
               // Each candidate needs its bit of shownAds clear (bit 0 for RATE, bit 1 for the
               // other) and its URL to be openable.
               if ((Session.shownAds & 1) == 0 && AdSettings.getStoreUrl() != null && this.activity != null && this.activity.canOpenUrl(AdSettings.getStoreUrl())) {
                  candidates.add(PopupType.RATE);
               }

               if ((Session.shownAds & 2) == 0 && AdSettings.getOnlineStoreUrl() != null && this.activity != null && this.activity.canOpenUrl(AdSettings.getOnlineStoreUrl())) {
                  candidates.add(PopupType.BRASAREN_ONLINE_ADS);
               }

               if (candidates.isEmpty()) {
                  popup = PopupType.STANDARD;
               } else {
                  // Picking an extra popup restarts the count at 0; with two candidates
                  // randomBelow(2) chooses between them.
                  Session.adCounter = 0;
                  PopupType[] choices = (PopupType[])candidates.toArray(new PopupType[candidates.size()]);
                  popup = choices[MathUtil.randomBelow(choices.length)];
               }
            } else {
               popup = PopupType.STANDARD;
            }
         }
      }

      Screen screen;
      switch (popup) {
         case RATE:
            screen = Screen.GAME_OVER_RATE;
            break;
         // BRASAREN_ONLINE_ADS also uses the plain GAME_OVER screen.
         default:
            screen = Screen.GAME_OVER;
      }

      this.setViewType(screen, update);
      this.saveSettings("brasaren russian", "data0");
   }

   private GameRecord saveCompletedGame() throws IOException {
      // A null pack fails with IOException, which completeGame turns into an error message.
      byte[] packed = GameValidator.pack(this.board);
      if (packed != null) {
         File file = new File(this.getScreenActivity().getFilesDir() + "/games.bin");
         // Opened in append mode, so each finished game adds one record to games.bin.
         FileOutputStream stream = new FileOutputStream(file, true);

         GameRecord record;
         try {
            // The record holds the game type, color, difficulty, result and the current time in
            // milliseconds.
            record = new GameRecord(this.board.gameType(), this.playerColor, this.difficulty, this.result, System.currentTimeMillis(), packed);
            Drawables.writeGame(stream, record);
         } finally {
            stream.close();
         }

         return record;
      } else {
         throw new IOException("cannot pack game history");
      }
   }

   public final List loadGameHistory() {
      List games;
      try {
         // Returns null on a read failure, with errorMessage set.
         games = Drawables.readGames(new File(this.getScreenActivity().getFilesDir() + "/games.bin"));
      } catch (IOException e) {
         Logger.logUnexpected(e);
         this.setErrorFromException(e);
         games = null;
      }

      return games;
   }

   public final void showLeaderboard() {
      try {
         // Ratings are stored as LEADERBOARD data before the switch, so the new view can read
         // them.
         Map statistics = Drawables.computeRatings(new File(this.getScreenActivity().getFilesDir() + "/games.bin"));
         this.setScreen(Screen.LEADERBOARD, new LeaderboardData(statistics));
         this.showView(Screen.LEADERBOARD);
      } catch (IOException e) {
         Logger.logUnexpected(e);
         this.setErrorFromException(e);
         this.showView(Screen.FATAL_ERROR);
      }

   }

   void makeMove(String notation, ViewUpdate update) {
      // Callers must end any animation first.
      MathUtil.checkTrue(this.moveState != TurnState.MOVE_ANIMATION);
      this.undoing = notation == null;
      DialogActivity activity = this.getScreenActivity();
      // animate only when the board is actually visible on screen
      boolean animate = this.viewType == Screen.BOARD && activity != null && !activity.paused && activity.hasWindowFocus()
            && activity.contentView != null && activity.contentView.getWidth() > 0 && activity.contentView.getHeight() > 0;

      if (animate) {
         // The first step is fetched at once and must exist; the remaining steps come through
         // finishAnimation, which also starts the computer's turn.
         this.board.playMove(notation);
         MoveRecord move;
         if (this.undoing) {
            move = this.board.takeMove();
         } else {
            move = this.board.peekMove();
         }

         MathUtil.checkNotNull(move);
         this.setMoveState(TurnState.MOVE_ANIMATION);
         update.move = move;
      } else {
         // Without animation the move completes at once; only a forward move hands the turn to
         // runComputerTurn, so an undo never triggers a computer reply.
         this.setMoveState(TurnState.MAN);
         if (this.undoing) {
            this.board.clearMove();
         } else {
            this.board.applyMove(notation);
            this.runComputerTurn(Actions.MOVE, update);
         }
      }

      update.add(UpdateType.BOARD_CHANGED);
   }

   private void runComputerTurn(int action, ViewUpdate update) {
      // Must be entered in MAN; every caller reaches it only after the state has been set back.
      MathUtil.assertSameEnum(this.moveState, TurnState.MAN);
      GameOutcome outcome = this.board.outcome();
      // A decided game ends here unless the action is RESIGN: rated games are completed and saved,
      // while other kinds only show the result as a toast.
      if (action != Actions.RESIGN && !outcome.isIncomplete()) {
         if (this.gameMode == GameKind.RATING) {
            this.completeGame(outcome, update);
         } else {
            this.getScreenActivity().showToast(LocalizedMessages.getGameResultMessage(this.getTextTable(), outcome));
         }
      } else if (this.gameMode == GameKind.RATING && action != Actions.RESET) {
         try {
            // A pending player offer is settled here; acceptance ends the game as a draw.
            if (this.drawOffer == DrawOfferState.PLAYER_OFFERED && this.shouldAcceptDraw()) {
               this.completeGame(new GameOutcome(Result.DRAW, GameEndReason.DRAW_ACCEPTED), update);
               return;
            }

            // every 30 plies the computer may offer a draw itself
            if (this.board.moveCount % 30 == 0 && this.shouldAcceptDraw()) {
               this.getScreenActivity().showToast(this.getText(508, new Object[0]));
               this.drawOffer = DrawOfferState.OPPONENT_OFFERED;
               update.add(UpdateType.BOARD_CHANGED);
            }
         } catch (IOException e) {
            Logger.logUnexpected(e);
            this.setErrorFromException(e);
            this.showView(Screen.FATAL_ERROR);
            return;
         }

         MathUtil.assertSameEnum(this.moveState, TurnState.MAN);
         // The computer moves only when isRatedTurnSkipped is false and the game is undecided.
         if (!this.isRatedTurnSkipped() && this.board.outcome().isIncomplete()) {
            update.add(UpdateType.BOARD_CHANGED);
            int moveCount = this.board.legalMoveCount();
            DifficultyLevel level = GameUtils.toDifficultyLevel(this.difficulty);
            int moveIndex;
            // A single legal move is played without any search.
            if (moveCount == 1) {
               moveIndex = 0;
            } else {
               moveIndex = -1;
            }

            // At NOVICE, with no forced move, half the time a uniformly random legal move is
            // played.
            if (moveIndex < 0 && level == DifficultyLevel.NOVICE && MathUtil.randomBelow(2) == 0) {
               moveIndex = MathUtil.randomBelow(moveCount);
            }

            int pieces = GameValidator.countPieces(this.board);
            // Database moves are used only with few pieces: the limit is the level's ordinal
            // distance from EASY plus 2, so EASY uses them at 2 pieces or fewer.
            int pieceLimit = level.ordinal() - DifficultyLevel.EASY.ordinal() + 2;
            if (moveIndex < 0 && pieces <= pieceLimit) {
               ProbeResult probe;
               try {
                  probe = this.endgameDb.getBestMoves(this.board);
               } catch (IOException e) {
                  Logger.logUnexpected(e);
                  this.setErrorFromException(e);
                  this.setViewType(Screen.FATAL_ERROR, update);
                  return;
               }

               if (probe != null && !probe.moves.isEmpty()) {
                  // One of the best moves is chosen at random; with no probe result the search
                  // decides.
                  moveIndex = (Integer)probe.moves.get(MathUtil.randomBelow(probe.moves.size()));
               }
            }

            // Set before either path: the direct makeMove resets it, and for a search it stays
            // until ComputerMoveRunnable applies the result or cancelPendingMoves stops it.
            this.setMoveState(TurnState.COMPUTER);
            if (moveIndex >= 0) {
               // After a forward move this nested makeMove may call runComputerTurn again.
               this.makeMove(this.board.moveAt(moveIndex, this.board), update);
            } else {
               SearchPool pool = this.searchPool;
               MoveState position = this.board;
               int moveNumber;
               // The move count is passed only when board.lastMove is null; otherwise -1 goes to
               // getSearchMargin.
               if (this.board.lastMove == null) {
                  moveNumber = this.board.moveCount;
               } else {
                  moveNumber = -1;
               }

               MathUtil.checkNotNull(position);
               MathUtil.checkTrue(moveNumber >= -1);
               GameType type = position.gameType();
               String fen = position.fen();
               MathUtil.checkNotNull(type);
               MathUtil.checkTrue(moveNumber >= -1);
               MoveBounds bounds = GameStates.getDepthBounds(type, level);
               int margin = GameStates.getSearchMargin(type, moveNumber);
               // The node budget is NODE_BUDGETS indexed by the level's ordinal; the depth bounds
               // come from the game type and level.
               pool.start(type, fen, bounds.min, bounds.max, margin, SearchPool.NODE_BUDGETS[level.ordinal()]);
            }
         } else if (this.drawOffer == DrawOfferState.PLAYER_OFFERED) {
            this.drawOffer = DrawOfferState.NONE;
            update.add(UpdateType.BOARD_CHANGED);
         }
      }
   }

   private boolean shouldAcceptDraw() throws IOException {
      boolean accept = false;
      // A null probe declines.
      Boolean probe = this.endgameDb.probe(this.board);
      if (probe != null) {
         // With the human to move the probe value is the answer; with the computer to move its
         // negation is.
         if (this.isRatedTurnSkipped()) {
            accept = probe;
         } else if (!probe) {
            accept = true;
         }
      }

      return accept;
   }

   /**
    * Always true outside RATING. A white player gets isWhiteToMove as is, and a black player its
    * negation.
    */
   private boolean isRatedTurnSkipped() {
      // True means the computer is not to move: runComputerTurn searches only when this is false.
      boolean skipped = true;
      if (this.gameMode == GameKind.RATING) {
         switch (this.playerColor) {
            case PLAYER_WHITE:
               skipped = this.board.isWhiteToMove();
               break;
            case PLAYER_BLACK:
               if (this.board.isWhiteToMove()) {
                  skipped = false;
               }
               break;
            default:
               MathUtil.fail();
         }
      }

      return skipped;
   }
}
