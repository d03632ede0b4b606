package com.rabbit.gbd.graphics.transition;

/** Stand-in for the engine's transition call-backs. */
public interface TransitionListener
{
    void onTransitionStart();

    void onTransitionEnd();
}
