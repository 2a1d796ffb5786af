package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.nodes.Director;

/** Stand-in for the cocos2d-android engine's GL view: draws nothing and hands each tap to the Director. */
public class CCGLSurfaceView extends View {
	public CCGLSurfaceView(Context context) {
		super(context);
	}

	/** A tap ends on ACTION_UP; cocos2d's origin is at the bottom left, the view's at the top left. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Other touch actions are dropped; cocos2d dispatches every touch phase.
		if (event.getAction() == MotionEvent.ACTION_UP)
			Director.sharedDirector().touch(event.getX(), getHeight() - event.getY());
		return true;
	}
}
