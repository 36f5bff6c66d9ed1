/*
 * Shows a HeightNumberPicker inside an AlertDialog and passes the chosen height to an
 * OnNumberSetListener when the confirm button is pressed. The picker's change callback keeps
 * mNumber current, so confirm hands out the last value scrolled to, or the start value if the user
 * never scrolled. Cancel is wired with a null listener, so it only closes the dialog and reports
 * nothing.
 */
package com.valredor.lejianbangstaff.activity.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valredor.lejianbangstaff.R;

public class HeightNumberPickerDialog extends AlertDialog implements
		DialogInterface.OnClickListener {

	private OnNumberSetListener mOnNumberSetListener;
	private HeightNumberPicker mHeightNumberPicker;
	/**
	 * Starts at 160 to match the picker's default, because the picker reports a value only after
	 * the user changes it.
	 */
	private int mNumber = 160;

	public HeightNumberPickerDialog(Context context) {
		super(context);
		mHeightNumberPicker = new HeightNumberPicker(context);
		setView(mHeightNumberPicker);
		mHeightNumberPicker
				.setOnNumberChangedListener(new HeightNumberPicker.OnNumberChangedListener() {

					@Override
					public void onNumberChanged(HeightNumberPicker view,
							int number) {
						mNumber = number;
					}
				});

		// Registers this dialog as the confirm button's handler, so onClick below is reached only
		// from that button.
		setButton(getContext().getResources().getString(R.string.confirm), this);
		setButton2(getContext().getResources().getString(R.string.cancle), (OnClickListener) null);
		setTitle(getContext().getResources().getString(R.string.choose_height));
	}

	public HeightNumberPickerDialog(Context context, String height) {
		super(context);
		// Parsed the same way as in HeightNumberPicker, and kept in its 50–240 range, so that
		// mNumber starts equal to the shown value. For example, "170.4" gives 170.
		if (height != null && !height.equals("") && !height.equals("0") && !height.equals("0.0")) {
			float mFHeight = Float.parseFloat(height);
			int mHeight = (int)mFHeight;
			mNumber = Math.max(50, Math.min(240, mHeight));
		}
		// The same string goes to the picker, which applies the same empty and zero checks, so the
		// shown value and mNumber agree.
		mHeightNumberPicker = new HeightNumberPicker(context, height);
		setView(mHeightNumberPicker);
		mHeightNumberPicker
				.setOnNumberChangedListener(new HeightNumberPicker.OnNumberChangedListener() {

					@Override
					public void onNumberChanged(HeightNumberPicker view,
							int number) {
						mNumber = number;
					}
				});

		setButton(getContext().getResources().getString(R.string.confirm), this);
		setButton2(getContext().getResources().getString(R.string.cancle), (OnClickListener) null);
		setTitle(getContext().getResources().getString(R.string.choose_height));
	}
	public void setOnNumberSetListener(OnNumberSetListener callBack) {
		mOnNumberSetListener = callBack;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is not checked because only the confirm button uses this listener. With no
		// listener set, confirming just closes the dialog.
		if (null != mOnNumberSetListener) {
			mOnNumberSetListener.OnNumberSet(this, mNumber);
		}
	}

	public interface OnNumberSetListener {
		public void OnNumberSet(AlertDialog dialog, int number);
	}
}
