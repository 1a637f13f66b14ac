package com.common;

/**
 * Implemented by the store chat list. The push service calls getStoreMessage when a store message
 * has been stored, so the list reloads.
 */
public interface StoreInterface {
	void getStoreMessage();
}
