package com.eltator.mobile.base;

/**
 * Told whether the user has done the survey.
 */
public interface SurveyListener {
    void surveyResult(boolean done);
}
