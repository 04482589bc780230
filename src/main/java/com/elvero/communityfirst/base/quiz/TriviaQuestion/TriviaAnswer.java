/*
 * Describes one answer choice by its id, its text and an optional image URL, and records whether
 * the choice is shown as text or as an image.
 */
package com.elvero.communityfirst.base.quiz.TriviaQuestion;

import com.elvero.communityfirst.base.common.IData;
import com.elvero.communityfirst.base.utils.StringUtils;

/**
 * Answer entity
 *
 */
public class TriviaAnswer implements IData
{
	private String mAnswerText;
	private String mImageUrl;
	private int mAnswerId;
	private AnswerType mType;
	
	public enum AnswerType
	{
		Text, Image,
	}
	
	public TriviaAnswer( String answerText, String answerImageUrl, int answerId )
	{
		mAnswerText = answerText;
		mImageUrl = answerImageUrl;
		mAnswerId = answerId;
		// The type is fixed here from the image URL: Text when StringUtils.IsNullOrEmpty reports
		// it missing, otherwise Image. A later setImageUrl leaves the type unchanged.
		mType = StringUtils.IsNullOrEmpty( mImageUrl ) ? AnswerType.Text : AnswerType.Image;
	}
	
	public String getAnswerText()
	{
		return mAnswerText;
	}
	
	public void setAnswerText( String answerText )
	{
		this.mAnswerText = answerText;
	}
	
	public int getAnswerId()
	{
		return mAnswerId;
	}
	
	public void setAnswerId( int answerId )
	{
		this.mAnswerId = answerId;
	}

	public AnswerType getType()
	{
		return mType;
	}

	public void setType( AnswerType type )
	{
		this.mType = type;
	}

	public String getImageUrl()
	{
		return mImageUrl;
	}

	public void setImageUrl( String imageUrl )
	{
		this.mImageUrl = imageUrl;
	}
}
