/*
 * Shows one multiple-choice question as a fragment. The right answer and the wrong ones are merged
 * and shuffled once in onCreate, then drawn either as a list of text buttons or as a two-column
 * grid of images. Every answer view carries its index in the shuffled list as its tag, and the
 * shared click listener uses that index to find the chosen answer. A stopwatch started with the
 * view times the first tap, which locks further taps, marks a correct choice, plays a sound and
 * reports a QuestionResult through the inherited mCallback: onDone when correct, onPerformAction
 * when wrong.
 */
package com.elvero.communityfirst.base.quiz.TriviaQuestion;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.android.volley.toolbox.NetworkImageView;
import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.base.common.StopWatch;
import com.elvero.communityfirst.base.managers.PreferencesDataManager;
import com.elvero.communityfirst.base.networking.ConnectionHandler;
import com.elvero.communityfirst.base.views.NestedListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Multy choice question implementation
 * 
 *
 */
public class TriviaMultiChoiceQuestion extends Question
{

	/**
	 * Argument keys under which newInstance stores the question, the right answer, the wrong
	 * answers and the incorrect-answer feedback for onCreate to read back.
	 */
	private static final String	ARG_QUESTION_FALSE_ANSWERS	= "QUESTION_FALSE_ANSWER";
	private static final String ARG_QUESTION_ANSWER	= "QUESTION_ANSWER";
	private static final String	ARG_QUESTION_DATA			= "QUESTION_DATA";
	private static final String ARG_INCORRECT_FEEDBACK 		= "ARG_INCORRECT_FEEDBACK";

	private TriviaQuestionData mQuestion;
	private TriviaAnswer mAnswer;
	private ArrayList<TriviaAnswer> mFalseAnswers;
	/**
	 * The right answer plus the wrong ones in shuffled order; view tags index into this list.
	 */
	private ArrayList<TriviaAnswer> mAllAnswers;
	private View mView;
	/**
	 * Set by the first tap and not cleared anywhere in this class, so only one answer per view is
	 * taken.
	 */
	private boolean		mLockBtns				= false;
	private StopWatch stopWatch;
	private String mIncorrectFeedback = null;
	private Drawable mCorrectAnswerDrawable = null;

	public TriviaMultiChoiceQuestion()
	{
	}

