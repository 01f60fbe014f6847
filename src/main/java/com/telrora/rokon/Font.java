package com.telrora.rokon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Renders text into bitmaps for TextTexture through one shared Paint, so size and color changes
 * carry over to every texture made afterwards.
 */
public class Font {

	/** Default pixel size of the font */
	public static final float DEFAULT_FONT_SIZE = 64f;
	
	/**
	 * Line arrays hold this many slots and leave index 0 unused, so a wrapped texture holds at
	 * most 63 lines.
	 */
	public static final int MAX_LINES = 64;
	
	/** The Paint being used to draw the text */
	public Paint paint;
		
	/** The typeface of the font */
	protected Typeface typeface;

	/** Metrics of the current paint, used for line heights */
	protected Paint.FontMetrics fontMetrics;
	
	/** Rectangle used for precision calculating sizes */
	protected Rect bounds;
	
	/**
	 *	<p><b>Constructor for the Font class</b> when using a typeface installed with the system
	 *	@param typeface The typeface for the font
	 */
	public Font(Typeface typeface) {
		this.typeface = typeface;
		init();
	}
	
	/**
	 *	<p><b>Constructor for the Font class</b> taking an asset path
	 *	<p>The asset path is currently ignored and the default typeface is used
	 *	@param typefaceAsset The path of the font asset
	 */
	public Font (String typefaceAsset) {
		typeface = Typeface.DEFAULT;
		init();
	}
	
	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTypeface(typeface);
		paint.setTextSize(DEFAULT_FONT_SIZE);	
		// Metrics are read only after the text size is set, because every line height below is
		// taken from them.
		fontMetrics = paint.getFontMetrics();
		bounds = new Rect();
	}
	
	public void setFontSize(float size) {

		paint.setTextSize(size);
		// Refreshed together with the size so wrapped line heights follow the new size.
		fontMetrics = paint.getFontMetrics();
	}
	
	/**
	 *	<p><b>Generates a texture filled with the specified text</b>
	 *	@param text The text to put on the texture
	 *	@return A texture with the specified text
	 */
	public TextTexture createTexture(String text) {
		
		
		paint.getTextBounds(text, 0, text.length(), bounds);
		int width = bounds.right - bounds.left;
		int height = bounds.bottom - bounds.top;
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			
		Debug.print("Created texture, " + width + "x" + height);
		Canvas canvas = new Canvas(bmp);
		// Bounds are relative to the baseline, with top negative, so shifting by them puts the ink
		// at the bitmap origin. With top -47 and bottom 12 the bitmap is 59 high and the baseline
		// sits at y 47.
		canvas.drawText(text, 0 - bounds.left, 0 - bounds.top, paint);
		return new TextTexture(bmp);
	}
	
	/**
	 *	<p><b>Generates a texture filled with the specified text, wrapped character by character</b>
	 *	@param text The text to put on the texture         
	 *	@param width The maximum line width, also used as the texture width         
	 *	@return A texture with the specified text
	 */
	public TextTexture createTexture(String text, int width) {
		int bitmapWidth = width;
		int lineLength = 1;
		String[] lines = new String[MAX_LINES];
		// lines are stored from index 1, so each baseline sits one line height down
		int lineIndex = 1;
		int startIndex = 0;
		Rect rect = new Rect();
		for (int i = 0; i < text.length(); i++) {
			paint.getTextBounds(text, i, i+1, rect);
			// Width is tested one character at a time, so lines can break mid-word.
			if (rect.right + lineLength > width) {
				lines[lineIndex] = text.substring(startIndex, i);
				startIndex = i;
				lineIndex += 1;
				lineLength = rect.right;
			} else {
				lineLength += rect.right;
			}
			if (i == text.length() - 1) {
				lines[lineIndex] = text.substring(startIndex, text.length());
			}
		}
		// The cast truncates the line height before multiplying. A height of 75.6 with 3 lines
		// gives 75 * 3 + 5 = 230 pixels.
		int bitmapHeight = (int) (fontMetrics.bottom - fontMetrics.top) * lineIndex + 5;
		Bitmap bmp = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		for (int i = 0; i <= lineIndex; i++) {
			if (lines[i] != null) {
				// Baselines sit one descent above whole multiples of the line height, so the last
				// line's descenders stay inside the bitmap.
				canvas.drawText(lines[i], 0, (int) (fontMetrics.bottom - fontMetrics.top) * i - fontMetrics.bottom, paint);
			}
		}
		Debug.print("Created texture, " + bitmapWidth + "x" + bitmapHeight);
		return new TextTexture(bmp);
	}
	
	
	/**
	 *	<p><b>Generates a texture filled with the specified text, one centered row per text line</b>
	 *	@param text The text to put on the texture         
	 *	@return A texture with the specified text
	 */
	public TextTexture createTextureByLine(String text) {
		int bitmapWidth = 0;
		int bitmapHeight = 0;
		String[] lines = text.split("\n");
		// Text without a newline falls back to the single-line texture.
		if (lines.length < 2) return createTexture(text);
		
		int[] widths = new int[lines.length];
		int[] tops = new int[lines.length];
		
		Rect rect = new Rect();
		for (int i = 0; i <  lines.length; i++) {
			paint.getTextBounds(lines[i], 0, lines[i].length(), rect);
			int w = rect.right - rect.left;
			int h = rect.bottom - rect.top;
			if (bitmapWidth < w) bitmapWidth = w;
			if (bitmapHeight < h) bitmapHeight = h;
			widths[i] = w;
			tops[i] = rect.top;
		}
		// Every row gets the tallest line's ink height plus 5 pixels.
		Bitmap bmp = Bitmap.createBitmap(bitmapWidth, (bitmapHeight+ 5) * lines.length, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		for (int i = 0; i <  lines.length; i++) {
			// Each line is centered horizontally and its ink top placed at its row start. A
			// 120-pixel line in a 200-pixel bitmap is drawn at x 40.
			canvas.drawText(lines[i], (bitmapWidth - widths[i]) / 2, (bitmapHeight) * i - tops[i], paint);
		}
		Debug.print("Created texture, " + bitmapWidth + "x" + bitmapHeight);
		return new TextTexture(bmp);
	}
	
	/**
	 *	<p><b>Generates a texture filled with the specified text, wrapped at word boundaries</b>
	 *	@param text The text to put on the texture         
	 *	@param maxWidth The width above which the text is wrapped         
	 *	@return A texture with the specified text
	 */
	public TextTexture createTextureAsLong2(String text, int maxWidth) {
		paint.getTextBounds(text, 0, text.length(), bounds);
		int bitmapWidth = bounds.right - bounds.left;
		int bitmapHeight = 0;
		// Text narrower than maxWidth is drawn as a single line, like createTexture.
		if (bitmapWidth < maxWidth) {
			bitmapHeight = bounds.bottom - bounds.top;
			Bitmap bmp = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			canvas.drawText(text, 0 - bounds.left, 0 - bounds.top, paint);
			return new TextTexture(bmp);
		} else {
			bitmapWidth = 0;
		}
		int spaceWidth = 0;
		int lineLength = 0;
		String[] lines = new String[MAX_LINES];
		int lineIndex = 1;
		int startIndex = 0;
		// Runs of spaces yield empty entries, which are skipped. Text of only spaces yields an
		// empty array and takes the character branch.
		String[] words = text.split(" ");
		Rect rect = new Rect();
		paint.getTextBounds(" ", 0, 1, rect);
		spaceWidth = rect.right - rect.left;
		lineLength = spaceWidth;
		if (words != null && words.length > 0) {
			int begin = 0;
			for (int i = 0; i < words.length; i++) {
				if (words[i] == null || words[i].length() <= 0) continue;
				paint.getTextBounds(words[i], 0, words[i].length(), rect);
				int wordWidth = rect.right - rect.left;
				// a word wider than maxWidth alone keeps the line it starts
				if (lineLength + wordWidth + spaceWidth > maxWidth && begin > startIndex) {
					// Begin is the offset in text just past the accepted words and their trailing
					// spaces, so the committed line keeps those spaces.
					paint.getTextBounds(text, startIndex, begin, rect);
					if (bitmapWidth < rect.right - rect.left) bitmapWidth = rect.right - rect.left;
					lines[lineIndex] = text.substring(startIndex, begin);
					startIndex = begin;
					lineIndex += 1;
					lineLength = spaceWidth;
					// retry the same word on the new line
					i--;
					
				} else {
					begin += words[i].length();
					while ((begin < text.length()) && (text.charAt(begin) == ' ')) {
						begin += 1;
						lineLength += spaceWidth;
					}
					if (begin > text.length()) begin = text.length();
					lineLength += rect.right - rect.left;
					
				}
				// the last word taken ends the last line
				if (i == words.length - 1) {
					lines[lineIndex] = text.substring(startIndex, text.length());
					paint.getTextBounds(text, startIndex, text.length(), rect);
					if (rect.right - rect.left > bitmapWidth) bitmapWidth = rect.right - rect.left;
				}

			}

		} else {
			for (int i = 0; i < text.length(); i++) {
				
				paint.getTextBounds(text, i, i+1, rect);
				lineLength += rect.right;
				if (rect.right + lineLength - rect.left > maxWidth) {
					lines[lineIndex] = text.substring(startIndex, i);
					startIndex = i;
					lineIndex += 1;
					lineLength = rect.right - rect.left;
					paint.getTextBounds(text, startIndex, i, rect);
					if (rect.right - rect.left > bitmapWidth) bitmapWidth = rect.right - rect.left;
				} else {
					paint.getTextBounds(text, startIndex, i + 1, rect);
					lineLength = rect.right - rect.left;
				}
				if (i == text.length() - 1) {
					lines[lineIndex] = text.substring(startIndex, text.length());
					paint.getTextBounds(text, startIndex, text.length(), rect);
					if (rect.right - rect.left > bitmapWidth) bitmapWidth = rect.right - rect.left;
				}

			}
		}
		bitmapHeight = (int) (fontMetrics.bottom - fontMetrics.top) * lineIndex + 5;
		// If no line width was recorded, the bitmap is maxWidth wide.
		if (bitmapWidth <= 0) bitmapWidth = maxWidth;
		Bitmap bmp = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		for (int i = 0; i <= lineIndex; i++) {
			if (lines[i] != null) {
				canvas.drawText(lines[i], 0, (int) (fontMetrics.bottom - fontMetrics.top) * i - fontMetrics.bottom, paint);
			}
		}
		Debug.print("Created texture, " + bitmapWidth + "x" + bitmapHeight);
		return new TextTexture(bmp);
	}
	
	/**
	 *	<p><b>Generates a texture filled with the specified text, wrapped preferably at spaces</b>
	 *	@param text The text to put on the texture         
	 *	@param maxWidth The width above which the text is wrapped         
	 *	@return A texture with the specified text
	 */
	public TextTexture createTextureAsLong(String text, int maxWidth) {
		// Null or empty text yields a placeholder texture rather than an empty bitmap.
		if (text == null || text.length() <= 0) return createTexture("oops!!!");
		paint.getTextBounds(text, 0, text.length(), bounds);
		int bitmapWidth = bounds.right - bounds.left;
		int bitmapHeight = 0;
		if (bitmapWidth < maxWidth) {
			bitmapHeight = bounds.bottom - bounds.top;
			Bitmap bmp = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			canvas.drawText(text, 0 - bounds.left, 0 - bounds.top, paint);
			return new TextTexture(bmp);
		} 
		bitmapWidth = 0;
		
		String[] lines = new String[MAX_LINES];
		int lineLength = 0;
		int maxLength = 0;
		int maxLengthNum = 1;
		int lineNum = 1;
		
		int startIndex = 0;
		int lastCharIndex = 0;
		// estimated number of characters fitting in maxWidth
		lineLength = (int) (text.length() * maxWidth / paint.measureText(text));

		
		while (startIndex < text.length()) {
			lastCharIndex = startIndex + lineLength; 
			if (lastCharIndex >= text.length()) {
				lastCharIndex = text.length() - 1;
			} else {
				// Backs up to the last space so the line ends on a word boundary. The space stays
				// at the end of that line.
				while (lastCharIndex >  startIndex && text.charAt(lastCharIndex) != ' ') {
					lastCharIndex--;
				}
				if (lastCharIndex == startIndex ) {
					// no space found, cut the line where it fits
					lastCharIndex = startIndex + lineLength;
					// Without a space, characters are dropped from the end until the piece
					// measures at most maxWidth.
					while (lastCharIndex >  startIndex && paint.measureText(text, startIndex, lastCharIndex) > maxWidth) {
						lastCharIndex--;
					}
				}
			}
			if (lastCharIndex >= startIndex) {
				lines[lineNum] = text.substring(startIndex, lastCharIndex + 1);
				startIndex = lastCharIndex + 1;
				if (lines[lineNum].length() > maxLength) {
					maxLength = lines[lineNum].length(); 
					maxLengthNum = lineNum;
				}
				lineNum += 1;
				
			}
		}
		if (lines[maxLengthNum] != null) {
			// Starts from the line with the most characters, then also measures every line longer
			// than half of that, since fewer characters can still be wider.
			bitmapWidth = (int) paint.measureText(lines[maxLengthNum]);
		}
		for (int i = 0; i <= lineNum; i++) {
			if (lines[i] != null && lines[i].length() > maxLength / 2) {
				int lineWidth =  (int) (paint.measureText(lines[i]));
				if (lineWidth > bitmapWidth  ) bitmapWidth = lineWidth;
			}
		}
		float spaceWidth = paint.measureText(" ");
		// One space of padding per side keeps trailing spaces and glyph overhang inside the
		// bitmap.
		bitmapWidth += 2 * spaceWidth;
		// lineNum is one past the last line
		bitmapHeight = (int) (fontMetrics.bottom - fontMetrics.top) * (lineNum - 1) + 5;
		Bitmap bmp = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		for (int i = 0; i <= lineNum; i++) {
			if (lines[i] != null) {
				canvas.drawText(lines[i], 0, (int) (fontMetrics.bottom - fontMetrics.top) * i - fontMetrics.bottom, paint);
			}
		}
		Debug.print("Created texture, " + bitmapWidth + "x" + bitmapHeight);
		return new TextTexture(bmp);
	}
	
	
	
	
	
	/**
	 *	<p><b>Generates a texture filled with the text</b>
	 *	@param text The text to put on the texture
	 *	@param red Text red value
	 *	@param green Text green value
	 *	@param blue Text blue value
	 *	@return A texture with the specified text
	 */
	public TextTexture createTexture(String text, int red, int green, int blue) {
		paint.getTextBounds(text, 0, text.length(), bounds);
		// The color stays on the shared Paint, so later textures from this Font use it too.
		paint.setColor(Color.rgb(red, green, blue));
		int width = bounds.right - bounds.left;
		int height = bounds.bottom - bounds.top;	
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Debug.print("Created texture, " + width + "x" + height);
		Canvas canvas = new Canvas(bmp);
		canvas.drawText(text, 0 - bounds.left, 0 - bounds.top, paint);
		return new TextTexture(bmp);
	}
	
}
