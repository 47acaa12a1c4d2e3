/*
 * Builds the level map from Android views, not cocos2d nodes. A vertical ScrollView holds a
 * HorizontalScrollView, which holds a RelativeLayout the size of the map, so the map scrolls both
 * ways. For each level the constructor adds a marker button at that level's point in
 * nAryLevelMarkPos, plus up to three stars earned from the level's score against its target.
 * Markers at or beyond g_nAvailableLevelCount are locked and disabled. Tapping an enabled marker
 * stores its index in g_nCurLevel and asks LevelSelectLayer to go to the game.
 */
package sweet.Candy.Android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

@SuppressLint({ "ViewConstructor", "NewApi" })
public class MapLayer extends ScrollView {
	

	ImageView[] imgTitans;
	ImageView viewBg;
	Button[] btnLevelMark;
	
	final float LEVEL_MARK_WIDTH=42.0f;
	
	// Forty design-space marker points, one per level index; the loop reads entry i for every
	// level, so LEVEL_COUNT above 40 would run past the end.
	CGPoint[] nAryLevelMarkPos={
			CGPoint.ccp(130,577),
			CGPoint.ccp(225,577),
			CGPoint.ccp(327,577),
			CGPoint.ccp(428,557),
			CGPoint.ccp(392,486),
			CGPoint.ccp(296,468),
			CGPoint.ccp(204,432),
			CGPoint.ccp(185,359),
			CGPoint.ccp(267,313),
			CGPoint.ccp(296,239),
			CGPoint.ccp(339,186),
			CGPoint.ccp(414,204),
			CGPoint.ccp(457,275),
			CGPoint.ccp(425,349),
			CGPoint.ccp(428,414),
			CGPoint.ccp(508,432),
			CGPoint.ccp(589,422),
			CGPoint.ccp(677,404),
			CGPoint.ccp(753,432),
			CGPoint.ccp(819,396),
			CGPoint.ccp(819,331),
			CGPoint.ccp(753,295),
			CGPoint.ccp(673,302),
			CGPoint.ccp(589,320),
			CGPoint.ccp(546,275),
			CGPoint.ccp(570,210),
			CGPoint.ccp(652,203),
			CGPoint.ccp(732,210),
			CGPoint.ccp(796,246),
			CGPoint.ccp(882,257),
			CGPoint.ccp(962,246),
			
			CGPoint.ccp(941,185),
			CGPoint.ccp(856,164),
			CGPoint.ccp(775,146),
			CGPoint.ccp(689,146),
			CGPoint.ccp(591,128),
			CGPoint.ccp(524,92),
			CGPoint.ccp(630,65),
			CGPoint.ccp(731,65),
			CGPoint.ccp(840,72),
	};
	
	public MapLayer(Context context) {
		super(context);
		
		
		HorizontalScrollView hView=new HorizontalScrollView(CCDirector.sharedDirector().getActivity());
		
		final RelativeLayout mapLayout=new RelativeLayout(CCDirector.sharedDirector().getActivity());
		RelativeLayout.LayoutParams llp=new RelativeLayout.LayoutParams(((int)Global.iDevPixelX(Global.MAP_WIDTH)),((int)Global.iDevPixelY(Global.MAP_HEIGHT)));
		mapLayout.setLayoutParams(llp); 
		
		ImageView viewBg;
		viewBg=new ImageView(CCDirector.sharedDirector().getActivity());
		viewBg.setImageResource(R.drawable.levelselect_bg);
		RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(((int)Global.iDevPixelX(Global.MAP_WIDTH)),((int)Global.iDevPixelY(Global.MAP_HEIGHT)));

		viewBg.setLayoutParams(rparams);
		viewBg.setScaleX(1.19f);
		
		mapLayout.addView(viewBg);
		
		for (int i=0; i<Global.LEVEL_COUNT; i++){
			
			
			final Button btnLevelMark=new Button(CCDirector.sharedDirector().getActivity());
			RelativeLayout.LayoutParams rparams1 = new RelativeLayout.LayoutParams(((int)Global.iDevPixelX(LEVEL_MARK_WIDTH)),((int)Global.iDevPixelY(LEVEL_MARK_WIDTH)));
			btnLevelMark.setLayoutParams(rparams1);
			// level mark drawables come in pairs per level: unlocked, then locked
			if (i>=Global.g_nAvailableLevelCount){
	
				btnLevelMark.setEnabled(false);
				// Level i uses the drawable id 2*i past the base, e.g. level 3 uses
				// level_00_lock+6 when locked or level_00+6 when open.
				btnLevelMark.setBackgroundResource(R.drawable.level_00_lock+2*i);
			}
			else{
				btnLevelMark.setBackgroundResource(R.drawable.level_00+2*i);
			}
			// 20 design units are taken off each coordinate before conversion, shifting the
			// 42-unit marker so the listed point falls near its middle.
			btnLevelMark.setX(Global.iDevPixelX(nAryLevelMarkPos[i].x-20));
			btnLevelMark.setY(Global.iDevPixelY(nAryLevelMarkPos[i].y-20));
			// The tag carries the level index that onClick reads back into g_nCurLevel.
			btnLevelMark.setTag(i);

			btnLevelMark.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Global.g_nCurLevel=(Integer)v.getTag();
					LevelSelectLayer.getInstance().gotoGameLayer();
				}
			});
			
			mapLayout.addView(btnLevelMark);
			
			// Stars come from tenths of the target: with target 1000, nDelta is 100, so a score of
			// 1000 to 1099 gives one star, 1100 to 1199 gives two and 1200 or more gives three,
			// while a score below target gives none. For a target under 10, nDelta is 0, the first
			// two ranges are empty, and any score reaching the target gives three stars.
			int nDelta=Global.g_nTargetScore[i]/10;
			int nStarCount=0;
			if (Global.g_nTargetScore[i]<=Global.g_nCurrentScore[i] && Global.g_nCurrentScore[i]<Global.g_nTargetScore[i]+nDelta){
				nStarCount=1;
			}
			else if(Global.g_nCurrentScore[i]>=Global.g_nTargetScore[i]+nDelta && Global.g_nCurrentScore[i]<Global.g_nTargetScore[i]+2*nDelta){
				
				nStarCount=2;
			}
			else if (Global.g_nCurrentScore[i]>=Global.g_nTargetScore[i]+2*nDelta){
				
				nStarCount=3;
			}
			for(int k=0; k<nStarCount; k++){
				ImageView star=new ImageView(CCDirector.sharedDirector().getActivity());
				RelativeLayout.LayoutParams rparams2 = new RelativeLayout.LayoutParams(((int)Global.iDevPixelX(15)),((int)Global.iDevPixelY(15)));

				star.setLayoutParams(rparams2);
				// Stars form a row that starts 25 units left of the marker point and 10 below it,
				// spaced 17 units apart, so star k=2 sits at x-25+34; each star uses drawable
				// levelselect_star_1+k.
				star.setX(Global.iDevPixelX(nAryLevelMarkPos[i].x)-Global.iDevPixelX(25)+k*Global.iDevPixelX(17));
				star.setY(Global.iDevPixelY(nAryLevelMarkPos[i].y)   +Global.iDevPixelY(10));
				star.setImageResource(R.drawable.levelselect_star_1+k);
				mapLayout.addView(star);
			}
			
		}
		
		hView.addView(mapLayout);
		this.addView(hView);
		
	}
	

	
}
