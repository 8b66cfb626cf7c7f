/*
 * Turns raw touch events into pinch-scale callbacks, picking an implementation by platform
 * version: below Eclair the detector ignores every event, otherwise it tracks two pointers. The
 * two-pointer detector fixes a midpoint and a starting distance when a second finger goes down. On
 * each later move it reports the distance change to the shared listener, scaled by 1/100. Both
 * versions return true for every event.
 */
package com.alvelor.game;

import android.os.Build;
import android.view.MotionEvent;

public abstract class VersionedScaleDetector {

	IMyScaleEventListener mListener;
	public interface IMyScaleEventListener{
		void onScale(float fPointMidX, float fPointMidY, long time, float scale);
	}
	public abstract boolean onTouchEvent(MotionEvent ev);
	public static VersionedScaleDetector newInstance(IMyScaleEventListener listener){
		VersionedScaleDetector detector;
		// Build.VERSION.SDK is a string, so it is parsed to compare against the version code.
		int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
		if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
			detector = new CupcakeDetector();
		} else {
			detector = new EclairDetector();
		}
		detector.mListener = listener;
		return detector;
	}
	
	private static class CupcakeDetector extends VersionedScaleDetector {
		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			return true;
		}
	}

	/**
	 * Extends CupcakeDetector, so the final super call returns true.
	 */
	private static class EclairDetector extends CupcakeDetector {
		private float mPointMidX;
		private float mPointMidY;
		int mLastDistence;
		boolean mbScale;
		
		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			int iEvAction = ev.getAction();
			switch (iEvAction & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_POINTER_DOWN:
			{
				// The midpoint is captured only here and is reported unchanged for the rest of the
				// gesture.
				mPointMidX = (ev.getX() + ev.getX(1)) / 2;
				mPointMidY = (ev.getY() + ev.getY(1)) / 2;
				mbScale = true;
				int nowDistence = (int) Math.sqrt(Math.pow(
						Math.abs(ev.getX() - ev.getX(1)), 2)
						+ Math.pow(Math.abs(ev.getY() - ev.getY(1)), 2));
				mLastDistence = nowDistence;
				break;
			}
			case MotionEvent.ACTION_UP:
				mbScale = false;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				mbScale = false;
				mLastDistence = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				// Once only one pointer remains, scaling stops, so getX(1) is never read without a
				// second pointer.
				if( ev.getPointerCount()==1 )
				{
					mbScale = false;
				}
				if (mbScale) {
					int nowDistence = (int) Math.sqrt(Math.pow(
							Math.abs(ev.getX() - ev.getX(1)), 2)
							+ Math.pow(Math.abs(ev.getY() - ev.getY(1)), 2));
					// Positive when the fingers close: last 200 px and now 150 px gives 50,
					// reported as scale 0.5. Distances are truncated to int.
					int dDistence = mLastDistence - nowDistence;
					// A zero change is not reported.
					if(mLastDistence!=0 && dDistence!=0)
					{
						mListener.onScale(mPointMidX, mPointMidY,
								ev.getEventTime(), dDistence / 100f);
					}
					mLastDistence = nowDistence;
				}
				break;
			}
			return super.onTouchEvent(ev);
		}
	}
}
