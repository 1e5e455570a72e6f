/*
 * Sends uploads and download requests to a configured print web service over HTTP, and asks it for
 * the direct-print queue list. The replies become status codes or a queue list. Each public method
 * builds its own scheme registry, thread-safe connection manager and client, and sends one request
 * under the base URL from ConfigData. It reads the whole body with getContent, then shuts that
 * manager down, so calls share no connection state. upload and download report OK only for HTTP
 * 200 with a body that is an XML-serialized boolean true, while getDirectPrintQueue hands the body
 * to WebService for parsing. Every exception is logged and becomes the default result instead of
 * being thrown.
 */
package com.ixnelix.embedded.net;

import com.ixnelix.application.activities.Activities.StatusCode;
import com.ixnelix.application.common.QueueList;
import com.ixnelix.embedded.common.IxnelixCredentials;
import com.ixnelix.embedded.common.ConfigData;
import com.ixnelix.embedded.common.Log;
import com.ixnelix.embedded.soap.GetDirectPrintQueueMsg;
import com.ixnelix.embedded.ws.WebService;

import java.io.BufferedReader;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.UUID;

import javax.net.ssl.SSLException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Holds no fields, so one instance can serve any number of calls; each client lives only inside
 * the call that built it.
 */
public class Restful  
{

	public Restful()
	{
	}
	
