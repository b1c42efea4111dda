/*
 * A message header holding a UUID and a timestamp, each written through its own converter.
 * Constructors fill in a random UUID and the current time when these are not given. A text
 * timestamp is parsed by Util.parseDateTime.
 */
package com.zenletix.zentadex.si.model;

import com.zenletix.zentadex.si.client.Util;
import com.zenletix.zentadex.si.model.converter.DateTimeConverter;
import com.zenletix.zentadex.si.model.converter.UuidConverter;

import java.util.Date;
import java.util.UUID;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.convert.Convert;

@Root
@Order(elements = { "MessageID", "DateTime" })
public class Header {

	@Element(name = "MessageID", required = true)
	@Convert(UuidConverter.class)
	private UUID uuid;

	@Element(name = "DateTime", required = true)
	@Convert(DateTimeConverter.class)
	private Date dateTime;

	// Chains through a random UUID and then the current Date, so every default header gets a new
	// message ID and its creation time.
	public Header() {
		this(UUID.randomUUID());
	}

	public Header(UUID messageId) {
		this(messageId, new Date());
	}

	public Header(UUID messageId, String dateTimeText) throws IllegalArgumentException {
		this(messageId, Util.parseDateTime(dateTimeText));
	}

	public Header(UUID messageId, Date dateTime) {
		super();
		this.uuid = messageId;
		this.dateTime = dateTime;
	}

	public Date getDateTime() {
		return dateTime;
	}

	public UUID getMessageID() {
		return uuid;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	public void setMessageID(UUID messageID) {
		this.uuid = messageID;
	}

}
