package com.zenletix.zentadex.si.client;

import com.zenletix.zentadex.si.exceptions.CommunicationException;
import com.zenletix.zentadex.si.exceptions.InternalServiceException;
import com.zenletix.zentadex.si.exceptions.RequestMessageException;
import com.zenletix.zentadex.si.exceptions.ResponseMessageException;
import com.zenletix.zentadex.si.intern.SignedSoapClient;
import com.zenletix.zentadex.si.model.BusinessPremiseRequest;
import com.zenletix.zentadex.si.model.BusinessPremiseResponse;
import com.zenletix.zentadex.si.model.InvoiceRequest;
import com.zenletix.zentadex.si.model.InvoiceResponse;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * This class is the main entry point to Zentadex-Core API.
 *
 */
public class ZentadexClient {
  /**
   * Chosen once in the constructor, DEMO or full; every public operation delegates to this
   * instance.
   */
  private SignedSoapClient client;

  /**
   * Must match "DEMO:[01]"; the character after the colon switches DEMO mode, here '0', so isDemo
   * returns false.
   */
  private static final String DEMO_MAGIC = "DEMO:0";

  /**
   * Url of test operational environment.
   */
  public final static URL TEST_URL;

  /**
   * Url of production operational environment.
   */
  public final static URL PRODUCTION_URL;

  static {
    // A static initializer cannot throw a checked exception, so it is rethrown unchecked; both
    // finals must be assigned or the class fails to load.
    try {
      TEST_URL = new URL("https://blagajne-test.fu.gov.si:9002/v1/cash_registers");
      PRODUCTION_URL = new URL("https://blagajne.fu.gov.si:9003/v1/cash_registers");
    } catch (MalformedURLException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Creates an instance of this class. Production url is set internally.
   *
   * @param params security parameters
   */
  public ZentadexClient(SecurityParameters params) {
    // Defaults to the production endpoint, so in DEMO mode this constructor always fails.
    this(PRODUCTION_URL, params);
  }

  /**
   * Creates an instance of this class.
   *
   * It is mandatory to use test url when testing against the test operational environment.
   * In DEMO mode the production url is rejected.
   *
   * @param url URL
   * @param params security parameters
   */
  public ZentadexClient(URL url, SecurityParameters params) {
    // The DEMO client is built and the warning printed before the URL check, so a production URL
    // still ends in IllegalArgumentException afterwards.
    if (isDemo()) {
      this.client = new SignedSoapClient(url, params);
      System.err.println("*** WARNING *** " + "This is a DEMO version of Zentadex-Core API! It runs exactly the same complexity of operations as the full one, communicates with the service and emulates the answers. DO NOT USE IT IN PRODUCTION!");

      // URL.equals may resolve host names, so this comparison can block on DNS.
      if (url.equals(PRODUCTION_URL)) {
        throw new IllegalArgumentException("This is a DEMO version of Zentadex-Core API! It runs exactly the same complexity of operations as the full one, communicates with the service and emulates the answers. DO NOT USE IT IN PRODUCTION!");
      }
    } else {
      this.client = new SignedSoapClient(url, params);
    }
    // Every new client starts with 3000 ms, i.e. 3 seconds, for both timeouts in either mode; the
    // setters can change them later.
    client.setConnectTimeout(3000);
    client.setReadTimeout(3000);
  }

  /**
   * Usually you don't want to use the DEMO mode in production.
   *
   * @return true if DEMO mode is turned on
   */
  public static boolean isDemo() {
    // Guards the constant's format so that charAt(5) always reads the mode digit.
    if (!DEMO_MAGIC.matches("DEMO:[01]")) {
      throw new IllegalArgumentException("Invalid DEMO_MAGIC");
    }

    // Index 5 is the character right after "DEMO:".
    return DEMO_MAGIC.charAt(5) == '1';
  }

  /**
   * Sends echo message to the service. Can be used to test for connectivity.
   *
   * @param request message to be sent to the server and expected to be echoed
   * @return echo confirmation
   * @throws CommunicationException if message cannot be sent or received
   */
  public String echo(String request) throws CommunicationException, RequestMessageException, ResponseMessageException {
    return client.echo(request);
  }

  /**
   * Provides the value of the connect timeout that will be used when connecting to
   * endpoint.
   *
   * @return timeout in miliseconds
   */
  public Integer getConnectTimeout() {
    return client.getConnectTimeout();
  }

  /**
   * Provides the value of the underlying socket read timeout that will be used when connecting.
   *
   * @return timeout in miliseconds
   */
  public Integer getReadTimeout() {
    return client.getReadTimeout();
  }

  /**
   * Provides security parameters used by this instance of the client.
   *
   * @return security parameters
   */
  public SecurityParameters getSecurityParameters() {
    return client.getParameters();
  }

  /**
   * Provides endpoint url used by this instance of the client.
   *
   * @return endpoint url
   */
  public URL getUrl() {
    return client.getUrl();
  }

  /**
   * Sends business premise registration request to the registration service.
   *
   * @param request business premise registration request
   * @throws CommunicationException if message cannot be sent or received
   * @throws InternalServiceException if service host reports an internal error
   * @throws RequestMessageException if request message contents are not supported
   * @throws ResponseMessageException if response message contents are not supported
   */
  public BusinessPremiseResponse registerBusinessPremise(BusinessPremiseRequest request, SignatureCredentials credentials)
          throws CommunicationException, InternalServiceException, RequestMessageException,
          ResponseMessageException {
    return client.sendBusinessPremise(request, credentials);
  }

  /**
   * Sends invoice (e.g. receipt) registration request to the service.
   *
   * @param request invoice registration request
   * @throws CommunicationException if message cannot be sent or received
   * @throws InternalServiceException if service host reports an internal error
   * @throws RequestMessageException if request message contents are not supported
   * @throws ResponseMessageException if response message contents are not supported
   */
  public InvoiceResponse registerInvoice(InvoiceRequest request, SignatureCredentials credentials)
          throws CommunicationException, InternalServiceException, RequestMessageException,
          ResponseMessageException {
    return client.sendInvoice(request, credentials);
  }

  /**
   * Sets the connect timeout that will be used when connecting.
   *
   * @param connectTimeout timeout in miliseconds
   */
  public void setConnectTimeout(Integer connectTimeout) {
    client.setConnectTimeout(connectTimeout);
  }

  /**
   * Sets the underlying socket read timeout that will be used when connecting.
   *
   * @param readTimeout timeout in miliseconds
   */
  public void setReadTimeout(Integer readTimeout) {
    client.setReadTimeout(readTimeout);
  }

  /**
   * Security parameters used by this instance of the client.
   *
   * @param securityParameters security parameters
   */
  public void setSecurityParameters(SecurityParameters securityParameters) {
    client.setParameters(securityParameters);
  }

  /**
   * Sets the endpoint url for this instance of the client.
   *
   * @param endpointUrl endpoint url
   */
  public void setUrl(String endpointUrl) {
    // A malformed string surfaces as an unchecked RuntimeException wrapping MalformedURLException.
    try {
      client.setUrl(new URL(endpointUrl));
    } catch (MalformedURLException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Sets the endpoint url for this instance of the client.
   *
   * @param endpointUrl endpoint url
   */
  public void setUrl(URL endpointUrl) {
    client.setUrl(endpointUrl);
  }
}
