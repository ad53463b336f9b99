/*
 * Base for activities that wrap their content in a shared title bar: setContentView inflates the
 * given layout inside a BaseTitleLayout and routes clicks on its left, right, second right and
 * title views to HandleTitleBarEvent, tagged with a TitleBar value. The title bar setters all act
 * on that layout, so they need setContentView to have run first; setNavBtn checks for null, and
 * the rest do not. A single Toast is reused for messages, and touch events can be handed to a
 * gesture detector first when a subclass turns on mNeedBackGesture.
 */
package com.galvovo.ecar_operation.activity.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovo.ecar_operation.R;
import com.galvovo.ecar_operation.view.BaseTitleLayout;

/**
 * 所有Activity的基类
 * 
 */
@SuppressLint("NewApi")
public abstract class BaseActivity extends FragmentActivity {
	/**
	 * Null from onCreate until the first setContentView, so setters that dereference it without a
	 * check throw NullPointerException if called earlier.
	 */
	public BaseTitleLayout layout;
	/**
	 * Not assigned in this class; a subclass that sets mNeedBackGesture to true must assign it
	 * first, or dispatchTouchEvent throws.
	 */
	GestureDetector mGestureDetector;
	protected boolean mNeedBackGesture = false;
	/**
	 * One shared instance, so a new message replaces the text of the one on screen instead of
	 * queueing another toast.
	 */
	private Toast mToast;

	/**
	 * Tells HandleTitleBarEvent which title bar view was clicked.
	 */
	public enum TitleBar {
		LEFT, RIGHT,RIGHT2,TITLE
	}

	/**
	 * Called from the shared click listener once for each click on one of the four title bar
	 * views.
	 */
	protected abstract void HandleTitleBarEvent(TitleBar tb, View v);

	/**
	 * Matches the clicked view with equals against the current layout's views; a click on any
	 * other view that carries this listener is ignored.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.equals(layout.leftBtn))
				HandleTitleBarEvent(TitleBar.LEFT, v);
			else if (v.equals(layout.rightBtn))
				HandleTitleBarEvent(TitleBar.RIGHT, v);
			else if (v.equals(layout.title))
				HandleTitleBarEvent(TitleBar.TITLE, v);
			else if (v.equals(layout.rightBtn2))
				HandleTitleBarEvent(TitleBar.RIGHT2, v);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared so that the first setContentView call on this instance builds a new title
		// layout.
		layout = null;
	}

	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		try{
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;//定义状态栏透明的标志位
			if (on) {
				winParams.flags |= bits;
			} else {
				winParams.flags &= ~bits;
			}
			win.setAttributes(winParams);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mNeedBackGesture) {
			// The detector sees the event first; if it consumes it, normal dispatch to the views
			// is skipped.
			return mGestureDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@SuppressLint("NewApi")
	@Override
	public void setContentView(int layoutResID) {
		// The title layout is built only once; on later calls the existing layout is set again,
		// and layoutResID is not used.
		if (layout == null)
			layout = new BaseTitleLayout(BaseActivity.this, layoutResID);
		super.setContentView(layout);
		// Listeners are attached after the content is set, and each of the four views is also used
		// to hide the soft keyboard.
		setClickListener(new View[] { layout.leftBtn, layout.rightBtn, layout.title ,layout.rightBtn2});
	}

	@Override
	public void setTitle(CharSequence title) {
		// A null or empty title is ignored and the current text stays; super.setTitle is not
		// called, so only the title bar view changes.
		if (!TextUtils.isEmpty(title)) {
			layout.title.setText(title);
		}
	}

	public int getTitleHeight() {
		// Returns 0 until the title view has been laid out.
		return layout.title.getHeight();
	}

	/**
	 * 用于更改标题栏背景色
	 *
	 */
	public void setTitleBarColor(int color) {
		layout.lay_title.setBackgroundColor(color);
	}
	public void setLeftBarColor(int color) {
		layout.leftBtn.setBackgroundColor(color);
	}
	public void setLeftBarBG(int drawableId) {
		layout.leftBtn.setBackground(ContextCompat.getDrawable(BaseActivity.this,drawableId));

	}
	public void setRightTextBG(int drawableId) {
		layout.rightBtn.setBackground(ContextCompat.getDrawable(BaseActivity.this,drawableId));

	}

	public void setRightTextColor(int color) {
		layout.rightBtn.setTextColor(color);
	}

	public void setLeftTextColor(int color) {
		layout.leftBtn.setTextColor(color);
	}

