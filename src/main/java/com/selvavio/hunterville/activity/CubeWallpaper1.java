/*
 * A live wallpaper whose engine draws a background image and one animated sprite sheet on the
 * wallpaper surface. Each surface change reloads the background, stretched to the surface size,
 * and both sprite sheets. drawFrame then paints one frame and posts mDrawCube 40 ms later;
 * mDrawCube advances the tile counters through update and calls drawFrame again. The loop keeps
 * running only while mVisible is true. Losing visibility, destroying the surface or destroying the
 * engine removes the pending callback.
 */
package com.selvavio.hunterville.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.io.InputStream;

/**
 * Live wallpaper drawing a background with an animated NPC.
 */
public class CubeWallpaper1 extends WallpaperService {
    /**
     * Shared by every engine this service creates and bound to the looper of the thread that
     * constructs the service, so the draw runnable runs on that thread.
     */
    private final Handler mHandler = new Handler();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Engine onCreateEngine() {
        return new CubeEngine();
    }

    class CubeEngine extends Engine {

        private final Paint mPaint = new Paint();
        private boolean mVisible;
        
        /**
         * update advances a tile only when strictly more than this many ms have passed. With 40 ms
         * frames, the left tile moves at about 120 ms, not at 80, because 80 is not greater than
         * 80.
         */
        private static final int LEFT_ANIMATION_PERIOD = 80;	// 80ms
        private static final int RIGHT_ANIMATION_PERIOD = 90;	// 90ms
        /**
         * Reference size of the background art, used only to work out scale in onSurfaceChanged.
         */
        private static final int BACKGROUND_HEIGHT = 800;
        private static final int BACKGROUND_WIDTH = 480;
        
		/**
		 * Current frame column: 0 to 3 for the left sheet and 0 to 4 for the right, wrapped by
		 * update.
		 */
		private int npcLeftTile = 0;
		private int npcRightTile = 0;
		private long npcLeftTime;
		private long npcRightTime;
		private Bitmap background;
		private Bitmap npcLeft;
		private Bitmap npcRight;
		private int width;
		private int height;
        
        /**
         * One pass of the loop: advance the frames, then draw, and drawFrame re-posts this same
         * runnable.
         */
        private final Runnable mDrawCube = new Runnable() {
            public void run() {
                update();
                drawFrame();
            }
        };
        
        CubeEngine() {
            final Paint paint = mPaint;
            paint.setColor(0xffffffff);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(2);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStyle(Paint.Style.STROKE);
            // Both timers start at construction, so the first tile change waits a full period.
            npcLeftTime = npcRightTime = SystemClock.uptimeMillis();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mHandler.removeCallbacks(mDrawCube);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            mVisible = visible;
            if (visible) {
                // drawFrame re-posts mDrawCube, so one call here restarts the whole loop.
                drawFrame();
            } else {
                mHandler.removeCallbacks(mDrawCube);
            }
        }
        
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			super.onSurfaceChanged(holder, format, width, height);
	        this.width = width;
	        this.height = height;
	        
	        float scale;
	        // Integer division: on a 1280x720 surface, 1280/480 is 2 and 720/800 is 0, so scale is
	        // 720/800 = 0.9. On 480x800 both quotients are 1 and scale is 480/480 = 1.0.
	        if (width / BACKGROUND_WIDTH > height / BACKGROUND_HEIGHT) {
	        	scale = height * 1.0f / BACKGROUND_HEIGHT;
	        } else {
	        	scale = width * 1.0f / BACKGROUND_WIDTH;
	        }
	        
	        loadBackground(width, height);
	        loadRoles(scale);
			drawFrame();
		}
		
		private void loadBackground(int width, int height) {
			// Frees the previous surface's bitmap before a new one replaces it, since this runs on
			// every surface change.
			if (background != null && !background.isRecycled()) {
				background.recycle();
			}
			
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inDither = true;
			opts.inScaled = true;
			try {
				InputStream in = getAssets().open("mdpi/settings/bg_options.png");
				Bitmap tmp = BitmapFactory.decodeStream(in);
				in.close();
				// Stretched to exactly the surface size, so drawFrame can draw it at 0,0 without a
				// destination rect.
				background = Bitmap.createScaledBitmap(tmp, width, height, true);
				tmp.recycle();
			} catch (IOException e) {}
		}
		
