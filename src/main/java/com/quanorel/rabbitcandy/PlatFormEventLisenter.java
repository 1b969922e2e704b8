/*
 * Empty marker type passed to showDialog; it declares no methods.
 */
package com.quanorel.rabbitcandy;

public interface PlatFormEventLisenter {
}
