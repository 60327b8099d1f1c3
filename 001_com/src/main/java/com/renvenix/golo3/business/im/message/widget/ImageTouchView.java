/*
 * Shows an image that the user drags with one finger and pinch-zooms with two, by moving the
 * view's own frame with layout and setFrame. onTouchEvent sorts each event by action: a first
 * finger starts DRAG mode and arms a long-press callback, a second finger switches to ZOOM, moves
 * go to onTouchMove, which either shifts the frame or calls setScale, and lifting the finger
 * chooses between a short click and next or previous through ImageTouchListener. The isControl_V
 * and isControl_H flags record whether an enlarged frame covers the screen on each axis, and they
 * limit both dragging and shrinking. When setScale sets isScaleAnim, lifting the second finger
 * starts MyAsyncTask, which grows the frame back toward the bounds taken from the first onLayout.
 */
package com.renvenix.golo3.business.im.message.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.renvenix.golo3.config.ApplicationConfig;

import message.tools.LogUtilMsg;

public class ImageTouchView extends ImageView {

	private Activity mActivity;
	/**
	 * Set in setImageBitmap to three times and half the screen width (3240 and 540 on a 1080 px
	 * screen); setScale stops growing or shrinking once the width has passed them.
	 */
	private int MAX_W;
	private int MIN_W;

	/**
	 * Pixels added to each side horizontally per animation step; the vertical step is this times
	 * scale_WH.
	 */
	private final static float STEP = 8;
	private float scale_WH;
	private float step_H;
	private float step_V;

	/**
	 * Frame computed by the last setScale call.
	 */
	private int current_Left;
	private int current_Top;
	private int current_Right;
	private int current_Bottom;

	/**
	 * -1 means onLayout has not yet run; the first layout's bounds are kept here and the restore
	 * animation never grows the frame past them.
	 */
	private int start_Top = -1;
	private int start_Right = -1;
	private int start_Bottom = -1;
	private int start_Left = -1;

	// showPrevious 显示前一张。 showNext 显示后一张
	private ImageTouchListener mListener;

	/**
	 * Read from the default display in constructData; the setters can replace them.
	 */
	private int screen_W, screen_H;

	private float scale_temp;

	private MODE mode = MODE.NONE;

	private enum MODE {
		NONE, DRAG, ZOOM
	}

    // 初始的两个手指按下的触摸点的距离
    private float beforeLenght;
    // 两个手指移动后的距离
    private float afterLenght;

    /**
     * start_x and start_y are the finger's offset inside the view at touch-down; current_x and
     * current_y are the raw position from the previous move, so left = current_x - start_x keeps
     * that offset while dragging.
     */
    private int start_x, start_y;
    private int current_x;
    private int current_y;
    /**
     * When isBack is false on release, isNext picks showNext (true) or showPrevious (false).
     */
    private boolean isBack = true;
    private boolean isNext = false;
    private MyAsyncTask myAsyncTask;
    private boolean isControl_V = false;
    private boolean isControl_H = false;
    private boolean isScaleAnim = false;
    private long startTime;
    private long endTime;
    private float startPointx = 0;
    private float endPointx = 0;
	private Runnable mLongPressRunnable;

