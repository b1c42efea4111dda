/*
 * Converts Date fields to and from XML date-time text for the Simple XML framework, using Util's
 * date-time parsing and formatting.
 */
package com.zenletix.zentadex.si.model.converter;

import com.zenletix.zentadex.si.client.Util;

import java.util.Date;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * A DateTime converter to read and write values of type {@link Date}.
 */
public final class DateTimeConverter implements Converter
{
	private static Date readDateTime(InputNode node) throws IllegalArgumentException
	{
		final Date result;
		try
		{
			result = Util.parseDateTime(node.getValue());
		}
		catch (IllegalArgumentException e)
		{
			// An IllegalArgumentException from parsing is rethrown unchanged, keeping its own
			// message; only other exceptions are wrapped below.
			throw e;
		}
		catch (final Exception e)
		{
			throw new IllegalArgumentException(e);
		}
		return result;
	}

	private static void writeDateTime(OutputNode node, Date value)
	{
		node.setValue(Util.formatDateTime(value));
	}

	@Override
	public final Object read(InputNode node) throws Exception
	{
		return readDateTime(node);
	}

	@Override
	public final void write(OutputNode node, Object value) throws Exception
	{
		writeDateTime(node, (Date)value);
	}
}
