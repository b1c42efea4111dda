/*
 * Holds one canonicalization or transform algorithm read from a signature: its Algorithm URI plus
 * an optional prefix list. Instances compare by value on both fields, so two entries with the same
 * URI and prefixes are equal.
 */
package eu.zentadex.xmlsignature;

public class C14nAlgorithm {
	private String name;
	/**
	 * Raw PrefixList attribute text. It is null when no InclusiveNamespaces element was found,
	 * which makes XmlDocument use the one-argument canonicalizeSubtree call.
	 */
	private String includeNamespaces;

	public C14nAlgorithm(final String name) {
		// No prefix list is given, so the plain subtree canonicalization is used.
		this(name, null);
	}

	public C14nAlgorithm(final String name, final String includeNamespaces) {
		this.name = name;
		this.includeNamespaces = includeNamespaces;
	}

	public String getName() {
		return name;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public String getIncludeNamespaces() {
		return includeNamespaces;
	}

	public void setIncludeNamespaces(final String includeNamespaces) {
		this.includeNamespaces = includeNamespaces;
	}

	@Override
    public boolean equals(final Object obj) {
	    if (this == obj)
		    return true;
	    if (obj == null)
		    return false;
	    if (getClass() != obj.getClass())
		    return false;
	    C14nAlgorithm other = (C14nAlgorithm) obj;
	    if (includeNamespaces == null) {
		    if (other.includeNamespaces != null)
			    return false;
	    } else if (!includeNamespaces.equals(other.includeNamespaces))
		    return false;
	    if (name == null) {
		    if (other.name != null)
			    return false;
	    } else if (!name.equals(other.name))
		    return false;
	    return true;
    }

	@Override
    public int hashCode() {
	    final int prime = 31;
	    int result = 1;
	    // Combines both fields with the usual 31 multiplier, with null counting as 0. This matches
	    // equals, which treats two nulls as equal.
	    result = prime * result + ((includeNamespaces == null) ? 0 : includeNamespaces.hashCode());
	    result = prime * result + ((name == null) ? 0 : name.hashCode());
	    return result;
    }

	@Override
    public String toString() {
	    return "C14nAlgorithm [name=" + name + ", includeNamespaces=" + includeNamespaces + "]";
    }

}
