/*
 * Calls a remote SOAP sync service through ksoap2: logging in, finding out what to sync, pulling
 * table data, sending records and logs, and logging out. Each public operation passes an anonymous
 * TCOIWcfMethod and a SOAP action string to execute. execute builds a fresh transport from url,
 * sends the envelope that CreateSoapEnvelope built, turns a SoapFault body into an exception, and
 * otherwise hands the body to ProcessResult to convert into the return type. Each ...Async variant
 * wraps its blocking call in executeAsync, which runs it on an AsyncTask and reports an
 * OperationResult to the optional callback on the UI thread. The fields url, timeOut, httpHeaders,
 * enableLogging and callback are read again on every call, so changes to them apply to later
 * requests.
 */
package si.bratalix.androidsync.gen;

import android.os.AsyncTask;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.List;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.HttpsTransportSE;
import org.ksoap2.transport.Transport;

/**
 * Class generated from web service.
 */
@SuppressWarnings("all")
public class BasicHttpBinding_ISyncService {


    /**
     * Copied into the transport's debug flag at the start of every execute. When true, the raw
     * request and response text are written to the Android log after each call, whether it
     * succeeded or threw.
     */
    public boolean enableLogging;
	
	/**
	 * Handed unchanged to every transport call by sendRequest, so one list is shared by all
	 * operations. A header placed here goes out with every later request from this instance.
	 */
	public List<HeaderProperty> httpHeaders;  



	/**
	 * Read by createTransport on every request. The no-argument and callback-only constructors
	 * leave it empty, so a caller using them must set it before the first operation.
	 */
	String url = "";
	/**
	 * Transport timeout in milliseconds. 300000 ms is five minutes, and only the three-argument
	 * constructor changes it.
	 */
	int timeOut = 300000;

	/**
	 * Optional listener for the async variants. It may stay null, because executeAsync checks it
	 * before each notification. Without it, the outcome of an async call is reachable only through
	 * the returned AsyncTask.
	 */
	IServiceEvents callback;

	/**
	 * Leaves url empty and callback null. Both fields are package-private and can be set
	 * afterwards from within the package.
	 */
	public BasicHttpBinding_ISyncService(){}

	/**
	 * Sets only the endpoint, so async calls run with no callback notifications.
	 */
	public BasicHttpBinding_ISyncService(String url){
		this.url = url;	
	}

	/**
	 * Sets only the listener, so url stays empty until it is assigned.
	 */
	public BasicHttpBinding_ISyncService(IServiceEvents callback){
		this.callback = callback;
	}

	/**
	 * Sets the listener and endpoint and keeps the five-minute default timeout.
	 */
	public BasicHttpBinding_ISyncService(IServiceEvents callback,String url){
		this.callback = callback;
		this.url = url;
	}
	
	/**
	 * The only constructor that overrides timeOut, which is given in milliseconds.
	 */
	public BasicHttpBinding_ISyncService(IServiceEvents callback,String url,int timeout){
		this.callback = callback;
		this.url = url;
		this.timeOut = timeout;
	}

	protected Transport createTransport(){
		
		try {

			// Parsing runs on each call, so a url changed between calls takes effect on the next
			// request.
			URI uri = new URI(this.url);

			if (uri.getScheme().equalsIgnoreCase("https")){

				// The HTTPS transport receives host, port and path as separate parts. Only getPath
				// is passed on, so a query string or fragment in url does not reach this
				// transport.
				return new HttpsTransportSE(uri.getHost(), uri.getPort(), uri.getPath(), timeOut);
			}
			else return new HttpTransportSE(url,timeOut);

		} catch (URISyntaxException e) {
			// An unparsable URL gives no transport at all. The parse error is thrown to the
			// caller as the cause.
			throw new IllegalArgumentException("Invalid service URL: " + url, e);
		}
	}

	/**
	 * Protected hook called once per request by every operation's CreateSoapEnvelope. A subclass
	 * can override it to configure or replace the envelope type for all operations at once.
	 */
	protected ExtendedSoapSerializationEnvelope createEnvelope(){
		return new ExtendedSoapSerializationEnvelope();
	}

	/**
	 * Blocking network step. The ksoap2 transport serializes the envelope, posts it with the SOAP
	 * action and httpHeaders, and parses the reply into the envelope's bodyIn. Any exception
	 * propagates to execute. Being protected, it lets a subclass intercept or wrap every request.
	 */
	protected void sendRequest(String soapAction,ExtendedSoapSerializationEnvelope envelope,Transport httpTransport) throws Exception{
		httpTransport.call(soapAction, envelope,httpHeaders);
	}

	/**
	 * Locates and converts an operation's result inside the response body. A SoapPrimitive is
	 * converted only when its own name equals resultName. A SoapObject is checked first for a
	 * child named resultName, then for its own name matching. In any other case the result is
	 * null. Example: a body named "WhatIsToSyncResponse" with a child "WhatIsToSyncResult" takes
	 * the child branch, and envelope.get turns that child into a SyncContext.
	 */
	Object getResult(Class destObj,Object source,String resultName,ExtendedSoapSerializationEnvelope __envelope) throws Exception{
		Object retObj = null;

		if (source instanceof SoapPrimitive){

			SoapPrimitive soap = (SoapPrimitive)source;
			// Name equality is exact and case-sensitive, so a primitive under any other element
			// name falls through to the null result.
			if (soap.getName().equals(resultName)){
				return __envelope.get(source, destObj);
			}

		}
		else {

			// Every source that is not a SoapPrimitive is cast to SoapObject, so a body of any
			// other type ends in ClassCastException.
			SoapObject soap = (SoapObject)source;
			// The child lookup is tried before the object's own name, so a wrapper that contains
			// the result element always yields the child.
			if (soap.hasProperty(resultName)){

				Object j = soap.getProperty(resultName);
				// A result child that is present but null returns null at once, without calling
				// envelope.get.
				if (j==null) {
					return null;
				}
				return  __envelope.get(j, destObj);

			}else if (soap.getName().equals(resultName)){
				// Covers a body that is itself the result element rather than a wrapper around it.
				return __envelope.get(source, destObj);
			} 
		}
		return retObj;
	}

