/*
 * Gives each thread its own SimpleDateFormat, producing twelve-digit stamps from year to second.
 */
package eu.zentadex.code;

import java.text.SimpleDateFormat;

class DateFormatHolder extends ThreadLocal {
	protected SimpleDateFormat createDateFormat() {
		return new SimpleDateFormat("yyMMddHHmmss");
	}

	@Override
	protected Object initialValue() {
		return createDateFormat();
	}
}
