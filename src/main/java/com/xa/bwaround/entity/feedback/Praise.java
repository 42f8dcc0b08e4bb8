package com.xa.bwaround.entity.feedback;

/**
 * 赞
 */
public class Praise extends Feedback {
}
