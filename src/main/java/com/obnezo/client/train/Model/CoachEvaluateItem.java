package com.obnezo.client.train.Model;

/**
 * An entry of the coachitemlist of CoachEvaluateModel and CoachEvaluateTeachearModel; no member of
 * it is used.
 */
public class CoachEvaluateItem {
}
