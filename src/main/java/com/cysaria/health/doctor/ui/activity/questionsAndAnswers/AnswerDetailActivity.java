package com.cysaria.health.doctor.ui.activity.questionsAndAnswers;

/**
 * 回答详情 as opened from "my answers" and the old question screen: the same screen as
 * NewAnswerDetailActivity.
 */
public class AnswerDetailActivity extends NewAnswerDetailActivity {
}
