/*
 * Hosts a WeightNumberPicker in an AlertDialog and, on confirm, reports the selected weight to the
 * OnWNumberSetListener. A change callback on the picker keeps mNumber in step with what the user
 * scrolled to. The start value comes from the same string parse the picker uses, or 60 without
 * one. Cancel closes the dialog without reporting.
 */
package com.valredor.lejianbangstaff.activity.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valredor.lejianbangstaff.R;

public class WeightNumberPickerDialog extends AlertDialog implements
		DialogInterface.OnClickListener {

	private OnWNumberSetListener mOnNumberSetListener;
	private WeightNumberPicker mWeightNumberPicker;
	/**
	 * 60 mirrors the picker's own fallback, so confirming an untouched dialog reports the weight
	 * that is shown.
	 */
	private int mNumber = 60;

	public WeightNumberPickerDialog(Context context) {
		super(context);
		mWeightNumberPicker = new WeightNumberPicker(context);
		setView(mWeightNumberPicker);
		mWeightNumberPicker
				.setOnNumberChangedListener(new WeightNumberPicker.OnNumberChangedListener() {

					@Override
					public void onNumberChanged(WeightNumberPicker view,
							int number) {
						mNumber = number;
					}
				});

		setButton(getContext().getResources().getString(R.string.confirm), this);
		setButton2(getContext().getResources().getString(R.string.cancle), (OnClickListener) null);
		setTitle(getContext().getResources().getString(R.string.choose_weight));
	}

	public WeightNumberPickerDialog(Context context, String weight) {
		super(context);
		// Parses the start value with the same checks and truncation as WeightNumberPicker, so
		// "72.5" gives 72 both here and in the picker.
		if (weight != null && !weight.equals("") && !weight.equals("0") && !weight.equals("0.0")) {
			float mFWeight = Float.parseFloat(weight);
			int mWeight = (int)mFWeight;
			mNumber = Integer.valueOf(mWeight);
		}
		mWeightNumberPicker = new WeightNumberPicker(context, weight);
		setView(mWeightNumberPicker);
		mWeightNumberPicker
				.setOnNumberChangedListener(new WeightNumberPicker.OnNumberChangedListener() {

					@Override
					public void onNumberChanged(WeightNumberPicker view,
							int number) {
						// Overwrites the start value with each user change, so confirm always sees
						// the latest scrolled weight.
						mNumber = number;
					}
				});

		setButton(getContext().getResources().getString(R.string.confirm), this);
		setButton2(getContext().getResources().getString(R.string.cancle), (OnClickListener) null);
		setTitle(getContext().getResources().getString(R.string.choose_weight));
	}
	public void setOnNumberSetListener(OnWNumberSetListener callBack) {
		mOnNumberSetListener = callBack;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is ignored because only the confirm button registers this dialog as its handler.
		// mNumber is whatever the last change callback stored, or the start value.
		if (null != mOnNumberSetListener) {
			mOnNumberSetListener.OnNumberSet(this, mNumber);
		}
	}

	public interface OnWNumberSetListener {
		public void OnNumberSet(AlertDialog dialog, int number);
	}
}
