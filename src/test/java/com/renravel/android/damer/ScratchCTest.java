package com.renravel.android.damer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import java.io.File;
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchCTest {
  @Test public void t() throws Exception {
    DedicatedMain a = GameJobsTest.newGame(SetWhitePlayerAction.class, Difficulty.NOVICE);
    GameController g = AppDriver.state(a);
    GameJobsTest.tap(a, "c3", "d4");
    for (int i = 0; i < 100 && g.board.currentIndex < 2; i++) { AppDriver.idle(); Thread.sleep(20); }
    System.out.println("IDX " + g.board.currentIndex + " " + g.moveState + " " + g.viewType + " " + g.errorMessage);
    for (int i = 0; i < 300 && g.board.currentIndex < 2; i++) { AppDriver.idle(); Thread.sleep(20); }
    System.out.println("IDX " + g.board.currentIndex + " " + g.moveState + " " + g.viewType + " " + g.errorMessage);
  }
  @Test public void u() throws Exception {
    DedicatedMain a = GameJobsTest.newGame(SetWhitePlayerAction.class, Difficulty.EASY);
    GameController g = AppDriver.state(a);
    GameJobsTest.finishGame(a);
    g.showView(Screen.MAIN_MENU);
    ScreenFlowTest.press(a, OpenStatisticsAction.class);
    StatisticsScreen s = (StatisticsScreen)a.contentView;
    s.listView.performItemClick(null, 1, 1);
    AppDriver.idle();
    System.out.println("MODE " + g.gameMode + " " + g.viewType + " " + g.moveState + " idx " + g.board.currentIndex + " canUndo " + g.board.canUndo() + " view " + a.contentView);
    AppDriver.savePng(a, new File("/tmp/C-replay.png"));
    GameJobsTest.slot(a, 0);
    System.out.println("MODE " + g.gameMode + " " + g.viewType + " " + g.moveState + " idx " + g.board.currentIndex);
    g.undoMove();
    System.out.println("MODE " + g.gameMode + " " + g.viewType + " " + g.moveState + " idx " + g.board.currentIndex);
  }
}
