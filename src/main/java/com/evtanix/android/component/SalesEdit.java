/*
 * EditText that watches its own text. Every edit posts a new SalesTextChangeTask, which reads the
 * AddSales.SalesEditListener through listenerOf, and every window visibility change hides the soft
 * keyboard.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import unnamed.SalesTextChangeTask;

/**
 * SalesEdit
 * 文本变化后异步处理，窗口可见性变化时收起软键盘
 */
public class SalesEdit extends EditText implements TextWatcher {

	public SalesEdit(Context context) {
		// Delegates to the two-argument constructor, so the watcher is added exactly once.
		this(context, null);
	}

	public SalesEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(this);
	}

	public SalesEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		addTextChangedListener(this);
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		// Posting defers the task until the current edit has finished. One task is queued per
		// change, so fast typing queues several.
		Runnable r = new SalesTextChangeTask(this);
		post(r);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
	                              Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// Runs on both showing and hiding, and uses this view's window token.
		super.onWindowVisibilityChanged(visibility);
		Context context = getContext();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
	}
	
	/**
	 * Null until setListener is called; listenerOf returns whatever is set at the moment the task
	 * runs.
	 */
	private AddSales.SalesEditListener listener;

	// 供文本变化任务访问
	public static AddSales.SalesEditListener listenerOf(SalesEdit edit) {
		return edit.listener;
	}
	
	public AddSales.SalesEditListener getListener() {
		return listener;
	}

	public void setListener(AddSales.SalesEditListener listener) {
		this.listener = listener;
	}
}
