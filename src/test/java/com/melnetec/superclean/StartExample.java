/*
 * Runs the start described in the README as a test that prints what it sees instead of asserting.
 * It fakes the device's storage and memory and accepts consent on the launch screen. It then
 * follows the intent the launch screen sent and leaves the pay screen by choosePayCloseTv. NATIVE
 * graphics mode makes drawing produce real pixels, and the qualifiers fix a 360 by 640 dp screen.
 * print walks each view tree depth first.
 */
package com.melnetec.superclean;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnetec.superclean.activity.LaunchActivity;
import com.melnetec.superclean.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: the host's part only. Launches the app as a user does, agrees to the
 * privacy policy, prints the pay screen, closes it by its 以后再说 to reach home, prints the home's
 * texts and writes target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartExample extends AppTestBase {
    @Test
    public void start() throws Exception {
        // The host's device: 64 GB of storage with 40 GB free, 6 GB of memory with 2.5 GB free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16 << 20, 10 << 20, 10 << 20);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 6L << 30 is 6 GiB and 5L << 29 is 2.5 GiB. The storage counts above are in 4096-byte
        // blocks: 16 << 20 blocks make 64 GiB and 10 << 20 make 40 GiB.
        memory.totalMem = 6L << 30;
        memory.availMem = 5L << 29;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        LaunchActivity launch = start(LaunchActivity.class, new Intent());
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        // The positive button records consent and the launch screen starts the pay screen; next
        // returns that intent and follow starts it.
        Intent payScreen = next(launch);
        Activity pay = follow(payScreen);
        System.out.println("Launch opened " + payScreen.getComponent().getShortClassName());
        print(pay.getWindow().getDecorView());
        MainActivity home = open(pay, R.id.choosePayCloseTv);
        System.out.println("Its 以后再说 opened the home");
        View root = home.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor's laid-out size, and createBitmap throws if either side is
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if no target
        // directory exists there.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/home.png");
    }

    private static void print(View view) {
        // A view that is INVISIBLE or GONE is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only TextViews with text are printed, two spaces in, so empty labels and images leave no
        // line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
