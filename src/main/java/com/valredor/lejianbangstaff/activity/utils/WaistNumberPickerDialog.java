/*
 * Hosts a WaistNumberPicker in an AlertDialog and, when confirm is pressed, hands the current
 * waist value to the OnNumberSetListener. mNumber follows every picker change, so confirm reports
 * the last scrolled value or the start value.
 */
package com.valredor.lejianbangstaff.activity.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valredor.lejianbangstaff.R;

public class WaistNumberPickerDialog extends AlertDialog implements
		DialogInterface.OnClickListener {

	private OnNumberSetListener mOnNumberSetListener;
	private WaistNumberPicker mWaistNumberPicker;
	/**
	 * Default 40 matches the picker's fallback when no start value is given.
	 */
	private int mNumber = 40;

	public WaistNumberPickerDialog(Context context, String height) {
		super(context);
		// Uses the same emptiness check and integer parse as WaistNumberPicker, so mNumber starts
		// equal to the value passed to the picker.
		if (height != null && !height.equals("")) {
			mNumber = Integer.valueOf(height);
		}
		mWaistNumberPicker = new WaistNumberPicker(context, height);
		setView(mWaistNumberPicker);
		mWaistNumberPicker
				.setOnNumberChangedListener(new WaistNumberPicker.OnNumberChangedListener() {

					@Override
					public void onNumberChanged(WaistNumberPicker view,
							int number) {
						mNumber = number;
					}
				});

		setButton(getContext().getResources().getString(R.string.confirm), this);
		setButton2(getContext().getResources().getString(R.string.cancle), (OnClickListener) null);
		setTitle(getContext().getResources().getString(R.string.choose_waist));
	}
	
	public void setOnNumberSetListener(OnNumberSetListener callBack) {
		mOnNumberSetListener = callBack;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Reached only from the confirm button; cancel has no listener and just closes the dialog.
		if (null != mOnNumberSetListener) {
			mOnNumberSetListener.OnNumberSet(this, mNumber);
		}
	}

	public interface OnNumberSetListener {
		public void OnNumberSet(AlertDialog dialog, int number);
	}
}
