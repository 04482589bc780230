/*
 * Feeds the answer texts of a text question into a list, one quiz_answer row per string, each row
 * holding a button. Every button is tagged with its position and shares the click listener passed
 * in, so the owner can map a tap back to the answer at that index. The constructor also works out
 * a starting row height from the screen width and the answer side margin.
 */
package com.elvero.communityfirst.base.quiz.TriviaQuestion;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvero.communityfirst.app.R;

import java.util.List;

class QuestionAdapter extends ArrayAdapter<String>  {
	
	private RelativeLayout.LayoutParams mParams;
	private int mMinHeight;
	private View.OnClickListener mOnAnswerClicked;
	private LayoutInflater mInflater;

	QuestionAdapter(LayoutInflater inflater, Context context, List<String> objects, View.OnClickListener onAnswerClicked) {
		super(context, 0, objects);
	
		int margin = context.getResources().getDimensionPixelOffset(R.dimen.activity_content_quiz_answer_side_margin);
		
		int maxWidth = context.getResources().getDisplayMetrics().widthPixels;
		// With a 1080-pixel screen and a 20-pixel margin this gives (1080 - 80) / 4 - 20 = 230
		// pixels.
		mMinHeight = (maxWidth - 4 * margin) / 4 - margin;
		
		mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		mOnAnswerClicked = onAnswerClicked;
		mInflater = inflater;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. The tag, listener and text are set again below on
		// every call, so a reused row shows the answer for its new position.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.quiz_answer, null);
		}
		

		Button btnAnswer = (Button)convertView.findViewById(R.id.answer_button);
		btnAnswer.setTag(position);
		btnAnswer.setOnClickListener(mOnAnswerClicked);

		btnAnswer.setText(getItem(position));
		btnAnswer.setSoundEffectsEnabled(false);

		return convertView;
	}


	private void checkHeight(int height) {
		if (height > mMinHeight) {
			mMinHeight = height;
			mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mMinHeight);
			Log.d("TriviaQuestion", "an answer took too much space, increasing size and refreshing");
			this.notifyDataSetChanged();
		}
	}


	private int calcTextViewHeight(TextView view, int width) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		
		 return view.getMeasuredHeight(); 
	}
	
}
