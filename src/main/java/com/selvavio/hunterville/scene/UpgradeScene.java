/*
 * Shows a 4×4 grid of upgrade logos to the right of a side paper, a description panel for the
 * selected logo, the player's gold, and home, battle and upgrade buttons. The constructor works
 * out grid padding and fonts, then initSprite builds the background, selection mask, "not enough
 * gold" sprite and logo grid, and initButtons adds the buttons and gold display. Touches flow
 * through the gesture callbacks. onDown presses the upgrade button and onScroll releases it if the
 * finger slides off. onSingleTapUp sends left-side taps to battle or home, and right-side taps
 * either to buying an upgrade for the current selection or to selecting a logo. The selection is
 * held in selectedRow/selectedCol, which index levelSprites and upgradeRect together, while gold
 * and levels are read from and written to GamePreference.
 */
package com.selvavio.hunterville.scene;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.selvavio.hunterville.Textures;
import com.selvavio.hunterville.activity.GameActivity;
import com.selvavio.hunterville.constants.GameConstants;
import com.selvavio.hunterville.preference.GamePreference;
import com.selvavio.hunterville.rule.GameRule;
import com.selvavio.hunterville.sprites.PureTextSprite;
import com.selvavio.hunterville.sprites.UpgradeLogoSprite;
import com.telrora.rokon.Font;
import com.telrora.rokon.Scene;
import com.telrora.rokon.Sprite;
import com.telrora.rokon.Texture;

public class UpgradeScene extends Scene implements GestureDetector.OnGestureListener {

	/**
	 * Grid size; initUpgradeStuff fills all sixteen cells, so after construction every
	 * levelSprites and upgradeRect entry is non-null.
	 */
	private static final int ROW = 4;
	private static final int COL = 4;
	private Sprite selectionMaskSprite;

	/**
	 * Indexed [row][col], parallel to upgradeRect; each entry carries the logo's element type and
	 * current level.
	 */
	private UpgradeLogoSprite levelSprites[][];
	private Sprite homeButtonSprite;
	private Sprite battleButtonSprite;
	private Sprite upgradeButtonSprite;

	/**
	 * Both start at 0, so the first onSetScene shows the top-left logo's description; later they
	 * change only inside dealUpgradeButton, to indices of a rectangle that was hit.
	 */
	private int selectedCol;
	private int selectedRow;

	private GamePreference mPreference;
	private PureTextSprite goldSprite;
	private Sprite arrowSprite;
	private Font mGoldFont;

	private Font mElementNameFont;
	private Font mElementDescFont;

	/**
	 * Layer indices matching the three capacities passed to super; the description layer is wiped
	 * on every rewritePaper, and the logo layer also hosts the not-enough-gold alert.
	 */
	private final static int LAYER_BACKGROUND = 0;
	private static final int LAYER_UPDATE_LOGO = 1;
	private static final int LAYER_DESCRIPTION = 2;

	private float logo_top_padding;
	private float logo_left_padding;
	public UpgradeScene(GameActivity activity) {
		//three layers, each with its own sprite capacity
		super(3, new int[] { 32, 128, 64 });
		this.activity = activity;
		
		windowHeight = GameActivity.getGameHeight();
		windowWidth = GameActivity.getGameWidth();

		this.upgradeButtonSelected = false;
		this.selectedCol = 0;
		this.selectedRow = 0;
		
		// mPreference, upgradeRect and mTextFont must all exist before initSprite runs, because
		// addUpgradeElement reads levels, writes hit rectangles and creates name textures.
		this.mPreference = new GamePreference(activity);
		//hit rectangles of the upgrade logos
		upgradeRect = new RectF[ROW][COL];
		
		// Splits the height left after the upgrade button and four logo rows into four gaps; e.g.
		// height 480, button 80, logo 80 gives (480-80-320)/4 = 20, so rows sit at y 20, 120, 220,
		// 320 and the last ends at 400, clear of the button.
		logo_top_padding = (windowHeight
				- Textures.game_main_bt_upgrade.getHeight() - (Textures.logo_aim
				.getHeight() * 4)) / 4f;
		// Width left after the side paper and four logo columns, divided into four gaps;
		// addUpgradeElement offsets by half a gap, e.g. width 800, paper 160, logo 120 gives 40,
		// so columns start 20 past the paper and a 20 gap remains at the right. Both paddings
		// assume every logo texture has logo_aim's size.
		logo_left_padding = (windowWidth
				- Textures.option_side_paper.getWidth() - (Textures.logo_aim
				.getWidth() * 4)) / 4f;

		this.mTextFont = new Font(GameConstants.getDefaultTypeface(activity));
		this.mTextFont.setFontSize(18 * GameActivity.gameScale);

		this.mElementNameFont = new Font(
				GameConstants.getDefaultTypeface(activity));
		this.mElementNameFont.setFontSize(20 * GameActivity.gameScale);
		// The element title is drawn as a 2-pixel stroked outline rather than filled glyphs.
		this.mElementNameFont.paint.setStyle(Paint.Style.STROKE);
		this.mElementNameFont.paint.setStrokeWidth(2f);

		this.mElementDescFont = new Font(
				GameConstants.getDefaultTypeface(activity));
		this.mElementDescFont.setFontSize(16 * GameActivity.gameScale);

		// The gold font object is shared, and its size and colour are set right before each
		// createTexture, so whatever was set last is what renders.
		this.mGoldFont = new Font(GameConstants.getDefaultTypeface(this.activity));

		levelSprites = new UpgradeLogoSprite[ROW][COL];
		initSprite();
		initButtons();
	}

