/*
 * Builds the level-failed dialog: a full-screen background, then a child layer that starts one
 * screen height up and slides down over 1.3 seconds carrying the dialog art, a Play button and
 * labels for level, target and score read from Global. On entry it may store a time under
 * "lifeTime" and saves settings. With no lives left it disables the buttons and schedules the No
 * lives layer to appear when the slide ends. A 30-per-second onTime turns the buttons back on once
 * Global.g_nLife is positive. Both handlers replace the scene with the shared LevelSelectLayer,
 * and onExit stops the timers, clears g_bGameOver and drops children and unused textures.
 */
package sweet.Candy.Android;

import android.annotation.SuppressLint;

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

//游戏结束后弹出显示的Layer
@SuppressLint("DefaultLocale")
public class GameOverLayer extends CCLayer {

	@SuppressLint("DefaultLocale")
	public void onEnter(){
		super.onEnter();

		// Ads are shown every time this layer enters.
		SweetCandy.m_instance.showads();
		
		CCSprite sprBg = CCSprite.sprite( "target_bg.png" );
		addChild( sprBg );
		sprBg.setPosition( Global.SCREEN_WIDTH / 2 , Global.SCREEN_HEIGHT / 2 );
		sprBg.setScaleX( Global.scaleX );
		sprBg.setScaleY (Global.scaleY );
		
		// main base layer
		m_mainLayer = CCLayer.node();
		addChild( m_mainLayer );
		// Starting at y = SCREEN_HEIGHT puts the whole dialog off the top edge; the move to (0,0)
		// slides it into place in 1.3 seconds, the same delay used for the No lives layer below.
		m_mainLayer.setPosition( 0, Global.SCREEN_HEIGHT );
		CCMoveTo moveTo = CCMoveTo.action( 1.3f, CGPoint.zero() );
		m_mainLayer.runAction( moveTo );
		
		//msg dlg back image
		CCSprite sprDlg = CCSprite.sprite( "dlg_bg.png" );
		m_mainLayer.addChild( sprDlg );
		sprDlg.setScaleX( Global.scaleX );
		sprDlg.setScaleY (Global.scaleY );
		sprDlg.setPosition( Global.SCREEN_WIDTH / 2 , Global.SCREEN_HEIGHT / 2 );
		
		CCSprite txt = CCSprite.sprite(   "txtLevelFailed.png" );
		m_mainLayer.addChild( txt );
		txt.setScaleX( Global.scaleX );
		txt.setScaleY(Global.scaleY );
		txt.setPosition(Global.SCREEN_WIDTH/2,Global.iDevPixelY(180));
		// play button
		btnPlay = CCMenuItemImage.item( "btnPlay_l.png" , "btnPlay_l.png" , this, "onPlay" );
		btnPlay.setScaleX( Global.scaleX );
		btnPlay.setScaleY( Global.scaleY );
		btnPlay.setPosition( Global.SCREEN_WIDTH / 2 , Global.iDevPixelY( 60 ) );
		// end btn
		btnEnd = CCMenuItemImage.item( "btnEnd_l.png" , "btnEnd_l.png" , this, "onEnd" );
		btnEnd.setScaleX( Global.scaleX );
		btnEnd.setScaleY( Global.scaleY );
		btnEnd.setPosition( Global.SCREEN_WIDTH / 2 + Global.iDevPixelX( 50 ) , Global.iDevPixelY( 60 ) );
		
		CCMenu menu = CCMenu.menu( btnPlay );
		m_mainLayer.addChild( menu );
		// With the menu at the origin, the item positions set above are read as layer coordinates.
		menu.setPosition( CGPoint.zero() );
		
		// g_nCurLevel is a zero-based index, used directly into g_nTargetScore and shown plus one,
		// so index 0 prints "Level 1".
		String strLevelNumber = String.format( "Level %d" , Global.g_nCurLevel + 1 );
		CCLabel lblLevelNumber = CCLabel.makeLabel( strLevelNumber , "Candcu__.ttf" , Global.iDevPixelX( 16 ) );
		m_mainLayer.addChild( lblLevelNumber );
		lblLevelNumber.setPosition( Global.SCREEN_WIDTH / 2 , Global.iDevPixelY( 280 ) );
		lblLevelNumber.setColor( ccColor3B.ccc3( 254 , 81 , 155 ) );
		
		String strTarget = String.format( "Target: %d" , Global.g_nTargetScore[Global.g_nCurLevel] );
		CCLabel lblTargetScore = CCLabel.makeLabel( strTarget , "Candcu__.ttf" , Global.iDevPixelX( 16 ) );
		m_mainLayer.addChild( lblTargetScore );
		lblTargetScore.setPosition( Global.SCREEN_WIDTH / 2 , Global.iDevPixelY( 130 ) );
		lblTargetScore.setColor( ccColor3B.ccc3( 255 , 0 , 255 ) );
		
		String strGameScore = String.format( "Your score: %d" , Global.g_nGameScore );
		CCLabel lblScore = CCLabel.makeLabel( strGameScore , "Candcu__.ttf" , Global.iDevPixelX( 16 ) );
		m_mainLayer.addChild( lblScore );
		lblScore.setPosition( Global.SCREEN_WIDTH / 2 , Global.iDevPixelY( 110 ) );
		lblScore.setColor( ccColor3B.ccc3( 255 , 0 , 255 ) );
	
		// Stores the current time in seconds under "lifeTime", and only when lives are full.
		if( Global.g_nLife == Global.g_nMaxLife ){
			Calendar c= Calendar.getInstance();
			// Milliseconds divided by 1000 give whole seconds, cast to int before saving.
			int nSecond = (int) ( c.getTimeInMillis() / 1000 );
			Global.saveSharedPrefers("lifeTime",nSecond);
		}
		
		Global.saveSettings();
		
		// With no life left the buttons stay off and the No lives screen shows once the dialog
		// has slid in.
		if( Global.g_nLife <= 0 ){
			btnPlay.setIsEnabled( false );
			btnEnd.setIsEnabled( false );
			// The 1.3 s delay matches the slide-in time; onShowNoLivesLayer unschedules itself, so
			// this fires once.
			schedule( "onShowNoLivesLayer" , 1.3f );
		}
		
		// Runs about 30 times a second while the layer is active.
		schedule( "onTime" , 1.0f/30.0f );
	}

