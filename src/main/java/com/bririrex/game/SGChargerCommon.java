package com.bririrex.game;

import com.bririrex.game.interf.SGChargerInf;

/**
 * Base of a channel's charger (<CHANNEL>Charger).
 */
public abstract class SGChargerCommon implements SGChargerInf {
}
