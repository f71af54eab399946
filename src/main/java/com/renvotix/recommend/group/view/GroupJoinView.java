package com.renvotix.recommend.group.view;

/**
 * Told of the outcome of joining a group; it has no callbacks yet.
 */
public interface GroupJoinView {
}
