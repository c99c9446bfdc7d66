package com.bririrex.game.model;

/**
 * The features a channel may offer through SGGameProxy.handle.
 */
public enum InterType {
	/**
	 * Handed to the channel unchanged; a channel without SGQQInter ignores every type.
	 */
	SHARE_QQ, SHARE_QZONE, ADD_FRIEND, BIND_GROUP, CHECK_BIND_GROUP, UNBIND_GROUP, JOIN_GROUP,
	CHECK_JOIN_GROUP, BULUO, OPEN_VIP, QQ_AUTHORIZATION, GET_USERINFO_VIP, VIP_LEVEL_UP, NIGHT_PUSH,
	OPEN_NAVERCAFE, SET_CART
}
