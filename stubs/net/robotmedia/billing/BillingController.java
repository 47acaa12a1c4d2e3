// Stand-in for the robotmedia billing library over the store. Nothing is charged: a purchase is
// answered as cancelled, never PURCHASED, unless a test calls answerPurchased(true).
package net.robotmedia.billing;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;

public class BillingController {
	private static final List<AbstractBillingObserver> observers = new ArrayList<AbstractBillingObserver>();
	private static boolean purchased;

	/** For tests only. */
	public static void answerPurchased(boolean answer) {
		purchased = answer;
	}

	public static void registerObserver(AbstractBillingObserver observer) {
		observers.add(observer);
	}

	public static void unregisterObserver(AbstractBillingObserver observer) {
		observers.remove(observer);
	}

	public static void checkBillingSupported(Context context) {
		for (AbstractBillingObserver o : new ArrayList<AbstractBillingObserver>(observers)) {
			o.onBillingChecked(true);
		}
	}

	public static void checkSubscriptionSupported(Context context) {
		for (AbstractBillingObserver o : new ArrayList<AbstractBillingObserver>(observers)) {
			o.onSubscriptionChecked(true);
		}
	}

	public static void requestPurchase(Context context, String itemId) {
		for (AbstractBillingObserver o : new ArrayList<AbstractBillingObserver>(observers)) {
			// Both answers reach each observer at once, in this order, during the call; the
			// library sends them later, from the store's replies.
			o.onRequestPurchaseResponse(itemId, purchased ? BillingRequest.ResponseCode.RESULT_OK : BillingRequest.ResponseCode.RESULT_USER_CANCELED);
			o.onPurchaseStateChanged(itemId, purchased ? Transaction.PurchaseState.PURCHASED : Transaction.PurchaseState.CANCELLED);
		}
	}

	public static void restoreTransactions(Context context) {
		for (AbstractBillingObserver o : new ArrayList<AbstractBillingObserver>(observers)) {
			o.onTransactionsRestored();
		}
	}
}
