/*
 * Maps the XML text "1" and "0" to Boolean true and false for the Simple XML framework, and writes
 * them back the same way. A null value passes through as null in both directions.
 */
package com.zenletix.zentadex.si.model.converter;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * A Boolean converter to read and write values of type {@link Boolean}.
 */
public final class BooleanConverter implements Converter
{
	private static Boolean readBoolean(final InputNode node) throws IllegalArgumentException
	{
		final String s;
		try
		{
			s = node.getValue();
		}
		catch (final Exception e)
		{
			throw new IllegalArgumentException(e);
		}
		final Boolean result;
		// Only the exact text "1" or "0" is accepted; anything else, such as "true" or " 1",
		// throws with the bad text in the message.
		if (s == null)
			result = null;
		else if ("0".equals(s))
			result = Boolean.FALSE;
		else if ("1".equals(s))
			result = Boolean.TRUE;
		else
			throw new IllegalArgumentException("Not a boolean value: " + s);
		return result;
	}

	private static void writeBoolean(final OutputNode node, final Boolean value)
	{
		node.setValue(value == null ? null : value.booleanValue() ? "1" : "0");
	}

	@Override
	public final Object read(final InputNode node) throws Exception
	{
		return readBoolean(node);
	}

	@Override
	public final void write(final OutputNode node, final Object value) throws Exception
	{
		writeBoolean(node, (Boolean)value);
	}
}