	@Override
	public void onGameLoop() {
	}

	@Override
	public void onKeyDown(int keyCode) {
	}

	@Override
	public void onKeyUp(int keyCode) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onReady() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onSetScene() {
		//must release all clicked objects event status
		if ( homeButtonSprite != null )
	        homeButtonSprite.releaseClicked();
		
		if ( upgradeButtonSprite != null )
			upgradeButtonSprite.releaseClicked();
		
		if ( battleButtonSprite != null )
			battleButtonSprite.releaseClicked();

		// Guards the array lookups before moving the mask and rebuilding the description for the
		// remembered selection.
		if (this.selectedCol >= 0 && this.selectedCol < COL && 
			this.selectedRow >= 0 && this.selectedRow < ROW) {
			this.selectionMaskSprite.setXY(
					this.upgradeRect[this.selectedRow][this.selectedCol].left,
					this.upgradeRect[this.selectedRow][this.selectedCol].top);
			
			this.rewritePaper(
					this.levelSprites[this.selectedRow][this.selectedCol]
							.getType(),
					this.levelSprites[this.selectedRow][this.selectedCol]
							.getLevel());
		}
		// Gold is re-read from preferences every time the scene is shown, so the display matches
		// the stored value.
		int gold = this.mPreference.getCurrentGold();
		this.refreshGold(gold);
	}
	
	/**
	 * Renders the number into a new texture and resizes goldSprite to it, so a longer number is
	 * not squeezed into the old width.
	 */
	private void refreshGold(int gold)
	{
		Font tf = this.mGoldFont;
		tf.setFontSize(18 * GameActivity.gameScale);
		tf.paint.setColor(Color.WHITE);
		Texture texture_gold = tf.createTexture(String.valueOf(gold));
		this.goldSprite.setTexture(texture_gold);
		
		this.goldSprite.setSize(
				texture_gold.getWidth(),
				texture_gold.getHeight());
	}
	
	private void initSprite() {
		Texture textureBg = Textures.option_bg;
		Sprite background = new Sprite(0, 0, this.windowWidth, this.windowHeight);
		background.setTexture(textureBg);
		this.add(UpgradeScene.LAYER_BACKGROUND, background);

		Texture sp = Textures.option_side_paper;
		// The side paper's width is the boundary the touch handlers use to split the left-hand
		// buttons from the upgrade area.
		Sprite side_paper = new Sprite(0, 0, sp.getWidth(), this.windowHeight);
		side_paper.setTexture(sp);
		this.add(UpgradeScene.LAYER_BACKGROUND, side_paper);
		
		Texture selection = Textures.option_select;
		// The mask lives in the background layer, beneath the logos in layer 1, and is only moved
		// by setXY when the selection changes.
		this.selectionMaskSprite = new Sprite(0, 0, selection.getWidth(), selection.getHeight());
		this.selectionMaskSprite.setTexture(selection);
		this.add(UpgradeScene.LAYER_BACKGROUND, this.selectionMaskSprite);
		
		
		Font tf = this.mGoldFont;
		tf.setFontSize(18 * GameActivity.gameScale);
		tf.paint.setColor(Color.WHITE);
		Texture poorTexture = tf.createTexture("Not Enough Gold");
		Texture green_paper = Textures.option_green_paper_gold;
		
		// The alert's background is sized to whichever of the green paper and the text is larger
		// in each dimension, plus 20 scaled pixels of width.
		float height = (green_paper.getHeight() > poorTexture.getHeight())?
				green_paper.getHeight():poorTexture.getHeight();
				
		float width = (green_paper.getWidth() > poorTexture.getWidth())?
				green_paper.getWidth(): poorTexture.getWidth();
		// Placed just right of the side paper near the bottom; it is not added here, only by
		// showNotEnoughGoldAlert.
		this.poorSprite = new PureTextSprite(
				side_paper.getWidth() + 10 * GameActivity.widthScale,
				this.windowHeight - height - 10 * GameActivity.heightScale,
				poorTexture.getWidth(),
				poorTexture.getHeight()
				); 
		this.poorSprite.setBackground(green_paper);
		this.poorSprite.setBackgroundSize(
				20 * GameActivity.widthScale + width , 
				height
				);
		
		this.poorSprite.setTexture(poorTexture);
		
		this.initUpgradeStuff();
	}

