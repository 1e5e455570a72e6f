package com.ixnelix.embedded.ws;

import android.os.Environment;

import com.ixnelix.application.common.Printer;
import com.ixnelix.embedded.common.ConfigData;
import com.ixnelix.embedded.common.Log;
import com.ixnelix.embedded.soap.AuthenticationMsg;
import com.ixnelix.embedded.soap.ConfigPrinterListExEx;
import com.ixnelix.embedded.soap.CreateSessionMsg;
import com.ixnelix.embedded.soap.DeleteListMsg;
import com.ixnelix.embedded.soap.GetBySessionIdMsg;
import com.ixnelix.embedded.soap.GetDirectPrintQueueMsg;
import com.ixnelix.embedded.soap.GetPrinterListByBrandNameExExMsg;
import com.ixnelix.embedded.soap.GetPrinterListByBrandNameExMsg;
import com.ixnelix.embedded.soap.LoginPageFeaturesMsg;
import com.ixnelix.embedded.soap.LogoutMsg;
import com.ixnelix.embedded.soap.MoveAllToPrinterMsg;
import com.ixnelix.embedded.soap.MoveListToPrinterMsg;
import com.ixnelix.embedded.soap.RegisterNewMsg;
import com.ixnelix.embedded.soap.SendPinMsg;
import com.ixnelix.embedded.soap.SoapRequest;
import com.ixnelix.embedded.soap.SoapResponse;
import com.ixnelix.embedded.soap.Ticket;
import com.ixnelix.embedded.soap.UserFeaturesMsg;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class WebService {
	private static WebService _instance;
	
	static{
		  // Set Default Host verifier

        final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {

			/*
			 * Accepts a host only if it is listed in the hostnames file on
			 * external storage; when that file is missing or empty the
			 * default verifier decides.
			 */
			@Override
			public boolean verify(String hostname, SSLSession session) {
				boolean result = true;
				List<String> hostNames = getTrustedServerCertificateHostnames("Ixnelix Mobile Release/Hostnames.txt");
				if (hostNames == null || hostNames.size() == 0) {
					result = defaultVerifier.verify(hostname, session);
				} else {
					result = false;
					for (int i = 0; i < hostNames.size(); ++i) {
						try {
							result = hostname.equalsIgnoreCase(hostNames.get(i));
							if (result) break;
						} catch (Exception ex) {
							Log.instance().error("WebService.setDefaultHostnameVerifier.verify: " + ex.getMessage());
						}
					}
				}

				return result;
			}
        });
	}
	
	 public static WebService instance()
     {
      if (_instance == null)
          _instance = new WebService();
      return _instance;
     }
	 private WebService()
     {
     }
	 private String getWebServiceUrl(String requestPath)
     {
		StringBuffer url = new StringBuffer();
		String	webServiceIpAddress	= ConfigData.instance().getWebServiceIpAddress();
		String	virtualDir	= ConfigData.instance().getWebServiceVirtualDirectory();
		if( ConfigData.instance().getWebServiceBinding() == true) 
			url.append("https://");
		else
			url.append("http://");
				
		url.append(webServiceIpAddress);
		url.append("/");
		url.append(virtualDir);
		url.append("/ws/1/");
		url.append(requestPath);
		
		return url.toString();

     }
	 
	/**
	  * Make the authentication service URL
	  */
	 private String getAuthenticationUrl()
     {
         return getWebServiceUrl("authentication.asmx");
      }
	 
	/**
	 * Make the ticket service URL
	 */
	private String  getTicketUrl()
    {
        return getWebServiceUrl("ticket.asmx");
    }
	
	/**
	 * Make the config service URL
	 */
	private String  getConfigUrl()
    {
        return getWebServiceUrl("config.asmx");
    }

	/**
	 * Installs the platform's trust managers, which check each server
	 * certificate, as the default for HTTPS connections */
	private void installNewTrustManager() throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException 
	{
		TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagerFactory.init((KeyStore) null);
		TrustManager[] originalTrustManagerArray = trustManagerFactory.getTrustManagers();

		SSLContext sc = SSLContext.getInstance("TLS");
		sc.init(null, originalTrustManagerArray, new java.security.SecureRandom());
     
		HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory()); 
	}
	
	private static List<String> getTrustedServerCertificateHostnames(String filename) {
		List<String> result = new ArrayList<String>();
		try {
			File root = android.os.Environment.getExternalStorageDirectory();
			File hostsFile = new File(root, filename);
			BufferedReader br = new BufferedReader(new FileReader(hostsFile));

			// Read Host Names
			String hostName = "";
			while (null != (hostName = br.readLine())) {
				result.add(hostName);
			}
			br.close();

		} catch (Exception ex) {
			Log.instance().error("WebService.getTrustedServerCertificateHostnames: " + ex.getMessage());
		}
        return result;
	}
	
	// This function makes an actual HTTP post web service request to
	// initiate a web service method. The caller would build a soap message
	// body as string and pass it in. The function handles formatting soap
	// Header and sending the call out.

	public String postHttpRequest(String Url, String WSMethod, String SoapData)
    {
    	String soapResponse = null;
    	
    	// Create a URL connection
    	HttpURLConnection conn = null;
    	
    	try 
    	{
    		
    		
    		String SoapAction = "\"http://printservice.example/ixnelix/1/" + WSMethod + "\"";
    		
    		/* Indicates if HTTPS bind is enabled */
    		boolean	binding	= ConfigData.instance().getWebServiceBinding();
              
            if (binding)
            	installNewTrustManager();
            
            URL urlToRequest = new URL(Url);
            conn = (HttpURLConnection) urlToRequest.openConnection();
	            

            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
	             	           
            conn.setRequestMethod("POST");
            byte[] soapBytes = SoapData.getBytes("UTF-8");
            conn.setRequestProperty("Content-Length",  "" 	+ Integer.toString(soapBytes.length));
            conn.setRequestProperty("Content-Type", 	"application/soap+xml;charset=utf-8;action=" + SoapAction);
            conn.setRequestProperty("Accept-Encoding", 	"identity");
            conn.setUseCaches(false);
            conn.setDoInput(true);
            conn.setDoOutput(true);

            // Send Data
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            dos.write(soapBytes);
            dos.flush();
            dos.close();

            // Read the SOAP result from the server
            InputStream resIn = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(resIn, "UTF-8"));

            StringBuffer result = new StringBuffer();
            String strMessage = null;
            
            while ((strMessage = reader.readLine()) != null) 
            {
                result.append(strMessage);
                result.append('\r');
            }

            reader.close();
            
            soapResponse = result.toString();
    	}
    	catch (Exception ex) 
    	{
    		Log.instance().error( "WebService.PostHttpRequest: " + ex.getMessage());
    	}
    	finally 
    	{
    		if (null != conn) { conn.disconnect(); }
    	}
    	
    	return soapResponse;
    }
	
	/**
	 * Make and Invoke and return the response as LoginPageFeaturesMsg class object
	 * printerIP: IP address of the printer
	 */
	public LoginPageFeaturesMsg getLoginPageFeatures(String printerIP)
	{
		Log.instance().info("WebService.getLoginPageFeatures: Enter");
		LoginPageFeaturesMsg msg = new LoginPageFeaturesMsg();
		try
		{
			// Create the Soap message
			String soapMessage	= SoapRequest.getLoginPageFeatures(printerIP);
			// Post the request to the server
			String soapResponse	= postHttpRequest(getAuthenticationUrl(), "GetLoginPageFeatures", soapMessage);
			// Extract the return soap message into data struct
			SoapResponse.extractData(msg, soapResponse);
		}
		catch (Exception ex)
		{
			Log.instance().error("WebService.getLoginPageFeatures: " + ex.getMessage());
		}	
		return msg;
	}
	
	/**
	 * Make and Invoke and return the response as UserFeaturesMsg class object
	 */
	public UserFeaturesMsg getUserFeatures(String sessionId, String mfpIpAddress)
	{
		Log.instance().info("WebService.getUserFeatures: Enter");
		UserFeaturesMsg msg = new UserFeaturesMsg();
		try
		{
			// Create the Soap message
			String soapMessage	= SoapRequest.getUserFeatures(mfpIpAddress, sessionId);
			// Post the request to the server
			String soapResponse	= postHttpRequest(getAuthenticationUrl(), "GetUserFeatures", soapMessage);
			// Extract the return soap message into data struct
			SoapResponse.extractData(msg, soapResponse);
		}
		catch (Exception ex)
		{
			Log.instance().error("WebService.getUserFeatures: " + ex.getMessage());
		}	
		return msg;
	}
	
	
	/**
	 * Make and Invoke and return the response as AuthenticationMsg class object
	 * Log in with directory user name, password and domain
	 */
    private AuthenticationMsg loginDirectory(String mfpIpAddress, String username, String password, String domain )
	{
		Log.instance().info("WebService.loginDirectory: Enter");
		AuthenticationMsg msg = new AuthenticationMsg();
		try
		{
			// Create the Soap message
			String soapMessage	= SoapRequest.loginDirectory( mfpIpAddress,  username,  password,  domain);
			// Post the request to the server
			String soapResponse	= postHttpRequest(getAuthenticationUrl(), "LoginDirectory", soapMessage);
			// Extract the return soap message into data struct
			SoapResponse.extractData(msg, soapResponse);
		}
		catch (Exception ex)
		{
			Log.instance().error("WebService.loginDirectory: " + ex.getMessage());
		}	
		return msg;
	}
    
	
	/**
	 * Make and Invoke and return the response as AuthenticationMsg class object
	 * Log in with a short id
	 */
	private AuthenticationMsg loginShort(String mfpIpAddress, String shortId)
	{
		Log.instance().info("WebService.loginShort: Enter");
		AuthenticationMsg msg = new AuthenticationMsg();
		try
		{
			// Create the Soap message
			String soapMessage	= SoapRequest.loginShort( mfpIpAddress,  shortId);
			// Post the request to the server
			String soapResponse	= postHttpRequest(getAuthenticationUrl(), "LoginShort", soapMessage);
			// Extract the return soap message into data struct
			SoapResponse.extractData(msg, soapResponse);
		}
		catch (Exception ex)
		{
			Log.instance().error("WebService.loginShort: " + ex.getMessage());
		}	
		return msg;
	}
	
	/**
	 * Make and Invoke and return the response as AuthenticationMsg class object
	 * Log in with a card id
	 */
	private AuthenticationMsg loginCard(String mfpIpAddress, String cardId)
	{
		Log.instance().info("WebService.loginCard: Enter");
		AuthenticationMsg msg = new AuthenticationMsg();
		try
		{
			// Create the Soap message
			String soapMessage	= SoapRequest.loginCard( mfpIpAddress,  cardId);
			// Post the request to the server
			String soapResponse	= postHttpRequest(getAuthenticationUrl(), "LoginCard", soapMessage);
			// Extract the return soap message into data struct
			SoapResponse.extractData(msg, soapResponse);
		}
		catch (Exception ex)
		{
			Log.instance().error("WebService.loginCard: " + ex.getMessage());
		}	
		return msg;
	}
	
	/**
	 * Make and Invoke and return the response as AuthenticationMsg class object
	 * credentials: Defines the login parameters; card is tried first, then short id, then directory information
	 */
	public AuthenticationMsg authentication(String mfpIpAddress, Credentials credentials)
	{
		Log.instance().info("WebService.authentication: Enter");
		AuthenticationMsg authenticationMsg = null;
		if(credentials != null)
		{
			if(credentials._card != null 
					&& credentials._card._cardId != null
					&& credentials._card._cardId.length() > 0){
				
				authenticationMsg = loginCard(mfpIpAddress,credentials._card._cardId ); 
				
			}
			else if(credentials._short != null
					&& credentials._short._shortId != null
					&& credentials._short._shortId.length()> 0){
				
				authenticationMsg = loginShort(mfpIpAddress,credentials._short._shortId);
				
			}
			else if(credentials._directory != null
					&& credentials._directory._username != null
					&& credentials._directory._username.length() > 0
					&& credentials._directory._password != null
					&& credentials._directory._password.length() > 0
					&& credentials._directory._domain != null
					&& credentials._directory._domain.length() > 0){

				authenticationMsg = loginDirectory(mfpIpAddress, credentials._directory._username, 
													credentials._directory._password,credentials._directory._domain);
				
			}
		}
		
		return authenticationMsg;
	}

	
	/**
	 * Make and Invoke and return the response as LogoutMsg class object
	 */
	public LogoutMsg logout(String sessionId)
	{
		Log.instance().info("WebService.logout: Enter");
		LogoutMsg msg = new LogoutMsg();
		try
		{
			// Create the Soap message
			String soapMessage	= SoapRequest.logout( sessionId);
			// Post the request to the server
			String soapResponse	= postHttpRequest(getAuthenticationUrl(), "Logout", soapMessage);
			// Extract the return soap message into data struct
			SoapResponse.extractData(msg, soapResponse);
		}
		catch (Exception ex)
		{
			Log.instance().error("WebService.logout: " + ex.getMessage());
		}	
		return msg;
	}
	
	/**
	 * Make and Invoke and return the response as CreateSessionMsg class object
	 */
	public CreateSessionMsg createSession(String username,String mfpIpAddress, String domain)
	{
		Log.instance().info("WebService.createSession: Enter");
		CreateSessionMsg msg = new CreateSessionMsg();
		try
		{
			// Create the Soap message
			String soapMessage	= SoapRequest.createSession(mfpIpAddress, username, domain);
			// Post the request to the server
			String soapResponse	= postHttpRequest(getAuthenticationUrl(), "CreateSession", soapMessage);
			// Extract the return soap message into data struct
			SoapResponse.extractData(msg, soapResponse);
		}
		catch (Exception ex)
		{
			Log.instance().error("WebService.createSession: " + ex.getMessage());
		}	
		return msg;
	}
	
	
	
	/**
	 * Make and Invoke and return the response as GetBySessionIdMsg class object
	 * Lists the tickets of the session
	 */
	public GetBySessionIdMsg getBySessionId(String sessionId, int maxCount)
	{
		Log.instance().info("WebService.getBySessionId: Enter");
		GetBySessionIdMsg msg = new GetBySessionIdMsg();
		try
		{
			// Create the Soap message
			String soapMessage	= SoapRequest.getBySessionId(sessionId, maxCount);
			// Make the actual Ticket listing call
			String soapResponse	= postHttpRequest(getTicketUrl(), "GetBySessionId", soapMessage);
			// Extract the return soap message into data struct
			SoapResponse.extractData(msg, soapResponse);
		}
		catch (Exception ex)
		{
			Log.instance().error("WebService.getBySessionId: " + ex.getMessage());
		}	
		return msg;
	}
	
	
	
	/**
	 * Make and Invoke and return the response as MoveListToPrinterMsg class object
	 * Moves a list of tickets/jobs to printer
	 * jobList: List of tickets to move
	 */
	public MoveListToPrinterMsg moveListToPrinter(String sessionId, String printerId, String pin, int numberOfCopies, boolean keepJob, List jobList)
	{
		Log.instance().info("WebService.moveListToPrinter: Enter");
		MoveListToPrinterMsg msg = new MoveListToPrinterMsg();
		try
		{
			// Create the Soap message
			String soapMessage	= SoapRequest.moveListToPrinter(sessionId,  printerId, pin, numberOfCopies, keepJob, jobList);
			// Make the actual Ticket move called
			String soapResponse	= postHttpRequest(getTicketUrl(), "MoveListToPrinter", soapMessage);
			// Extract the return soap message into data struct
			SoapResponse.extractData(msg, soapResponse);
		}
		catch (Exception ex)
		{
			Log.instance().error("WebService.moveListToPrinter: " + ex.getMessage());
		}	
		return msg;
	}

	/**
	 *Make and Invoke and return the response as MoveAllToPrinterMsg class object
	 * Moves all the tickets to printer
	 */
	public MoveAllToPrinterMsg moveAllToPrinter(String sessionId, String printerId, int numberOfCopies)
	{
		Log.instance().info("WebService.moveAllToPrinter: Enter");
		MoveAllToPrinterMsg msg = new MoveAllToPrinterMsg();
		try
		{
			// Create the Soap message
			String soapMessage	= SoapRequest.moveAllToPrinter( sessionId,  printerId, numberOfCopies);
			// Make the actual Ticket move call
			String soapResponse	= postHttpRequest(getTicketUrl(), "MoveAllToPrinter", soapMessage);
			// Extract the return soap message into data struct
			SoapResponse.extractData(msg, soapResponse);
		}
		catch (Exception ex)
		{
			Log.instance().error("WebService.moveAllToPrinter: " + ex.getMessage());
		}	
		return msg;
	}
	
	/**
	 * Make and Invoke and return the response as DeleteListMsg class object
	 * Delete a list of tickets/jobs 
	 * sessionId: Established Session string 
	 * List: List of tickets to be deleted
	 */
	public DeleteListMsg deleteList(String sessionId, List<Ticket> list)
	{
		Log.instance().info("WebService.deleteList: Enter");
		DeleteListMsg msg = new DeleteListMsg();
		try
		{
			// Create the Soap message
			String soapMessage	= SoapRequest.deleteList( sessionId, list);
			// Make the actual Ticket delete call
			String soapResponse	= postHttpRequest(getTicketUrl(), "DeleteList", soapMessage);
			// Extract the return soap message into data struct
			SoapResponse.extractData(msg, soapResponse);
		}
		catch (Exception ex)
		{
			Log.instance().error("WebService.deleteList: " + ex.getMessage());
		}	
		return msg;
	}
	
	/**
	 * Make and Invoke and return the response as GetPrinterListByBrandNameExMsg class object
	 * Printers of a specific brand of devices 
	 * brandName: Name of the devices brand
	 */
	public GetPrinterListByBrandNameExMsg getPrinterListByBrandNameEx(String brandName)
	{
		Log.instance().info("WebService.getPrinterListByBrandNameEx: Enter");
		GetPrinterListByBrandNameExMsg msg = new GetPrinterListByBrandNameExMsg();
		try
		{
			// Create the Soap message
			String soapMessage	= SoapRequest.getPrinterListByBrandNameEx(brandName);
			// Post the request to the server
			String soapResponse	= postHttpRequest(getConfigUrl(), "GetPrinterListByBrandNameEx", soapMessage);
			// Extract the return soap message into data struct
			SoapResponse.extractData(msg, soapResponse);

		}
		catch (Exception ex)
		{
			Log.instance().error("WebService.getPrinterListByBrandNameEx: " + ex.getMessage());
		}	
		return msg;
	}
	
	
	
	
	/**
	 * Make and Invoke and return the response as GetPrinterListByBrandNameExExMsg class object
	 * Printers of a specific brand of devices 
	 * brandName: Name of the devices brand
	 */
	public GetPrinterListByBrandNameExExMsg getPrinterListByBrandNameExEx(String brandName)
	{
		Log.instance().info("WebService.getPrinterListByBrandNameExEx: Enter");
		GetPrinterListByBrandNameExExMsg msg = new GetPrinterListByBrandNameExExMsg();
		try
		{
			// Create the Soap message
			String soapMessage	= SoapRequest.getPrinterListByBrandNameExEx(brandName);
			// Post the request to the server
			String soapResponse	= postHttpRequest(getConfigUrl(), "GetPrinterListByBrandNameExEx", soapMessage);
			// Extract the return soap message into data struct
			SoapResponse.extractData(msg, soapResponse);

		}
		catch (Exception ex)
		{
			Log.instance().error("WebService.getPrinterListByBrandNameExEx: " + ex.getMessage());
		}	
		return msg;
	}
	
	public RegisterNewMsg registerNew(String sessionId, String printerId, String jobName, String userName,
								String domain, int jobType, int pagesBW, int pagesColor,
								int paperSize, boolean duplex, String text, String billingCode, 
								boolean preCalc)
	{
		RegisterNewMsg msg = new RegisterNewMsg();
		try
		{
			String endLine	= System.getProperty("line.separator"); 
			// The session id is a credential and is not written to the log
			String requestMessage	= "sessionId = <hidden>"						+ endLine 
									+ "printerId = " + printerId					+ endLine 
									+ "jobName = " + jobName					+ endLine
									+ "username = " + userName						+ endLine
									+ "domain = " + domain					+ endLine
									+ "jobType = "+ Integer.toString (jobType) 		+ endLine
									+ "pagesBw = " + Integer.toString (pagesBW) 	+ endLine
									+ "pagesColor = "+ Integer.toString(pagesColor) 	+ endLine
									+ "paperSize = "+ Integer.toString(paperSize) 	+ endLine
									+ "duplex = "+ String.valueOf(duplex);
			Log.instance().info("WebService.registerNew: " + requestMessage);
			
			// Create the Soap message
			String soapMessage	= SoapRequest.registerNew(sessionId, printerId, jobName, userName,
									 domain, jobType,  pagesBW,  pagesColor,
									 paperSize,  duplex, text, billingCode, preCalc );
			// Post the request to the server
			String soapResponse	= postHttpRequest(getTicketUrl(),  "RegisterNew", soapMessage);
			// Extract the return soap message into data struct
			SoapResponse.extractData(msg, soapResponse);
		}
		catch (Exception ex)
		{
			Log.instance().error("WebService.registerNew: " + ex.getMessage());
		}	
		return msg;
	}
	
	/**
	 * Get the domain list from the server configuration
	 */
	public List<String> getDomainList(){
		List<String> list = null;
		
		try {
			List<Printer> printerList = ConfigData.instance().getPrinterList();
		
			LoginPageFeaturesMsg msg = getLoginPageFeatures(printerList.get(0)._ip);
			
			if(msg != null && msg._returnStatus == 0 && msg._domains != null && !msg._domains.isEmpty()){
				list = new ArrayList<String>();
				for(int i = 0; i < msg._domains.size(); i++){
					list.add((String)msg._domains.get(i));
				}
			}
		}
		catch (Exception e) {
			Log.instance().error("WebService.getDomainList", e.getMessage());
		}

		return list;
	}
	
	/**
	 * Get the printer list, filtered by brand, from the server configuration
	 */
	public List<Printer> getPrinterList(String filterByBrand){
		List<Printer> list = null;
		
		if(filterByBrand == null)
			filterByBrand = "";
		
		GetPrinterListByBrandNameExExMsg msg = getPrinterListByBrandNameExEx(filterByBrand);

		if(msg != null && msg._returnStatus == 0 && msg._printerList != null && !msg._printerList.isEmpty()){
			list = new ArrayList<Printer>();

			for(int i = 0; i < msg._printerList.size(); i++){
				ConfigPrinterListExEx printerListEx = (ConfigPrinterListExEx)msg._printerList.get(i);				
				if(printerListEx != null){								
					Printer printer = new Printer();

					printer._id		= printerListEx._printerId;
					printer._ip	    = printerListEx._printerIP;
					printer._brand	= printerListEx._brandName;
					printer._model	= printerListEx._modelName;
					printer._name	= printerListEx._printerName;

					if(printerListEx._blockMobileRelease != true)
						list.add(printer);
				}
			}
		}

		return list;
	}
	
	public SendPinMsg sendPin(String sessionId, String password){
		Log.instance().info("WebService.sendPin: Enter");
		SendPinMsg msg = new SendPinMsg();
		try
		{
			// Create the Soap message
			String soapMessage	= SoapRequest.sendPin( sessionId, password);
			// Post the request to the server
			String soapResponse	= postHttpRequest(getAuthenticationUrl(), "SendPin", soapMessage);
			// Extract the return soap message into data struct
			SoapResponse.extractData(msg, soapResponse);
		}
		catch (Exception ex)
		{
			Log.instance().error("WebService.sendPin: " + ex.getMessage());
		}	
		return msg;
	}
	
	public GetDirectPrintQueueMsg getDirectPrintQueue(String soapResponse){

		GetDirectPrintQueueMsg msg = new GetDirectPrintQueueMsg();
		try
		{
			// Extract the return soap message into data struct
			SoapResponse.extractData(msg, soapResponse);
		}
		catch (Exception ex)
		{
			Log.instance().error("WebService.getDirectPrintQueue: " + ex.getMessage());
		}	
		
		return msg;
	}

	
}
