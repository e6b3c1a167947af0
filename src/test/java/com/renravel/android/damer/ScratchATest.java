package com.renravel.android.damer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import java.io.File;
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchATest {
  @Test public void t() throws Exception {
    DedicatedMain a = AppDriver.start();
    System.out.println("ERR=" + AppDriver.state(a).errorMessage + " view=" + AppDriver.state(a).viewType + " " + a.contentView);
    AppDriver.savePng(a, new File("/tmp/A-shot0.png"));
  }
}