	/**
	 * Posts buffer as one multipart part named binary, with user, domain, MIME type, file name and
	 * queue id sent as X- headers rather than form fields. Returns OK only on HTTP 200 plus the
	 * serialized true body; any other status, body or exception yields ERROR_UNKNOWN.
	 */
	public StatusCode upload(IxnelixCredentials credentials, final String mimeType, String filename, String queueId, byte[] buffer)
	{
		// Default result; only the success check after the response replaces it.
		StatusCode statusCode = StatusCode.ERROR_UNKNOWN;

		try
		{
			// http maps to port 80 over plain sockets and https to port 443 over the library's
			// default TLS socket factory.
			SchemeRegistry supportedSchemes = new SchemeRegistry();
			supportedSchemes.register(new Scheme("http", new PlainSocketFactory(), 80));
			supportedSchemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			
			HttpParams params = new BasicHttpParams();
			// The pool allows 30 connections in total and 30 to any one host, and requests use
			// HTTP/1.1.
			ConnManagerParams.setMaxTotalConnections(params, 30);
			ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(30));
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			
			ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager(params, supportedSchemes);
			
		  	HttpClient httpClient = new DefaultHttpClient(clientConnectionManager, params);
				 
		  	// The base URL is read from ConfigData on every call, so a configuration change
		  	// applies to the next upload.
		  	String urlString = ConfigData.instance().getMobilePrintUrl() + "/Upload";
		  	HttpPost httpPost = new HttpPost(urlString);
		  	
		  	MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		  	
		  	builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		  	
			httpPost.addHeader("X-Username", credentials._username);
			httpPost.addHeader("X-Domain", credentials._domain);
			httpPost.addHeader("X-MimeType", mimeType);
			// A missing file name becomes a random UUID string and a missing queue id an empty
			// value, so both headers are always sent.
			httpPost.addHeader("X-Filename", filename == null ? UUID.randomUUID().toString() : filename);
			httpPost.addHeader("X-QueueId", queueId == null ? "" : queueId);
			builder.addBinaryBody("binary", buffer);
			
			// Built once; the local wrapper class closes over this final reference and delegates
			// to it.
			final HttpEntity httpEntity = builder.build();
			// Wraps the multipart entity so that its output goes through a ProgressiveOutputStream
			class ProgressiveEntity implements HttpEntity
			{
				  @Override
				  public void consumeContent() throws IOException
				  {
					  httpEntity.consumeContent(); // pass-through
				  }
	
				  @Override
				  public InputStream getContent() throws IOException, IllegalStateException
				  {
					  return httpEntity.getContent();  // pass-through
				  }

				  @Override
				  public Header getContentEncoding()
				  {
					  return httpEntity.getContentEncoding();  // pass-through
				  }

				  @Override
				  public long getContentLength()
				  {
					  return httpEntity.getContentLength();  // pass-through
				  }

				  @Override
				  public Header getContentType()
				  {
					  return httpEntity.getContentType();  // pass-through
				  }

				  @Override
				  public boolean isChunked()
				  {
					  return httpEntity.isChunked();  // pass-through
				  }

				  @Override
				  public boolean isRepeatable()
				  {
					  return httpEntity.isRepeatable();  // pass-through
				  }

				  @Override
				  public boolean isStreaming()
				  {
					  return httpEntity.isStreaming();  // pass-through
				  }

				  /**
				   * The only method that adds behaviour: the multipart body is written through two
				   * stacked stream wrappers instead of straight to the connection's stream.
				   */
				  @Override
				  public void writeTo(OutputStream outstream) throws IOException
				  {
					  // Forwards every call straight to the wrapped stream. FilterOutputStream's
					  // own array writes loop one byte at a time, so overriding them keeps whole
					  // chunks intact.
					  class ProxyOutputStream extends FilterOutputStream
					  {
						  public ProxyOutputStream(OutputStream out)
						  {
							  super(out);
						  }

						  @Override
						  public void write(int oneByte) throws IOException
						  {
							  out.write(oneByte);
						  }

						  @Override
						  public void write(byte[] buffer) throws IOException
						  {
							  out.write(buffer);
						  }

						  @Override
						  public void write(byte[] buffer, int offset, int length) throws IOException
						  {
							  out.write(buffer, offset, length);
						  }

						  @Override
						  public void flush() throws IOException
						  {
							  out.flush();
						  }

						  @Override
						  public void close() throws IOException
						  {
							  out.close();
						  }
					  }

					  // Overrides only the block write, and forwards each chunk unchanged, so the
					  // bytes sent match the unwrapped entity exactly.
					  class ProgressiveOutputStream extends ProxyOutputStream
					  {
						  public ProgressiveOutputStream(OutputStream out)
						  {
							  super(out);
						  }

						  @Override
						  public void write(byte[] buffer, int offset, int length) throws IOException
						  {
							  out.write(buffer, offset, length);
						  }
					  }
					  
					  // Writes pass through ProgressiveOutputStream, then ProxyOutputStream, then
					  // outstream; flush and close reach outstream the same way.
					  httpEntity.writeTo(new ProgressiveOutputStream(outstream));
				  }
			}
			
			
			httpPost.setEntity(new ProgressiveEntity());
		
			// The body is read before shutdown, because shutting the manager down closes its
			// connections, including the one the entity stream reads from. The status line is
			// already in memory, so reading it afterwards is fine.
			HttpResponse response = httpClient.execute(httpPost);
			String content = getContent(response);
			clientConnectionManager.shutdown();
			
		    int httpStatusCode = response.getStatusLine().getStatusCode();
				
		    if (httpStatusCode == HttpURLConnection.HTTP_OK)
		    {
		    	// getContent has trimmed the body, so surrounding whitespace or a trailing newline
		    	// still matches, and case is ignored; any other body, such as false, leaves
		    	// ERROR_UNKNOWN.
		    	if (content.equalsIgnoreCase("<boolean xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">true</boolean>"))
		    		statusCode	= StatusCode.OK;
		    }
		}
		catch (SSLException e)
		{
			// TLS handshake and certificate errors land here; they are logged with the method
			// prefix like any other failure, and the result stays ERROR_UNKNOWN.
			Log.instance().error("Restful.upload: " + e.getMessage());
		}
		catch (Exception e)
		{
			Log.instance().error("Restful.upload: " + e.getMessage());
		}
		
		return statusCode;
	}
	
	/**
	 * Sends source and filename to the service's Download endpoint and reads only its boolean
	 * reply; no file data is written locally.
	 */
	public StatusCode download(IxnelixCredentials credentials, String source, String filename)
	{
		StatusCode statusCode = StatusCode.ERROR_UNKNOWN;

		try
		{
		  	SchemeRegistry supportedSchemes = new SchemeRegistry();
		  	supportedSchemes.register(new Scheme("http", new PlainSocketFactory(), 80));
		  	supportedSchemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			
			HttpParams params = new BasicHttpParams();
			ConnManagerParams.setMaxTotalConnections(params, 30);
			ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(30));
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			
			ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager(params, supportedSchemes);
			
		  	HttpClient httpClient = new DefaultHttpClient(clientConnectionManager, params);
		  	
		  	// Each path segment and the query value is URL-encoded as UTF-8. Example: user "a b",
		  	// domain "d", file "f.pdf" and source "x/y" give base/Download/a+b/d/f.pdf?url=x%2Fy.
		  	StringBuffer strBuf = new StringBuffer();
		  	strBuf.append(ConfigData.instance().getMobilePrintUrl());
		  	strBuf.append("/Download/");
		  	strBuf.append(URLEncoder.encode(credentials._username, "UTF-8"));
		  	strBuf.append("/");
		  	strBuf.append(URLEncoder.encode(credentials._domain, "UTF-8"));
		  	strBuf.append("/");
		  	strBuf.append(URLEncoder.encode(filename, "UTF-8"));
		  	strBuf.append("?url=");
		  	strBuf.append(URLEncoder.encode(source, "UTF-8"));

		  	// POST with no body; every input travels in the URL.
		  	HttpPost httpPost = new HttpPost(strBuf.toString());
		  	
			HttpResponse response = httpClient.execute(httpPost);
			String content = getContent(response);
			clientConnectionManager.shutdown();
			
		    int httpStatusCode = response.getStatusLine().getStatusCode();
				
		    if (httpStatusCode == HttpURLConnection.HTTP_OK)
		    {
		    	if (content.equalsIgnoreCase("<boolean xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">true</boolean>"))
		    		statusCode	= StatusCode.OK;
		    }		    
		}
		catch (SSLException e)
		{
			Log.instance().error("Restful.download: " + e.getMessage());
		}
		catch(Exception e)
		{
			Log.instance().error("Restful.download: " + e.getMessage());
		}
		
		return statusCode;
	}	

	/**
	 * Reads the body line by line, rejoins the lines with a newline and trims the result. Example:
	 * lines "<b>true</b>" and "" become "<b>true</b>\n\n", then "<b>true</b>". The bytes are
	 * decoded with the platform default charset.
	 */
	private String getContent(HttpResponse response) throws IOException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
		
    	String line = "";
    	String content = "";
    	
    	while ((line = reader.readLine()) != null)
    		content += line + "\n";
    	
    	return content.trim();
	}
	
	/**
	 * GETs the direct-print queues with no credentials. Returns null on a non-200 status, when
	 * WebService returns no message, or on any exception, so callers must check for null.
	 */
	public QueueList getDirectPrintQueue()
	{
		QueueList queueList = null;

		try
		{
			SchemeRegistry supportedSchemes = new SchemeRegistry();
			supportedSchemes.register(new Scheme("http", new PlainSocketFactory(), 80));
			supportedSchemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			
			HttpParams params = new BasicHttpParams();
			ConnManagerParams.setMaxTotalConnections(params, 30);
			ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(30));
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			
			ClientConnectionManager clientConnectionManager = new ThreadSafeClientConnManager(params, supportedSchemes);
			
		  	HttpClient httpClient = new DefaultHttpClient(clientConnectionManager, params);
				 
		  	String urlString = ConfigData.instance().getMobilePrintUrl() + "/GetDirectPrintQueues";
		  	HttpGet httpGet = new HttpGet(urlString);
		  	
			HttpResponse response = httpClient.execute(httpGet);
			String content = getContent(response);
			clientConnectionManager.shutdown();
			
		    int httpStatusCode = response.getStatusLine().getStatusCode();
				
		    if (httpStatusCode == HttpURLConnection.HTTP_OK)
		    {
		    	GetDirectPrintQueueMsg msg = WebService.instance().getDirectPrintQueue(content);
		    	if (msg != null)
		    		queueList = msg._queueList;
		    }
		}
		catch (SSLException e)
		{
			Log.instance().error("Restful.getDirectPrintQueue: " + e.getMessage());
		}
		catch (Exception e)
		{
			Log.instance().error("Restful.getDirectPrintQueue: " + e.getMessage());
		}
		
		return queueList;
	}
}
