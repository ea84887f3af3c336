package com.baidu.gamesdk;

/** Stand-in for Baidu's game SDK exit listener: called when the player confirms the exit. */
public interface OnGameExitListener {
    void onGameExit();
}