	private PureTextSprite poorSprite;
	
	private void initButtons() {
		Font tf = this.mGoldFont;
		
		Texture home = Textures.game_main_bt_home;
		// Buttons stack upward from the bottom-left: home at the bottom, battle above it, and the
		// gold icon above battle.
		homeButtonSprite = new Sprite(0, this.windowHeight - home.getHeight(),
				home.getWidth(), home.getHeight());
		homeButtonSprite.setTexture(home);
		homeButtonSprite.setRotation(10);
		this.add(UpgradeScene.LAYER_BACKGROUND, homeButtonSprite);

		Texture battle = Textures.game_main_bt_battle;
		battleButtonSprite = new Sprite(0, this.windowHeight - home.getHeight() - battle.getHeight(), 
				battle.getWidth(), battle.getHeight());
		battleButtonSprite.setTexture(battle);
		battleButtonSprite.rotate(-10);
		this.add(UpgradeScene.LAYER_BACKGROUND, battleButtonSprite );

		Texture gold_paper = Textures.option_green_paper_gold;
		Texture gold = Textures.option_my_gold;
		
		tf.setFontSize(16 * GameActivity.gameScale);
		tf.paint.setColor( Color.WHITE );
		int curGold = this.mPreference
				.getCurrentGold();
		Texture texture_gold = tf.createTexture(String.valueOf(curGold));
		
		// x starts at the gold icon's right edge; y centres the number on the icon by taking the
		// icon's midpoint and subtracting half the text height.
		PureTextSprite gold_number = new PureTextSprite(
				gold.getWidth(), 
				this.windowHeight - home.getHeight() - battle.getHeight() -
					gold.getHeight() / 2 - texture_gold.getHeight() / 2,
				texture_gold.getWidth(), 
				texture_gold.getHeight());
		gold_number.setBackground(gold_paper);
		gold_number.setBackgroundSize(gold_paper.getTileWidth(), gold_paper.getTileHeight());
		gold_number.setTexture(texture_gold);
		gold_number.rotate(-10);
		add(UpgradeScene.LAYER_BACKGROUND, gold_number );
		this.goldSprite = gold_number;
		
		Sprite btn_gold = new Sprite(0, this.windowHeight - home.getHeight() - battle.getHeight() - gold.getHeight(),
				gold.getWidth(), gold.getHeight());
		btn_gold.setTexture(gold);
		this.add(UpgradeScene.LAYER_BACKGROUND, btn_gold);
		
		Texture arrow = Textures.option_arrow;
		this.arrowSprite = new Sprite(Textures.option_side_paper.getWidth() - arrow.getWidth() / 2,
				btn_gold.getWidth() / 2f, 
				arrow.getWidth(), 
				arrow.getHeight());
		this.arrowSprite.setTexture(arrow);
		
		this.add(UpgradeScene.LAYER_BACKGROUND, this.arrowSprite);

		// The arrow is added fully transparent.
		this.arrowSprite.setAlpha(0f);
		
		this.initUpgradeButton();
	}

	private void initUpgradeButton() {
		Texture upgrade = Textures.game_main_bt_upgrade;
		
		// Anchored to the bottom-right corner, the space the vertical padding leaves free below
		// the grid.
		this.upgradeButtonSprite = new Sprite( windowWidth - upgrade.getWidth(), 
				this.windowHeight - upgrade.getHeight(),
				upgrade.getWidth(),
				upgrade.getHeight() );
		this.upgradeButtonSprite.setTexture( upgrade );
		this.add( UpgradeScene.LAYER_BACKGROUND, this.upgradeButtonSprite );
	}
	
