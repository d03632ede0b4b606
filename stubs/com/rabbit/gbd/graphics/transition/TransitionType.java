package com.rabbit.gbd.graphics.transition;

/** Stand-in for the engine's screen transitions. */
public enum TransitionType
{
    FadeInFromBlack, FadeOutToBlack
}