	public static TriviaMultiChoiceQuestion newInstance( TriviaQuestionData question, TriviaAnswer answer,
														 ArrayList<TriviaAnswer> falseAnswers, String incorrectFeedback)
	{
		TriviaMultiChoiceQuestion fragment = new TriviaMultiChoiceQuestion();
		Bundle args = new Bundle();
		args.putSerializable( ARG_QUESTION_DATA, question );
		args.putSerializable( ARG_QUESTION_ANSWER, answer );
		args.putSerializable( ARG_QUESTION_FALSE_ANSWERS, falseAnswers );
		args.putSerializable( ARG_INCORRECT_FEEDBACK, incorrectFeedback );
		fragment.setArguments( args );

		return fragment;
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		if( getArguments() != null )
		{
			mQuestion = (TriviaQuestionData) getArguments().getSerializable( ARG_QUESTION_DATA );
			mAnswer = (TriviaAnswer) getArguments().getSerializable( ARG_QUESTION_ANSWER );
			mFalseAnswers = (ArrayList<TriviaAnswer>) getArguments().getSerializable( ARG_QUESTION_FALSE_ANSWERS );
			mIncorrectFeedback = getArguments().getString(ARG_INCORRECT_FEEDBACK);

			// A feedback string equal to the text null is treated as no feedback, so
			// getIncorrectFeedback returns null for it too.
			if (mIncorrectFeedback != null && mIncorrectFeedback.equals("null")) {
				mIncorrectFeedback = null;
			}

			// The order is drawn once per instance here rather than in onCreateView, so a rebuilt
			// view keeps the same order. mAllAnswers exists only when arguments were set.
			shuffleAnswers();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate( R.layout.quiz_question, null );
		PopulateFields(inflater, view);

		mView = view;

		// Started after the views are built, so the time counts from display to the first tap.
		stopWatch = new StopWatch();

		stopWatch.Start();
		return view;
	}

	/**
	 * All answers are laid out by the type of the first answer in the shuffled list.
	 */
	private TriviaAnswer.AnswerType getAnswerType()
	{
		return mAllAnswers.get( 0 ).getType();
	}

	private void PopulateFields(LayoutInflater inflater, View v)
	{

		FrameLayout questionText = (FrameLayout) v.findViewById( R.id.KnolageUnitMultichoiceQuestionQuestionText );
		questionText.addView(mQuestion.getView(v.getContext()), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		
		

		FrameLayout answersLayout = (FrameLayout) v.findViewById( R.id.KnolageUnitMultichoiceQuestionAnswersLayout );

		// get answers type, and initialize the needed views
		switch( getAnswerType() )
		{
		case Image:
			answersLayout.addView( PopulateImageAnswers(inflater, v) );
			break;
		case Text:
			answersLayout.addView( PopulateTextAnswers(inflater, v) );
			break;
		}
	}

	private View PopulateTextAnswers(LayoutInflater inflater, View v)
	{
		int sideMargin = v.getContext().getResources().getDimensionPixelOffset( R.dimen.activity_content_quiz_answer_side_margin );
		// The list width is the screen width less a side margin on each side, for example 1080 - 2
		// * 20 = 1040 pixels.
		int realWidth = v.getContext().getResources().getDisplayMetrics().widthPixels - 2 * sideMargin;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( realWidth, LinearLayout.LayoutParams.WRAP_CONTENT );
		params.setMargins( sideMargin, 0, sideMargin, 0 );

		// get the values
		List<String> values = new ArrayList<String>();
		for( int i = 0; i < mAllAnswers.size(); i++ )
			values.add( mAllAnswers.get( i ).getAnswerText() );

		ListView listView = new NestedListView( v.getContext() );
		// Rows are stacked against the bottom of the list, and selecting the last row further down
		// brings that row into view.
		listView.setStackFromBottom(true);
		listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		listView.setDividerHeight(sideMargin);
		// values is built in the same order as mAllAnswers, so the position the adapter puts in
		// each button's tag is also that answer's index there.
		ArrayAdapter<String> adapter = new QuestionAdapter(inflater, v.getContext(), values, mOnAnswerClicked);
		listView.setAdapter( adapter );
		// The list's click sound follows the user preference. The adapter switches off the
		// buttons' own sound, and the right or wrong sound comes from playSound.
		listView.setSoundEffectsEnabled( PreferencesDataManager.getInstance().isSoundEnabled() );


		listView.setSelection(values.size() -1);


		listView.setLayoutParams( params );
		// A minimum height equal to the width keeps the text answer area at least square.
		listView.setMinimumHeight(realWidth);

		return listView;
	}


	public String getRightAnswer() {
		return  (mAnswer.getType() == TriviaAnswer.AnswerType.Text ? mAnswer.getAnswerText() : null);
	}


	public String getIncorrectFeedback() {
		return mIncorrectFeedback;
	}


	private View PopulateImageAnswers(LayoutInflater inflater, View v)
	{

		int sideMargin = v.getContext().getResources().getDimensionPixelOffset( R.dimen.activity_content_quiz_answer_side_margin );
		int realWidth = v.getContext().getResources().getDisplayMetrics().widthPixels - 2 * sideMargin;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( realWidth, realWidth );
		params.setMargins( sideMargin, 0, sideMargin, 0);

		// Two cells share a row. With realWidth 1040 and margin 20 a cell is 520 - 40 = 480
		// pixels, and its 20-pixel margins on both sides bring two cells back to 1040.
		int cellWidth = (realWidth / 2) - 2 * sideMargin;

		TableRow.LayoutParams cellParams = new TableRow.LayoutParams( cellWidth, cellWidth );

		// create answer table
		TableLayout layout = new TableLayout( v.getContext() );
		cellParams.setMargins(sideMargin, sideMargin, sideMargin, sideMargin);

		// build the answer table
		int n = mAllAnswers.size();
		// Rows round up, so 3 answers give 2 rows, and the cell with no answer in the last row is
		// filled with an empty View.
		int rows = n / 2 + ( n % 2 );
		int index = 0;
		for( int r = 0; r < rows; r++ )
		{
			TableRow row = new TableRow( v.getContext() );

			for( int c = 0; c < 2; c++ )
			{
				index = r * 2 + c;
				if( index < n )
				{
					// Each cell gets its own copy, so setting the column leaves the other cells'.
					cellParams = new TableRow.LayoutParams( cellParams );
					cellParams.column = c;

					NetworkImageView img = new NetworkImageView( v.getContext() );
					img.setDefaultImageResId(R.drawable.test_small_image);
					img.setBackgroundResource(R.drawable.test_small_image_noclock);
					img.setLayoutParams( cellParams );
					// The tag is the index into mAllAnswers that onUserAnswer reads back.
					img.setTag(index);
					img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					img.setPadding(4, 2, 4, 6);
					img.setOnClickListener(mOnAnswerClicked);
					img.setImageUrl(	mAllAnswers.get(index).getImageUrl(),
										ConnectionHandler.GetInstance(v.getContext()).getImageLoader());
					// Only a local image is set at once; a web image comes through setImageUrl.
					if (mAllAnswers.get(index).getImageUrl() != null && !URLUtil.isNetworkUrl(mAllAnswers.get(index).getImageUrl()))
						img.setImageURI(Uri.parse(mAllAnswers.get(index).getImageUrl()));

					row.addView( img );
				}
				else
				{
					View space = new View( v.getContext() );
					row.addView( space );
				}
			}
			layout.addView( row, new TableLayout.LayoutParams( TableLayout.LayoutParams.MATCH_PARENT, cellWidth ) );
		}

		layout.setGravity( Gravity.CENTER );

		layout.setLayoutParams( params );
		return layout;
	}

	//////////////////////// Events

	private View.OnClickListener	mOnAnswerClicked	= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onUserAnswer(v);
		}
	};