	private void initUpgradeStuff(){
		// Clears the logo layer first so a rebuild does not stack duplicate logos.
		this.clearLayer(UpgradeScene.LAYER_UPDATE_LOGO);
		// The first two rows use numeric types 1 through 8, and the last two rows use named
		// element constants.
		this.addUpgradeElement( 1, 0, 0 );
		this.addUpgradeElement( 2, 0, 1 );
		this.addUpgradeElement( 3, 0, 2 );
		this.addUpgradeElement( 4, 0, 3 );
		this.addUpgradeElement( 5, 1, 0 );
		this.addUpgradeElement( 6, 1, 1 );
		this.addUpgradeElement( 7, 1, 2 );
		this.addUpgradeElement( 8, 1, 3 );

		this.addUpgradeElement( GameConstants.TYPE_VILLAGE_HIT_POINTS, 2, 0 );
		this.addUpgradeElement( GameConstants.TYPE_WILDFIRE, 2, 1 );
		this.addUpgradeElement( GameConstants.TYPE_MUSHROOM, 2, 2 );
		this.addUpgradeElement( GameConstants.TYPE_BOOSTER_COOL_TIME, 2, 3 );
		this.addUpgradeElement( GameConstants.TYPE_SOLDIER_DAMAGE, 3, 0 );
		this.addUpgradeElement( GameConstants.TYPE_GOLD_PER_KILL, 3, 1 );
		this.addUpgradeElement( GameConstants.TYPE_SOLDIER_HIT_POINTS, 3, 2 );
		this.addUpgradeElement( GameConstants.TYPE_MANA_CAPACITY, 3, 3 );
	}
	
	private void addUpgradeElement( int type, int row, int col ){
		// The stored level chooses which logo texture variant is shown.
		int level = mPreference.getLevel(type);
		Texture t = Textures.getLogo(type, level);
		float x = t.getWidth() * col + this.logo_left_padding * (col + 0.5f);
		float y = t.getHeight() * row + this.logo_top_padding * (row+1);
		
		UpgradeLogoSprite soldier = new UpgradeLogoSprite(
				Textures.option_side_paper.getWidth() + x, y, 
				t.getWidth(), t.getHeight(), type, this.mTextFont);
		soldier.setTexture( t );
		
		String name = GameConstants.getGameElementName(type); 
		
		Texture t_name = mTextFont.createTextureByLine(name);
		Texture background = Textures.option_green_paper;
		// Places the name label so its right quarter hangs past the logo's right edge; e.g. a logo
		// spanning x 180–300 with an 80-wide label puts the label at 240–320. Its background is 6
		// scaled pixels larger each way.
		PureTextSprite sname = new PureTextSprite(
				soldier.getX() + soldier.getWidth() - t_name.getWidth() * 3 / 4, 
				soldier.getY(), 
				t_name.getWidth() ,
				t_name.getHeight());
		sname.setTexture(t_name);
		
		sname.setBackground(background);
		sname.setBackgroundSize(
				t_name.getWidth()
				+ 6 * GameActivity.widthScale,
				
				t_name.getHeight()
				+ 6 * GameActivity.heightScale
				);
		
		soldier.setNameSprite(sname);

		soldier.setLevelInfo(level);
		this.add(UpgradeScene.LAYER_UPDATE_LOGO, soldier);
		
		this.levelSprites[row][col] = soldier;

		// The hit rectangle is exactly the logo's bounds; dealUpgradeButton tests taps against it
		// and onSetScene reads its top-left corner to place the mask.
		this.upgradeRect[row][col] = new RectF(
				soldier.getX(), 
				soldier.getY(), 
				soldier.getX() + soldier.getWidth(), 
				soldier.getY() + soldier.getHeight());
	}
	
	private float windowWidth, windowHeight;
	
	private Font mTextFont;
	private RectF upgradeRect[][];
	
