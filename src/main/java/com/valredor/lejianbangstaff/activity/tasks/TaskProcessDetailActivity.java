/*
 * Shows one task handed over in the launching intent's extras and lets a staff member record
 * follow-up or completion with a comment, then saves it to the server. The lifecycle hooks share
 * fields: setContentView reads the task, the "type" extra and the operator memo JSON, initWidget
 * binds the views, startInvoke fills them and wires the clicks, and changeTitleText picks a
 * read-only or editable title bar. The code needs setContentView to fill mOperatorMemoList before
 * startInvoke builds the adapter on it. Saving sends the edited model through the SDK, and a
 * list-shaped success result closes the screen with RESULT_OK.
 */
package com.valredor.lejianbangstaff.activity.tasks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valredor.lejianbangstaff.R;
import com.valredor.lejianbangstaff.activity.TitleActivity;
import com.valredor.lejianbangstaff.activity.adapter.TaskOperatorMemoAdapter;
import com.valredor.lejianbangstaff.activity.myuser.healthprofile.MyUserHealthProfileActivity;
import com.valredor.lejianbangstaff.activity.utils.Utils;
import com.valredor.lejianbangstaff.activity.widget.ListViewForScrollView;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCOperatorMemoModel;
import com.valredor.sdk.model.SCTaskModel;
import com.valredor.sdk.model.SCUserModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;

import java.util.ArrayList;
import java.util.List;

public class TaskProcessDetailActivity extends TitleActivity {

	private TextView mTaskUserName;
	private TextView mTaskUserPhone;
	private TextView mTaskDesciption;
	private RadioButton mTaskFolloRadbtn;
	private RadioButton mTaskFinishRadbtn;
	private RadioGroup mTaskRadioGroup;
	private ImageView mTaskIsFinishImg;
	private EditText mEtComment;
	private ListViewForScrollView mTaskOperatorListView;
	/**
	 * Filled by operatorMemoData and then handed to the adapter in startInvoke; the adapter works
	 * on this same list instance.
	 */
	private List<SCOperatorMemoModel> mOperatorMemoList = new ArrayList<SCOperatorMemoModel>();
	private TaskOperatorMemoAdapter mAdapter;
	private String type;
	private Bundle mBundle;
	private SCTaskModel mScTaskModel;
	private List<SCUserModel> mUserModelList;
	private RelativeLayout mTaskUserNameItem;
	private RelativeLayout mTaskUserPhoneItem;
	/**
	 * Copied from the "type" extra; the value "1" selects the read-only layout in changeTitleText.
	 */
	private String mType;

