package com.melnetec.superclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.melnetec.superclean.activity.LaunchActivity;
import com.melnetec.superclean.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestBase {
    @Test
    public void flow() {
        LaunchActivity launch = start(LaunchActivity.class, new Intent());
        tapDialog(android.content.DialogInterface.BUTTON_POSITIVE);
        Intent next = next(launch);
        System.out.println("NEXT " + next);
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        settle();
        System.out.println("MAIN ok " + main.getWindow().getDecorView());
    }
}
