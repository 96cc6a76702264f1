/*
 * Covers buying a membership and the mine tab against StubBackend: ordering on the pay screen, the
 * agreement tick and trial dialog that gate ordering, a member's end date, order list and renewal
 * cancel, feedback, and the mine rows. payScreen and mineTab mark consent as given before starting
 * their screens. user finds the backend's record for this device, so assertions can check what
 * reached the backend.
 */
package com.melnetec.superclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.melnetec.superclean.activity.home.ChoosePayActivity;
import com.melnetec.superclean.activity.main.MainActivity;
import com.melnetec.superclean.activity.setting.AboutUsActivity;
import com.melnetec.superclean.activity.setting.FeedBackActivity;
import com.melnetec.superclean.activity.setting.PermissionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;

public class PayTest extends AppTestBase {
    private ChoosePayActivity payScreen() {
        agreed();
        // Starts with from set to 1, whereas the launch screen passes 0.
        return start(ChoosePayActivity.class, new Intent(app(), ChoosePayActivity.class).putExtra("from", 1));
    }

    private MainActivity mineTab() {
        agreed();
        // tabCode 2 opens home on the tab holding the membership and settings rows used below.
        return start(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("tabCode", 2));
    }

    private static StubBackend.User user(StubBackend backend) {
        // The backend's users are looked up by the device's Android ID, the same value the app
        // runs with.
        return backend.users.get(com.common.android.library_common.util_common.DeviceIdUtils.getAndroidId());
    }

    @Test
    public void anOrderIsRecordedUnpaidAndTheScreenReportsTheFailure() {
        ChoosePayActivity pay = payScreen();
        ((CheckBox) pay.findViewById(R.id.choosePayCb)).setChecked(true);
        // With the tick set, the default product, 连续包月, is ordered. The order is stored without
        // payDate, the failure toast shows, and the button is enabled again.
        pay.findViewById(R.id.choosePayOpenTv).performClick();
        settle();
        JsonObject order = user(backend).orders.get(0);
        assertEquals("连续包月", order.get("productName").getAsString());
        assertFalse(order.has("payDate"));
        assertEquals(app().getString(R.string.pay_failed_text), ShadowToast.getTextOfLatestToast());
        assertTrue(pay.findViewById(R.id.choosePayOpenTv).isEnabled());
    }

    @Test
    public void withoutTheAgreementTickNoOrderIsPlaced() {
        ChoosePayActivity pay = payScreen();
        pay.findViewById(R.id.choosePayOpenTv).performClick();
        // Without the tick, the tip shows at once, before any settle, and no order reaches the
        // backend.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.tvPrivacyCheckedTips).getVisibility());
        settle();
        assertTrue(user(backend).orders.isEmpty());
    }

    @Test
    public void theTrialAsksForItsAgreementInsteadOfTheTick() {
        ChoosePayActivity pay = payScreen();
        RecyclerView products = pay.findViewById(R.id.choosePayRv);
        // Row 2 is the trial, and picking it changes the button text to the trial offer.
        tapRow(products, 2);
        assertEquals("1分钱试用3天超级会员", ((TextView) pay.findViewById(R.id.choosePayOpenTv)).getText().toString());
        pay.findViewById(R.id.choosePayOpenTv).performClick();
        settle();
        // The trial opens a dialog instead of placing an order.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(user(backend).orders.isEmpty());
    }

    @Test
    public void aVipSeesTheEndDateAndTheirOrders() throws Exception {
        vip();
        MainActivity mine = mineTab();
        String end = user(backend).end;
        assertEquals("超级会员有效期至" + end, ((TextView) mine.findViewById(R.id.tvVipSubTitle)).getText().toString());
        Activity orders = open(mine, R.id.tvVipOrder);
        View root = orders.getWindow().getDecorView();
        // The decor is measured at exactly 1080 by 1920 so the orders screen's tabs and list get
        // real sizes; the list is then laid out again at 5000 high so its first holder exists.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        settle();
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        assertEquals("连续包月", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle)).getText().toString());
        orders.findViewById(R.id.renewalTab).performClick();
        // Switching tabs changes the views, so the decor is laid out again before the tab styles
        // are read; once the renewal tab is chosen, the open tab drops to NORMAL.
        root.layout(0, 0, 1080, 1920);
        settle();
        assertEquals(android.graphics.Typeface.NORMAL, ((TextView) orders.findViewById(R.id.openTab)).getTypeface().getStyle());
        // A cancel that fails gives the button back for another try.
        user(backend).renewing = false;
        orders.findViewById(R.id.tv_cancel_renewal).performClick();
        settle();
        assertEquals(View.VISIBLE, orders.findViewById(R.id.tv_cancel_renewal).getVisibility());
    }

    @Test
    public void cancellingRenewalReachesTheBackend() {
        vip();
        MainActivity mine = mineTab();
        mine.findViewById(R.id.clUnsubscribe).performClick();
        // Confirming the unsubscribe dialog clears renewing in the backend and leaves a dialog
        // showing.
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(user(backend).renewing);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void feedbackIsStoredByTheBackend() throws Exception {
        FeedBackActivity feedback = open(mineTab(), R.id.clFeedBack);
        ((EditText) feedback.findViewById(R.id.et_content)).setText("清理后还是卡");
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("13800000000");
        feedback.findViewById(R.id.tv_submit).performClick();
        settle();
        // The backend's first feedback entry holds the typed content, and the screen closes after
        // submitting.
        assertEquals("清理后还是卡", backend.feedback.get(0).get("content").getAsString());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void theMineRowsOpenTheirScreens() throws Exception {
        MainActivity mine = mineTab();
        assertEquals(PermissionActivity.class, open(mine, R.id.clPermission).getClass());
        idle(1000);
        assertEquals(AboutUsActivity.class, open(mine, R.id.clAboutUS).getClass());
    }
}
