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
    DedicatedMain a = GameJobsTest.newGame(SetTwoPlayersAction.class, Difficulty.EASY);
    GameController g = AppDriver.state(a);
    AdBannerLayout ab = (AdBannerLayout) a.contentView;
    System.out.println("VIEW children " + ab.getChildCount() + " h=" + ab.getHeight() + " ad h=" + (ab.getChildCount() > 1 ? ab.getChildAt(1).getHeight() : -1));
    if (ab.getChildCount() > 1) { ab.getChildAt(1).getLayoutParams().height = 50; ab.requestLayout(); AppDriver.idle(); }
    BoardView v = ((AdBannerLayout) a.contentView).board;
    java.lang.reflect.Field f = BoardView.class.getDeclaredField("layout"); f.setAccessible(true);
    BoardLayout l = (BoardLayout) f.get(v);
    int[] at = new int[2]; v.getLocationInWindow(at);
    System.out.println("VIEW " + g.viewType + " " + v.getWidth() + "x" + v.getHeight() + " at " + at[0] + "," + at[1] + " scale " + l.boardScale + " origin " + l.boardOrigin + " cell " + a.getScreen().cellSize.column + " locked " + g.inputLocked + " state " + g.moveState);
    java.lang.reflect.Method m = BoardView.class.getDeclaredMethod("squareCenter", BoardPosition.class); m.setAccessible(true);
    System.out.println("C3 " + m.invoke(v, new BoardPosition(2,2)) + " next " + g.board.nextSquares().size());
    AppDriver.savePng(a, new File("/tmp/C-board.png"));
    GameJobsTest.tap(a, "c3");
    System.out.println("PATH " + g.board.path.size());
  }
}
