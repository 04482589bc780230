/*
 * Runs a quiz screen from the server request to the result screen. initiate stores the context and
 * host callback, creates the timer and requests the quiz object; the request listener shows the
 * loading dialog, and on completion the lives and questions are copied in, the index is reset to
 * 0, and the first question is started on the main thread through the handler made in getView.
 * Each question gets a callback that stores its result by index, removes a life for a wrong answer
 * and advances after a delay for a correct one. nextQuestion moves the index and ends the quiz
 * when lives run out or the list is finished. quizDone runs only once, guarded by mIsQuizDone,
 * sending the result to the server and swapping in a result fragment that reports to the host
 * callback.
 */
package com.elvero.communityfirst.base.quiz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.app_v2.utils.Utils;
import com.elvero.communityfirst.base.common.DataObjects.Dataunit;
import com.elvero.communityfirst.base.common.IContent;
import com.elvero.communityfirst.base.common.IContentCallBack;
import com.elvero.communityfirst.base.common.IData;
import com.elvero.communityfirst.base.common.IKnowledgeUnit;
import com.elvero.communityfirst.base.managers.ThemeDataSourceManager.ThemeDataSourceManager;
import com.elvero.communityfirst.base.networking.ConnectionHandler;
import com.elvero.communityfirst.base.networking.Contracts.GetObjectResponse;
import com.elvero.communityfirst.base.networking.MobiLessonRequestManager;
import com.elvero.communityfirst.base.quiz.TriviaQuestion.QuestionResult;
import com.elvero.communityfirst.base.quiz.TriviaQuestion.TriviaAnswer;
import com.elvero.communityfirst.base.quiz.TriviaQuestion.TriviaMultiChoiceQuestion;
import com.elvero.communityfirst.base.utils.GraphicsUtils;
import com.elvero.communityfirst.base.utils.LocaleUtils;
import com.elvero.communityfirst.base.views.MultilineAutoScaleTextView;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class QuizContent implements IContent, Serializable {

	private static final String TAG = "QuizContent";
	
	private Quiz mQuiz;
	/**
	 * One slot per question, sized when the reply arrives; a slot is filled only when that
	 * question's onDone runs, so questions never reached stay null.
	 */
	private QuestionResult[] mQuestionResults;
	private Timer mTimer;

	/**
	 * Index of the question on screen: -1 until the quiz data arrives, then 0, and it equals the
	 * question count once the last question is finished.
	 */
	private int mCurrentQuestion = -1;

	private Context mContext;
	private TriviaMultiChoiceQuestion[] mQuestions;

	/**
	 * Main-thread handler created in getView; UI work started by the network reply or the timer is
	 * posted through it.
	 */
	private Handler mHandler;

	/**
	 * Stays 0 when the reply has no questions, which turns updateQuizProgressbar into a no-op.
	 */
	private int mTotleQuestions;

	private View mView;
	private ProgressBar mQuizProgressBar;

	/**
	 * Milliseconds to wait after a correct or pirate answer before the next step.
	 */
	private static final long ANSWER_DELAY_DURATION = 1000;
	private ProgressDialog mProgressDialog = null;

	private IContentCallBack mQuizDoneCallback;

	/**
	 * Set once by quizDone; afterwards onDone, nextQuestion and quizDone return early, so the
	 * result is sent and shown only once.
	 */
	private boolean mIsQuizDone;


	public QuizContent(Quiz quiz) {
		this.mQuiz = quiz;
		mIsQuizDone = false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(Context context) {
		mView = View.inflate(context, R.layout.content_quiz, null);

		// Created on the thread that calls getView; handleReceivingContentObjectData waits until
		// this is non-null before posting.
		mHandler = new Handler();

		mQuizProgressBar = (ProgressBar) mView.findViewById(R.id.quiz_progress_bar);
		mQuizProgressBar.setProgress(0);
		mQuizProgressBar.setRotation(LocaleUtils.getRotationFromLocale(context));

		//set proper app color
		ThemeDataSourceManager themeDataSourceManager = ThemeDataSourceManager.getInstance(context);
		Drawable drawable = mQuizProgressBar.getProgressDrawable();
		// Only the progress layer gets the theme color, so the track keeps its own look; the cast
		// expects the bar's drawable to be a LayerDrawable.
		drawable = ((LayerDrawable) drawable).findDrawableByLayerId(android.R.id.progress);
		PorterDuffColorFilter color = new PorterDuffColorFilter(
				themeDataSourceManager.secondaryColor(context), PorterDuff.Mode.SRC_IN);
		drawable.setColorFilter(color);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			// Reads mContext, which initiate sets, to pad the view below the status bar.
			int statusBarHeight = Utils.getStatusBarHeight((Activity) mContext);
			mView.setPadding(0,statusBarHeight,0,0);
		}
		return mView;
	}

	@Override
	public void setLesson(Dataunit lesson) {
		// A lesson of another type is logged and ignored, leaving the current quiz in place.
		try {
			mQuiz = (Quiz) lesson;
		} catch (ClassCastException e) {
			Log.e(TAG, "Attempted to start quiz with lesson that is not quiz");
			return;
		}

	}

	@Override
	public Dataunit getLesson() {
		return mQuiz;
	}

	public TriviaMultiChoiceQuestion[] getQuestions() {
		return mQuestions;
	}

	public void setQuestions(TriviaMultiChoiceQuestion[] questions) {
		mQuestions = questions;
	}


	public void startLoadView()
	{
		drawInitialLifes();
	}

	/**
	 * Builds two rows of hearts: an outline for each of the maximum lives and a filled one for
	 * each current life. Both rows are cleared first, so redrawing does not add duplicates.
	 */
	private void drawInitialLifes()
	{
		// The 100x100 size is overwritten just below by the dimension resources; only the 15px
		// right margin remains from this line.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(100, 100);
		lp.setMargins(0, 0, 15, 0);
		lp.width = mView.getContext().getResources().getDimensionPixelOffset(R.dimen.quiz_heart_width);
		lp.height = mView.getContext().getResources().getDimensionPixelOffset(R.dimen.quiz_heart_height);
		LinearLayout backgroundLifes = (LinearLayout) mView.findViewById(R.id.ContentQuizMaxLifesBackgroundLayout);
		LinearLayout remainingLifes = (LinearLayout) mView.findViewById(R.id.ContentQuizRemainingLifesLayout);

		backgroundLifes.removeAllViews();
		remainingLifes.removeAllViews();
		for (int i = 0; i < mQuiz.getMaxLifes(); ++i) {
			ImageView newImage = new ImageView(mView.getContext());
			newImage.setLayoutParams(lp);
			newImage.setImageResource(R.drawable.test_heart_stroke);
			backgroundLifes.addView(newImage, i);
		}
		for (int i = 0; i < mQuiz.getCurrentLifes(); ++i) {
			ImageView newImage = new ImageView(mView.getContext());
			newImage.setLayoutParams(lp);
			newImage.setImageResource(R.drawable.test_heart_filled);
			remainingLifes.addView(newImage, i);
		}
	}

	/**
	 * Returns the index of the filled heart to hide, and is called after ReduceOneLife. Left to
	 * right it uses the new count: 3 lives dropping to 2 gives index 2, the last heart. Right to
	 * left it uses max - current - 1: with max 3 and current 2 that gives 0, the first child.
	 */
	private int removeCurrentHeart() {
		return LocaleUtils.isRTL(mContext) ? mQuiz.getMaxLifes() - mQuiz.getCurrentLifes() - 1 : mQuiz.getCurrentLifes();
	}

	private void removeLifeImage() {

		LinearLayout remainingLifes = (LinearLayout) mView.findViewById(R.id.ContentQuizRemainingLifesLayout);
		final View childView = remainingLifes.getChildAt(removeCurrentHeart());

		// getChildAt returns null for an index out of range, which fails this check, so nothing
		// animates.
		if (childView instanceof ImageView){
			Animation animationHide = AnimationUtils.loadAnimation(mContext, R.anim.drop_and_fade);
			// fillAfter keeps the dropped and faded end state until onAnimationEnd hides the view
			// for good.
			animationHide.setFillAfter(true);
			animationHide.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					childView.setVisibility(View.INVISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			childView.startAnimation(animationHide);
		}
	}

	private void updateQuizProgressbar(){

		// Avoids dividing by zero when the quiz has no questions.
		if (mTotleQuestions == 0){
			return;
		}

		// Percentage of finished questions with integer division: after 1 of 3 the bar shows 33,
		// and after 3 of 3 it shows 100.
		mQuizProgressBar.setProgress((mCurrentQuestion * 100) / mTotleQuestions);
	}

	@Override
	public void initiate(Context context, IContentCallBack quizDoneCallback) {

		mContext = context;
		mQuizDoneCallback = quizDoneCallback;

		// Delayed steps run on this timer's thread and post their work back to the handler.
		// onDestroy cancels it.
		mTimer = new Timer();

		// The request runs asynchronously; the listener below drives the loading dialog and starts
		// the quiz.
		MobiLessonRequestManager.PerformGetObjectRequest(mQuiz.getID(),
				context, createGetObjectRequestListenr());
	}

	private MobiLessonRequestManager.OnRequestListener createGetObjectRequestListenr() {
		return new MobiLessonRequestManager.OnRequestListener() {

			@Override
			public void onRequestStarted() {
				startProgressLoading();
			}

			@Override
			public void onRequestFailed(int errorMessageResID) {
				hideProgressLoading();
			}

			@Override
			public void onRequestCompleted(Object response) {
				handleReceivingContentObjectData((GetObjectResponse) response);
			}
		};
	}

	private void startProgressLoading() {
		showLoadingDialog(mContext);
	}

	private void hideProgressLoading() {
		if (mProgressDialog == null) {
			return;
		}

		if (mProgressDialog.isShowing()) {
			mProgressDialog.cancel();
		}
	}

	private void handleReceivingContentObjectData(GetObjectResponse response) {

		GameQuizResponseData responseData = (GameQuizResponseData) response
				.getData();

		// Stops when the host activity is finishing, so the quiz is not built for a closing
		// screen.
		if (mContext instanceof Activity
				&& ((Activity) mContext).isFinishing()) {
			Log.e(TAG, "caller activity has already finished");
			return;
		}

		mQuiz.setCurrentLifes(responseData.getCurrentLifes());
		mQuiz.setMaxLifes(responseData.getCurrentLifes());
		mQuestions = responseData.getQuestions();

		if (mQuestions != null)
		{
			mTotleQuestions = mQuestions.length;
		}

		// With no questions a zero-length array is used, so getQuizResult never passes null
		// results.
		mQuestionResults = new QuestionResult[mQuestions != null ? mQuestions.length : 0];
		mCurrentQuestion = 0;

		// the handler is created in getView(), wait until the view exists
		while (mHandler == null) {
			try {

				Thread.sleep(100);
			} catch (InterruptedException ex) {
				Log.e(TAG, ex.getMessage());
				break;
			}
		}

		// Hearts and the first question are built on the main thread, and the loading dialog is
		// hidden only after the first question is in place.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				startLoadView();
				startQuestion();
				hideProgressLoading();
			}
		});

	}

	@SuppressWarnings("deprecation")
	public void showLoadingDialog(Context context) {

		// Each call makes a new dialog and replaces the reference, so hideProgressLoading cancels
		// only the latest one.
		mProgressDialog = new ProgressDialog(context,
				ProgressDialog.THEME_TRADITIONAL);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setTitle(context.getString(R.string.please_wait));
		mProgressDialog.setMessage(context.getString(R.string.loading));

		mProgressDialog.show();
	}

	/**
	 * Gives the current question a callback that records its result and decides the next step,
	 * then shows it as a fragment. Does nothing when there are no questions.
	 */
	private void startQuestion() {
		if (getQuestions() == null || getQuestions().length == 0)
			return;

		getQuestions()[mCurrentQuestion].initiate(new IContentCallBack() {

			@Override
			public void getLocation() {
			}

			@Override
			public void getCamera() {
			}

			@Override
			public void onSafeBack() {
			}

			@Override
			public void onPerformAction(final IData data) {

				// Shows a popup with the correct answer, as text or as an image loaded over the
				// network, plus optional feedback for a wrong answer; the result is processed only
				// when the popup is dismissed.
				AlertDialog.Builder builder = new AlertDialog.Builder(mView.getContext(), R.style.CustomPopupDialog);

				RelativeLayout dialogView = (RelativeLayout) View.inflate(mView.getContext(), R.layout.item_popup_correct_answer, null);

				final QuestionResult currQuestionResult = (QuestionResult) data;

				ImageView close_btn = (ImageView)dialogView.findViewById(R.id.popup_next_btn);
				close_btn.setRotation(LocaleUtils.getRotationFromLocale(mContext));
				// For right-to-left locales the next button is also flipped vertically, on top of
				// the locale rotation.
				close_btn.setScaleY(
						LocaleUtils.isRTL(mContext)
								? -1 : 1);

				TextView correctAnswerTV = (TextView)dialogView.findViewById(R.id.popup_correct_answer);
				if (currQuestionResult.getAnswerType() == TriviaAnswer.AnswerType.Text) {
					final String rightAnswer = mQuestions[mCurrentQuestion]
							.getRightAnswer();
					if (rightAnswer != null) {
						MultilineAutoScaleTextView correctAnswerText = new MultilineAutoScaleTextView(
								mView.getContext());
						correctAnswerText
								.setMovementMethod(new ScrollingMovementMethod());
						correctAnswerTV.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						correctAnswerTV.setText(rightAnswer);
					}
				}else if (currQuestionResult.getAnswerType() == TriviaAnswer.AnswerType.Image){

					int correctAnswerIVWidth = (int) GraphicsUtils
							.convertDpToPixel(mContext, 120);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(correctAnswerIVWidth,correctAnswerIVWidth);

					// For image answers the text view is hidden and a 120dp square network image
					// goes in at its place in the same parent, with 50dp bottom padding.
					ViewGroup dialoggedParentLayout= (ViewGroup)correctAnswerTV.getParent();
					dialoggedParentLayout.setPadding(0, 0, 0, (int)GraphicsUtils.convertDpToPixel(mContext, 50));
					int index = dialoggedParentLayout.indexOfChild(correctAnswerTV);
					correctAnswerTV.setVisibility(View.GONE);
					NetworkImageView newImageViewForCorrectAnswer = new NetworkImageView(mView.getContext());
					newImageViewForCorrectAnswer.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					newImageViewForCorrectAnswer.setImageUrl(currQuestionResult.getRightAnswerImageUrl(),
							ConnectionHandler.GetInstance(mView.getContext()).getImageLoader());
					dialoggedParentLayout.addView(newImageViewForCorrectAnswer, index, lp);


				}
				
				TextView incorrectFeedbackTV = (TextView)dialogView.findViewById(R.id.incorrect_feedback);
				final String incorrectFeedback = mQuestions[mCurrentQuestion].getIncorrectFeedback();
				
				if (incorrectFeedback != null && incorrectFeedback.length() > 0 ){
					incorrectFeedbackTV.setText(incorrectFeedback);
					incorrectFeedbackTV.setMovementMethod(new ScrollingMovementMethod());
					// The feedback fades in over one second after a one-second delay.
					AlphaAnimation alpha = new AlphaAnimation(0.0F , 1.0F );  
					alpha.setDuration(1000);
					alpha.setStartOffset(1000);
					incorrectFeedbackTV.startAnimation(alpha);
				}
				else
				{
					//setting the alpha for the incorrect feedback to be transparent
					incorrectFeedbackTV.setAlpha(0);
				}
				
				builder.setView(dialogView);
				final AlertDialog dialog = builder.create();
				
				//Make sure onDone is called however the dialog gets dismissed
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						onDone(data);
						
					}
				});
				
				close_btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						dialog.dismiss();
					}
				});
				
				dialog.show();
			}

			@Override
			public void onDone(final IData data) {
				
				// Results that arrive after the quiz has ended, or once the index is past the last
				// question, are ignored.
				if (mIsQuizDone){
					return;
				}

				if (mCurrentQuestion >= mQuestions.length) {
					return;
				}

				QuestionResult currQuestionResult = (QuestionResult) data;
				// Stored before branching, so getQuizResult includes this answer even when the
				// quiz ends right after it.
				mQuestionResults[mCurrentQuestion] = currQuestionResult;

				switch (currQuestionResult.GetState()) {
					case Wrong:
						// A wrong answer costs a life at once: the count drops and the heart
						// animates on the main thread, then nextQuestion decides whether the quiz
						// goes on.
						mHandler.post(new Runnable()
						{
							@Override
							public void run()
							{
								mQuiz.ReduceOneLife();
								removeLifeImage();
								nextQuestion();
							}
						});
						break;
					case WrongPirate:
						// A pirate answer forces the lives to -1 and ends the quiz with FailPirate
						// after the answer delay; the TimerTask runs on the timer thread, so the
						// ending is posted to the handler.
						mQuiz.setCurrentLifes(-1);
						mTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										quizDone(QuizResult.QuizResultState.FailPirate);
									}
								});
							}
						},ANSWER_DELAY_DURATION);
						break;
					case Correct:
						// A correct answer moves on after the delay; nextQuestion posts its own
						// work to the handler, so it can be called from the timer thread.
						mTimer.schedule(new TimerTask() {
							@Override
							public void run() {
								nextQuestion();
							}
						}, ANSWER_DELAY_DURATION);
						break;
					// Other states keep their stored result but do not advance the quiz.
					default:
						break;
				}
			}

			@Override
			public void onError(Exception exception) {
				// Errors from a question go straight to the host callback.
				mQuizDoneCallback.onError(exception);
				Log.e(TAG, "error in question result - "+ exception.getMessage());
			}

			@Override
			public void onHandleBackPressed() {

			}

			@Override
			public void createSingleReminder(JSONObject userdata) {
				
			}

			@Override
			public void removeSingleReminder(int reminderID, String reminderTime) {
				
			}

			@Override
			public void delayTodayReminderByDay(int reminderID,
					String reminderTime) {
				
			}
		});

		// The fragment is shown only after its callback is registered above.
		switchFragment(getQuestions()[mCurrentQuestion]);
	}

	private void nextQuestion() {
		// Posted so the index and view changes run on the main thread. Lives are checked before
		// the end of the list, so losing the last life on the last question gives
		// FailedOutOfLifes, not Success. With 3 questions, finishing the third sets the index to
		// 3, which equals the length and gives Success.
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (mIsQuizDone){return;}

				++mCurrentQuestion;
				updateQuizProgressbar();

				if (mQuiz.getCurrentLifes() <= 0) {
					quizDone(QuizResult.QuizResultState.FailedOutOfLifes);
				} else if (getQuestions().length == mCurrentQuestion) {
					quizDone(QuizResult.QuizResultState.Success);
				} else {
					startQuestion();
				}
			}
		});
	}

	private QuizResult getQuizResult(QuizResult.QuizResultState s) {

		QuizResult quiz_data = new QuizResult();
		// Passes the results array itself; unanswered slots stay null, and remaining lives can be
		// -1 after a pirate answer.
		quiz_data.setResults(mQuestionResults);
		quiz_data.setRemainingLifes(mQuiz.getCurrentLifes());
		quiz_data.setState(s);

		return quiz_data;
	}

	private void switchFragment(IKnowledgeUnit fragment) {

		// Casts mContext to FragmentActivity, so the quiz must run inside one.
		FragmentManager manager = ((FragmentActivity) mContext)
				.getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();

		// The first question replaces the holder with no transition; later ones slide in and out.
		if (mCurrentQuestion > 0) {
			transaction.setCustomAnimations(R.anim.quiz_question_in_animation, R.anim.quiz_question_out_animation);
		}

		transaction.replace(R.id.ContentQuizFragmentHolder, fragment);
		transaction.commit();
	}

	private void quizDone(QuizResult.QuizResultState s) {
		
		if (mIsQuizDone){
			return;
		}
		
		// The result is built before the flag is set and the request is sent, so it holds the
		// final lives and every stored answer.
		final QuizResult result = getQuizResult(s);
		
		mIsQuizDone = true;

		//send the result to the server
		MobiLessonRequestManager.PerformSetObjectRequest(
				mContext,
				mQuiz.getID(),result);

		FragmentManager manager = ((FragmentActivity) mContext)
				.getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		// Replaces the whole quiz layout, not only the question holder, with the result screen;
		// its onDone passes this result, not the fragment's own data, to the host callback.
		transaction.replace(R.id.ContentQuizLayout,
				QuizResultFragment.newInstance(result, mQuiz, new IContentCallBack() {

					@Override
					public void getLocation() {

					}

					@Override
					public void getCamera() {

					}

					@Override
					public void onSafeBack() {

					}

					@Override
					public void onPerformAction(IData data) {

					}

					@Override
					public void onHandleBackPressed() {

					}

					@Override
					public void onError(Exception exception) {
						mQuizDoneCallback.onError(exception);

					}

					@Override
					public void onDone(IData data) {
						mQuizDoneCallback.onDone(result);

					}

					@Override
					public void createSingleReminder(JSONObject userData) {
						
					}

					@Override
					public void removeSingleReminder(int reminderID, String reminderTime) {
						
					}

					@Override
					public void delayTodayReminderByDay(int reminderID, String reminderTime) {
						
					}
				}));
		transaction.commit();
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
		// Drops delayed steps that have not run yet, so no question change or quiz ending fires
		// from the timer after destruction.
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onGetLocation() {
		
	}

	@Override
	public void onGetCamera() {
		
	}

	@Override
	public void onOSBackBtnPressed() {
		
	}

	@Override
	public boolean shouldAllowRotation() {
		return false;
	}

	@Override
	public boolean displayActionbar() {
		return true;
	}


}
