/*
 * Wraps a platform NumberPicker, reusing the height picker layout, as a weight selector for
 * 10–200, with a "KG" unit label and 60 as the fallback start value. The inner picker's value
 * listener copies each user change into mNumber and forwards it to the registered
 * OnNumberChangedListener, if one is set. The two constructors differ only in where the start
 * value comes from.
 */
package com.valredor.lejianbangstaff.activity.utils;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.valredor.lejianbangstaff.R;

public class WeightNumberPicker extends FrameLayout{
	private NumberPicker mNumberPicker;
	private TextView mTextView;
	private int mNumber;
	
	private OnNumberChangedListener mOnWeightNumberChangedListener;
	
	public WeightNumberPicker(Context context){
		super(context);
		inflate(context, R.layout.height_number_picker, this);
		mNumberPicker = (NumberPicker) findViewById(R.id.height_number_picker);
		mTextView = (TextView) findViewById(R.id.number_textview);
		// The height picker shares this layout and leaves the label as it is, so only the weight
		// picker overrides it.
		mTextView.setText("KG");
		// The range is set before setValue so the start value is checked against 10–200 rather
		// than the picker's default range.
		mNumberPicker.setMaxValue(200);
		mNumberPicker.setMinValue(10);
		mNumberPicker.setValue(60);
		mNumberPicker.setOnValueChangedListener(mOnNumberChangedListener);
	}
	public WeightNumberPicker(Context context, String weight){
		super(context);
		inflate(context, R.layout.height_number_picker, this);
		mNumberPicker = (NumberPicker) findViewById(R.id.height_number_picker);
		mTextView = (TextView) findViewById(R.id.number_textview);
		mTextView.setText("KG");
		mNumberPicker.setMaxValue(200);
		mNumberPicker.setMinValue(10);
		// Empty, "0" and "0.0" use 60. Other text is parsed as a float and truncated toward zero,
		// so "65.8" starts at 65, and non-numeric text makes Float.parseFloat throw
		// NumberFormatException.
		if (weight != null && !weight.equals("") && !weight.equals("0") && !weight.equals("0.0")) {
			float mFWeight = Float.parseFloat(weight);
			int mWeight = (int)mFWeight;
			mNumberPicker.setValue(Integer.valueOf(mWeight));
		}else{
			mNumberPicker.setValue(60);	
		}
		mNumberPicker.setOnValueChangedListener(mOnNumberChangedListener);
	}
	
	
	/**
	 * Because this is a field initializer, it is set before either constructor body attaches it to
	 * the inner picker.
	 */
	private NumberPicker.OnValueChangeListener mOnNumberChangedListener = new NumberPicker.OnValueChangeListener() {
		
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			mNumber = mNumberPicker.getValue();
			onNumberChanged();
		}
	};
	
	  public void setOnNumberChangedListener(OnNumberChangedListener callback) {
	        mOnWeightNumberChangedListener = callback;
	    }

	private void onNumberChanged(){
		if (null != mOnWeightNumberChangedListener) {
			mOnWeightNumberChangedListener.onNumberChanged(this, mNumber);
		}
	}
	
	public interface OnNumberChangedListener {
		public void onNumberChanged(WeightNumberPicker picker, int number);
	}
}
