/*
 * Holds one question's id, text and image URL, filled from a JSON object, and builds the vertical
 * view that shows the text above the image. getView decides, by which of the two strings are
 * present, how the space is split through layout weights.
 */
package com.elvero.communityfirst.base.quiz.TriviaQuestion;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.elvero.communityfirst.app.R;
import com.elvero.communityfirst.base.common.IData;
import com.elvero.communityfirst.base.networking.ConnectionHandler;
import com.elvero.communityfirst.base.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TriviaQuestionData implements IData
{

	public enum QuestionType
	{
		Text,Image,TextAndImage
	}

	private int mId;
	private String mQuestionText;
	private QuestionType mType;
	private String mQuestionUrl;


	public int getId()
	{
		return mId;
	}

	public void setId( int mId )
	{
		this.mId = mId;
	}

	public String getQuestionText()
	{
		return mQuestionText;
	}

	public void setQuestionText( String text )
	{
		this.mQuestionText = text;
	}

	public QuestionType getType()
	{
		return mType;
	}

	public void setType( QuestionType type )
	{
		this.mType = type;
	}

	public void SetFromJson( JSONObject json ) throws JSONException
	{
		// The id is read with getInt, so a missing or non-numeric id throws JSONException. Text
		// and fileurl are read with optString, which gives an empty string for a missing key, and
		// getView then treats that part as absent.
		mId = json.getInt( "id" );
		mQuestionText = json.optString( "text" );
		mQuestionUrl = json.optString( "fileurl" );
	}
	
	public View getView( Context context )
	{
		LinearLayout layout = new LinearLayout( context );
		// Counts the weighted children and becomes the weight sum. Text alone gives 1 with the
		// text weighted; text and image give 1 with only the image weighted, so the text keeps its
		// wrapped height; neither gives 0 and an empty layout.
		int elements = 0;
		
		if( !StringUtils.IsNullOrEmpty( mQuestionText ) )
		{
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
			if( StringUtils.IsNullOrEmpty( mQuestionUrl ) )
			{
				textParams.weight = 1;
				elements++;
			}
			
			TextView textView = new TextView( context );
			textView.setTextSize( TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension( R.dimen.content_quiz_text_size ) );
			textView.setGravity( Gravity.CENTER );
			textView.setText( mQuestionText );
			textView.setLayoutParams( textParams );
			
			
			layout.addView( textView );
		}
		
		if( !StringUtils.IsNullOrEmpty( mQuestionUrl ) )
		{
			int height = (int) context.getResources().getDimension( R.dimen.question_image_height );
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, height );
			p.gravity = Gravity.CENTER;
			int margin = (int) context.getResources().getDimension( R.dimen.question_image_left_right_margins );
			p.setMargins( margin, margin , margin, margin );
			elements++;
			p.weight = 1;
			
			NetworkImageView image = new NetworkImageView( context );
			image.setDefaultImageResId( R.drawable.test_loader );
			image.setLayoutParams( p );
			image.setImageUrl( mQuestionUrl, ConnectionHandler.GetInstance( context ).getImageLoader() );
			
			
			layout.addView( image );
		}
		
		layout.setWeightSum( elements );
		layout.setOrientation( LinearLayout.VERTICAL );
		return layout;
	}
}
