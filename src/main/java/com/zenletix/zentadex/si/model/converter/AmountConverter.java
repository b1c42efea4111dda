/*
 * Converts Double fields to and from XML text for the Simple XML framework. Both directions are
 * handed to Util's amount parsing and formatting, so the text form of amounts is decided there.
 */
package com.zenletix.zentadex.si.model.converter;

import com.zenletix.zentadex.si.client.Util;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * An Amount converter to read and write values of type {@link Double}.
 */
public final class AmountConverter implements Converter
{
	private static Double readAmount(final InputNode node) throws IllegalArgumentException
	{
		final Double result;
		// Any failure from reading the node or from parsing, checked or not, reaches the caller as
		// an IllegalArgumentException with the original exception as its cause.
		try
		{
			result = Util.parseAmount(node.getValue());
		}
		catch (final Exception e)
		{
			throw new IllegalArgumentException(e);
		}
		return result;
	}

	private static void writeAmount(final OutputNode node, final Double value)
	{
		node.setValue(Util.formatAmount(value));
	}

	@Override
	public final Object read(final InputNode node) throws Exception
	{
		return readAmount(node);
	}

	@Override
	public final void write(final OutputNode node, final Object value) throws Exception
	{
		writeAmount(node, (Double)value);
	}
}
