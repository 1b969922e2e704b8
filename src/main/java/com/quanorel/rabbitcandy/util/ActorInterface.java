/*
 * Lets a container redo its layout when a child reports that its own size changed.
 */
package com.quanorel.rabbitcandy.util;

public interface ActorInterface {
	public void reSize();
}