	/**
	 * Rebuilds the description panel from scratch as stacked rows: a title, description, gold
	 * cost, and mana cost for soldiers only. Each row sits linePadding below the previous icon,
	 * and each text line is vertically centred on its icon.
	 */
	private void rewritePaper(int type, int level) {
		float paddingLeft = 6 * GameActivity.widthScale;
		float paddingTop = 16 * GameActivity.heightScale;
		float linePadding = 10 * GameActivity.heightScale;
		float wordPadding = 3 * GameActivity.gameScale;
		
		Sprite nameSprite, descIconSprite, descSprite;
		Sprite goldReqIconSprite, goldRequireSprite;
		Sprite manaRequireIconSprite, manaRequireSprite;

		this.clearLayer(UpgradeScene.LAYER_DESCRIPTION);
		
		// Title
		String name = GameConstants.getGameElementName(type);
		String description = GameConstants.getUpgradeDescription(type);
		
		int goldRequire = GameRule.getUpgradeRequirement(type, level);
		// Element names may contain line breaks, which the logo labels render as separate lines;
		// the title joins them into one line.
		if ( name != null ) name = name.replace('\n', ' '); 

		Texture t = this.mElementNameFont.createTexture(name);

		// The title starts one width off the left edge and slides to paddingLeft; rows below use
		// its final y (paddingTop), so the layout does not depend on the animation.
		nameSprite = new Sprite(
				0 - t.getWidth(), paddingTop, 
				t.getWidth(), t.getHeight());
		nameSprite.setTexture(t);

		this.add(UpgradeScene.LAYER_DESCRIPTION, nameSprite);
		nameSprite.moveTo(paddingLeft, paddingTop, 500);
		// Description
		t = Textures.option_description;
		descIconSprite = new Sprite(
				paddingLeft, 
				nameSprite.getY() + nameSprite.getHeight() + linePadding,
				t.getWidth(), 
				t.getHeight());
		descIconSprite.setTexture(t);
		this.add(UpgradeScene.LAYER_DESCRIPTION, descIconSprite);

		t = this.mElementDescFont.createTextureByLine(description);
		descSprite = new Sprite(
				descIconSprite.getX() + descIconSprite.getWidth() + wordPadding,
				descIconSprite.getY() + (descIconSprite.getHeight() - t.getHeight()) / 2f, 
				t.getWidth(),
				t.getHeight());
		descSprite.setTexture(t);
		
		this.add(UpgradeScene.LAYER_DESCRIPTION, descSprite);

		// Gold Requirement
		t = Textures.option_need_gold;
		goldReqIconSprite = new Sprite(
				paddingLeft, 
				descIconSprite.getY() + descIconSprite.getHeight() + linePadding,
				t.getWidth(), 
				t.getHeight());
		goldReqIconSprite.setTexture(t);
		this.add(UpgradeScene.LAYER_DESCRIPTION, goldReqIconSprite);

		t = this.mElementDescFont.createTexture("Needs gold: " + goldRequire);
		// x equals the icon's right edge plus wordPadding, since the icon sits at paddingLeft.
		goldRequireSprite = new Sprite(
				goldReqIconSprite.getWidth() + paddingLeft + wordPadding, 
				goldReqIconSprite.getY() + (goldReqIconSprite.getHeight() - t.getHeight()) / 2f,
				t.getWidth(), 
				t.getHeight());
		goldRequireSprite.setTexture(t);
		this.add(UpgradeScene.LAYER_DESCRIPTION, goldRequireSprite);

		// Mana Requirement, only soldier needs mana
		if (GameConstants.isSoldier(type)) {
			t = Textures.option_mana;
			
			manaRequireIconSprite = new Sprite(
					
					paddingLeft, goldReqIconSprite.getY() + goldReqIconSprite.getHeight() + linePadding,
					t.getWidth(), t.getHeight());
			manaRequireIconSprite.setTexture(t);
			this.add(UpgradeScene.LAYER_DESCRIPTION, manaRequireIconSprite);
			
			t = this.mElementDescFont.createTexture("Unit "
					+ GameRule.getSoldierProductiveMana(type) + " mana");
			
			manaRequireSprite = new Sprite(
					manaRequireIconSprite.getX() + manaRequireIconSprite.getWidth() + wordPadding,
					manaRequireIconSprite.getY() + (manaRequireIconSprite.getHeight() - t.getHeight()) / 2f,
					t.getWidth(), t.getHeight());
			manaRequireSprite.setTexture(t);
			this.add(UpgradeScene.LAYER_DESCRIPTION, manaRequireSprite);
		}
	}