	private void onUserAnswer(View view) 
	{
		if( mLockBtns )
			return;
		
		mLockBtns = true;
		
		// Every answer view was tagged with an Integer index: in the adapter for text answers and
		// in PopulateImageAnswers for image answers.
		final int selectedIndex = (Integer)view.getTag();
		
		View currentView = null;
		
		
		boolean correct = false;
		
		// Stopped before the marking and sound below, so their work is not part of the time.
		int time = stopWatch.StopSec();
		
		// Correctness is judged by answer id, not by object identity.
		correct = mAllAnswers.get( selectedIndex ).getAnswerId() == mAnswer.getAnswerId();
		
		if(correct) 
		{
			// display the right answer
			switch( getAnswerType() )
			{
			case Image:
				currentView = view;
				
				// The tapped image is replaced in its row by the correct mark, at the same child
				// index and with the same layout params, so the grid keeps its shape.
				ViewGroup parent = (ViewGroup) currentView.getParent();
				int index = parent.indexOfChild( currentView );
				
				parent.removeView( currentView );
				
				LayoutInflater inflater = this.getLayoutInflater( null );
				LinearLayout correctMark = (LinearLayout) inflater.inflate( R.layout.quiz_correct_mark, null );
				correctMark.setLayoutParams( view.getLayoutParams() );
				correctMark.setBackgroundResource( R.drawable.test_correct_bg );
				correctMark.setGravity( Gravity.CENTER );
				
				parent.addView( correctMark, index );
				
				break;
			case Text:
				
				// The tapped button's grandparent is taken as the list row. Within it the button
				// is hidden, not removed, so the row keeps its size while the right-answer marker
				// and background are shown.
				currentView = (View) view.getParent().getParent();
				
				// remove the choice
				Button emptyBtn = (Button) currentView.findViewById( R.id.answer_button );
				emptyBtn.setVisibility( View.INVISIBLE );
				
				// add the correct container
				LinearLayout rightAnswerLayout = (LinearLayout)currentView.findViewById( R.id.quiz_right_answer_bitmap );
				rightAnswerLayout.setVisibility( View.VISIBLE );
				currentView.findViewById(R.id.correct_background).setVisibility(View.VISIBLE);
					
				break;
			}
		}
		
		// A sound plays for both outcomes; only a correct choice is marked on screen.
		playSound(getActivity().getBaseContext(), (correct ? R.raw.right_answer : R.raw.wrong_answer));

		final QuestionResult questionResult = new QuestionResult();
		questionResult.setTime(time);
		questionResult.setAnswerId(mAllAnswers.get( selectedIndex ).getAnswerId());
		questionResult.setQuestionId(mQuestion.getId());
		// The type and image URL recorded are those of the right answer, whichever answer was
		// chosen.
		questionResult.setAnswerType(mAnswer.getType());

		if (mAnswer.getType() == TriviaAnswer.AnswerType.Image) {
			questionResult.setRightAnswerImageUrl(mAnswer.getImageUrl());
		}

		// Only Correct and Wrong are set here. A correct result goes to onDone, a wrong one to
		// onPerformAction through popCorrectAnswerWindow.
		if (correct) {
			questionResult.SetState(QuestionResult.FinishState.Correct);
			mCallback.onDone(questionResult);
		} else {
			questionResult.SetState(QuestionResult.FinishState.Wrong);
			popCorrectAnswerWindow(questionResult);
		}

	}

	public void playSound(Context context, int soundId) {
		// Nothing plays when sound is off in the preferences. Otherwise a new player is made for
		// each call and played at one fifth volume on both channels.
		if (!PreferencesDataManager.getInstance().isSoundEnabled()) return;
		MediaPlayer mp = MediaPlayer.create(context, soundId);
		mp.setVolume(0.2f, 0.2f);
		// The player is released once the sound has played.
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player) {
				player.release();
			}
		});
		mp.start();
	}

	private void popCorrectAnswerWindow(final QuestionResult questionResult) {
		mCallback.onPerformAction(questionResult);
	}


	/**
	 * Must run after mAnswer and mFalseAnswers are read, since it merges them: the right answer
	 * first, then the wrong ones, before shuffling.
	 */
	private void shuffleAnswers() {
		
		mAllAnswers = new ArrayList<TriviaAnswer>();
		mAllAnswers.add( mAnswer );
		mAllAnswers.addAll( mFalseAnswers );
		
		Collections.shuffle( mAllAnswers );
	}

	public TriviaQuestionData getQuestion()
	{
		return mQuestion;
	}

	public void setQuestion( TriviaQuestionData question )
	{
		this.mQuestion = question;
	}

	public TriviaAnswer getAnswer()
	{
		return mAnswer;
	}

	/**
	 * Changing the answers after onCreate leaves the shuffled list, and so the answers on screen,
	 * as they were.
	 */
	public void setAnswer( TriviaAnswer answer )
	{
		this.mAnswer = answer;
	}

	public ArrayList<TriviaAnswer> getFalseAnswers()
	{
		return mFalseAnswers;
	}

	public void setFalseAnswers( ArrayList<TriviaAnswer> falseAnswers )
	{
		this.mFalseAnswers = falseAnswers;
	}

}
