/*
 * Launches the home screen against StandInServer and waits for the splash to give way to home
 * content. It then checks the category tabs and that device info reached the server, prints the
 * visible texts and saves the window as a PNG. NATIVE graphics mode makes drawing produce real
 * pixels, so the image shows the screen.
 */
package com.zf.fivegame.browser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zf.fivegame.browser.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * The README's start command: launches MainActivity against the stand-in server, lets the
 * splash end, prints the visible texts of the home screen and saves a PNG of it under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {

    @Test
    public void splashEndsOnHomeWithSitesAndTabs() throws Exception {
        MainActivity home = startHome();
        // Waits for 更多 so that the tabs are laid out before they are checked.
        waitFor(() -> visibleTexts(home.getWindow().getDecorView()).contains("更多"));
        View root = home.getWindow().getDecorView();
        List<String> texts = visibleTexts(root);
        System.out.println("Home screen texts: " + texts);
        for (String tab : new String[]{"漫画", "小说", "影视", "游戏", "美图", "笑话", "新闻", "视频"}) {
            assertTrue(tab, texts.contains(tab));
        }
        // The app sends device info only after the permissions that setup grants, and it arrives
        // on the server's side.
        assertTrue("device info posted after the grant", !server.devices.isEmpty());

        // Sized from the laid-out decor view. The relative path resolves against the test run's
        // working directory, and FileOutputStream throws if target/ is missing.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen saved to " + png.getAbsolutePath());
    }
}
