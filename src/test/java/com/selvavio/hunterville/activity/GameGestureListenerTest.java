/*
 * Checks that GameGestureListener passes each of the six gesture callbacks, with its arguments, to
 * the listener given to setGestureListener and returns that listener's results. While no listener
 * is set, including after it is set back to null, the four boolean callbacks return false.
 */
package com.selvavio.hunterville.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameGestureListenerTest {
	private final List<Object> calls = new ArrayList<>();

	private boolean rec(Object... a) {
		// Each call is stored as a list of its name and arguments, so one equality check covers
		// both order and values.
		calls.add(asList(a));
		return true;
	}

	private final OnGestureListener delegate = new OnGestureListener() {
		public boolean onDown(MotionEvent e) { return rec("down", e); }
		public boolean onFling(MotionEvent a, MotionEvent b, float x, float y) { return rec("fling", a, b, x, y); }
		public void onLongPress(MotionEvent e) { rec("long", e); }
		public boolean onScroll(MotionEvent a, MotionEvent b, float x, float y) { return rec("scroll", a, b, x, y); }
		public void onShowPress(MotionEvent e) { rec("show", e); }
		public boolean onSingleTapUp(MotionEvent e) { return rec("tap", e); }
	};

	private List<Boolean> fire(GameGestureListener l, MotionEvent a, MotionEvent b) {
		boolean down = l.onDown(a), fling = l.onFling(a, b, 3f, -4f);
		l.onLongPress(a);
		// The two events and the signs are swapped relative to onFling, so a listener that mixed
		// up arguments would fail the record check.
		boolean scroll = l.onScroll(b, a, -5f, 6f);
		l.onShowPress(b);
		return asList(down, fling, scroll, l.onSingleTapUp(a));
	}

	@Test
	public void forwardsToDelegateOnlyWhileSet() {
		MotionEvent a = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 2, 0);
		MotionEvent b = MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 30, 40, 0);
		GameGestureListener l = new GameGestureListener();
		// Nothing may be recorded here either, since calls is later compared in full against the
		// six calls of the second round only.
		assertEquals(asList(false, false, false, false), fire(l, a, b));
		l.setGestureListener(delegate);
		assertEquals(asList(true, true, true, true), fire(l, a, b));
		assertEquals(asList(asList("down", a), asList("fling", a, b, 3f, -4f), asList("long", a),
				asList("scroll", b, a, -5f, 6f), asList("show", b), asList("tap", a)), calls);
		l.setGestureListener(null);
		assertEquals(asList(false, false, false, false), fire(l, a, b));
	}
}
