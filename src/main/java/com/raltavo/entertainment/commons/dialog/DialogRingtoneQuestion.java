/*
 * Math gate for unlocking a ringtone: a random sum question is shown, and checkAnswer compares the
 * typed number with the stored sum, broadcasts an "UnlockItem" intent with isApproved and
 * isCorrect, then finishes. The submit button, the other button, the back key and destruction
 * without a submit all lead to checkAnswer; only the submit button passes true.
 */
package com.raltavo.entertainment.commons.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.raltavo.entertainment.commons.AppUtils;
import com.raltavo.entertainment.freeringtone.R;

import java.util.Random;

public class DialogRingtoneQuestion extends AppCompatActivity {

	protected TextView messageView;
	protected TextView questionView;
	/**
	 * True only after the answer button is clicked, so onDestroy skips its own not-approved
	 * report.
	 */
	private boolean submitted = false;
	/**
	 * Set by generateQuestion and compared against the parsed input.
	 */
	private int correctAnswer = 0;

	private String generateQuestion() {
		Random random = new Random();
		// Each operand is 0 to 49, so sums range from 0 to 98; for example, 17 and 25 store 42 and
		// show "17 + 25 = ".
		int question1 = random.nextInt(50);
		int question2 = random.nextInt(50);
		correctAnswer = question1 + question2;
		AppUtils.logDebug("questionResult = " + correctAnswer);
		return String.valueOf(question1).concat(" + ").concat(String.valueOf(question2)).concat(" = ");
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		if (savedInstanceState != null) savedInstanceState.clear();
		super.onCreate(savedInstanceState);
		supportRequestWindowFeature(1);
		setContentView(R.layout.dialog_question);
		setFinishOnTouchOutside(true);
		findViewById(R.id.btn_no).setOnClickListener(new AnswerClickListener());
		findViewById(R.id.answer_btn).setOnClickListener(new AnswerClickListener());
		messageView = (TextView)findViewById(R.id.txtMessageDialog);
		messageView.setText(getMessageRes());
		questionView = (TextView)findViewById(R.id.question_txt);
		questionView.setText(generateQuestion());
	}

	protected int getMessageRes() {
		return R.string.msg_popup_unlock_ringtone;
	}

	protected void checkAnswer(Boolean isSuccess) {
		boolean correct = false;
		try {
			EditText editText = (EditText)findViewById(R.id.answer);
			// Empty or non-numeric text throws NumberFormatException, which is logged and leaves
			// correct false.
			int userAnswer = Integer.parseInt(editText.getText().toString());
			if (correctAnswer == userAnswer) {
				correct = true;
			}
		} catch (Exception ex) {
			AppUtils.logError(ex);
		}

		Intent intent = new Intent("UnlockItem");
		intent.putExtra("SendFrom", getClass().getSimpleName());
		intent.putExtra("isApproved", isSuccess);
		intent.putExtra("isCorrect", correct);
		getApplicationContext().sendBroadcast(intent);
		finish();
	}

	@Override protected void onDestroy() {
		if (!submitted) {
			checkAnswer(false);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		checkAnswer(false);
		super.onBackPressed();
	}

	private class AnswerClickListener implements View.OnClickListener {

		@Override public void onClick(View view) {

			// Both buttons share this listener; the view id decides whether the click counts as a
			// submit.
			submitted = (view.getId() == R.id.answer_btn);
			checkAnswer(submitted);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Focusing the answer field on each resume puts the cursor there for typing.
		if (findViewById(R.id.answer) != null) {
			findViewById(R.id.answer).requestFocus();
		}
	}
}