	/**
	 * Lets execute run any operation in two fixed steps. CreateSoapEnvelope is called before
	 * sending. ProcessResult is called afterwards with that same envelope and its bodyIn, and only
	 * when bodyIn is not a SoapFault.
	 */
	interface TCOIWcfMethod{
		ExtendedSoapSerializationEnvelope CreateSoapEnvelope() throws Exception;
		Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope,Object result) throws Exception;
	}



	// METHODS	

     /**
      * Soap : Login credentials , output login response
      */
     public LoginReply LoginClient(final LoginRequest loginRequest) throws Exception{
    	 // The anonymous TCOIWcfMethod holds the request-building and result-reading steps. The
    	 // final string argument is the SOAP action header that execute sends.
    	 return (LoginReply) this.execute(new TCOIWcfMethod() {

    		 public ExtendedSoapSerializationEnvelope CreateSoapEnvelope()  {

    			 ExtendedSoapSerializationEnvelope __envelope = createEnvelope();
    			 // Registers the element name "loginRequest" under the service namespace with the
    			 // LoginRequest class, so the envelope can serialize the complex argument. It is
    			 // the only operation in this class that registers a mapping itself.
    			 __envelope.addMapping("http://tronintercenter.com/", "loginRequest",new LoginRequest().getClass());

    			 // The SoapObject's namespace and name become the operation element in the request
    			 // body, and every parameter is added as a child of it.
    			 SoapObject __soapReq = new SoapObject("http://tronintercenter.com/", "LoginClient");
    			 __envelope.setOutputSoapObject(__soapReq);
    			 PropertyInfo __info;

    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "loginRequest";
    			 __info.type = LoginRequest.class;
    			 // A null argument becomes SoapPrimitive.NullSkip, which ksoap2 treats as a marker
    			 // to leave the element out of the request instead of writing it. Every parameter
    			 // in this class follows the same rule.
    			 __info.setValue(loginRequest==null? SoapPrimitive.NullSkip: loginRequest);
    			 __soapReq.addProperty(__info);

    			 return __envelope;
    		 }

    		 public Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, Object source) throws Exception {

    			 Object retObj = null;
    			 // If the body holds no "LoginClientResult" element, getResult gives null, and
    			 // LoginClient then returns a null LoginReply rather than throwing.
    			 retObj = getResult(LoginReply.class,source,"LoginClientResult", __envelope);
    			 return retObj;                                      


    		 }

    	 },"http://tronintercenter.com/ISyncService/LoginClient");                                                               
     }

    /**
     * Soap : Login credentials , output login response
     */
	@SuppressWarnings("rawtypes")
    public AsyncTask LoginClientAsync(final LoginRequest loginRequest){
		// The returned AsyncTask has already been started. The callback receives an
		// OperationResult holding either the LoginReply or the exception LoginClient threw.
		return  this.executeAsync(new Functions.IFunc<LoginReply>() {
			public LoginReply Func() throws Exception{
				return LoginClient(loginRequest);
			}});
	}

	

     /**
      * Four parameters are added in the order tokenId, RowChId, allData, groupTableType, which is
      * the order they appear in the request element. A null one is left out rather than sent as
      * empty.
      */
     public SyncContext WhatIsToSync(final String tokenId ,final Long RowChId ,final Boolean allData,final Integer groupTableType) throws Exception{
    	 return (SyncContext) this.execute(new TCOIWcfMethod() {

    		 public ExtendedSoapSerializationEnvelope CreateSoapEnvelope()  {

    			 ExtendedSoapSerializationEnvelope __envelope = createEnvelope();

    			 SoapObject __soapReq = new SoapObject("http://tronintercenter.com/", "WhatIsToSync");
    			 __envelope.setOutputSoapObject(__soapReq);
    			 PropertyInfo __info;

    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "tokenId";
    			 __info.type = PropertyInfo.STRING_CLASS;
    			 __info.setValue(tokenId==null? SoapPrimitive.NullSkip: tokenId);
    			 __soapReq.addProperty(__info);
    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "RowChId";
    			 __info.type = PropertyInfo.LONG_CLASS;
    			 __info.setValue(RowChId==null? SoapPrimitive.NullSkip: RowChId);
    			 __soapReq.addProperty(__info);
    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "allData";
    			 __info.type = PropertyInfo.BOOLEAN_CLASS;
    			 __info.setValue(allData==null? SoapPrimitive.NullSkip: allData);
    			 __soapReq.addProperty(__info);
    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "groupTableType";
    			 __info.type = PropertyInfo.INTEGER_CLASS;
    			 __info.setValue(groupTableType==null? SoapPrimitive.NullSkip: groupTableType);
    			 __soapReq.addProperty(__info);

    			 return __envelope;
    		 }

    		 public Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, Object source) throws Exception {

    			 Object retObj = null;
    			 // The result element name is the operation name plus "Result", the same pattern
    			 // used by every getResult call in this class.
    			 retObj = getResult(SyncContext.class,source,"WhatIsToSyncResult", __envelope);
    			 return retObj;                                      


    		 }

    	 },"http://tronintercenter.com/ISyncService/WhatIsToSync");                                                               
     }

 	/**
 	 * Captures the four arguments in the final parameters so the background thread calls
 	 * WhatIsToSync with exactly the values given here.
 	 */
 	@SuppressWarnings("rawtypes")
      public AsyncTask WhatIsToSyncAsync(final String tokenId ,final Long RowChId ,final Boolean allData,final Integer groupTableType){
 		return  this.executeAsync(new Functions.IFunc<SyncContext>() {
 			public SyncContext Func() throws Exception{
 				return WhatIsToSync(tokenId, RowChId, allData, groupTableType);
 			}});
 	}

 	
     /**
      * Sends two string parameters, each omitted when null. The reply is converted to
      * ArrayOfSyncUpContextTable through getResult.
      */
     public ArrayOfSyncUpContextTable GetSyncUpContexTable(final String guidClientSync ,final String contextNames) throws Exception{
    	 return (ArrayOfSyncUpContextTable) this.execute(new TCOIWcfMethod() {

    		 public ExtendedSoapSerializationEnvelope CreateSoapEnvelope()  {

    			 ExtendedSoapSerializationEnvelope __envelope = createEnvelope();

    			 SoapObject __soapReq = new SoapObject("http://tronintercenter.com/", "GetSyncUpContexTable");
    			 __envelope.setOutputSoapObject(__soapReq);
    			 PropertyInfo __info;

    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "guidClientSync";
    			 __info.type = PropertyInfo.STRING_CLASS;
    			 __info.setValue(guidClientSync==null? SoapPrimitive.NullSkip: guidClientSync);
    			 __soapReq.addProperty(__info);
    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "contextNames";
    			 __info.type = PropertyInfo.STRING_CLASS;
    			 __info.setValue(contextNames==null? SoapPrimitive.NullSkip: contextNames);
    			 __soapReq.addProperty(__info);

    			 return __envelope;
    		 }

    		 public Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, Object source) throws Exception {

    			 Object retObj = null;
                 // If the reply lacks "GetSyncUpContexTableResult", the method returns null rather
                 // than an empty array object.
                 retObj = getResult(ArrayOfSyncUpContextTable.class,source,"GetSyncUpContexTableResult", __envelope);
    			 return retObj;                                      


    		 }

    	 },"http://tronintercenter.com/ISyncService/GetSyncUpContexTable");                                                               
     }
    
 	@SuppressWarnings("rawtypes")
      public AsyncTask GetSyncUpContexTableAsync(final String guidClientSync ,final String contextNames){
 		// Same wrapping as the other async variants. An exception from GetSyncUpContexTable ends
 		// up in the OperationResult and is not thrown.
 		return  this.executeAsync(new Functions.IFunc<ArrayOfSyncUpContextTable>() {
 			public ArrayOfSyncUpContextTable Func() throws Exception{
 				return GetSyncUpContexTable(guidClientSync, contextNames);
 			}});
 	}

 	
     /**
      * Sends six parameters in a fixed order: token, table name, package type, all-data flag, row
      * change id and package order id. Each is omitted when null.
      */
     public SyncData GetData(final String tokenId ,final String tableName ,final Integer packageType ,final Boolean allData ,final Long rowChId,final Integer packageOrderId ) throws Exception{
    	 return (SyncData) this.execute(new TCOIWcfMethod() {

    		 public ExtendedSoapSerializationEnvelope CreateSoapEnvelope()  {

    			 ExtendedSoapSerializationEnvelope __envelope = createEnvelope();

    			 SoapObject __soapReq = new SoapObject("http://tronintercenter.com/", "GetData");
    			 __envelope.setOutputSoapObject(__soapReq);
    			 PropertyInfo __info;

    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "tokenId";
    			 __info.type = PropertyInfo.STRING_CLASS;
    			 __info.setValue(tokenId==null? SoapPrimitive.NullSkip: tokenId);
    			 __soapReq.addProperty(__info);
    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "tableName";
    			 __info.type = PropertyInfo.STRING_CLASS;
    			 __info.setValue(tableName==null? SoapPrimitive.NullSkip: tableName);
    			 __soapReq.addProperty(__info);
    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "packageType";
    			 __info.type = PropertyInfo.INTEGER_CLASS;
    			 __info.setValue(packageType==null? SoapPrimitive.NullSkip: packageType);
    			 __soapReq.addProperty(__info);
    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "allData";
    			 __info.type = PropertyInfo.BOOLEAN_CLASS;
    			 __info.setValue(allData==null? SoapPrimitive.NullSkip: allData);
    			 __soapReq.addProperty(__info);
    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "rowChId";
    			 __info.type = PropertyInfo.LONG_CLASS;
    			 __info.setValue(rowChId==null? SoapPrimitive.NullSkip: rowChId);
    			 __soapReq.addProperty(__info);
    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "packageOrderId";
    			 __info.type = PropertyInfo.INTEGER_CLASS;
    			 __info.setValue(packageOrderId==null? SoapPrimitive.NullSkip: packageOrderId);
    			 __soapReq.addProperty(__info);

    			 return __envelope;
    		 }

    		 public Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, Object source) throws Exception {

    			 Object retObj = null;
                 // The result is converted to SyncData. A missing result element yields null.
                 retObj = getResult(SyncData.class,source,"GetDataResult", __envelope);
    			 return retObj;                                      


    		 }

    	 },"http://tronintercenter.com/ISyncService/GetData");                                                               
     }

 	@SuppressWarnings("rawtypes")
      public AsyncTask GetDataAsync(final String tokenId ,final String tableName ,final Integer packageType ,final Boolean allData ,final Long rowChId,final Integer packageOrderId ){
 		return  this.executeAsync(new Functions.IFunc<SyncData>() {
 			public SyncData Func() throws Exception{
 				return GetData(tokenId, tableName, packageType, allData, rowChId, packageOrderId);
 			}});
 	}

 	
     /**
      * Takes the same six parameters, in the same order and with the same null handling, as
      * GetData. It differs only in the operation name, SOAP action and the SyncDataBulk result
      * type.
      */
     public SyncDataBulk GetDataBulk(final String tokenId ,final String tableName ,final Integer packageType ,final Boolean allData ,final Long rowChId,final Integer packageOrderId ) throws Exception{
    	 return (SyncDataBulk) this.execute(new TCOIWcfMethod() {

    		 public ExtendedSoapSerializationEnvelope CreateSoapEnvelope()  {

    			 ExtendedSoapSerializationEnvelope __envelope = createEnvelope();

    			 SoapObject __soapReq = new SoapObject("http://tronintercenter.com/", "GetDataBulk");
    			 __envelope.setOutputSoapObject(__soapReq);
    			 PropertyInfo __info;

    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "tokenId";
    			 __info.type = PropertyInfo.STRING_CLASS;
    			 __info.setValue(tokenId==null? SoapPrimitive.NullSkip: tokenId);
    			 __soapReq.addProperty(__info);
    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "tableName";
    			 __info.type = PropertyInfo.STRING_CLASS;
    			 __info.setValue(tableName==null? SoapPrimitive.NullSkip: tableName);
    			 __soapReq.addProperty(__info);
    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "packageType";
    			 __info.type = PropertyInfo.INTEGER_CLASS;
    			 __info.setValue(packageType==null? SoapPrimitive.NullSkip: packageType);
    			 __soapReq.addProperty(__info);
    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "allData";
    			 __info.type = PropertyInfo.BOOLEAN_CLASS;
    			 __info.setValue(allData==null? SoapPrimitive.NullSkip: allData);
    			 __soapReq.addProperty(__info);
    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "rowChId";
    			 __info.type = PropertyInfo.LONG_CLASS;
    			 __info.setValue(rowChId==null? SoapPrimitive.NullSkip: rowChId);
    			 __soapReq.addProperty(__info);
    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "packageOrderId";
    			 __info.type = PropertyInfo.INTEGER_CLASS;
    			 __info.setValue(packageOrderId==null? SoapPrimitive.NullSkip: packageOrderId);
    			 __soapReq.addProperty(__info);

    			 return __envelope;
    		 }

    		 public Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, Object source) throws Exception {

    			 Object retObj = null;
                 // A missing "GetDataBulkResult" yields null, just as in GetData.
                 retObj = getResult(SyncDataBulk.class,source,"GetDataBulkResult", __envelope);
    			 return retObj;                                      


    		 }

    	 },"http://tronintercenter.com/ISyncService/GetDataBulk");                                                               
     }

 	@SuppressWarnings("rawtypes")
      public AsyncTask GetDataBulkAsync(final String tokenId ,final String tableName ,final Integer packageType ,final Boolean allData ,final Long rowChId,final Integer packageOrderId ){
 		return  this.executeAsync(new Functions.IFunc<SyncDataBulk>() {
 			public SyncDataBulk Func() throws Exception{
 				 return GetDataBulk(tokenId, tableName, packageType, allData, rowChId, packageOrderId);
 			}});
 	}

 	
     /**
      * Sends only the token. Its ProcessResult reads the reply itself instead of going through
      * getResult.
      */
     public Integer GetRecID(final String tokenId ) throws Exception{
    	 return (Integer) this.execute(new TCOIWcfMethod() {

    		 public ExtendedSoapSerializationEnvelope CreateSoapEnvelope()  {

    			 ExtendedSoapSerializationEnvelope __envelope = createEnvelope();

    			 SoapObject __soapReq = new SoapObject("http://tronintercenter.com/", "GetRecID");
    			 __envelope.setOutputSoapObject(__soapReq);
    			 PropertyInfo __info;

    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "tokenId";
    			 __info.type = PropertyInfo.STRING_CLASS;
    			 __info.setValue(tokenId==null? SoapPrimitive.NullSkip: tokenId);
    			 __soapReq.addProperty(__info);

    			 return __envelope;
    		 }

    		 public Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, Object source) throws Exception {

    			 // The body is cast to SoapObject without a check, so a primitive body ends in
    			 // ClassCastException.
    			 SoapObject body  = (SoapObject) source; 

    			 Object result = body.getProperty("GetRecIDResult");
    			 // The class is compared exactly, so only a plain SoapPrimitive takes this branch.
    			 // For example, text "42" is parsed to 42. Text that is not a whole number in int
    			 // range throws NumberFormatException, which propagates out of GetRecID.
    			 if (result != null && result.getClass().equals(SoapPrimitive.class)) {
    				 SoapPrimitive j =  (SoapPrimitive) result;
    				 return Integer.parseInt(j.toString());
    			 }
    			 else if (result !=null && result instanceof Integer) {
    				 // Covers a result the envelope has already turned into an Integer. Any other
    				 // type gives null.
    				 return  (Integer) result;
    			 }
    			 return null; 

    		 }

    	 },"http://tronintercenter.com/ISyncService/GetRecID");                                                               
     }

    @SuppressWarnings("rawtypes")
      public AsyncTask GetRecIDAsync(final String tokenId ){
    	// Boxes the integer in the OperationResult. A null from GetRecID arrives there as a null
    	// Result with no Exception.
    	return  this.executeAsync(new Functions.IFunc<Integer>() {
    		public Integer Func() throws Exception{
    			return  GetRecID(tokenId);
    		}});
    }

 	
     /**
      * Sends fourteen parameters in the listed order, each omitted when null. logDate is set as
      * the Date object itself, with its declared type given as the string class.
      */
     public void AddLog(final String tokenId ,final Date logDate ,final Integer logType ,final String logDescription ,final Long LogRowChID,final String LogTableName,final String LogPackageName,final String LogRefValue,final String LogSqlVersion,final String LogProgVersion,final String LogComputerName,final String LogPublicIP,final String LogClientIP,final String LogWinVersion ) throws Exception{
    	 this.execute(new TCOIWcfMethod() {

    		 public ExtendedSoapSerializationEnvelope CreateSoapEnvelope()  {

    			 ExtendedSoapSerializationEnvelope __envelope = createEnvelope();

    			 SoapObject __soapReq = new SoapObject("http://tronintercenter.com/", "AddLog");
    			 __envelope.setOutputSoapObject(__soapReq);
    			 PropertyInfo __info;

    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "tokenId";
    			 __info.type = PropertyInfo.STRING_CLASS;
    			 __info.setValue(tokenId==null? SoapPrimitive.NullSkip: tokenId);
    			 __soapReq.addProperty(__info);
    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "logDate";
    			 __info.type = PropertyInfo.STRING_CLASS;
    			 __info.setValue(logDate==null? SoapPrimitive.NullSkip: logDate);
    			 __soapReq.addProperty(__info);
    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "logType";
    			 __info.type = PropertyInfo.INTEGER_CLASS;
    			 __info.setValue(logType==null? SoapPrimitive.NullSkip: logType);
    			 __soapReq.addProperty(__info);
    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "logDescription";
    			 __info.type = PropertyInfo.STRING_CLASS;
    			 __info.setValue(logDescription==null? SoapPrimitive.NullSkip: logDescription);
    			 __soapReq.addProperty(__info);
    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "LogRowChID";
    			 __info.type = PropertyInfo.LONG_CLASS;
    			 __info.setValue(LogRowChID==null? SoapPrimitive.NullSkip: LogRowChID);
    			 __soapReq.addProperty(__info);
    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "LogTableName";
    			 __info.type = PropertyInfo.STRING_CLASS;
    			 __info.setValue(LogTableName==null? SoapPrimitive.NullSkip: LogTableName);
    			 __soapReq.addProperty(__info);
    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "LogPackageName";
    			 __info.type = PropertyInfo.STRING_CLASS;
    			 __info.setValue(LogPackageName==null? SoapPrimitive.NullSkip: LogPackageName);
    			 __soapReq.addProperty(__info);
    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "LogRefValue";
    			 __info.type = PropertyInfo.STRING_CLASS;
    			 __info.setValue(LogRefValue==null? SoapPrimitive.NullSkip: LogRefValue);
    			 __soapReq.addProperty(__info);
    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "LogSqlVersion";
    			 __info.type = PropertyInfo.STRING_CLASS;
    			 __info.setValue(LogSqlVersion==null? SoapPrimitive.NullSkip: LogSqlVersion);
    			 __soapReq.addProperty(__info);
    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "LogProgVersion";
    			 __info.type = PropertyInfo.STRING_CLASS;
    			 __info.setValue(LogProgVersion==null? SoapPrimitive.NullSkip: LogProgVersion);
    			 __soapReq.addProperty(__info);
    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "LogComputerName";
    			 __info.type = PropertyInfo.STRING_CLASS;
    			 __info.setValue(LogComputerName==null? SoapPrimitive.NullSkip: LogComputerName);
    			 __soapReq.addProperty(__info);
    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "LogPublicIP";
    			 __info.type = PropertyInfo.STRING_CLASS;
    			 __info.setValue(LogPublicIP==null? SoapPrimitive.NullSkip: LogPublicIP);
    			 __soapReq.addProperty(__info);
    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "LogClientIP";
    			 __info.type = PropertyInfo.STRING_CLASS;
    			 __info.setValue(LogClientIP==null? SoapPrimitive.NullSkip: LogClientIP);
    			 __soapReq.addProperty(__info);
    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "LogWinVersion";
    			 __info.type = PropertyInfo.STRING_CLASS;
    			 __info.setValue(LogWinVersion==null? SoapPrimitive.NullSkip: LogWinVersion);
    			 __soapReq.addProperty(__info);

    			 return __envelope;
    		 }

    		 public Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, Object source) throws Exception {

    			 // Nothing is read from the reply. A server fault is still thrown, because execute
    			 // checks for SoapFault before calling ProcessResult.
    			 return null; 

    		 }

    	 },"http://tronintercenter.com/ISyncService/AddLog");                                                               
     }

  	@SuppressWarnings("rawtypes")
    public AsyncTask AddLogAsync(final String tokenId ,final Date logDate,final Integer logType ,final String logDescription ,final Long LogRowChID,final String LogTableName,final String LogPackageName,final String LogRefValue,final String LogSqlVersion,final String LogProgVersion,final String LogComputerName,final String LogPublicIP,final String LogClientIP,final String LogWinVersion ){
  		// Func returns null after AddLog, so on success the OperationResult carries a null Result.
  		// A failure still fills its Exception.
  		return  this.executeAsync(new Functions.IFunc<Void>() {
  			public Void Func() throws Exception{
				 AddLog(tokenId, logDate, logType, logDescription, LogRowChID, LogTableName, LogPackageName, LogRefValue, LogSqlVersion, LogProgVersion, LogComputerName, LogPublicIP, LogClientIP, LogWinVersion);
				return null;
  			}});
  	}

  	
     /**
      * Sends only the token and reads "LogoutClientResult" directly from the body, like GetRecID.
      */
     public Boolean LogoutClient(final String tokenId ) throws Exception{
    	 return (Boolean) this.execute(new TCOIWcfMethod() {

    		 public ExtendedSoapSerializationEnvelope CreateSoapEnvelope()  {

    			 ExtendedSoapSerializationEnvelope __envelope = createEnvelope();

    			 SoapObject __soapReq = new SoapObject("http://tronintercenter.com/", "LogoutClient");
    			 __envelope.setOutputSoapObject(__soapReq);
    			 PropertyInfo __info;

    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "tokenId";
    			 __info.type = PropertyInfo.STRING_CLASS;
    			 __info.setValue(tokenId==null? SoapPrimitive.NullSkip: tokenId);
    			 __soapReq.addProperty(__info);

    			 return __envelope;
    		 }

    		 public Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, Object source) throws Exception {

    			 SoapObject body  = (SoapObject) source; 

    			 Object result = body.getProperty("LogoutClientResult");
    			 if (result != null && result.getClass().equals(SoapPrimitive.class)) {
    				 SoapPrimitive j =  (SoapPrimitive) result;
    				  // Boolean(String) yields true only for the text "true" in any letter case.
    				  // For example, "True" gives true, while "1" or "yes" gives false.
    				  return new Boolean(j.toString());
    			 }
    			 else if (result !=null && result instanceof Boolean) {
    				 // Covers a result the envelope has already turned into a Boolean. Any other
    				 // type or an absent value gives null.
    				 return  (Boolean) result;
    			 }
    			 return null; 

    		 }

    	 },"http://tronintercenter.com/ISyncService/LogoutClient");                                                               
     }

 	@SuppressWarnings("rawtypes")
      public AsyncTask LogoutClientAsync(final String tokenId ){
 		// The callback's OperationResult holds the Boolean, which can be null when the reply had
 		// no usable result.
 		return  this.executeAsync(new Functions.IFunc<Boolean>() {
 			public Boolean Func() throws Exception{
 				  return LogoutClient(tokenId);
 			}});
 	}

 	
 	   /**
 	    * Sends four string parameters: the token, the XML payload as one string, the context name
 	    * and the record key. Each is omitted when null.
 	    */
 	   public SendDataResponse SendData(final String tokenId ,final String xmlData,final String contextName,final String recordKey ) throws Exception{
 		   return (SendDataResponse) this.execute(new TCOIWcfMethod() {

 			   public ExtendedSoapSerializationEnvelope CreateSoapEnvelope()  {

 				   ExtendedSoapSerializationEnvelope __envelope = createEnvelope();

 				   SoapObject __soapReq = new SoapObject("http://tronintercenter.com/", "SendData");
 				   __envelope.setOutputSoapObject(__soapReq);
 				   PropertyInfo __info;

 				   __info = new PropertyInfo();
 				   __info.namespace = "http://tronintercenter.com/";
 				   __info.name = "tokenId";
 				   __info.type = PropertyInfo.STRING_CLASS;
 				   __info.setValue(tokenId==null? SoapPrimitive.NullSkip: tokenId);
 				   __soapReq.addProperty(__info);
 				   __info = new PropertyInfo();
 				   __info.namespace = "http://tronintercenter.com/";
 				   __info.name = "xmlData";
 				   __info.type = PropertyInfo.STRING_CLASS;
 				   __info.setValue(xmlData==null? SoapPrimitive.NullSkip: xmlData);
 				   __soapReq.addProperty(__info);
 				   __info = new PropertyInfo();
 				   __info.namespace = "http://tronintercenter.com/";
 				   __info.name = "contextName";
 				   __info.type = PropertyInfo.STRING_CLASS;
 				   __info.setValue(contextName==null? SoapPrimitive.NullSkip: contextName);
 				   __soapReq.addProperty(__info);
 				   __info = new PropertyInfo();
 				   __info.namespace = "http://tronintercenter.com/";
 				   __info.name = "recordKey";
 				   __info.type = PropertyInfo.STRING_CLASS;
 				   __info.setValue(recordKey==null? SoapPrimitive.NullSkip: recordKey);
 				   __soapReq.addProperty(__info);

 				   return __envelope;
 			   }

 			  public Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, Object source) throws Exception {

 		   			 Object retObj = null;
 		               // The reply is converted to SendDataResponse. A missing "SendDataResult"
 		               // yields null.
 		               retObj = getResult(SendDataResponse.class,source,"SendDataResult", __envelope);
 		   			 return retObj;                                      


 		   		 }

 		   	 },"http://tronintercenter.com/ISyncService/SendData");                                                               
 		    }
  	
 	@SuppressWarnings("rawtypes")
 	    public AsyncTask SendDataAsync(final String tokenId ,final String xmlData,final String contextName,final String recordKey ){
 		// Captures all four strings so the background thread sends the same payload that was
 		// passed in.
 		return  this.executeAsync(new Functions.IFunc<SendDataResponse>() {
 			public SendDataResponse Func() throws Exception{
 				return SendData(tokenId, xmlData, contextName, recordKey);
 			}});
 	}

 	
     /**
      * Sends only the token. The reply is converted to StartData through getResult.
      */
     public StartData GetStartData(final String tokenId ) throws Exception{
    	 return (StartData) this.execute(new TCOIWcfMethod() {

    		 public ExtendedSoapSerializationEnvelope CreateSoapEnvelope()  {

    			 ExtendedSoapSerializationEnvelope __envelope = createEnvelope();

    			 SoapObject __soapReq = new SoapObject("http://tronintercenter.com/", "GetStartData");
    			 __envelope.setOutputSoapObject(__soapReq);
    			 PropertyInfo __info;

    			 __info = new PropertyInfo();
    			 __info.namespace = "http://tronintercenter.com/";
    			 __info.name = "tokenId";
    			 __info.type = PropertyInfo.STRING_CLASS;
    			 __info.setValue(tokenId==null? SoapPrimitive.NullSkip: tokenId);
    			 __soapReq.addProperty(__info);

    			 return __envelope;
    		 }

    		 public Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, Object source) throws Exception {

    			 Object retObj = null;
                 // A missing "GetStartDataResult" yields null.
                 retObj = getResult(StartData.class,source,"GetStartDataResult", __envelope);
    			 return retObj;                                      


    		 }

    	 },"http://tronintercenter.com/ISyncService/GetStartData");                                                               
     }
  

     @SuppressWarnings("rawtypes")
      public AsyncTask GetStartDataAsync(final String tokenId ){
 		return  this.executeAsync(new Functions.IFunc<StartData>() {
 			public StartData Func() throws Exception{
 				return GetStartData(tokenId);
 			}});
 	}

      
     
      /**
       * The request carries only the empty operation element, with no parameters. The reply is
       * read as a Boolean with the same text rule as LogoutClient.
       */
      public Boolean GetDummy( ) throws Exception{
     	 return (Boolean) this.execute(new TCOIWcfMethod() {

     		 public ExtendedSoapSerializationEnvelope CreateSoapEnvelope()  {

     			 ExtendedSoapSerializationEnvelope __envelope = createEnvelope();

     			 SoapObject __soapReq = new SoapObject("http://tronintercenter.com/", "GetDummy");
     			 __envelope.setOutputSoapObject(__soapReq);

     			 return __envelope;
     		 }

     		 public Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, Object source) throws Exception {

     			 SoapObject body  = (SoapObject) source; 

         		 Object result = body.getProperty("GetDummyResult");
         		 if (result != null && result.getClass().equals(SoapPrimitive.class)) {
         			 SoapPrimitive j =  (SoapPrimitive) result;
         			  // Text other than "true" in some letter case gives false, not null.
         			  return new Boolean(j.toString());
         		 }
         		 else if (result !=null && result instanceof Boolean) {
         			 return  (Boolean) result;
         		 }
         		 return null; 


     		 }

     	 },"http://tronintercenter.com/ISyncService/GetDummy");                                                               
      }
   

      @SuppressWarnings("rawtypes")
       public AsyncTask GetDummyAsync(){
  		return  this.executeAsync(new Functions.IFunc<Boolean>() {
  			public Boolean Func() throws Exception{
  				return GetDummy();
  			}});
  	}


       /**
        * Sends an operation element with no parameters and returns the text of "TestResult".
        */
       public String Test() throws Exception{
      	 return (String) this.execute(new TCOIWcfMethod() {

      		 public ExtendedSoapSerializationEnvelope CreateSoapEnvelope()  {

      			 ExtendedSoapSerializationEnvelope __envelope = createEnvelope();

      			 SoapObject __soapReq = new SoapObject("http://tronintercenter.com/", "Test");
      			 __envelope.setOutputSoapObject(__soapReq);

      			 return __envelope;
      		 }

      		 public Object ProcessResult(ExtendedSoapSerializationEnvelope __envelope, Object source) throws Exception {

      			 SoapObject body  = (SoapObject) source; 

          		 Object result = body.getProperty("TestResult");
          		 if (result != null && result.getClass().equals(SoapPrimitive.class)) {
          			 SoapPrimitive j =  (SoapPrimitive) result;
          			  // For a primitive, toString gives its text content, so an empty element
          			  // yields an empty string rather than null.
          			  return j.toString();
          		 }
          		 else if (result !=null && result instanceof String) {
          			 // Covers a result the envelope has already turned into a String. Any other
          			 // type gives null.
          			 return  (String) result;
          		 }
          		 return null; 


      		 }

      	 },"http://tronintercenter.com/ISyncService/Test");                                                               
       }
    

       @SuppressWarnings("rawtypes")
        public AsyncTask TestAsync(){
   		return  this.executeAsync(new Functions.IFunc<String>() {
   			public String Func() throws Exception{
   				return Test();
   			}});
   	}
	
       public String Test2() throws Exception{
      	 return null;
       }
    

        public AsyncTask Test2Async(){
   		return  this.executeAsync(new Functions.IFunc<String>() {
   			public String Func() throws Exception{
   				return Test2();
   			}});
   	}
	

        public String Test3() throws Exception{
       	 return null; 
                                                                   
        }
     

         public AsyncTask Test3Async(){
    		return  this.executeAsync(new Functions.IFunc<String>() {
    			public String Func() throws Exception{
    				return Test3();
    			}});
    	}
 	
         
         public String Test4() throws Exception{
        	 return null; 
                                                                    
         }
      

          public AsyncTask Test4Async(){
     		return  this.executeAsync(new Functions.IFunc<String>() {
     			public String Func() throws Exception{
     				return Test4();
     			}});
     	}
  	
          
          public String Test5() throws Exception{
         	 return null; 
                                                                     
          }
       

           public AsyncTask Test5Async(){
      		return  this.executeAsync(new Functions.IFunc<String>() {
      			public String Func() throws Exception{
      				return Test5();
      			}});
      	}
   	
           
           public String Test6() throws Exception{
          	 return null; 
                                                                      
           }
        

            public AsyncTask Test6Async(){
       		return  this.executeAsync(new Functions.IFunc<String>() {
       			public String Func() throws Exception{
       				return Test6();
       			}});
       	}
    	
            
            public String Test7() throws Exception{
           	 return null; 
                                                                       
            }
         

             public AsyncTask Test7Async(){
        		return  this.executeAsync(new Functions.IFunc<String>() {
        			public String Func() throws Exception{
        				return Test7();
        			}});
        	}
     	
             
             public String Test8() throws Exception{
            	 return null; 
                                                                        
             }
          

              public AsyncTask Test8Async(){
         		return  this.executeAsync(new Functions.IFunc<String>() {
         			public String Func() throws Exception{
         				return Test8();
         			}});
         	}
      	
              
              public String Test9() throws Exception{
             	 return null; 
                                                                         
              }
           

               public AsyncTask Test9Async(){
          		return  this.executeAsync(new Functions.IFunc<String>() {
          			public String Func() throws Exception{
          				return Test9();
          			}});
          	}
       	
               
               public String Test10() throws Exception{
              	 return null; 
                                                                          
               }
            

                public AsyncTask Test10Async(){
           		return  this.executeAsync(new Functions.IFunc<String>() {
           			public String Func() throws Exception{
           				return Test10();
           			}});
           	}
        	
                public String Test11() throws Exception{
               	 return null; 
                                                                           
                }
             

                 public AsyncTask Test11Async(){
            		return  this.executeAsync(new Functions.IFunc<String>() {
            			public String Func() throws Exception{
            				return Test11();
            			}});
            	}
         	

      
      /**
       * Shared engine for every synchronous operation. It creates the transport, sets its debug
       * flag, builds the envelope, sends the request, logs dumps, checks for a fault and converts
       * the result, in that order. Building the envelope before the try means an error there
       * propagates without any dump logging.
       */
      protected Object execute( TCOIWcfMethod method , String soapAction ) throws Exception{

    	  Transport __httpTransport = createTransport();
    	  // The flag must be set before the call, because the transport records requestDump and
    	  // responseDump only while debug is on.
    	  __httpTransport.debug = enableLogging;

    	  ExtendedSoapSerializationEnvelope __envelope = method.CreateSoapEnvelope();

    	  try{  

    		  // This is a JVM-wide system property, so every call turns off HTTP keep-alive for
    		  // URL connections throughout the process, not just for this client.
    		  System.setProperty("http.keepAlive","false");

    		  sendRequest(soapAction, __envelope, __httpTransport);

    	  } finally { 

    		  // Runs on success and on failure, so the dumps are logged even when sendRequest
    		  // throws. The exception still propagates afterwards.
    		  if (__httpTransport.debug){

    			  if (__httpTransport.requestDump!=null) Log.i("requestDump", __httpTransport.requestDump);
    			  if (__httpTransport.responseDump!=null)	Log.i("responseDump", __httpTransport.responseDump);

    		  }
    	  }

    	  Object bodyIn = __envelope.bodyIn;
    	  // A fault body is thrown as an exception and ProcessResult is skipped, so no operation
    	  // ever sees a SoapFault as its source.
    	  if (bodyIn instanceof SoapFault) {
    		  throw convertToException((SoapFault) bodyIn,__envelope);
    	  }

    	  // Returns whatever the operation's ProcessResult produced, and the public method casts
    	  // it to its own return type.
    	  return method.ProcessResult(__envelope, bodyIn);

      }
      

      /**
       * Execute method in background thread. If callback is present, it is notified before start and on completion or error.
       * 
       * Callback in called on UI thread.
       * @param func Method to execute.
       */
      @SuppressWarnings("rawtypes")
	protected <T> AsyncTask executeAsync(final Functions.IFunc<T> func){

    	  // The task takes no input and reports no progress. Its result is an OperationResult that
    	  // holds either the value or the exception.
    	  AsyncTask<Void,Void,OperationResult<T>> task =  new  AsyncTask<Void,Void,OperationResult<T>>(){	    		
    		  // Runs on the UI thread before the background work starts, so Starting is always
    		  // delivered before Completed.
    		  @Override protected void onPreExecute() {

    			  if (callback != null) {
    				  callback.Starting();
    			  }

    		  }
    		  // Every Exception from the wrapped call is caught here, so a failure never escapes
    		  // the task. It is stored in result.Exception, Result keeps its default, and the
    		  // stack trace is printed.
    		  @Override protected OperationResult<T> doInBackground(Void... arg0) {

    			  OperationResult<T> result = new OperationResult<T>();
    			  try {
    				  result.Result = func.Func();

    			  } catch (Exception e) {

    				  e.printStackTrace();
    				  result.Exception = e;
    			  }
    			  return result;

    		  }
    		  // Runs on the UI thread after doInBackground, handing the same OperationResult to
    		  // Completed. Without a callback, the result can only be fetched through the returned
    		  // task.
    		  @Override 
    		  protected void onPostExecute(OperationResult<T> result) {
    			  if (callback != null) {
    				  callback.Completed(result);
    			  }
    		  }
    	  };      

    	  // execute starts the task at once and returns it. On current Android versions plain
    	  // AsyncTask.execute runs tasks one after another on a single background thread, so async
    	  // calls from this class queue behind each other.
    	  return task.execute();
      }

      /**
       * Only the fault's faultstring becomes the message. The fault code, detail and envelope do
       * not become part of the thrown exception.
       */
      Exception convertToException(SoapFault fault, ExtendedSoapSerializationEnvelope __envelope) {
    	  return new Exception(fault.faultstring);
      }   
}
