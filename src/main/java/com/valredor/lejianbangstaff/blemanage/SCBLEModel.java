/*
 * Serializable payload read from an intent extra by SCBLEManager's receiver. It holds an action
 * string and at most one reading of each kind: glucose, BMI and blood pressure. The setters do no
 * checks, so any of the three records may be null, and the reader picks the one that fits its
 * device.
 */
package com.valredor.lejianbangstaff.blemanage;

import com.valredor.lejianbangstaff.blemanage.bg.BGRecordModel;
import com.valredor.lejianbangstaff.blemanage.bmi.BMIRecordModel;
import com.valredor.lejianbangstaff.blemanage.bp.BPRecordModel;

import java.io.Serializable;

public class SCBLEModel implements Serializable {

	/**
	 * A fixed ID keeps serialized instances readable across builds, as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -457780577918563625L;
	
	private String action;
	
	private BGRecordModel bgRecordModel;
	
	private BMIRecordModel bmiRecordModel;

	private BPRecordModel bpRecordModel;
	
	public BGRecordModel getBgRecordModel() {
		return bgRecordModel;
	}
	
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public BPRecordModel getBpRecordModel() {
		return bpRecordModel;
	}

	public void setBpRecordModel(BPRecordModel bpRecordModel) {
		this.bpRecordModel = bpRecordModel;
	}

	public void setBgRecordModel(BGRecordModel bgRecordModel) {
		this.bgRecordModel = bgRecordModel;
	}

	public BMIRecordModel getBmiRecordModel() {
		return bmiRecordModel;
	}

	public void setBmiRecordModel(BMIRecordModel bmiRecordModel) {
		this.bmiRecordModel = bmiRecordModel;
	}

}
