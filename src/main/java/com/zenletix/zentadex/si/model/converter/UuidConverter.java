/*
 * Converts UUID fields to and from their standard string form for the Simple XML framework, and
 * writes null for a null value.
 */
package com.zenletix.zentadex.si.model.converter;

import java.util.UUID;

import org.simpleframework.xml.convert.Converter;
import org.simpleframework.xml.stream.InputNode;
import org.simpleframework.xml.stream.OutputNode;

/**
 * A UUID converter to read and write values of type {@link UUID}.
 */
public final class UuidConverter implements Converter
{
	private static UUID readUuid(InputNode node) throws IllegalArgumentException
	{
		final UUID result;
		try
		{
			result = UUID.fromString(node.getValue());
		}
		catch (IllegalArgumentException e)
		{
			// The IllegalArgumentException for a malformed UUID string passes through as is; other
			// failures, such as a null node value, are wrapped.
			throw e;
		}
		catch (final Exception e)
		{
			throw new IllegalArgumentException(e);
		}
		return result;
	}

	private static void writeUuid(OutputNode node, UUID value)
	{
		node.setValue(value != null ? value.toString() : null);
	}

	@Override
	public final Object read(InputNode node) throws Exception
	{
		return readUuid(node);
	}

	@Override
	public final void write(OutputNode node, Object value) throws Exception
	{
		writeUuid(node, (UUID)value);
	}
}