	/**
	 * Selects the upgrade logo under the touched point and shows its details.
	 */
	private void dealUpgradeButton(int x, int y) {
		for (int i = 0; i < ROW; i++) {
			// All logos in a row share the same y, so column 0's bottom stands for the row and
			// rows above the touch are skipped; a tap that hits no rectangle leaves the selection
			// unchanged.
			if ( y > this.upgradeRect[i][0].bottom )
				continue;
			
			for (int j = 0; j < COL; j++) {
				RectF r = upgradeRect[i][j];
				if (r.contains(x, y)) {
					this.selectedRow = i;
					this.selectedCol = j;
					
					this.selectionMaskSprite.setXY(r.left, r.top);

					rewritePaper(this.levelSprites[i][j].getType(),
							this.levelSprites[i][j].getLevel());
				}
			}
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {

		float x = e.getX();
		float y = e.getY();

		// Only the area right of the side paper can press the upgrade button; the press is just
		// marked here and acted on in onSingleTapUp.
		if (x > Textures.option_side_paper.getWidth()) {
			if (this.upgradeButtonSprite != null
					&& this.upgradeButtonSprite.contains(x, y)) {
				this.upgradeButtonSprite.setClicked();
				this.upgradeButtonSelected = true;
			}
		}
		return false;
	}

	/**
	 * Whether the upgrade button is currently pressed; scrolling off the
	 * button releases it.
	 */
	private boolean upgradeButtonSelected;
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		float x = e2.getX();
		float y = e2.getY();
		// Sliding off the upgrade button cancels the press, so lifting elsewhere does not count as
		// a tap on it.
		if ( this.upgradeButtonSelected && x > Textures.option_side_paper.getWidth() ) {
			if (this.upgradeButtonSprite != null
					&& !this.upgradeButtonSprite.contains(x, y)) {
				this.upgradeButtonSprite.releaseClicked();
				this.upgradeButtonSelected = false;
			}
		}
		return false;
	}
	
	 @Override
	    public boolean onSingleTapUp(MotionEvent e)
	    {
		int x = (int)e.getX();
		int y = (int)e.getY();
		// Any tap hides the alert first, so it stays visible only until the next tap.
		this.dismissNotEnoughGoldAlert();
		
		// Left of the side paper edge, battle is tested before home; battle restarts the game and
		// home moves to the main scene.
		if ( x < Textures.option_side_paper.getWidth() ) {
			if ( this.battleButtonSprite != null && 
					this.battleButtonSprite.contains(x, y) ){
				this.battleButtonSprite.setClicked();
				( (GameActivity) activity ).restartGame();
			}else if ( this.homeButtonSprite!= null && 
					this.homeButtonSprite.contains( x, y ) ){
				this.homeButtonSprite.setClicked();
				( (GameActivity) activity ).moveToScene( GameActivity.SCENE_MAIN );
			}
		}else{
			if ( this.upgradeButtonSprite != null && 
					this.upgradeButtonSprite.contains( x, y ) ){
				this.upgradeButtonSprite.releaseClicked();
				this.upgradeButtonSelected = false;
	            // Buys an upgrade for the currently selected logo, not for whatever lies under the
	            // tap.
	            this.updateLevelInfo(selectedRow, selectedCol);
			}else{
				this.dealUpgradeButton( x, y );
			}
		}
		
		
	    return false;
	}
	 
	 private void showNotEnoughGoldAlert()
	 {
		 this.add( UpgradeScene.LAYER_UPDATE_LOGO, this.poorSprite );
	 }
	 
	 private void dismissNotEnoughGoldAlert()
	 {
		 // isAdded prevents removing a sprite that was never added or is already gone.
		 if ( this.poorSprite.isAdded() )
			 this.poorSprite.remove();
	 }
	 
	 private void updateLevelInfo( int row, int col ){
		 // Same 0–3 bounds as ROW and COL.
		 if ( row < 0 || row > 3 || col < 0 || col > 3 )
			 return;
		 
		 UpgradeLogoSprite sprite = this.levelSprites[row][col];
		 // At maximum level nothing happens and no alert is shown.
		 if ( sprite.getLevel() < GameConstants.getMaxLevelByType(sprite.getType()))
		 {
			 int money = GameRule.getUpgradeRequirement(sprite.getType(), sprite.getLevel());
			 int curGold = this.mPreference.getCurrentGold();
			 // E.g. 500 gold and a cost of 300 leaves 200 and raises the level; with 200 gold the
			 // alert is shown and nothing changes.
			 if ( curGold >= money ){
				 this.mPreference.setCurrentGold(curGold - money );
				 this.mPreference.upgrade(sprite.getType());
				 sprite.updateLevelInfo(sprite.getLevel() + 1);
				 
				 // The displayed gold uses the computed remainder, and the panel is redrawn with
				 // the new level so "Needs gold" shows the next level's cost.
				 this.refreshGold(curGold - money);
				 rewritePaper(sprite.getType(), sprite.getLevel());
			 }else{
				 this.showNotEnoughGoldAlert();
			 }
		 }
	 }
	 
	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}
}
