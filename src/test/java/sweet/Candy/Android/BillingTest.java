/*
 * Checks BillingManager against a BillingController whose purchase answer each test sets, along
 * with SweetCandy's name dialog. Every test runs inside an activity that Device starts and stops.
 */
package sweet.Candy.Android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import net.robotmedia.billing.BillingController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	@Before
	public void start() {
		Device.start();
	}

	@After
	public void stop() {
		// Resets the answer to not purchased, so the next test starts from a refused store.
		BillingController.answerPurchased(false);
		Device.stop();
	}

	@Test
	public void purchasesGrantOnlyWhenTheStoreAnswersPurchased() {
		Global.g_nMoreMove = 0;
		Global.mBillingMgr.Purchase(Global.IAP_MOREMOVE);
		Device.idle(0);
		// With the store refusing, nothing is granted and no dialog is left showing.
		assertEquals(0, Global.g_nMoreMove);
		assertNull(Device.dialog());

		BillingController.answerPurchased(true);
		Global.g_nStickCount = 1;
		Global.g_nLife = 2;
		Global.mBillingMgr.Purchase(Global.IAP_MOREMOVE);
		Global.mBillingMgr.Purchase(Global.IAP_MORESTICK);
		Global.mBillingMgr.Purchase(Global.IAP_10LIVES);
		Device.idle(0);
		// Each purchase adds ten: moves go from 0 to 10, sticks from 1 to 11, and lives from 2 to
		// 12, written as both max life and the life key.
		assertEquals(10, Global.g_nMoreMove);
		assertEquals(11, Global.g_nStickCount);
		assertEquals(12, Global.g_nMaxLife);
		assertEquals(12, Global.getSharedPrefers("life", 0));
		assertEquals("Success", shadowOf(Device.dialog()).getTitle());
	}

	@Test
	public void restoreTransactionsShowsItsToastOnce() {
		Global.mBillingMgr.RestoreTransactions();
		Global.mBillingMgr.RestoreTransactions();
		// The second restore shows no second toast.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void inputNameDialogKeepsTheName() {
		Device.activity.mH.sendEmptyMessage(SweetCandy.SHOW_INPUT_NAME_DLG);
		Device.idle(0);
		AlertDialog d = Device.dialog();
		((EditText) shadowOf(d).getView()).setText("Mia");
		Device.press("OK");
		// Clears the name in memory first, so the reload proves it was saved.
		Global.g_strName = "";
		Global.loadSettings();
		assertEquals("Mia", Global.g_strName);
	}
}
