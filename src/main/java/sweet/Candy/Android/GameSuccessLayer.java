/*
 * Builds the level-complete dialog: a full-screen background, then a child layer that slides down
 * from one screen height over 1.3 seconds with the dialog art, labels for level, target and score,
 * and Next and End buttons. On entry it also raises the level's best score and the count of open
 * levels. It awards zero to three stars by how far the game score passes the target, drops them in
 * one by one with a sound, and saves settings. Next moves to the following level's target screen,
 * or to the level map after the last level, and End goes to the shared LevelSelectLayer.
 */
package sweet.Candy.Android;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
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

//游戏成功后Layer显示的页面
public class GameSuccessLayer extends CCLayer {

	public void onEnter(){
		super.onEnter();

		SweetCandy.m_instance.showads();
		
		CCSprite sprBg = CCSprite.sprite( "target_bg.png" );
		addChild( sprBg );
		sprBg.setPosition( Global.SCREEN_WIDTH / 2 , Global.SCREEN_HEIGHT / 2 );
		sprBg.setScaleX( Global.scaleX );
		sprBg.setScaleY( Global.scaleY );
		
		// main base layer
		m_mainLayer = CCLayer.node();
		addChild( m_mainLayer );
		m_mainLayer.setPosition( 0 , Global.SCREEN_HEIGHT );
		CCMoveTo mt = CCMoveTo.action( 1.3f , CGPoint.ccp( 0 , 0 ) );
		m_mainLayer.runAction( mt );
		
		CCSprite sprDlg = CCSprite.sprite( "dlg_bg.png" );
		sprDlg.setScaleX( Global.scaleX );
		sprDlg.setScaleY( Global.scaleY );
		m_mainLayer.addChild( sprDlg );
		sprDlg.setPosition( Global.SCREEN_WIDTH / 2 , Global.SCREEN_HEIGHT / 2 );
		
		CCSprite txt = CCSprite.sprite( "txtLevelComplete.png" );
		m_mainLayer.addChild( txt );
		txt.setScaleX( Global.scaleX );
		txt.setScaleY( Global.scaleY );
		txt.setPosition( Global.SCREEN_WIDTH / 2 , Global.iDevPixelY( 180 ) );
		
		CCMenuItemImage btnPlay = CCMenuItemImage.item( "btnNext_l.png" , "btnNext_l.png" , this , "onPlay" );
		btnPlay.setPosition( Global.SCREEN_WIDTH / 2 - Global.iDevPixelX( 50 ) , Global.iDevPixelY( 60 ) );
		btnPlay.setScaleX( Global.scaleX );
		btnPlay.setScaleY( Global.scaleY );
		
		// end btn
		CCMenuItemImage btnEnd = CCMenuItemImage.item( "btnEnd_l.png" , "btnEnd_l.png" , this , "onEnd" );
		btnEnd.setPosition( Global.SCREEN_WIDTH / 2 + Global.iDevPixelX( 50 ) , Global.iDevPixelY( 60 ) );
		btnEnd.setScaleX( Global.scaleX );
		btnEnd.setScaleY( Global.scaleY );
		
		CCMenu menu = CCMenu.menu( btnPlay , btnEnd );
		m_mainLayer.addChild( menu );
		menu.setPosition( CGPoint.zero() );
			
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
		
		// keep the best score for this level.
		if( Global.g_nCurrentScore[Global.g_nCurLevel] < Global.g_nGameScore ){
			Global.g_nCurrentScore[Global.g_nCurLevel] = Global.g_nGameScore;
		}
		
		// set current level progress.
		if( Global.g_nAvailableLevelCount < Global.g_nCurLevel + 2 ){
			// The count is of open levels, not an index: finishing index 4 (Level 5) raises it to
			// at least 6, which opens index 5; it is never lowered.
			Global.g_nAvailableLevelCount = Global.g_nCurLevel + 2;
		}
		
		// Integer division gives a tenth of the target; with target 1000, delta is 100, so 1000 to
		// 1099 gives one star, 1100 to 1199 two, 1200 and up three, and below 1000 none. A target
		// under 10 gives delta 0, so any score at or above target gets three stars.
		int nDelta = Global.g_nTargetScore[Global.g_nCurLevel] / 10;
		int nStarCount = 0;
		
		if( ( Global.g_nTargetScore[Global.g_nCurLevel] + nDelta ) > Global.g_nGameScore && Global.g_nGameScore >= Global.g_nTargetScore[Global.g_nCurLevel] ){
			nStarCount = 1;
		} else 
		if( ( Global.g_nTargetScore[Global.g_nCurLevel] + 2 * nDelta ) > Global.g_nGameScore && Global.g_nGameScore >= ( Global.g_nTargetScore[Global.g_nCurLevel] + nDelta ) ){
			nStarCount = 2;
		} else
		if( ( Global.g_nTargetScore[Global.g_nCurLevel] + 2 * nDelta ) <= Global.g_nGameScore ){
			nStarCount = 3;
		}
		
		// Positions are in design units and go through iDevPixelX/Y when used.
		CGPoint[] ptStarPos = new CGPoint[3];
		ptStarPos[0] = CGPoint.ccp( 183 , 231 );
		ptStarPos[1] = CGPoint.ccp( 240 , 245 );
		ptStarPos[2] = CGPoint.ccp( 298 , 233.5f );
		
		for( int i = 0 ; i < nStarCount ; i++ ){
			CCSprite sprStar = CCSprite.sprite( String.format( "r_star%d.png" , i + 1 ) );
			m_mainLayer.addChild( sprStar );
			sprStar.setScaleX( Global.scaleX );
			// The Y scale copies the X scale, so stars keep their proportions instead of
			// stretching by scaleY.
			sprStar.setScaleY( sprStar.getScaleX() );
			// Each star starts 50 units above the top edge and falls to its slot.
			sprStar.setPosition( Global.iDevPixelX( ptStarPos[i].x ) , Global.SCREEN_HEIGHT + Global.iDevPixelY( 50 ) );
			
			// Delays of 2, 2.5 and 3 seconds start after the 1.3 second slide, so stars land one
			// after another, each playing the drop sound when it arrives.
			CCDelayTime delay = CCDelayTime.action( 2 + 0.5f * i );
			CCMoveTo moveTo = CCMoveTo.action( 0.2f , CGPoint.ccp( Global.iDevPixelX( ptStarPos[i].x ) , Global.iDevPixelY( ptStarPos[i].y ) ) );
			CCCallFuncN callFunc = CCCallFuncN.action( this , "onStarEffectSound" );
			
			CCSequence seqStarMoveEffect = CCSequence.actions( delay , moveTo , callFunc );
			sprStar.runAction( seqStarMoveEffect );
		}
		
		// Saves the best score and open-level count updated above.
		Global.saveSettings();
	}
	
