package com.quatatec.fangkuai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quatatec.enter.Utils.SPUtils;
import com.quatatec.enter.XNSDK;
import com.quatatec.enter.ativity.XNMenuActivity;
import com.quatatec.enter.bean.XNConstant;
import com.quatatec.enter.http.Net;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import stubserver.StubServer;

/**
 * The app's start, as the README's start command runs it: the stand-in server, NApplication from
 * the manifest, the launcher, the main looper until the server has answered; prints what the
 * init listener reported and writes the screen to target/launcher.png; a tap opens the user centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest {
    private static final StringBuffer printed = new StringBuffer();

    @BeforeClass
    public static void serverAndOutput() throws Exception {
        StubServer.start(0);
        final PrintStream console = System.out;
        System.setOut(new PrintStream(console, true) {
            @Override
            public void print(String s) {
                printed.append(s);
                console.print(s);
            }
        });
    }

    @Test
    public void startsWithInitSuccessAndShowsTheLauncher() throws Exception {
        String report = printed.toString();
        System.out.println();
        System.out.println("init listener reported: " + report);
        assertTrue(report.contains("初始化成功"));
        assertEquals("402", XNConstant.sAppName);
        assertEquals("YOUR_WX_APP_ID", XNConstant.wxAppId);
        assertEquals(4, XNConstant.preLoadAdList.size());
        assertTrue(XNConstant.midasAdEnable && XNConstant.marketVersion);

        SPUtils.clearUserInfo(); // no user yet (a test class run before may have left one)
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(launcher, XNSDK.getInstance().getActivity());
        // The server's answers: app config, and the ad switch off lets the splash positions in.
        Net.await(() -> XNConstant.sAppConfigInfo != null && XNConstant.coldStartAdPosition != null);
        assertFalse(XNConstant.adSwitch);
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login != null && login.isShowing());

        writeScreen(launcher, null, new File("target/launcher.png"));
        writeScreen(launcher, login, new File("target/launcher_login.png"));
        System.out.println("screen written to target/launcher.png (with the login dialog: target/launcher_login.png)");

        ((android.view.ViewGroup) launcher.findViewById(android.R.id.content)).getChildAt(0).performClick();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(XNMenuActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The activity's window with the dialog's window drawn over it, centred. */
    private static void writeScreen(Activity activity, Dialog dialog, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.getWindow() != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawARGB(0x80, 0, 0, 0);
            canvas.save();
            canvas.translate((w - top.getWidth()) / 2f, (h - top.getHeight()) / 2f);
            top.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
