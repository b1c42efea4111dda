/*
 * Public-field holder for an error reply: two integers, code and status, plus two message strings.
 */
package si.bratalix.tronpos.noprintZ.dtos;

public class BadRequestResponse {

    public int code;
    public String detailedMessage;
    public String message;
    public int status;

}
