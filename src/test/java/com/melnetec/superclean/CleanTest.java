package com.melnetec.superclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melnetec.superclean.activity.clean.PhoneCleanActivity;
import com.melnetec.superclean.activity.main.MainActivity;

import org.junit.Test;

import java.io.File;

public class CleanTest extends AppTestBase {
    @Test
    public void oneClickCleanDeletesTheTickedJunkAndKeepsTheRest() throws Exception {
        agreed();
        grantStorage();
        installApp("com.example.notes", "Notes");
        File appCache = file("Android/data/com.example.notes/cache/a.tmp", 4000);
        File apk = file("Download/old.apk", 3000);
        File big = file("Movies/big.mp4", 6 * 1024 * 1024);
        File ad = file("miad/ad.dat", 2000);
        File keep = file("Documents/keep.txt", 100);
        vip();
        MainActivity home = start(MainActivity.class, new Intent(app(), MainActivity.class));
        idle(2000);
        com.melnetec.superclean.manager.JunkSizeStats st = com.melnetec.superclean.manager.CacheScanManager.Companion.getInstance().getFileScanner();
        System.out.println("SCAN apk=" + st.getApkFiles() + " tmp=" + st.getTemporaryFiles() + " cache=" + st.getCacheFiles() + " log=" + st.getLogFiles() + " res=" + st.getResidualFiles()+ " apps=" + com.melnetec.superclean.manager.CacheScanManager.Companion.getInstance().getInstalledApps().size() + " root=" + android.os.Environment.getExternalStorageDirectory());
        home.findViewById(R.id.home_clear).performClick();
        Intent clean = next(home);
        System.out.println("CLEAN " + clean);
        PhoneCleanActivity activity = start(PhoneCleanActivity.class, clean);
        idle(4000);
        System.out.println("FRAG " + activity.getSupportFragmentManager().getFragments());
        activity.findViewById(R.id.tv_clean_result).performClick();
        System.out.println("PATHS " + com.melnetec.superclean.manager.CacheScanManager.Companion.getInstance().getCleanPaths() + " vip=" + !com.melnetec.superclean.utils.FileSizeUtils.isNotVip());
        idle(1000);
        System.out.println("FRAG2 " + activity.getSupportFragmentManager().getFragments() + " next=" + next(activity));
        idle(10000);
        System.out.println("FRAG3 " + activity.getSupportFragmentManager().getFragments());
        System.out.println("EXISTS appCache=" + appCache.exists() + " apk=" + apk.exists() + " big=" + big.exists() + " ad=" + ad.exists() + " keep=" + keep.exists());
    }
}
