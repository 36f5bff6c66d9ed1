/*
 * Wraps a platform NumberPicker, inflated from a layout resource, as a height selector limited to
 * 50–240, with 160 as the fallback start value. Each user change goes from the inner picker's
 * value listener into mNumber, then out to the single registered OnNumberChangedListener, if one
 * is set. Callers get values only through that callback, since the class exposes no getter.
 */
package com.valredor.lejianbangstaff.activity.utils;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.valredor.lejianbangstaff.R;

public class HeightNumberPicker extends FrameLayout{
	private NumberPicker mNumberPicker;
	/**
	 * Last value reported by the inner picker. It stays 0 until the first change event, because
	 * only the value listener writes it.
	 */
	private int mNumber;
	
	private OnNumberChangedListener mOnHeightNumberChangedListener;
	
	public HeightNumberPicker(Context context){
		super(context);
		inflate(context, R.layout.height_number_picker, this);
		mNumberPicker = (NumberPicker) findViewById(R.id.height_number_picker);
		// The range is set before setValue so the start value is not limited by the picker's
		// default range.
		mNumberPicker.setMaxValue(240);
		mNumberPicker.setMinValue(50);
		mNumberPicker.setValue(160);
		mNumberPicker.setOnValueChangedListener(mOnNumberChangedListener);
	}
	public HeightNumberPicker(Context context, String height){
		super(context);
		inflate(context, R.layout.height_number_picker, this);
		mNumberPicker = (NumberPicker) findViewById(R.id.height_number_picker);
		mNumberPicker.setMaxValue(240);
		mNumberPicker.setMinValue(50);
		// Empty, "0" and "0.0" fall back to 160. Any other text must parse as a float, or
		// Float.parseFloat throws NumberFormatException, and the fraction is truncated, so "170.9"
		// shows 170.
		if (height != null && !height.equals("") && !height.equals("0") && !height.equals("0.0")) {
			float mFHeight = Float.parseFloat(height);
			int mHeight = (int)mFHeight;
			mNumberPicker.setValue(Integer.valueOf(mHeight));
		}else {
			mNumberPicker.setValue(160);
		}
		mNumberPicker.setOnValueChangedListener(mOnNumberChangedListener);
	}
	
	
	/**
	 * Because this is a field initializer, it runs right after super(context), so the listener
	 * already exists when either constructor attaches it.
	 */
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
		public void onNumberChanged(HeightNumberPicker picker, int number);
	}
}
