/*
 * Reads the text content of an EchoResponse element in the f73 namespace; getValue returns that
 * text.
 */
package eu.zentadex.hr.model.internal;

import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "EchoResponse")
@Namespace(reference = "http://www.apis-it.hr/fin/2012/types/f73")
public class EchoResponse {

    @Text
    private String value;

    public String getValue() {
        return value;
    }
}
