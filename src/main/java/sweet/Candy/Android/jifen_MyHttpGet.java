/*
 * Performs one HTTP GET to the URI passed to the constructor and returns the response body as
 * bytes. A status other than 200, or any exception, yields null, and exceptions are logged. Each
 * call builds its own client and shuts down its connection manager in finally.
 */
package sweet.Candy.Android;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class jifen_MyHttpGet {

	private String uri = "";

	public jifen_MyHttpGet(String uri) {
		this.uri = uri;
	}

	public byte[] httpGet() {
		byte[] result = null;
		HttpParams params = new BasicHttpParams();
		// Both the socket read timeout and the connect timeout are 10 000 ms (1000 * 10). The
		// stale check tests pooled connections before reuse.
		params.setIntParameter(HttpConnectionParams.SO_TIMEOUT, 1000 * 10)
				.setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT,
						10000)
				.setBooleanParameter("http.connection.stalecheck", true);
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpGet httpRequest = new HttpGet(uri);
		// The request URI doubles as its own Referer.
		httpRequest.setHeader("Referer", uri);
		httpclient.setParams(params);
		try {
			// 3. 执行GET请求
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 4. 获得响应消息
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The body is read only for 200; other statuses leave result null.
				result = EntityUtils.toByteArray(httpResponse.getEntity());
			}
		} catch (ClientProtocolException e) {
			Log.e("updateWebSite", e.getMessage(), e);
		} catch (IOException e) {
			Log.e("updateWebSite", e.getMessage(), e);
		} catch (Exception e) {
			Log.e("updateWebSite", e.getMessage(), e);
		} finally {
			// Runs on success and on failure alike, freeing connections. The client is unusable
			// afterwards, so each call creates a new one.
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}
}
