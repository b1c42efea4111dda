/*
 * Converts Date fields to and from XML date text for the Simple XML framework, with Util doing the
 * parsing and formatting.
 */
package com.zenletix.zentadex.si.model.converter;

import com.zenletix.zentadex.si.client.Util;

import java.util.Date;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * A Date converter to read and write values of type {@link Date}.
 */
public final class DateConverter implements Converter
{
	private static Date readDate(final InputNode node) throws IllegalArgumentException
	{
		final Date result;
		// Any exception from reading the node or from parsing is wrapped in an
		// IllegalArgumentException, so callers see a single exception type for bad input.
		try
		{
			result = Util.parseDate(node.getValue());
		}
		catch (final Exception e)
		{
			throw new IllegalArgumentException(e);
		}

		return result;
	}

	private static void writeDate(final OutputNode node, final Date value)
	{
		node.setValue(Util.formatDate(value));
	}

	@Override
	public final Object read(final InputNode node) throws Exception
	{
		return readDate(node);
	}

	@Override
	public final void write(final OutputNode node, final Object value) throws Exception
	{
		writeDate(node, (Date)value);
	}
}
