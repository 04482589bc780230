package com.elvero.communityfirst.base.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.base.common.DataObjects.Dataunit;
import com.elvero.communityfirst.base.common.IContentCallBack;
import com.elvero.communityfirst.base.utils.LocaleUtils;
import com.elvero.communityfirst.base.views.custom.MobiTextView;
import com.elvero.communityfirst.base.views.fragments.BaseLocalizedFragment;

/**
 * Quiz results fragment for successful or failed quiz
 *
 */
public class QuizResultFragment extends BaseLocalizedFragment
{

	private static final String ARG_QUIZ_RESULT = "QUIZ_RESULT";
	private static final String ARG_LESSON = "CONTENT_LESSON";

	private QuizResult mQuizResult;
	private IContentCallBack mListener;
	private Dataunit mLesson;

	public QuizResultFragment()
	{
	}

	/**
	 * The listener is kept in a field, not in the arguments bundle, so only an instance built
	 * through this method has one; a recreated instance finishes its screen instead.
	 */
	public static QuizResultFragment newInstance( QuizResult quizResult, Dataunit Lesson, IContentCallBack listener )
	{
		QuizResultFragment fragment = new QuizResultFragment();
		Bundle args = new Bundle();
		args.putSerializable( ARG_QUIZ_RESULT, quizResult );
		args.putSerializable( ARG_LESSON, Lesson );
		fragment.setArguments( args );
		
		// set the listener
		fragment.mListener = listener;
		
		return fragment;
	}
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		if( getArguments() != null )
		{
			// mQuizResult must be set here, because onCreateView reads its state without a null
			// check.
			mQuizResult = (QuizResult) getArguments().getSerializable( ARG_QUIZ_RESULT );
			mLesson = (Dataunit) getArguments().getSerializable(ARG_LESSON);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{		
		int layout;
		// Only Success gets the success layout. Every other state falls through to the failed
		// layout.
		if( mQuizResult.getState() == QuizResult.QuizResultState.Success )
			layout = R.layout.fragment_quiz_result_success;
		else
			layout = R.layout.fragment_quiz_result_failed;
		
		View view = inflater.inflate( layout, container, false );
		Button btn;
		
		// The ids looked up below exist only in the layout chosen above, so both branches must
		// test the same condition.
		if( mQuizResult.getState() == QuizResult.QuizResultState.Success )
		{
			TextView name = (TextView) view.findViewById( R.id.quiz_name );
			btn = (Button) view.findViewById( R.id.quiz_success_continue_btn );
			name.setText( mLesson.getName() );

			MobiTextView wellDoneText = (MobiTextView) view.findViewById(R.id.well_done_text);
			wellDoneText.setCustomFont(getContext(), LocaleUtils.getBoldFontFamilyAccordingToLocal(getContext()));
		}
		else
		{
			btn = (Button) view.findViewById( R.id.quiz_failure_continue_btn );

			MobiTextView failureTryAgain = (MobiTextView) view.findViewById(R.id.quiz_failure_try_again);
			failureTryAgain.setCustomFont(getContext(), LocaleUtils.getBoldFontFamilyAccordingToLocal(getContext()));
		}
		
		btn.setOnClickListener( new Button.OnClickListener()
		{
			
			@Override
			public void onClick( View v )
			{
				// The same result object that chose the layout is handed back when the continue
				// button is tapped. Recreated without a listener, the fragment ends the screen as
				// the quiz's listener does.
				if( mListener != null )
					mListener.onDone( mQuizResult );
				else
					getActivity().finish();
			}
		} );

		return view;
	}

}