		private void loadRoles(float scale) {
			if (npcLeft != null && !npcLeft.isRecycled()) {
				npcLeft.recycle();
			}
			if (npcRight != null && !npcRight.isRecycled()) {
				npcRight.recycle();
			}
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// Keeps the sheets at their raw pixel size, because drawRoles cuts frames by dividing
			// the bitmap width.
			opts.inScaled = false;
	        try {
				InputStream in = getAssets().open("mdpi/jason/npc_union_jason_fight_2.png");
				npcLeft = BitmapFactory.decodeStream(in, null, opts);
				in.close();
				in = getAssets().open("mdpi/pumpkin/npc_trible_pumpkin_fight.png");
				npcRight = BitmapFactory.decodeStream(in, null, opts);
				in.close();
			} catch (IOException e) {}
		}
		
        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            mVisible = false;
            mHandler.removeCallbacks(mDrawCube);
        }
        
        /*
         * Draw one frame of the animation. This method gets called repeatedly
         * by posting a delayed Runnable while the wallpaper is visible.
         */
        void drawFrame() {
            // lockCanvas can return null when the surface is not ready; that frame is skipped, but
            // the repost below still happens.
            final SurfaceHolder holder = getSurfaceHolder();
            Canvas c = null;
            try {
                c = holder.lockCanvas();
                if (c != null) {
                    c.drawBitmap(background, 0, 0, null);
    				drawRoles(c);
                }
            } finally {
                // Posting in finally releases the canvas lock even if drawing throws.
                if (c != null) {
                    holder.unlockCanvasAndPost(c);
                }
            }

            // Removing first keeps at most one pending callback, even when onVisibilityChanged and
            // the runnable both call drawFrame.
            mHandler.removeCallbacks(mDrawCube);
            if (mVisible) {
                mHandler.postDelayed(mDrawCube, 40);	// 40ms for one frame, around 25fps
            }
        }
        
		private void drawRoles(Canvas c) {
			int startX = width - npcLeft.getWidth() / 4 - npcRight.getWidth() / 5;
			// The smaller of the two sheet heights centres the sprite vertically.
			int minHeight = (npcLeft.getHeight() > npcRight.getHeight()) ?
					npcRight.getHeight() : npcLeft.getHeight();
			// The left sprite's left edge sits at the horizontal centre and its top at startY. It
			// is drawn at one frame width and full sheet height, unscaled.
			int centerX = width / 2;
			int startY = (height - minHeight) / 2;
			
			Rect src = new Rect();
			Rect dst = new Rect();
			// Picks column npcLeftTile of four equal columns: for a 400 px wide sheet at tile 2,
			// the source spans x 200 to 300.
			src.set(npcLeft.getWidth() * npcLeftTile / 4, 0, 
					npcLeft.getWidth() * (npcLeftTile + 1) / 4, npcLeft.getHeight());
			dst.set(centerX, startY, 
					centerX + npcLeft.getWidth() / 4, startY + npcLeft.getHeight());
			c.drawBitmap(npcLeft, src, dst, null);
		}
		
	    private void update() {
	    	// uptimeMillis is monotonic, so the elapsed differences below never go negative.
	    	long time = SystemClock.uptimeMillis();
	    	if (time - npcLeftTime > LEFT_ANIMATION_PERIOD) {
	    		npcLeftTile = (npcLeftTile + 1) % 4;
	    		// The timer resets to now rather than advancing by the period, so a late frame
	    		// does not speed up the next change.
	    		npcLeftTime = time;
	    	}
	    	if (time - npcRightTime > RIGHT_ANIMATION_PERIOD) {
	    		npcRightTile = (npcRightTile + 1) % 5;
	    		npcRightTime = time;
	    	}
	    }
    }
}