	@Override
	protected void changeTitleText() {
		// Any value other than "1", including an empty string, gives layout 3 with a save menu;
		// "1" gives layout 1 and disables the comment box and both radio buttons.
		if (mType.isEmpty() || !mType.equals("1")) {
			displayTitleLayout(3);
			if (null != mScTaskModel) {
				mTopTitleTextView.setText(mScTaskModel.getName());
				mTopTitleMenu.setText(R.string.save);
				mTopTitleMenu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						showProgressDialog();
						// The finish button writes status 2 and the follow button writes 3; if
						// neither is checked the model keeps its earlier status and only the memo
						// changes.
						if (mTaskFinishRadbtn.isChecked()) {
							mScTaskModel.setIsFinish(2);
						} else if (mTaskFolloRadbtn.isChecked()) {
							mScTaskModel.setIsFinish(3);
						}
						// The typed comment replaces the model's operator memo; getComment turns a
						// blank box into "".
						mScTaskModel.setOperatorMemo(getComment());
						// The reply goes to scModifyTaskResultInterface, which dismisses the
						// dialog shown just above.
						SCSDKOpenAPI.getInstance(TaskProcessDetailActivity.this).modifyStaffTaskData(mScTaskModel, scModifyTaskResultInterface, SCEnum.STYLE_GETDATA.SERVERONLY);
					}
				});
			}
		} else {
			displayTitleLayout(1);
			mTopTitleTextView.setText(mScTaskModel.getName());
			mEtComment.setEnabled(false);
			mTaskFolloRadbtn.setEnabled(false);
			mTaskFinishRadbtn.setEnabled(false);
		}
	}

	private SCResultInterface scModifyTaskResultInterface = new SCResultInterface() {
		@Override
		public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
			dismissProgressDialog();
			hiddenKeyboart();
			toastPrintShort(TaskProcessDetailActivity.this, getResources().getString(R.string.task_process_failed));
		}

		@Override
		public void onCancle(SCSuccess scInformation, SCError scError) {
		}

		@Override
		public void onFinish(SCSuccess scInformation, SCError scError) {
		}

		@Override
		public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
			dismissProgressDialog();
			hiddenKeyboart();
			// Success counts only when the payload's class is exactly ArrayList, because generic
			// erasure makes the right side ArrayList.class; any other payload just closes the
			// dialog and keyboard and leaves the screen open.
			if (t != null && t.getClass().equals(new ArrayList<T>().getClass())) {
				toastPrintShort(TaskProcessDetailActivity.this, getResources().getString(R.string.task_process_success));
				// RESULT_OK tells the calling screen that the task was changed.
				setResult(RESULT_OK);
				finish();
			}
		}
	};


	/**
	 * Returns the box text, or "" when the view is null or Utils.isEmpty rejects the text.
	 */
	private String getComment() {
		String comment = "";
		if (mEtComment != null && !Utils.isEmpty(mEtComment.getText().toString())) {
			comment = mEtComment.getText().toString();
		}
		return comment;
	}

	@Override
	protected void setContentView() throws Exception {
		setContentView(R.layout.activity_tasks_task_detail);
		if (getIntent() != null && getIntent().getExtras() != null) {
			mBundle = getIntent().getExtras();
		}
		// Nothing is read unless a "taskmodel" extra exists; the memos are parsed here so the list
		// is filled before startInvoke creates the adapter.
		if (mBundle != null && mBundle.get("taskmodel") != null) {
			mScTaskModel = (SCTaskModel) mBundle.get("taskmodel");
			mType = mBundle.getString("type");
			operatorMemoData(mScTaskModel.getOperatorMemo());
		}
	}

	@Override
	protected void initWidget() throws Exception {
		mTaskOperatorListView = (ListViewForScrollView) findViewById(R.id.task_operatormemo_lv);
		mTaskUserName = (TextView) findViewById(R.id.task_process_name);
		mTaskUserPhone = (TextView) findViewById(R.id.task_process_phone);
		mTaskRadioGroup = (RadioGroup) findViewById(R.id.task_radiogroup);
		mTaskFolloRadbtn = (RadioButton) findViewById(R.id.task_radiobtn_follo);
		mTaskFinishRadbtn = (RadioButton) findViewById(R.id.task_radiobtn_finish);
		mTaskIsFinishImg = (ImageView) findViewById(R.id.task_isfinish_img);
		mEtComment = (EditText) findViewById(R.id.task_edittext_content);
		mTaskDesciption = (TextView) findViewById(R.id.task_process_description);
		mTaskUserNameItem = (RelativeLayout) findViewById(R.id.task_relayout_name_item);
		mTaskUserPhoneItem = (RelativeLayout) findViewById(R.id.task_relayout_phone_item);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request code 10 triggers the update broadcast and closes this
		// screen.
		if (resultCode == RESULT_OK && requestCode == 10) {
			Intent intent = new Intent();
			intent.setAction("com.valredor.broadcast.updatetask");
			sendBroadcast(intent);
			finish();
		}
	}

	@Override
	protected void startInvoke() throws Exception {
		mTaskUserName.setText(mScTaskModel.getUserName());
		mTaskUserPhone.setText(mScTaskModel.getAccount());
		mTaskDesciption.setText(mScTaskModel.getTaskDescription());
		mAdapter = new TaskOperatorMemoAdapter(mOperatorMemoList, TaskProcessDetailActivity.this);
		mTaskOperatorListView.setAdapter(mAdapter);

		// Status values 1 to 5 each pick their own seal drawable; any other value leaves the image
		// background as the layout set it.
		if (mScTaskModel.getIsFinish() == 1) {
			mTaskIsFinishImg.setBackground(getResources().getDrawable(R.drawable.task_icon_seal_isfinish_one));
		} else if (mScTaskModel.getIsFinish() == 2) {
			mTaskIsFinishImg.setBackground(getResources().getDrawable(R.drawable.task_icon_seal_isfinish_two));
		} else if (mScTaskModel.getIsFinish() == 3) {
			mTaskIsFinishImg.setBackground(getResources().getDrawable(R.drawable.task_icon_seal_isfinish_three));
		} else if (mScTaskModel.getIsFinish() == 4) {
			mTaskIsFinishImg.setBackground(getResources().getDrawable(R.drawable.task_icon_seal_isfinish_four));
		} else if (mScTaskModel.getIsFinish() == 5) {
			mTaskIsFinishImg.setBackground(getResources().getDrawable(R.drawable.task_icon_seal_isfinish_five));
		}
		mTaskUserNameItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String userId = mScTaskModel.getUserId();
				// The user id goes into the bundle received from the intent, so the profile screen
				// gets the original extras plus "userinfo".
				mBundle.putString("userinfo", userId);
				openActivity(MyUserHealthProfileActivity.class, mBundle);
			}
		});
		mTaskUserPhoneItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty account shows a long toast instead of opening the dialer.
				if (mScTaskModel == null || mScTaskModel.getAccount().isEmpty()) {
					Toast.makeText(TaskProcessDetailActivity.this, "您未开通此服务！", Toast.LENGTH_LONG).show();
				} else {
					String phone = mScTaskModel.getAccount().toString().trim();
					// ACTION_DIAL opens the dialer with the number filled in and does not place
					// the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		});
		// Scrolling movement lets a long comment scroll inside the box; each click shows the
		// cursor again and reapplies it.
		mEtComment.setMovementMethod(ScrollingMovementMethod.getInstance());
		mEtComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mEtComment.setCursorVisible(true);
				mEtComment.setMovementMethod(ScrollingMovementMethod.getInstance());
			}
		});
	}

	/**
	 * Parses a JSON array string, turns each element back into text and binds it to
	 * SCOperatorMemoModel, then appends the result to mOperatorMemoList without clearing it; for
	 * example, a two-element array adds two memos after any existing ones.
	 */
	public void operatorMemoData(String jsonStr) {
		JSONArray jsonArray = JSON.parseArray(jsonStr);
		if (jsonArray.size() > 0) {
			for (int i = 0; i < jsonArray.size(); i++) {
				JSONObject obj = jsonArray.getJSONObject(i);
				SCOperatorMemoModel operatorMemoModel = JSON.parseObject(obj.toString(), SCOperatorMemoModel.class);
				mOperatorMemoList.add(operatorMemoModel);
			}
		}
	}
}
