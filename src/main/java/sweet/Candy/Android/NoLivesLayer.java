/*
 * Shows the out-of-lives screen and counts lives back in. onEnter first credits lives earned since
 * the lifeTime timestamp in shared preferences, then builds the labels and calls onTime once a
 * second. onTime runs the countdown and removes the layer as soon as at least one life is
 * available. onExit writes the current time back as the new lifeTime base, and the share button
 * appears only while g_bSharedFacebook is false.
 */
package sweet.Candy.Android;

import java.util.Calendar;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class NoLivesLayer extends CCLayer {
	
	CCLabel m_lblLives;
	
	CCLabel m_lblTimer;
	
	public NoLivesLayer() {
	}
	 public void onEnter() {
		 super.onEnter();
		 
		 CCSprite sprBg=CCSprite.sprite("NoLives_bg.png");
		 addChild(sprBg);
		 sprBg.setScaleX(Global.scaleX);
		 sprBg.setScaleY(Global.scaleY);
		 sprBg.setPosition(Global.SCREEN_WIDTH/2f, Global.SCREEN_HEIGHT/2f);
		 
		 if (!Global.g_bSharedFacebook){
			 CCMenuItemImage btnFBShare=CCMenuItemImage.item("btnFBLike.png","btnFBLike.png",this,"onFBShare");
			 btnFBShare.setPosition(Global.SCREEN_WIDTH/2f, Global.iDevPixelY(120));
			 btnFBShare.setScaleX(Global.scaleX);
			 btnFBShare.setScaleY(Global.scaleY);
			 
			 CCMenu cMenu = CCMenu.menu(btnFBShare);
			 addChild(cMenu);
			 cMenu.setPosition(CGPoint.zero());
		 }
		 
		 CCSprite sprInforBar=CCSprite.sprite("imgHeartInfoBar.png");
		 addChild(sprInforBar);
		 sprInforBar.setScaleX(Global.scaleX);
		 sprInforBar.setScaleY(Global.scaleY);
		 sprInforBar.setPosition(Global.SCREEN_WIDTH/2f, Global.iDevPixelY(220));
		 
		 // The current time in seconds; nSec below is the time since the saved lifeTime base.
		 int t=(int)(Calendar.getInstance().getTimeInMillis()/1000);
		 int lastTime=Global.getSharedPrefers("lifeTime", 0);
		 
		 // A stored value of 0 means no base was saved, so no catch-up happens. Whole periods add
		 // lives and the remainder shortens the countdown: with ONE_LIFE_RETURN_TIME of 30 a
		 // period is 1800 s, so 4000 s away adds 2 lives and takes 400 s off g_nLifeTime.
		 if (lastTime!=0){
			int nSec= t-lastTime;
			Global.g_nLife += nSec/Global.ONE_LIFE_RETURN_TIME/60;
			Global.g_nLifeTime -= (nSec)%(Global.ONE_LIFE_RETURN_TIME*60);
			// A used up countdown hands one more life back and runs on into the next period.
			if (Global.g_nLifeTime<=0){
				Global.g_nLifeTime += Global.ONE_LIFE_RETURN_TIME*60;
				Global.g_nLife++;
			}
			// Catch-up can add more lives than allowed, so the count is capped at g_nMaxLife.
			if (Global.g_nLife>Global.g_nMaxLife){
				Global.g_nLife=Global.g_nMaxLife;
			}
		 }
		 
		 m_lblTimer=CCLabel.makeLabel("0", "Candcu__.ttf", Global.iDevPixelX(12));
		 addChild(m_lblTimer);
		 m_lblTimer.setColor(ccColor3B.ccc3(93,22,57));
		 m_lblTimer.setPosition(Global.iDevPixelX(256), Global.iDevPixelY(220));
		
		 m_lblLives=CCLabel.makeLabel("0", "Candcu__.ttf", Global.iDevPixelX(16));
		 addChild(m_lblLives);
		 m_lblLives.setColor(ccColor3B.ccWHITE);
		 m_lblLives.setPosition(Global.iDevPixelX(222), Global.iDevPixelY(220));
		 
		 
		 schedule("onTime", 1f);
	 }

	 public void onTime(float f){
		 
		 // The countdown shows as minutes and seconds, so 125 becomes 02:05; at maximum lives it
		 // reads Full instead.
		 m_lblTimer.setString(String.format("%02d:%02d", Global.g_nLifeTime/60, Global.g_nLifeTime%60));
		 if (Global.g_nLife==Global.g_nMaxLife){
			 m_lblTimer.setString("Full");
		 }
		 
		 Global.g_nLifeTime--;
		 // A finished period restarts the countdown at a full period, adds one life up to the cap
		 // and saves the settings.
		 if(Global.g_nLifeTime<=0){
			 Global.g_nLifeTime=Global.ONE_LIFE_RETURN_TIME*60;
			 Global.g_nLife++;
			 if (Global.g_nLife>Global.g_nMaxLife){
				 Global.g_nLife=Global.g_nMaxLife;
				 
			 }
			 Global.saveSettings();
		 }
		 
		 m_lblLives.setString(String.format("%d",Global.g_nLife));
		 
		 // Once any life is available the timer stops and the layer takes itself off its parent.
		 if(Global.g_nLife>0){
			 unschedule("onTime");
			 removeFromParentAndCleanup(true);
			
		 }
	 }
	 
	 public void onFBShare(Object obj){
		 Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);

		SweetCandy sweetcandy = (SweetCandy) CCDirector.sharedDirector().getActivity();

			// SHOW_FACEBOOK_DLG is sent while there is no valid session, message 0 when there is one.
			if (Global.m_facebook.isSessionValid() == false) {
				sweetcandy.mH.sendEmptyMessage(SweetCandy.SHOW_FACEBOOK_DLG);
			} else {

				sweetcandy.mH.sendEmptyMessage(0);

			}
		 
	 }
	 
	 public void onFBLike(Object obj){
		 Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		 
	 }
	 
	 public void on10Lives(Object obj){
		 Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		 // Buys the IAP_10LIVES product through the billing manager.
		 Global.mBillingMgr.Purchase(Global.IAP_10LIVES);
	 }
	 public void onExit(){
		super.onExit();
				
		// Stores the time in seconds that onEnter compares against next time.
		Global.saveSharedPrefers("lifeTime", (int)(Calendar.getInstance().getTimeInMillis()/1000));
		
		this.removeAllChildren(true);
		 
	 }
}
