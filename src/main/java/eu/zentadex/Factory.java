package eu.zentadex;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Common code for every Zentadex factory
 */
public abstract class Factory {
	private static Map<String, Factory> factories = new HashMap<String, Factory>();
	private String                      countryCode;


	protected Factory(final String countryCode) {
		this.countryCode = normalize(countryCode);
	}


	protected static String normalize(final String countryCode) {
		return countryCode.toUpperCase();
	}


	protected static void register(final Factory factory) {
		synchronized (Factory.factories) {
			String countryCode = factory.getCountryCode();
			if (!factories.containsKey(countryCode)) {
				factories.put(countryCode, factory);
			}
		}
	}


	/**
	 * Get set of county codes for which we have implementation in this installation.
	 * Ie. which we know and thus can use in method <tt>getInstance</tt>. User should know that
	 * returned set is a snapshot and other threads may add country codes later so it is not guaranteed that country code returned by
	 * this method will be known to <tt>getInstance</tt>. But this method will never remove any
	 * country code from set.
	 * @return Set of known country codes
	 */
	public static Set<String> foundCountryCodes() {
		synchronized (Factory.factories) {
			return Collections.unmodifiableSet(new HashSet<String>(Factory.factories.keySet()));
		}
	}


	/**
	 * Get zentadex factory instance for given country code. The factory class is looked up as
	 * <tt>eu.zentadex.&lt;country code&gt;.model.Factory</tt> and registered on first use.
	 * @param countryCode Country code (case insensitive)
	 * @return Country specific factory for zentadex objects
	 * @throws IllegalArgumentException If factory for given country code cannot be found
	 */
	public static Factory getInstance(final String countryCode) throws IllegalArgumentException {
		String normalizedCC = normalize(countryCode);
		Factory f;
		synchronized (Factory.factories) {
			f = Factory.factories.get(normalizedCC);
			if (f == null) {
				try {
					f = (Factory)Class.forName("eu.zentadex." + normalizedCC.toLowerCase() + ".model.Factory").newInstance();
					register(f);
				} catch (Exception ex) {
					throw new IllegalArgumentException(MessageFormat.format("Could not found Zentadex Factory for country code '{0}'", normalizedCC));
				}
			}
		}
		return f;
	}


	/**
	 * Return country code of this factory.
	 * @return Country code of this factory
	 */
	public String getCountryCode() {
		return this.countryCode;
	}
}
