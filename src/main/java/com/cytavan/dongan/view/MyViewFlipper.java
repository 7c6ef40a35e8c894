/*
 * Auto-flips its children every 6 seconds once init is called. A touch down pauses flipping and a
 * touch up resumes it. A vertical fling longer than 100 px and faster than 200 px/s shows the next
 * child with marquee animations when upward and the previous child when downward. init must run
 * before any touch event, because onTouchEvent uses the gesture detector it creates.
 */
package com.cytavan.dongan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.cytavan.dongan.R;

public class MyViewFlipper extends ViewFlipper {

	private GestureDetector mDetector;
	private Context context;

	public MyViewFlipper(Context context) {
		this(context, null);
		
	}

	public MyViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	/**
	 * Flipping starts right away unless it is already running, so repeated calls do not restart
	 * it.
	 */
	public void init(){
		// 实例化手势对象，用于处理用户的滑动操作
		mDetector = new GestureDetector(new simpleGestureListener());
		
		setAutoStart(true);
		setFlipInterval(6000);

		if (isAutoStart() && !isFlipping()) {

			startFlipping();
		}
		
	}

	/**
	 * Turning auto-start off too stops flipping from starting again when the view is reattached.
	 */
	public void onDestroy() {

		// 停止
		stopFlipping();
		setAutoStart(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// 1.请求父组件，不要拦截本组件的事件
		getParent().requestDisallowInterceptTouchEvent(true);
		
		// The pause on ACTION_DOWN and resume on ACTION_UP bracket each touch. A cancelled gesture
		// (ACTION_CANCEL) does not resume flipping.
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				// 2.判断用户手指抬起还是落下
				stopFlipping();
				setAutoStart(false);
				break;
			case MotionEvent.ACTION_UP:
				startFlipping();
				setAutoStart(true);
				break;	
		}
		
		mDetector.onTouchEvent(event);
		
		// Returning true consumes every event so the view receives the whole gesture, including
		// the fling.
		return true;
	}

	// 1.定义手势监听类，用于处理用户的滑动操作
	private class simpleGestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * The thresholds are in pixels and pixels per second. A drag of 150 px at 300 px/s flips,
		 * while 80 px does not.
		 */
		final int FLING_MIN_DISTANCE = 100;
		final int FLING_MIN_VELOCITY = 200;

		@Override
		public boolean onDown(MotionEvent e) {
			// The detector needs onDown to return true, or it stops tracking the gesture and never
			// reports the fling.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			
			// e1.y - e2.y > 100 means the finger moved up. For example, going from 400 to 250
			// gives 150 and shows the next child.
			if (e1.getY() - e2.getY() > FLING_MIN_DISTANCE
					&& Math.abs(velocityY) > FLING_MIN_VELOCITY) {
				
				// 完成翻转效果
				// 1.定义好控件离开与进入时的移动动画效果
				Animation in = AnimationUtils.loadAnimation(context,
						R.anim.anim_marquee_in);
				Animation out = AnimationUtils.loadAnimation(context,
						R.anim.anim_marquee_out);

				// 2.执行翻转
				setInAnimation(in);
				setOutAnimation(out);
				showNext();
				startFlipping();
				
			} else if (e2.getY() - e1.getY() > FLING_MIN_DISTANCE
					&& Math.abs(velocityY) > FLING_MIN_VELOCITY) {
				
				//向下滑动
				// 完成翻转效果
				// 1.定义好控件离开与进入时的移动动画效果
				Animation in = AnimationUtils.loadAnimation(context,
						R.anim.anim_marquee_in2);
				Animation out = AnimationUtils.loadAnimation(context,
						R.anim.anim_marquee_out2);

				// 2.执行翻转
				setInAnimation(in);
				setOutAnimation(out);
				showPrevious();
				startFlipping();
			}

			return true;
		}	
	}
}
