/*
 * Builds an XML pull parser and splits a fixed XML string into successive chunks that end with a
 * closing upg tag.
 */
package si.bratalix.serviceobjects;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MyParser {
	private XmlPullParserFactory xmlFactoryObject; 
	private XmlPullParser xmlParser;
	
	/**
	 * If parser creation fails, the stack trace is printed and both fields stay null.
	 */
	public MyParser() {
		try {
            xmlFactoryObject = XmlPullParserFactory.newInstance();
            xmlParser = xmlFactoryObject.newPullParser();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
	}
	
	public void  Parse()
	 {
		try {
		 // The XML is inline and holds two upg records inside a data element.
		 String inputXML = "<package><metadata><date>2014-08-01T16:10:23.360</date>" +
		 		"<tokenId>00000000-0000-0000-0000-000000000000</tokenId><rowChId>0</rowChId>" +
		 		"<packOrderID>0</packOrderID><packageType>0</packageType></metadata><data><upg>" +
		 		"<RowGuidUpg>D2035603-5C01-E211-9AEF-005056904834</RowGuidUpg><RecID>1.430000000000000e+002</RecID>" +
		 		"<upgName><![CDATA[ enable all constraints]]></upgName><upgType>0</upgType>" +
		 		"<upgScript><![CDATA[gdgsd]]></upgScript><Cryp>1</Cryp><Active>1</Active><ProgramVersion>2</ProgramVersion>" +
		 		"<ServerScr>1</ServerScr><ClientScr>0</ClientScr><SystemDate><![CDATA[ 2012-09-18T08:42:28.917]]></SystemDate></upg>" +
		 		"<upg><RowGuidUpg>drugi</RowGuidUpg><RecID>1.430000000000000e+002</RecID>" +
		 		"<upgName><![CDATA[ enable all constraints]]></upgName><upgType>0</upgType>" +
		 		"<upgScript><![CDATA[gdgsd]]></upgScript><Cryp>1</Cryp><Active>1</Active><ProgramVersion>2</ProgramVersion>" +
		 		"<ServerScr>1</ServerScr><ClientScr>konec drugega</ClientScr><SystemDate><![CDATA[ 2012-09-18T08:42:28.917]]></SystemDate></upg>" +
		 		"</data></package>";
		//<data><upg><...></upg><upg><..></upg></data>

		 inputXML = inputXML.substring(203, 980);
		 // The substring call keeps characters 203 through 979 of the original string, and the
		 // loop works on this slice.
		 String newString = inputXML;


		 // The loop runs while the text still contains "upg" anywhere, including inside tag names
		 // or values.
		 while (newString.contains("upg"))
		 {
			 String theEndString = "</" + "upg" + ">"; 

			 // If "</upg>" is found at index 300, i is 306, so the chunk is characters 0 to 305
			 // and the rest starts at 306. If it is not found, indexOf gives -1 and i is 5.
			 int i = newString.indexOf(theEndString ) + theEndString.length();

			 String stringObj = newString.substring(0, i);
			 newString = newString.substring(i);


		 }
		} catch (Exception e) {
			e.printStackTrace();
		}

	 }
	
}
