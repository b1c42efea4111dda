/*
 * Gives a message an identifier that can be read and replaced.
 */
package com.zenletix.zentadex.si.model;

public interface Signable
{
	String getId();
	void setId(String id);
}