	/**
	 * 用于更改标题右侧文字的可见性
	 * @ int visibility
	 */
	public void setRightTextGone(int visibility) {
		layout.rightBtn.setVisibility(visibility);
	}

	/**
	 * Drawables only; button text is left unchanged.
	 */
	public void setNavBtn(int leftBtnDraw, int rightBtnDraw) {
		if (layout != null) {
			setSingleNavBtn(layout.leftBtn, leftBtnDraw);
			setSingleNavBtn(layout.rightBtn, rightBtnDraw);
		}
	}

	public void setRight2(String rightBtnVal, int rightBtnDraw) {
		// The second right button is made visible before its content is set, so it shows even when
		// neither a drawable nor text is given.
		layout.rightBtn2.setVisibility(View.VISIBLE);
		setSingleNavBtn(layout.rightBtn2, rightBtnDraw, rightBtnVal);

	}

	public void setNavBtn(int leftBtnDraw, String leftBtnVal, int rightBtnDraw, String rightBtnVal) {
		if (layout != null) {
			setSingleNavBtn(layout.leftBtn, leftBtnDraw, leftBtnVal);
			setSingleNavBtn(layout.rightBtn, rightBtnDraw, rightBtnVal);
		}
	}

	public void setNavBtn(int leftBtnDraw, String leftBtnVal) {
		if (layout != null) {
			setSingleNavBtn(layout.leftBtn, leftBtnDraw, leftBtnVal);
		}
	}

	/**
	 * An id of 0 or less means no drawable, and the button is left as it is. Bounds are set to the
	 * drawable's minimum size because setCompoundDrawables draws nothing without bounds; the
	 * drawable goes to the right of the text.
	 */
	private void setSingleNavBtn(TextView btn, int btnDraw) {
		if (btnDraw > 0) {
			Drawable rightDrawable = getResources().getDrawable(btnDraw);
			rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
			btn.setCompoundDrawables(null, null, rightDrawable, null);
		}
	}

	/**
	 * The drawable takes precedence: (R.drawable.x, "OK") sets only the drawable, while (0, "OK")
	 * sets only the text, and (0, "") changes nothing.
	 */
	private void setSingleNavBtn(TextView btn, int btnDraw, String btnVal) {
		if (btnDraw > 0) {
			Drawable rightDrawable = getResources().getDrawable(btnDraw);
			rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
			btn.setCompoundDrawables(null, null, rightDrawable, null);
		} else if (!TextUtils.isEmpty(btnVal))
			btn.setText(btnVal);
	}
	/**
	 * Same precedence as setSingleNavBtn, except that a button with neither a drawable nor text is
	 * hidden.
	 */
	private void setSingleNavText(TextView btn, int btnDraw, String btnVal) {
		if (btnDraw > 0) {
			Drawable rightDrawable = getResources().getDrawable(btnDraw);
			rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
			btn.setCompoundDrawables(null, null, rightDrawable, null);
		} else if (!TextUtils.isEmpty(btnVal))
			btn.setText(btnVal);
		else
			btn.setVisibility(View.GONE);
	}
	/**
	 * Applies a preset title bar look: pressed-state backgrounds on both buttons, white text and
	 * the primary color behind the bar.
	 */
	public void setBlue (){
		setLeftBarBG(R.drawable.bg_press_black);
		setRightTextBG(R.drawable.bg_press_black);
		layout.title.setTextColor(ContextCompat.getColor(BaseActivity.this,R.color.white));
		layout.lay_title.setBackgroundColor(ContextCompat.getColor(BaseActivity.this,R.color.colorPrimary));
		layout.leftBtn.setTextColor(ContextCompat.getColor(BaseActivity.this,R.color.white));
		layout.rightBtn.setTextColor(ContextCompat.getColor(BaseActivity.this,R.color.white));
	}
	private void setClickListener(View[] arrViews) {
		for (View v : arrViews) {
			v.setOnClickListener(listener);
			hideSoftInput(v);
		}
	}

	public void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// A flag value of 0 asks for the keyboard to be hidden unconditionally; a view not yet
		// attached has no window token.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Empty or null text shows nothing. The toast is built with the application context, so it
	 * does not hold a reference to this activity.
	 */
	public void ShowToast(String text) {
		try {
			if (!TextUtils.isEmpty(text)) {
				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
				} else {
					mToast.setText(text);
				}
				mToast.show();
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	public void hideTitleBar() {
		try {
			// If no view with this id exists, the null result throws and the exception is printed
			// instead of crashing.
			this.findViewById(R.id.titlebar_layout).setVisibility(View.GONE);
		}catch(Exception e){
			e.printStackTrace();
		}

	}
}