	public void onTime( float dt ){
		// onEnter switches the buttons off when no life is left; they come on here once a life is
		// back.
		if( Global.g_nLife > 0 ){
			btnPlay.setIsEnabled( true );
			btnEnd.setIsEnabled( true );
		}
	}
	
	public void onPlay( Object sender ){
		Global.playSystemEffect( Global._EFFECT_ID.E_CLICK );
		CCScene scene = CCScene.node();
		scene.addChild( LevelSelectLayer.getInstance() , -1 );
		CCDirector.sharedDirector().replaceScene( scene );
	}
	
	// button
	public void onEnd( Object sender ){
		Global.playSystemEffect( Global._EFFECT_ID.E_CLICK );
		CCScene scene = CCScene.node();
		scene.addChild( LevelSelectLayer.getInstance() , -1 );
		CCDirector.sharedDirector().replaceScene( scene );
	}
	
	public void onShowNoLivesLayer( float dt ){
		// Without unscheduling first, a new NoLivesLayer would be added every 1.3 seconds.
		unschedule( "onShowNoLivesLayer" );
		NoLivesLayer noLivesLayer = new NoLivesLayer();
		addChild( noLivesLayer );
	}
	
	public void onExit(){
		super.onExit();
		// Stops onTime and any pending onShowNoLivesLayer so they do not run on a layer that has
		// left the scene.
		this.unscheduleAllSelectors();
		Global.g_bGameOver = false;
		// Children are removed with cleanup first, so their textures become unused and the cache
		// can free them.
		removeAllChildren( true );
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
	
	CCMenuItemImage btnPlay;
	CCMenuItemImage btnEnd;
	
	CCLayer	m_mainLayer;
	
}
