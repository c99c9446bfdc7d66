package com.bririrex.game.interf;

/**
 * Handed to the channel's exiter; without one, only onNo3rdExiterProvide is called.
 */
public interface SGExitCallbackInf {
	/** The channel has no exit screen: the game shows its own. */
	void onNo3rdExiterProvide();

	/** The user confirmed the channel's exit screen. */
	void onExit();
}