	public ImageTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		constructData();
	}

	public ImageTouchView(Context context) {
		super(context);
		constructData();
	}

	public void setmActivity(Activity mActivity) {
		this.mActivity = mActivity;
	}

	public void setScreen_W(int screen_W) {
		this.screen_W = screen_W;
	}

	public void setScreen_H(int screen_H) {
		this.screen_H = screen_H;
	}

	public void constructData() {
		// The view must be built with an Activity context, otherwise this cast throws
		// ClassCastException; mActivity is later needed for runOnUiThread.
		mActivity = (Activity) getContext();
		WindowManager wm = (WindowManager) ApplicationConfig.context.getSystemService(Context.WINDOW_SERVICE);
		screen_W = wm.getDefaultDisplay().getWidth();
		screen_H = wm.getDefaultDisplay().getHeight();
		// Posted on touch-down with the long-press timeout and removed on release, on a second
		// finger, once the finger moves more than 3 px, and on any other action.
		mLongPressRunnable = new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onLongClick();
				}
			}
		};

	}

	public void setOnImageTouchListener(ImageTouchListener listener) {
		mListener = listener;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// A null bitmap leaves the width limits and the frame unchanged.
		if (bm != null) {
			MAX_W = screen_W * 3;
			MIN_W = screen_W / 2;
			setPosition(0, 0, screen_W, screen_H);// 设置图片初始化位置
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// 初始化图片的边框
		if (start_Top == -1) {
			start_Top = top;
			start_Left = left;
			start_Bottom = bottom;
			start_Right = right;
		}
	}

	/**
	 * 设置图片的长宽和位置
	 * 
	 * @param left
	 *            左边
	 * @param top
	 *            上边
	 * @param right
	 *            右边
	 * @param bottom
	 *            下边
	 */
	private void setPosition(int left, int top, int right, int bottom) {
		layout(left, top, right, bottom);
	}

	/**
	 * 设置图片长宽
	 * 
	 * @param scale
	 *            放大缩小因子
	 */
	void setScale(float scale) {

		// Each side moves by a quarter of the size change: width 1000 and scale 1.2 give disX 50,
		// so the frame grows to 1100.
		int disX = (int) (getWidth() * Math.abs(1 - scale)) / 4;// 缩放的距离
		int disY = (int) (getHeight() * Math.abs(1 - scale)) / 4;

		// The width is checked before growing, so the last step can pass MAX_W.
		if (scale > 1 && getWidth() <= MAX_W) {

			current_Left = getLeft() - disX;
			current_Top = getTop() - disY;
			current_Right = getRight() + disX;
			current_Bottom = getBottom() + disY;

			setFrame(current_Left, current_Top, current_Right, current_Bottom);

			// 垂直方向的缩放控制
			if (current_Top <= 0 && current_Bottom >= screen_H) {
				isControl_V = true;
			} else {
				isControl_V = false;
			}
			// 水平方向的缩放控制
			if (current_Left <= 0 && current_Right >= screen_W) {
				isControl_H = true;
			} else {
				isControl_H = false;
			}

		} else if (scale < 1 && getWidth() >= MIN_W) {

			current_Left = getLeft() + disX;
			current_Top = getTop() + disY;
			current_Right = getRight() - disX;
			current_Bottom = getBottom() - disY;
			// 垂直方向
			if (isControl_V && current_Top > 0) {
				current_Top = 0;
				current_Bottom = getBottom() - disY * 2;
				if (current_Bottom < screen_H) {
					current_Bottom = screen_H;
					isControl_V = false;
				}
			}
			if (isControl_V && current_Bottom < screen_H) {
				current_Bottom = screen_H;
				current_Top = getTop() + disY * 2;
				if (current_Top > 0) {
					current_Top = 0;
					isControl_V = false;
				}
			}
			// 水平方向
			if (isControl_H && current_Left >= 0) {
				current_Left = 0;
				current_Right = getRight() - disX * 2;
				if (current_Right <= screen_W) {
					current_Right = screen_W;
					isControl_H = false;
				}
			}
			if (isControl_H && current_Right <= screen_W) {
				current_Right = screen_W;
				current_Left = getLeft() + disX * 2;
				if (current_Left >= 0) {
					current_Left = 0;
					isControl_H = false;
				}
			}

			// Once neither axis covers the screen, isScaleAnim makes the next pointer-up start the
			// restore animation.
			if (!isControl_H && !isControl_V) {
				// 已不受边界控制，松开手指后执行还原动画
				setFrame(current_Left, current_Top, current_Right, current_Bottom);
				isScaleAnim = true;
			} else {
				setFrame(current_Left, current_Top, current_Right, current_Bottom);
			}
		}
	}

	/**
	 * 计算两个手指之间的距离。
	 * 
	 * @param event
	 * @return 两个手指之间的距离
	 */
	float getDistance(MotionEvent event) {
		// If reading pointer 1 throws IllegalArgumentException, the result stays 0.
		float lenght = 0;
		try {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			lenght = FloatMath.sqrt(x * x + y * y);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		return lenght;
	}

	public void doScaleAnim() {

		// Takes the current size and edges as the animation's starting point, then clears the flag
		// so a later pointer-up does not start another run.
		myAsyncTask = new MyAsyncTask(screen_W, getWidth(), getHeight());
		myAsyncTask.setLTRB(getLeft(), getTop(), getRight(), getBottom());
		myAsyncTask.execute();
		isScaleAnim = false;

	}

	/**
	 * Every 10 ms, widens the frame by STEP on each side and grows it vertically in proportion,
	 * clamped to the start_ bounds, until the tracked width passes screen_W.
	 */
	class MyAsyncTask extends AsyncTask<Void, Integer, Void> {

		private int screen_W;
		private int current_Width;
		private int current_Height;

		private int left;
		private int top;
		private int right;
		private int bottom;

		public void setLTRB(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
		}

		public MyAsyncTask(int screen_W, int current_Width, int current_Height) {
			this.screen_W = screen_W;
			this.current_Width = current_Width;
			this.current_Height = current_Height;

			// Keeps the frame's aspect ratio: a 600x400 frame gives scale_WH 0.667 and step_V
			// about 5.33.
			scale_WH = (float) current_Height / current_Width;// 设置比例因子
			step_H = STEP;
			step_V = scale_WH * STEP;
		}

		@Override
		protected Void doInBackground(Void... params) {

			// current_Width rises by 16 each pass whether or not clamping stopped the edges: from
			// 540 on a 1080 px screen the loop runs 34 times.
			while (current_Width <= screen_W) {

				left -= step_H;
				top -= step_V;
				right += step_H;
				bottom += step_V;

				current_Width += 2 * step_H;

				// 限制在初始边框内
				left = Math.max(left, start_Left);
				top = Math.max(top, start_Top);
				right = Math.min(right, start_Right);
				bottom = Math.min(bottom, start_Bottom);
				Log.e("jj", "top=" + top + ",bottom=" + bottom + ",left=" + left + ",right=" + right);

				// Called directly on the worker thread rather than through publishProgress; the
				// runOnUiThread inside moves setFrame onto the UI thread.
				onProgressUpdate(left, top, right, bottom);

				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(final Integer... values) {
			super.onProgressUpdate(values);

			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					setFrame(values[0], values[1], values[2], values[3]);
				}

			});

		}

	}

    /**
     * 这里全屏图片的移动幅度控制移动范围
     * 
     * @param event
     */
    void onTouchMove(MotionEvent event) {
        // The frame is placed from the position of the previous event, and current_x and current_y
        // are updated only afterwards, so each move applies the offset from the event before it.
        if (mode == MODE.DRAG) {
            int left = current_x - start_x;// 左顶点
			int right = current_x + getWidth() - start_x;// 右顶点
            int top = current_y - start_y;// 上顶点
            int bottom = current_y - start_y + getHeight();// 下顶点

			// A horizontal move of more than 3 px since touch-down cancels the pending long press.
			if (Math.abs(endPointx - startPointx) > 3) {
				removeCallbacks(mLongPressRunnable);
			}
            // Vertical dragging is allowed only while the image covers the screen height, clamped
            // so no gap shows: height 2000 on a 1920 px screen keeps top within -80 to 0.
            // Otherwise the vertical position stays fixed.
            if (isControl_V) {
                if (top >= 0) {
                    top = 0;
                    bottom = getHeight();
                }
                if (bottom <= screen_H) {
                    top = screen_H - getHeight();
                    bottom = screen_H;
                }
            } else {
                top = getTop();
                bottom = getBottom();
            }

            current_x = (int) event.getRawX();
            current_y = (int) event.getRawY();

            // On a 1080 px screen, a right edge at or left of 720 marks next and a left edge at or
            // right of 360 marks previous; anything else restores. The else branch resets only
            // isBack.
            if (right <= screen_W / 1.5) {
                // 通过接口查看上一张、下一张，用布尔值判断是上一张还是下一张
                isBack = false;
                isNext = true;
            } else if (left >= screen_W / 3) {
                isBack = false;
                isNext = false;
            } else {
                isBack = true;
            }
            setPosition(left, top, right, bottom);
        } else if (mode == MODE.ZOOM) {
            afterLenght = getDistance(event);// 获取两点的距离
            float gapLenght = afterLenght - beforeLenght;// 变化的长度
            // Changes of 5 px or less are ignored; otherwise the ratio is pushed a further 10 %:
            // distances 200 then 180 give 0.9 * 0.9 = 0.81.
            if (Math.abs(gapLenght) > 5f) {
                scale_temp = afterLenght / beforeLenght;// 求的缩放的比例
                if (gapLenght < 0) {
                    // 放大太快，无法缩小
                    scale_temp *= 0.9;
                } else if (gapLenght > 0) {
                    // 缩小太快，无法放大
                    scale_temp *= 1.1;

                }
                setScale(scale_temp);// 调用缩放函数
                // Later ratios are measured from this distance, so each step scales relative to
                // the last one applied.
                beforeLenght = afterLenght;
            }
        }

    }

	/**
	 * 处理触摸事件
	 * 
	 * @param event
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		try {
			// Taken for every event before dispatch, for the tap test and the swipe-direction
			// check.
			endPointx = event.getRawX();
			endTime = System.currentTimeMillis();

            // Masking drops the pointer index, so second-finger down and up events match their own
            // cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
				startTime = System.currentTimeMillis();
				postDelayed(mLongPressRunnable, ViewConfiguration.getLongPressTimeout());
                onTouchDown(event);

                break;
            case MotionEvent.ACTION_UP:
				removeCallbacks(mLongPressRunnable);
				if (mode == MODE.DRAG) {
					// 短按
					if (Math.abs(endPointx - startPointx) < 3
							&& endTime - startTime < ViewConfiguration.getTapTimeout()) {
						LogUtilMsg.e("onShortClick", "onShortClick");
						if (mListener != null) {
							mListener.onShortClick();
							break;
						}
					}
					// 拖动超出范围时切换上一张或下一张
					if (!isBack) {
						isBack = true;
						if (mListener != null) {
							if (isNext) {
								mListener.showNext();
							} else {
								mListener.showPrevious();
							}
						}
					}
				}
				mode = MODE.NONE;
				break;
            case MotionEvent.ACTION_POINTER_DOWN:
				removeCallbacks(mLongPressRunnable);
				onPointerDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
				// While the image extends past the edge it is being swiped toward, the parent may
				// not take the gesture, so the move pans the image instead.
				if ((endPointx < startPointx && this.getRight() > screen_W)
						|| (endPointx > startPointx && this.getLeft() < 0)) {

					getParent().requestDisallowInterceptTouchEvent(true);
				} else {

					getParent().requestDisallowInterceptTouchEvent(false);
				}
				onTouchMove(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
				// Lifting a finger ends zoom and, if setScale shrank the image below the screen on
				// both axes, starts the restore animation.
				mode = MODE.NONE;
				if (isScaleAnim) {
					doScaleAnim();
				}
				break;
			default:
				removeCallbacks(mLongPressRunnable);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// Every event is consumed.
		return true;
	}

    // 手指按下
    void onTouchDown(MotionEvent event) {
        try {
            mode = MODE.DRAG;
            startPointx = (int) event.getRawX();
            current_x = (int) event.getRawX();// 手指移动到图片的顶点时x的距离
            current_y = (int) event.getRawY();
            start_x = (int) event.getX();// 手指在图片上移动的x距离
            // The finger's vertical offset from the view's top edge.
            start_y = current_y - getTop();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

	// 两个手指按下时进入缩放模式
    void onPointerDown(MotionEvent event) {
        // Only exactly two pointers enter zoom mode; a third finger leaves the mode unchanged.
        if (event.getPointerCount() == 2) {
            mode = MODE.ZOOM;
            beforeLenght = getDistance(event);// 获取两点的距离
        }
    }

	public interface ImageTouchListener {

		public abstract void showNext();

		public abstract void showPrevious();

		public abstract void onShortClick();

		public abstract void onLongClick();
	}

}
