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
    GameJobsTest.tap(a, "c3", "d4", "f6", "e5");
    AppDriver.savePng(a, new File("/tmp/C-b1.png"));
    GameJobsTest.tap(a, "d4");
    AppDriver.savePng(a, new File("/tmp/C-b2.png"));
    System.out.println("SEQ " + java.util.Arrays.toString(g.board.getMoveSequence()));
  }
}
