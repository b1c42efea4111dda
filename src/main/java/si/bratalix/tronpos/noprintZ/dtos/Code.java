/*
 * Public-field holder for two item code strings, eAN and internal.
 */
package si.bratalix.tronpos.noprintZ.dtos;

public class Code {

    public String eAN;
    public String internal;

}
