package com.nearme.game.sdk.callback;

/** Stand-in for the Oppo game centre's exit callback. */
public interface GameExitCallback {
	void exitGame();
}
