/*
 * Lazily creates one GestureDetector, built on the app context from the injector, that reports
 * detected gestures to the shared GestureListener instance; later getInstance calls return that
 * same detector.
 */
package com.taltavik.internal.managers;

import android.view.GestureDetector;

import com.taltavik.Taltavik;
import com.taltavik.internal.util.GestureListener;

public class GestureEventManager extends GestureDetector {
	private static GestureEventManager mInstance;
	private GestureListener mListener;

	
	public static GestureEventManager getInstance() {
		if(mInstance==null) {
			mInstance = new GestureEventManager(GestureListener.getInstance());
		}
		
		return mInstance;
	}
	private GestureEventManager(GestureListener listener) {
		super(Taltavik.injector().getContext(), listener);
		mListener = listener;
	}
	
	
	
}
