/*
 * Wraps the robotmedia BillingController behind an observer that turns each billing callback into
 * a Message posted to the Handler given to the constructor, tagged with one of the BM_MSG codes.
 * Init must be called after construction so the observer is registered before the supported checks
 * start, since callbacks only reach the Handler while it is registered, and DeInit unregisters it.
 * Purchase and RestoreTransactions forward requests with the stored Activity, and their outcomes
 * come back later as state-change or response messages.
 */
package sweet.Candy.Android;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.robotmedia.billing.BillingController;
import net.robotmedia.billing.BillingRequest;
import net.robotmedia.billing.helper.AbstractBillingObserver;
import net.robotmedia.billing.model.Transaction;

public class BillingManager {

	/**
	 * Message what codes: the BILLING_CHECKED and SUB_CHECKED messages carry a Boolean supported
	 * flag as obj, while STATE_CHANGE and RESPONSE carry a Map.
	 */
	public static final int BM_MSG_BILLING_CHECKED = 0;
	public static final int BM_MSG_STATE_CHANGE = 1;
	public static final int BM_MSG_RESPONSE = 2;
	public static final int BM_MSG_SUB_CHECKED = 3;

	private AbstractBillingObserver mBillingObserver;
	private Activity activity = null ;	
	
	public BillingManager( Activity a , final Handler handler ){
		
		activity = a ;
		
		mBillingObserver = new AbstractBillingObserver( activity ) {
			
			@Override		
			public void onBillingChecked( boolean supported ){
				handler.sendMessage( handler.obtainMessage( BM_MSG_BILLING_CHECKED , supported ) ) ;
			}
			
			@Override
			public void onPurchaseStateChanged( String itemId, Transaction.PurchaseState state ){
				
				// Both values travel in one Message obj, so receivers must read the keys "item_id"
				// and "state" exactly as written here.
				Map<String, Object> params = new HashMap<String, Object>();
				params.put( "item_id", itemId );
				params.put("state", state);
				handler.sendMessage( handler.obtainMessage( BM_MSG_STATE_CHANGE , params ) ) ;
				
			}
				
			@Override
			public void onRequestPurchaseResponse( String itemId, BillingRequest.ResponseCode response ){
				
				// Receivers read the keys "item_id" and "response" from this map.
				Map<String, Object> params = new HashMap<String, Object>();
				params.put( "item_id", itemId );
				params.put("response", response);
				handler.sendMessage( handler.obtainMessage( BM_MSG_RESPONSE , params ) ) ;
				
			}
				
			@Override
			public void onSubscriptionChecked( boolean supported ){
				handler.sendMessage( handler.obtainMessage( BM_MSG_SUB_CHECKED , supported ) ) ;
			}
			
		};	// end_new_AbstractBillingObserver
		
	}
	
	public void Init(){
		BillingController.registerObserver( mBillingObserver );
		BillingController.checkBillingSupported(  activity );
		BillingController.checkSubscriptionSupported(  activity );
	}
	
	public void DeInit(){
		BillingController.unregisterObserver( mBillingObserver );
	}
	
	public void RestoreTransactions(){
        // The restore request and its toast are skipped once the observer reports transactions
        // restored, so repeated calls do not restore again.
        if (!mBillingObserver.isTransactionsRestored()) {
            BillingController.restoreTransactions( activity );
            Toast.makeText( activity , R.string.restoring_transactions, Toast.LENGTH_LONG).show();
        }		
	}
	
	public void Purchase( String itemId ){
		BillingController.requestPurchase( activity, itemId );
	}
	
}