	public void onStarEffectSound( Object sender ){
		Global.playSystemEffect( Global._EFFECT_ID.E_STAR_DROP );
	}
	
	public void onPlay( Object sender ){
		Global.playSystemEffect( Global._EFFECT_ID.E_CLICK );
		// Moves on to the next level index; after the last level there is none, so Next goes to
		// the map.
		if( Global.g_nCurLevel + 1 >= Global.LEVEL_COUNT ){
			onEnd( sender );
			return;
		}
		// The index is raised before LevelTargetLayer is built, so it shows the new level.
		Global.g_nCurLevel ++;
		CCScene scene = CCScene.node();
		scene.addChild( new LevelTargetLayer() , - 1 );
		CCDirector.sharedDirector().replaceScene( scene );
	}
	
	// button
	public void onEnd( Object sender ){
		Global.playSystemEffect( Global._EFFECT_ID.E_CLICK );
		CCScene scene = CCScene.node();
		scene.addChild( LevelSelectLayer.getInstance() , -1 );
		CCDirector.sharedDirector().replaceScene( scene );
	}
	
	public void onExit(){
		super.onExit();
		// Clears the success flag so it is false once this dialog is gone.
		Global.g_bGameSuccess = false;
		removeAllChildren( true );
		CCTextureCache.sharedTextureCache().removeUnusedTextures();
	}
	
	CCLayer	m_mainLayer;
	
}
