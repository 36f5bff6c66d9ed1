/*
 * Wraps a platform NumberPicker, reusing the height picker layout, as a waist selector from 10 to
 * 120 that starts at the given value or 40. Each user change updates mNumber through the inner
 * picker's value listener and is forwarded to the registered OnNumberChangedListener.
 */
package com.valredor.lejianbangstaff.activity.utils;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.valredor.lejianbangstaff.R;

public class WaistNumberPicker extends FrameLayout{
	private NumberPicker mNumberPicker;
	/**
	 * Written only by the value listener, so it stays 0 until the user first changes the picker.
	 */
	private int mNumber;
	
	private OnNumberChangedListener mOnHeightNumberChangedListener;
	
	public WaistNumberPicker(Context context, String height){
		super(context);
		inflate(context, R.layout.height_number_picker, this);
		mNumberPicker = (NumberPicker) findViewById(R.id.height_number_picker);
		mNumberPicker.setMaxValue(120);
		mNumberPicker.setMinValue(10);
		// Unlike the height and weight pickers, this does no float parse. The start value must be
		// plain integer text, because Integer.valueOf throws NumberFormatException on "40.5".
		if (height != null && !height.equals("")) {
			mNumberPicker.setValue(Integer.valueOf(height));
		}else {
			mNumberPicker.setValue(40);
		}
		mNumberPicker.setOnValueChangedListener(mOnNumberChangedListener);
	}
	
	
	
	private NumberPicker.OnValueChangeListener mOnNumberChangedListener = new NumberPicker.OnValueChangeListener() {
		
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			mNumber = mNumberPicker.getValue();
			onNumberChanged();
		}
	};
	
	  public void setOnNumberChangedListener(OnNumberChangedListener callback) {
	        mOnHeightNumberChangedListener = callback;
	    }

	private void onNumberChanged(){
		if (null != mOnHeightNumberChangedListener) {
			mOnHeightNumberChangedListener.onNumberChanged(this, mNumber);
		}
	}
	
	public interface OnNumberChangedListener {
		public void onNumberChanged(WaistNumberPicker picker, int number);
	}
}
