/*
 * Parses a signed XML message and then either fills in or checks one XML signature. The
 * constructor locates the Signature, its SignedInfo, the first Reference and the element that
 * Reference points to. processSignature then digests that element, writes or compares DigestValue,
 * canonicalizes SignedInfo and signs or verifies it with the SignatureMethod algorithm. Signing
 * also writes the signer's certificate into the message, while verifying reads the certificate
 * back and passes it to a validator first. The nodes found by the constructor are shared state
 * read by every later step, and signing changes the DOM in place.
 */
package eu.zentadex.xmlsignature;

import eu.zentadex.soap.XmlUtil;
import eu.zentadex.soap.xmlsec.XmlSecInit;
import eu.zentadex.soap.xmlsec.c14n.C14nCanonicalizer;
import eu.zentadex.soap.xmlsec.utils.DomWriter;
import eu.zentadex.exceptions.CertificateValidationException;
import eu.zentadex.exceptions.CredentialsException;
import eu.zentadex.exceptions.ObjectConversionException;
import eu.zentadex.exceptions.SignatureException;
import eu.zentadex.utils.CertificateValidator;
import eu.zentadex.utils.SignatureCredentials;
import eu.zentadex.utils.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlDocument {
	private Document document;

	/**
	 * Located once by the constructor. Later lookups search inside these nodes rather than the
	 * whole document.
	 */
	private Node signatureNode;
	private Node signedInfoNode;
	private Node referenceNode;
	private Node referencedNode;
	/**
	 * Set only on the verification path, from the certificate embedded in the message.
	 */
	private X509Certificate certificate;

	static {
		// Called once when the class loads, so it has run before any instance reaches the
		// canonicalizers.
		XmlSecInit.init();
	}

	/**
	 * Each lookup takes the first match in document order, so only the first Signature and first
	 * Reference are handled. A URI such as "#body-1" yields the id "body-1". An empty URI, a bare
	 * "#" and any URI not starting with '#' are all rejected.
	 */
	public XmlDocument(final String xmlContent) throws ObjectConversionException {
		document = DomUtils.parseXml(xmlContent);
		signatureNode = DomUtils.findElementByLocalName(document, "Signature");
		if (signatureNode == null)
			throw new ObjectConversionException("No Signature node");
		signedInfoNode = DomUtils.findElementByLocalName(signatureNode, "SignedInfo");
		if (signedInfoNode == null)
			throw new ObjectConversionException("No SignedInfo node");
		referenceNode = DomUtils.findElementByLocalName(signedInfoNode, "Reference");
		if (referenceNode == null)
			throw new ObjectConversionException("No Reference node");
		String referenceUri = DomUtils.getAttributeValue(referenceNode, "URI");
		if (referenceUri == null)
			throw new ObjectConversionException("No Reference URI defined");
		if (referenceUri.length() < 2 || referenceUri.charAt(0) != '#')
			throw new ObjectConversionException("URI reference must begin with '#'");
		String nodeId = referenceUri.substring(1);
		referencedNode = DomUtils.findElementById(document, nodeId);
		if (referencedNode == null)
			throw new ObjectConversionException("Not found node with referenced ID: " + nodeId);
	}

	/**
	 * Collects the direct Transform and CanonicalizationMethod children of context in order, each
	 * with its Algorithm URI and the PrefixList of the first InclusiveNamespaces found beneath it.
	 * A null context, as for a Reference without Transforms, gives an empty list. Other children,
	 * such as SignatureMethod or Reference, are skipped.
	 */
	private static List<C14nAlgorithm> parseTransforms(final Node context) throws SignatureException {
		List<C14nAlgorithm> result = new ArrayList<C14nAlgorithm>();
		if (context == null)
			return result;
		// context to węzeł Transforms lub SignedInfo
		NodeList tr = context.getChildNodes();
		for (int i = 0; i < tr.getLength(); i++) {
			Node t = tr.item(i);
			if ("Transform".equals(t.getLocalName()) || "CanonicalizationMethod".equals(t.getLocalName())) {
				String alg = DomUtils.getAttributeValue(t, "Algorithm");
				if (alg == null)
					throw new SignatureException("Missing Algorithm from " + t);
				Node incl = DomUtils.findElementByLocalName(t, "InclusiveNamespaces");
				String prefixes = null;
				if (incl != null) {
					prefixes = DomUtils.getAttributeValue(incl, "PrefixList");
				}
				C14nAlgorithm alg2 = new C14nAlgorithm(alg, prefixes);
				result.add(alg2);
			}
		}
		return result;
	}

	/**
	 * The mode is chosen by the credentials: non-null means sign, null means verify. Order matters
	 * here. DigestValue lies inside SignedInfo, so the reference digest must be written there
	 * before SignedInfo is canonicalized, or the signature would cover the old value.
	 */
	private void processSignature(final SignatureCredentials signCredentials, final CertificateValidator validator) throws SignatureException,
	        CertificateValidationException, CredentialsException {
		boolean sign = (signCredentials != null);
		if (!sign) {
			try {
				// In verify mode the certificate is extracted and validated before any digest
				// work. With no validator this fails at once.
				certificate = extractCertificate();
				if (validator != null)
					validator.validate(certificate);
				else
					throw new CertificateValidationException("No certificate validator given");
			} catch (CertificateValidationException e) {
				// The validator's own exception is rethrown unchanged. Extraction or parsing
				// failures are wrapped instead.
				throw e;
			} catch (Exception e) {
				throw new CertificateValidationException(e);
			}
		}

		// Oblicz skrót węzła wskazanego w Reference
		byte[] digest = computeDigest();

		Node digestValueNode = DomUtils.findElementByLocalName(referenceNode, "DigestValue");
		if (digestValueNode == null)
			throw new SignatureException("No DigestValue node");

		if (sign) {
			// When this system property is "1", the first digest byte is altered before use. The
			// three similar property checks below do the same for the other sign and verify paths.
			if ("1".equals(System.getProperty("eu.zentadex.XmlSigner.test.sign.failDigest")))
				digest[0] += 1;
			digestValueNode.setTextContent(Util.base64encode(digest));
		} else {
			if ("1".equals(System.getProperty("eu.zentadex.XmlSigner.test.verify.failDigest")))
				digest[0] += 1;
			// The values are compared as decoded bytes, so any difference in length or content
			// rejects the message.
			byte[] digestValue = Util.base64decode(digestValueNode.getTextContent());
			if (!Arrays.equals(digest, digestValue))
				throw new SignatureException("Invalid digest value of referenced content");
		}

		// Wylicz transformacje z węzła SignedInfo
		List<C14nAlgorithm> transforms = parseTransforms(signedInfoNode);

		// Wylicz kanonikalizację sekcji SignedInfo
		// Skrót podpisywany jest skrótem CanonicalizowanegoHeadera
		byte[] canonicalizedHeader = canonicalize(signedInfoNode, transforms);

		Node signatureValueNode = DomUtils.findElementByLocalName(signatureNode, "SignatureValue");
		if (signatureValueNode == null)
			throw new SignatureException("No SignatureValue node");

		if (sign) {
			// The whole canonical SignedInfo bytes are passed on. The Signature engine hashes them
			// itself with the algorithm named in SignatureMethod.
			byte[] signature = signDigest(canonicalizedHeader, signCredentials.getPrivateKey());
			if ("1".equals(System.getProperty("eu.zentadex.XmlSigner.test.sign.failSignature")))
				signature[0] += 1;
			// The certificate text is written last, after both the digest and the signature were
			// computed from the DOM.
			signatureValueNode.setTextContent(Util.base64encode(signature, false));

			insertCertificate(signCredentials.getCertificate());
		} else {
			byte[] signature = Util.base64decode(signatureValueNode.getTextContent());
			if ("1".equals(System.getProperty("eu.zentadex.XmlSigner.test.verify.failSignature")))
				signature[0] += 1;
			// Uses the certificate extracted and validated at the start of this method.
			verifySignature(canonicalizedHeader, signature, certificate);
		}
	}

	/**
	 * Passing a non-null certificate puts handleCertificate into its write mode.
	 */
	private void insertCertificate(final X509Certificate certificate) throws SignatureException {
		handleCertificate(certificate);
	}

	/**
	 * More than one algorithm is refused before any work is done. An empty list, or a null result
	 * from the canonicalizer, falls back to plain DomWriter serialization of the node. Any
	 * exception raised inside is wrapped in SignatureException.
	 */
	private static byte[] canonicalize(final Node node, final List<C14nAlgorithm> canonicalizers) throws SignatureException {
		if (canonicalizers.size() > 1)
			throw new SignatureException("Currently max 1 canonicalizer allowed");
		try {
			byte[] result = null;
			if (canonicalizers.size() == 1) {
				C14nAlgorithm alg = canonicalizers.get(0);
				C14nCanonicalizer c14n = C14nCanonicalizer.getInstance(alg.getName());
				if (alg.getIncludeNamespaces() != null) {
					result = c14n.canonicalizeSubtree(node, alg.getIncludeNamespaces());
				} else {
					result = c14n.canonicalizeSubtree(node);
				}
			}
			if (result == null) {
				// Domyślna operacja, gdy nie znaleziono zadeklarowanego kanonikalizera
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				DomWriter.write(node, bos, false);
				result = bos.toByteArray();
			}
			return result;
		} catch (Exception e) {
			throw new SignatureException(e);
		}
	}

	private byte[] signDigest(final byte[] contenToSign, final PrivateKey key) throws SignatureException, CredentialsException {
		return computeSignature(contenToSign, null, key, null);
	}

	/**
	 * A non-null key selects signing; otherwise the signature is verified against certificate. The
	 * JCA name comes from a substring of the SignatureMethod URI: "#rsa-sha256" maps to
	 * SHA256withRSA, "#rsa-sha1" maps to SHA1withRSA, and anything else is refused. Verification
	 * failures surface as SignatureException, while signing failures are reported as
	 * CredentialsException.
	 */
	private byte[] computeSignature(final byte[] contenToSign, final byte[] signature, final PrivateKey key, final X509Certificate certificate) throws SignatureException,
	        CredentialsException {
		boolean sign = (key != null);
		Node signatureMethodNode = DomUtils.findElementByLocalName(signedInfoNode, "SignatureMethod");
		if (signatureMethodNode == null)
			throw new SignatureException("No SignatureMethod node");

		String algName = DomUtils.getAttributeValue(signatureMethodNode, "Algorithm");
		final String digestAlgShort;
		if (algName.contains("#rsa-sha256")) {
			digestAlgShort = "SHA256withRSA";
		} else if (algName.contains("#rsa-sha1")) {
			digestAlgShort = "SHA1withRSA";
		} else {
			throw new SignatureException("Unsupported signature algorithm: " + algName);
		}

		final Signature dsignature;
		try {
			dsignature = Signature.getInstance(digestAlgShort);
			if (!sign) {
				dsignature.initVerify(certificate);
				dsignature.update(contenToSign);
				if (!dsignature.verify(signature))
					throw new SignatureException("Invalid signature");
				// On success the given signature bytes are returned unchanged.
				return signature;
			}
		} catch (SignatureException e) {
			throw e;
		} catch (Exception e) {
			throw new SignatureException(e);
		}
		try {
			dsignature.initSign(key);
			dsignature.update(contenToSign);
			return dsignature.sign();
		} catch (Exception e) {
			throw new CredentialsException(e);
		}
	}

	private byte[] verifySignature(final byte[] contenToSign, final byte[] signature, final X509Certificate certificate) throws SignatureException,
	        CredentialsException {
		return computeSignature(contenToSign, signature, null, certificate);
	}

	/**
	 * The argument selects the mode: null reads and returns the embedded certificate bytes, and
	 * non-null writes the certificate into the message. Reading tries BinarySecurityToken first,
	 * then X509Data/X509Certificate, and returns null if neither exists. Writing fills each of
	 * those elements that is present, plus X509SubjectName, X509IssuerName and X509SerialNumber.
	 */
	private byte[] handleCertificate(final X509Certificate certificate) throws SignatureException {
		boolean sign = certificate == null;
		try {
			Node binarySecurityTokenNode = DomUtils.findElementByLocalName(document, "BinarySecurityToken");
			if (binarySecurityTokenNode != null) {
				if (sign) {
					return Util.base64decode(binarySecurityTokenNode.getTextContent());
				} else {
					binarySecurityTokenNode.setTextContent(Util.base64encode(certificate.getEncoded(), false));
				}
			}

			Node x509DataNode = DomUtils.findElementByLocalName(document, "X509Data");
			if (x509DataNode != null) {
				Node x509CertificateNode = DomUtils.findElementByLocalName(x509DataNode, "X509Certificate");
				if (x509CertificateNode != null) {
					if (sign) {
						return Util.base64decode(x509CertificateNode.getTextContent());
					} else {
						x509CertificateNode.setTextContent(Util.base64encode(certificate.getEncoded(), false));
					}
				}
				// Read mode stops here, because the name and serial elements hold no certificate
				// bytes.
				if (sign)
					return null;
				Node x509SubjectNameNode = DomUtils.findElementByLocalName(x509DataNode, "X509SubjectName");
				if (x509SubjectNameNode != null) {
					x509SubjectNameNode.setTextContent(XmlUtil.escape(certificate.getSubjectX500Principal().getName()));
				}

				Node x509IssuerNameNode = DomUtils.findElementByLocalName(x509DataNode, "X509IssuerName");
				if (x509IssuerNameNode != null) {
					x509IssuerNameNode.setTextContent(XmlUtil.escape(certificate.getIssuerX500Principal().getName()));
				}

				Node x509SerialNumberNode = DomUtils.findElementByLocalName(x509DataNode, "X509SerialNumber");
				if (x509SerialNumberNode != null) {
					x509SerialNumberNode.setTextContent(String.valueOf(certificate.getSerialNumber()));
				}
			}
			return null;
		} catch (Exception e) {
			throw new SignatureException(e);
		}
	}

	/**
	 * Parses the bytes returned by handleCertificate as an X.509 certificate. A message with no
	 * embedded certificate raises SignatureException rather than returning null.
	 */
	private X509Certificate extractCertificate() throws SignatureException {
		byte[] certRaw = handleCertificate(null);
		if (certRaw == null)
			throw new SignatureException("No certificate in message");
		try {
			CertificateFactory instance = CertificateFactory.getInstance("X.509");
			return (X509Certificate) instance.generateCertificate(new ByteArrayInputStream(certRaw));
		} catch (Exception e) {
			throw new SignatureException(e);
		}
	}

	/**
	 * Digests the referenced element as its Reference describes. The enveloped-signature transform
	 * is taken out of the list and turned into a flag, and the remaining transforms choose the
	 * canonicalization.
	 */
	private byte[] computeDigest() throws SignatureException {
		Node transformsNode = DomUtils.findElementByLocalName(referenceNode, "Transforms");
		List<C14nAlgorithm> transforms = parseTransforms(transformsNode);

		Boolean applyEnveloped = null;
		for (Iterator<C14nAlgorithm> it = transforms.iterator(); it.hasNext();) {
			if (it.next().getName().equals("http://www.w3.org/2000/09/xmldsig#enveloped-signature")) {
				applyEnveloped = true;
				it.remove();
			}
		}
		// Without an explicit enveloped-signature transform, the Signature is still excluded when
		// it lies inside the referenced element. For example, a referenced Body containing the
		// Signature is digested without it, while a Signature beside the Body is left alone.
		if (applyEnveloped == null) {
			applyEnveloped = DomUtils.isAncestorOrSelf(referencedNode, signatureNode);
		}

		// Parent and next sibling are captured before removal so that insertBefore can restore the
		// Signature at the same position. A null sibling appends it as the last child, which is
		// where it was.
		Node parentNode = signatureNode.getParentNode();
		Node nextSiblingNode = signatureNode.getNextSibling();
		if (applyEnveloped) {
			parentNode.removeChild(signatureNode);
		}
		byte[] canonicalized = canonicalize(referencedNode, transforms);
		if (applyEnveloped) {
			parentNode.insertBefore(signatureNode, nextSiblingNode);
		}

		Node digestMethodNode = DomUtils.findElementByLocalName(referenceNode, "DigestMethod");
		if (digestMethodNode == null)
			throw new SignatureException("No DigestMethod node");

		String digestAlgName = DomUtils.getAttributeValue(digestMethodNode, "Algorithm");

		byte[] digest = null;
		// Chosen by a substring of the DigestMethod URI: one containing "#sha256" gives SHA-256,
		// one containing "#sha1" gives SHA-1, and any other URI is refused.
		if (digestAlgName.contains("#sha1")) {
			digest = Util.sha1Digest(canonicalized);
		} else if (digestAlgName.contains("#sha256")) {
			digest = Util.sha256Digest(canonicalized);
		} else {
			throw new SignatureException("Unsupported digest algorithm: " + digestAlgName);
		}
		return digest;
	}

	/**
	 * Runs the signing path and returns the whole modified document as UTF-8 text. Validation and
	 * conversion errors are mapped to this method's declared exceptions.
	 */
	public String sign(final SignatureCredentials signCredentials) throws SignatureException, CredentialsException {
		try {
			processSignature(signCredentials, null);
			return DomUtils.toXmlString(document);
		} catch (CertificateValidationException e) {
			throw new CredentialsException(e);
		} catch (ObjectConversionException e) {
			throw new SignatureException(e);
		}
	}

	/**
	 * Passes no validator, so processSignature throws CertificateValidationException before any
	 * digest check.
	 */
	public void verify() throws SignatureException, CertificateValidationException {
		verify(null);
	}

	/**
	 * Throws on the first failed check. Returning normally means the validator accepted the
	 * certificate and both the digest and the signature matched.
	 */
	public void verify(final CertificateValidator certificateValidator) throws SignatureException, CertificateValidationException {
		try {
			processSignature(null, certificateValidator);
		} catch (CredentialsException e) {
			throw new CertificateValidationException(e);
		}
	}

	public Document getDocument() {
		return document;
	}

	public Node getSignatureNode() {
		return signatureNode;
	}

	public Node getReferencedNode() {
		return referencedNode;
	}

	/**
	 * Null until verification has got past certificate extraction; the signing path never sets it.
	 */
	public X509Certificate getCertificate() {
		return certificate;
	}
}
