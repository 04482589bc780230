package com.elvero.communityfirst.base.quiz.TriviaQuestion;

import com.elvero.communityfirst.base.common.IKnowledgeUnit;

/**
 * Base class for questions
 *
 */
public class Question extends IKnowledgeUnit
{
}
