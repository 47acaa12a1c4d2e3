/*
 * Shows the pause dialog over a scaled background. Everything except the background is a child of
 * m_mainLayer, which starts one screen height up and slides to the origin over 1.3 seconds, so the
 * dialog, buttons and labels drop in together. Play opens a new scene holding a LevelTargetLayer,
 * and End returns to LevelSelectLayer. When lives are full, onEnter also saves the lifeTime base
 * that NoLivesLayer reads, and onExit clears g_bGamePause.
 */
package sweet.Candy.Android;

import java.util.Calendar;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

public class PauseLayer extends CCLayer {

	CCLayer m_mainLayer;
	public PauseLayer() {
		
	}
	 public void onEnter() {
		super.onEnter();
		
		CCSprite sprBg=CCSprite.sprite("target_bg.png");
		addChild(sprBg);
		sprBg.setPosition(Global.SCREEN_WIDTH/2f, Global.SCREEN_HEIGHT/2f);
		sprBg.setScaleX(Global.scaleX);
		sprBg.setScaleY(Global.scaleY);
		
		m_mainLayer=CCLayer.node();
		addChild(m_mainLayer);
		// Starting at y = SCREEN_HEIGHT puts the dialog just above the visible area before the
		// move brings it down.
		m_mainLayer.setPosition(0, Global.SCREEN_HEIGHT);
		m_mainLayer.runAction(CCMoveTo.action(1.3f, CGPoint.ccp(0, 0)));
		
		CCSprite sprDlg=CCSprite.sprite("dlg_bg.png");
		sprDlg.setScaleX(Global.scaleX);
		sprDlg.setScaleY(Global.scaleY);
		m_mainLayer.addChild(sprDlg);
		
		sprDlg.setPosition(Global.SCREEN_WIDTH/2f, Global.SCREEN_HEIGHT/2f);
		
		CCMenuItemImage btnPlay=CCMenuItemImage.item("btnPlay_l.png","btnPlay_l.png",this,"onPlay");
		// The two buttons sit 50 design units either side of the centre, at the same height.
		btnPlay.setPosition(Global.SCREEN_WIDTH/2f-Global.iDevPixelX(50), Global.iDevPixelY(60));
		btnPlay.setScaleX(Global.scaleX);
		btnPlay.setScaleY(Global.scaleY);
		
		CCMenuItemImage btnEnd=CCMenuItemImage.item("btnEnd_l.png","btnEnd_l.png",this,"onEnd");
		btnEnd.setPosition(Global.SCREEN_WIDTH/2f + Global.iDevPixelX(50), Global.iDevPixelY(60));
		btnEnd.setScaleX(Global.scaleX);
		btnEnd.setScaleY(Global.scaleY);
		
		CCMenu cMenu = CCMenu.menu(btnPlay, btnEnd);
		 m_mainLayer.addChild(cMenu);
		cMenu.setPosition(CGPoint.zero());
		
		// g_nCurLevel is zero-based, so index 0 is shown as Level 1; the same index picks the
		// entry of g_nTargetScore below.
		CCLabel lblLevelNumber= CCLabel.makeLabel(String.format("Level %d", Global.g_nCurLevel+1), "Candcu__.ttf", Global.iDevPixelX(16));
		m_mainLayer.addChild(lblLevelNumber);
		lblLevelNumber.setPosition(Global.SCREEN_WIDTH/2f, Global.iDevPixelY(280));
		lblLevelNumber.setColor(ccColor3B.ccc3(254, 81, 155));
		
		CCLabel lblTargetScore= CCLabel.makeLabel(String.format("Target: %d", Global.g_nTargetScore[Global.g_nCurLevel]), "Candcu__.ttf", Global.iDevPixelX(16));
		m_mainLayer.addChild(lblTargetScore);
		lblTargetScore.setPosition(Global.SCREEN_WIDTH/2f, Global.iDevPixelY(130));
		lblTargetScore.setColor(ccColor3B.ccc3(255, 0, 255));
		
		CCLabel lblScore= CCLabel.makeLabel(String.format("Your score: %d", Global.g_nGameScore), "Candcu__.ttf", Global.iDevPixelX(16));
		m_mainLayer.addChild(lblScore);
		lblScore.setPosition(Global.SCREEN_WIDTH/2f, Global.iDevPixelY(110));
		lblScore.setColor(ccColor3B.ccc3(255, 0, 255));
				
		// When lives are full the current time in seconds is saved as the lifeTime base read by
		// NoLivesLayer.
		if (Global.g_nLife==Global.g_nMaxLife){
			Global.saveSharedPrefers("lifeTime", (int) (Calendar.getInstance().getTimeInMillis()/1000));
		}
		
	 }
	 
	 public void onStarEffectSound(Object obj){
		 Global.playSystemEffect(Global._EFFECT_ID.E_STAR_DROP);
	 }
	 
	 public void onPlay(Object obj){
		 Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		 CCScene scene=CCScene.node();
		 scene.addChild(new LevelTargetLayer(), -1);
		 CCDirector.sharedDirector().replaceScene(scene);
		 
	 }
	 
	 public void onEnd(Object obj){
		 Global.playSystemEffect(Global._EFFECT_ID.E_CLICK);
		 
		 CCScene scene=CCScene.node();
		 scene.addChild(LevelSelectLayer.getInstance(), -1);
		 CCDirector.sharedDirector().replaceScene(scene);
		 
	 }
	 public void onExit(){
		 super.onExit();
		 // g_bGamePause is reset whenever this layer exits, before its children and unused
		 // textures are released.
		 Global.g_bGamePause=false;
		 this.removeAllChildren(true);
		 CCTextureCache.sharedTextureCache().removeUnusedTextures();
	 }
}
