package eu.zentadex.soap;

import eu.zentadex.exceptions.CertificateValidationException;
import eu.zentadex.exceptions.SignatureException;
import com.zenletix.zentadex.si.client.CertificateValidator;
import com.zenletix.zentadex.si.client.PKIXCertificateValidator;
import com.zenletix.zentadex.si.client.Util;

import java.io.ByteArrayInputStream;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>XML signature verifier for Zentadex SOAP documents. Supports only a limited subset of XML DSig, parsed with
 * regular expressions: a single &lt;Signature&gt; block, an RSA signature with SHA-256 over the SignedInfo, a
 * SHA-256 digest of the referenced element and the certificate taken from &lt;X509Certificate&gt;.</p>
 */
public class XmlSignatureVerifier {
	private static final Pattern signatureValuePattern = Pattern.compile("<SignatureValue>(.*)</SignatureValue>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
	private static final Pattern certificatePattern = Pattern.compile("<X509Certificate>(.*)</X509Certificate>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
	private static final Pattern signedInfoPattern = Pattern.compile("(<SignedInfo>.*</SignedInfo>)", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
	private static final Pattern referenceIdPattern = Pattern.compile("<Reference URI=\"#([^\"]+)\"", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
	private static final Pattern digestValuePattern = Pattern.compile("<DigestValue>(.*)</DigestValue>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
	private static final Pattern signatureBlockPattern = Pattern.compile("(.*)(<Signature\\s+[^>]*>.*</Signature\\s*>)(.*)", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);


	private static String extractElementById(String xml, String id) throws SignatureException {
		// Find starting tag containing specific id
		Pattern p1 = Pattern.compile("<([a-zA-Z0-9:]+)\\s+[^>]*?((?i)id\\s*=\\s*\"" + Pattern.quote(id) + "\".*?)", Pattern.DOTALL);
		Matcher m1 = p1.matcher(xml);
		if (m1.find()) {
			// Find entire element
			String tag = m1.group(1);
			Pattern p2 = Pattern.compile("<(/?)" + Pattern.quote(tag) + "(\\s[^>]*)?>", Pattern.DOTALL);
			Matcher m2 = p2.matcher(xml);
			m2.region(m1.start(), xml.length());
			int depth = 0;
			while (m2.find()) {
				if (m2.group(1).length() > 0) depth--;
				else if (!m2.group().endsWith("/>")) depth++;
				if (depth == 0) return xml.substring(m1.start(), m2.end());
			}
			throw new SignatureException("Cannot find contents of the tag with ID=" + id);
		}
		throw new SignatureException("Cannot find tag with ID=" + id);
	}


	/**
	 * Create Java X509Certificate from X.509 certificate in XML format.
	 * @param xml XML containing an &lt;X509Certificate&gt; node
	 * @return Java X509Certificate object
	 * @throws IllegalArgumentException Declared for callers; parsing problems are reported as CertificateValidationException
	 * @throws CertificateValidationException If the xml does not contain certificate data or parsing fails in any way
	 */
	public static X509Certificate parseCertificate(String xml) throws IllegalArgumentException, CertificateValidationException {
		Matcher cm = certificatePattern.matcher(xml);
		if (cm.find()) {
			// Create base64 decoded certificate
			try {
				byte[] derCert = Util.base64decode(cm.group(1));
				return (X509Certificate)CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(derCert));
			} catch (Exception ex) {
				throw new CertificateValidationException("Cannot create certificate from given binary data: " + ex.getMessage(), ex);
			}
		} else {
			throw new CertificateValidationException("Cannot find X509Certificate node");
		}
	}


	/**
	 * Verify signature present in XML. Method will find signature block from given document and verify it's content.
	 * If optional CertificateValidator is given, it will be used to validate certificate used in XML-DSIG block;
	 * without one the certificate must chain to the default trust store.
	 * @param xml XML signed document (raw)
	 * @param certificateValidator Optional CertificateValidator
	 * @throws SignatureException If we find signature problems
	 * @throws CertificateValidationException If certificate given by signature does not validate
	 */
	public static void verify(String xml, CertificateValidator certificateValidator) throws CertificateValidationException, SignatureException {
		try {
			String signatureBlock[] = extractSignatureBlock(xml);
			String signature = signatureBlock[0];
			String message = signatureBlock[1];

			// Attributes collected from the signed message, plus the XML DSig namespace for SignedInfo
			final String XDSIG_NS = "xmlns=\"http://www.w3.org/2000/09/xmldsig#\"";
			Collection<String> attributes = XmlUtil.getAttributes(signatureBlock[1]);
			Collection<String> signedInfoAttributes = new TreeSet<String>(attributes);
			signedInfoAttributes.add(XDSIG_NS);

			// Canonize the SignedInfo in Signature block
			String normalizedSignedInfo = XmlUtil.canonicalize(extractSignedInfo(signature), signedInfoAttributes);

			// Certificate from the Signature block, validated by the given or the default validator
			X509Certificate certificate = parseCertificate(signature);
			if (certificateValidator != null) certificateValidator.validate(certificate);
			else new PKIXCertificateValidator().validate(certificate);

			// Verify signature
			Signature sig;
			sig = Signature.getInstance("SHA256withRSA");
			sig.initVerify(certificate);
			sig.update(normalizedSignedInfo.getBytes("UTF-8"));

			if (!sig.verify(extractSignatureValue(signature))) {
				throw new SignatureException("Invalid signature");
			}

			// Verify digest value
			String refId = extractReferenceId(signature);
			String normalizedXml = XmlUtil.canonicalize(extractElementById(message, refId), attributes);
			byte[] computedDigestValue = Util.sha256Digest(normalizedXml.getBytes("UTF-8"));
			byte[] expectedDigestValue = extractDigestValue(signature);
			if (!Arrays.equals(computedDigestValue, expectedDigestValue)) {
				throw new SignatureException(MessageFormat.format("Invalid digest value for reference \"{0}\"", refId));
			}
		} catch (CertificateValidationException ex) {
			throw ex;
		} catch (SignatureException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new SignatureException(ex.getMessage(), ex);
		}
	}


	/**
	 * Extract &lt;SignedInfo&gt; node from XML fragment that has to contain something like
	 * &lt;Signature&gt;...&lt;SignedInfo&gt;...&lt;/SignedInfo&gt;...&lt;/Signature&gt;
	 * @param xml XML document
	 * @return SignedInfo node as string if it exists in given input
	 * @throws SignatureException If <tt>xml</tt> does not contain requested information
	 */
	public static String extractSignedInfo(String xml) throws SignatureException {
		Matcher sm = signedInfoPattern.matcher(xml);
		if (sm.find()) {
			return sm.group(1);
		} else {
			throw new SignatureException("Cannot find SignedInfo node");
		}
	}


	/**
	 * Extract Reference URI from XMLDSIG block. Lives in /Signature/SignedInfo/Reference/URI and MUST start with
	 * hash &quot;#&quot; sign.
	 * @param xml XML document (most probably SOAP request or response)
	 * @return Reference URI without hash &quot;#&quot; sign
	 * @throws SignatureException If there is no reference id found in given document
	 */
	public static String extractReferenceId(String xml) throws SignatureException {
		Matcher sm = referenceIdPattern.matcher(xml);
		if (sm.find()) {
			return sm.group(1);
		} else {
			throw new SignatureException("Cannot find Reference ID");
		}
	}


	/**
	 * Extract decoded bytes of /Signature/SignatureValue node. If we cannot find it, SignatureException will be thrown
	 * @param xml XML fragment containing /Signature/SignatureValue as direct child 
	 * @return Decoded signature value
	 * @throws SignatureException In case we cannot find such node
	 * @throws IllegalArgumentException In case we cannot decode base64 content
	 */
	public static byte[] extractSignatureValue(String xml) throws SignatureException {
		Matcher sm = signatureValuePattern.matcher(xml);
		if (sm.find()) {
			return Util.base64decode(sm.group(1));
		} else {
			throw new SignatureException("Cannot find SignatureValue node");
		}
	}


	/**
	 * Extract decoded bytes of /Signature/SignedInfo/Reference/DigestValue node. If we cannot find it, SignatureException will be thrown
	 * @param xml XML fragment containing /Signature/SignedInfo/Reference/DigestValue as direct child 
	 * @return Decoded digest value
	 * @throws SignatureException In case we cannot find such node
	 * @throws IllegalArgumentException In case we cannot decode base64 content
	 */
	public static byte[] extractDigestValue(String xml) throws SignatureException {
		Matcher sm = digestValuePattern.matcher(xml);
		if (sm.find()) {
			return Util.base64decode(sm.group(1));
		} else {
			throw new SignatureException("Cannot find DigestValue node");
		}
	}


	/**
	 * &lt;Signature ...&gt; block may be present in the document that will be verified, this method will extract it
	 * from given XML
	 * @param xml String containing XML document with possible Signature block
	 * @return Array of two strings: Signature block and message that was signed - must have form: [signedBlock, xml]
	 * @throws SignatureException In case we cannot find such node
	 */
	public static String[] extractSignatureBlock(String xml) throws SignatureException {
		Matcher sm = signatureBlockPattern.matcher(xml);
		if (sm.find()) {
			return new String[] {sm.group(2), sm.group(1) + sm.group(3)};
		} else {
			throw new SignatureException(MessageFormat.format("Cannot find Signature block: [{0}]", xml));
		}
	}


	/**
	 * Cut the signature block from given xml
	 * @param xml String containing XML document with possible Signature block
	 * @return String XML without signature block. Returns the xml unchanged in case there was no signature block
	 */
	public static String removeSignature(String xml) {
		Matcher sm = signatureBlockPattern.matcher(xml);
		if (sm.find()) {
			return sm.group(1) + sm.group(3);
		} else {
			return xml;
		}
	}


	/**
	 * Check if there is signature in given document or not
	 * @param xml String containing XML document with possible Signature block
	 * @return True in case there was a signature block, False otherwise
	 */
	public static boolean hasSignature(String xml) {
		return xml != removeSignature(xml);
	}
}
