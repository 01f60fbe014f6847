/*
 * Robolectric tests of Font's bitmap textures at size 32. They check each bitmap's size against
 * the measured text bounds or the line height, how text wraps by character or by word, that no row
 * is blank or cut off, and which colour the ink takes.
 */
package com.selvavio.hunterville;

import static org.junit.Assert.*;

import android.graphics.*;
import com.telrora.rokon.Font;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FontTest {
	private static final String LONG = "the quick brown fox jumps over the lazy dog and runs far away";
	private Font font;
	private int lineH;

	@Before
	public void setUp() {
		font = new Font(Typeface.DEFAULT);
		font.setFontSize(32f);
		Paint.FontMetrics fm = font.paint.getFontMetrics();
		// One text row is the font's top-to-bottom span, and wrapped textures are expected to be a
		// whole number of rows plus 5 pixels.
		lineH = (int) (fm.bottom - fm.top);
	}

	private Rect bounds(String s) {
		Rect r = new Rect();
		font.paint.getTextBounds(s, 0, s.length(), r);
		return r;
	}

	private static void assertSize(Rect r, Bitmap b) {
		assertEquals(r.width() + "x" + r.height(), b.getWidth() + "x" + b.getHeight());
	}

	/** first fully opaque pixel, 0 if none */
	private static int ink(Bitmap b) {
		return ink(b, 0, b.getHeight());
	}

	private static int ink(Bitmap b, int top, int bottom) {
		// An opaque colour always has its alpha bits set, so it can never equal 0, and a 0 result
		// can only mean no ink.
		for (int y = top; y < bottom; y++)
			for (int x = 0; x < b.getWidth(); x++)
				if (Color.alpha(b.getPixel(x, y)) == 255) return b.getPixel(x, y);
		return 0;
	}

	@Test
	public void createTextureWithWidthWrapsByCharacter() {
		// Half again the word's width, so one row is enough.
		int w = (int) (font.paint.measureText("Hunter") * 1.5f);
		// fits: a single line (counting every character twice would break it)
		Bitmap one = font.createTexture("Hunter", w).bitmap;
		assertEquals(w, one.getWidth());
		assertEquals(lineH + 5, one.getHeight());
		assertNotEquals(0, ink(one));
		String text = "HuntervilleHuntervilleHuntervilley";
		// A quarter of the unwrapped width should need about four rows. Four to six are accepted
		// because breaking by character can leave rows partly filled.
		int narrow = (int) (font.paint.measureText(text) / 4);
		Bitmap many = font.createTexture(text, narrow).bitmap;
		assertEquals(narrow, many.getWidth());
		assertEquals(5, many.getHeight() % lineH);
		int lines = many.getHeight() / lineH;
		assertTrue("lines " + lines, lines >= 4 && lines <= 6);
		// the last line's descender is not cut off
		assertEquals(0, ink(many, many.getHeight() - 1, many.getHeight()));
	}

	@Test
	public void createTextureByLineStacksRows() {
		Bitmap b = font.createTextureByLine("ab\ncdef").bitmap;
		Rect ab = bounds("ab"), cdef = bounds("cdef");
		assertEquals(Math.max(ab.width(), cdef.width()), b.getWidth());
		// Every row takes the height of the taller line's bounds plus 5, so two rows double that.
		assertEquals((Math.max(ab.height(), cdef.height()) + 5) * 2, b.getHeight());
		assertNotEquals(0, ink(b));
		assertSize(bounds("Hunter"), font.createTextureByLine("Hunter").bitmap);
	}

	@Test
	public void createTextureAsLongWrapsLongTextIntoLines() {
		int max = 300;
		for (Bitmap b : new Bitmap[] {font.createTextureAsLong2(LONG, max).bitmap,
				font.createTextureAsLong(LONG, max).bitmap}) {
			// Both wrapping methods are held to the same rules: whole rows plus 5, more than three
			// rows, and a width above half of max but no more than max plus two row heights.
			assertEquals(5, b.getHeight() % lineH);
			assertTrue("height " + b.getHeight(), b.getHeight() > 3 * lineH);
			assertTrue("width " + b.getWidth(), b.getWidth() > max / 2 && b.getWidth() <= max + 2 * lineH);
			// every line holds text: no blank line, and the last line is drawn
			for (int line = 0; line < b.getHeight() / lineH; line++)
				assertNotEquals("line " + line, 0, ink(b, line * lineH, (line + 1) * lineH));
			assertEquals("descender cut off", 0, ink(b, b.getHeight() - 1, b.getHeight()));
		}
		// a word wider than max takes one line of its own
		int narrow = (int) font.paint.measureText("Hunter");
		// The width of "Hunter" cannot hold "Hunterville", yet the word is kept whole on one row.
		Bitmap word = font.createTextureAsLong2("Hunterville", narrow).bitmap;
		assertEquals(lineH + 5, word.getHeight());
		assertNotEquals(0, ink(word));
		// short text stays one line the size of its bounds
		assertSize(bounds("fox"), font.createTextureAsLong("fox", max).bitmap);
		// Null and empty text both come out the size of the bounds of "oops!!!".
		assertSize(bounds("oops!!!"), font.createTextureAsLong(null, max).bitmap);
		assertSize(bounds("oops!!!"), font.createTextureAsLong("", max).bitmap);
	}

	@Test
	public void createTextureFitsBoundsAndKeepsAGivenColour() {
		Bitmap b = font.createTexture("Hunter").bitmap;
		assertSize(bounds("Hunter"), b);
		assertEquals(Color.BLACK, ink(b));
		int red = Color.rgb(200, 30, 40);
		b = font.createTexture("Hunter", 200, 30, 40).bitmap;
		assertSize(bounds("Hunter"), b);
		assertEquals(red, ink(b));
		// No colour is passed here, yet the red from the previous call is still used, because the
		// font keeps the last colour given.
		assertEquals(red, ink(font.createTexture("Ville").bitmap));
	}
}
