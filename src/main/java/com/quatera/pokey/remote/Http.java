/*
 * Builds form-style payloads and posts them gzip-compressed to a server with OkHttp. addToPayload
 * appends URL-encoded name=value pairs to a StringBuilder. postUrl hands that builder to
 * getCompressedPayload, which first passes it to BasicHttpPayload.add and then gzips its text, and
 * sends the bytes as the POST body. getPostResponseForCompressedPayload wraps postUrl and turns
 * any exception into a null result, so its callers must check for null.
 */
package com.quatera.pokey.remote;

import android.content.Context;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.quatera.pokey.sync.BasicHttpPayload;
import com.quatera.pokey.util.Debug;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.zip.GZIPOutputStream;

@SuppressWarnings("unused")
public class Http {
  /**
   * Created on the first postUrl call and reused by every later call.
   */
  private static OkHttpClient client;
  private static final MediaType MEDIA_TYPE_GZIP = MediaType.parse("application/gzip");

  public static byte[] getCompressedPayload(Context context, StringBuilder payload) throws IOException {
    BasicHttpPayload.add(context, payload, true);
    // The uncompressed length is only a starting capacity, and the buffer grows as the compressed
    // data needs.
    ByteArrayOutputStream baos = new ByteArrayOutputStream(payload.length());
    GZIPOutputStream gzip = new GZIPOutputStream(baos);
    // getBytes() here encodes with the platform default charset.
    gzip.write(payload.toString().getBytes());
    // Closing the gzip stream writes the final compressed block and trailer; reading baos before this would give
    // incomplete data.
    gzip.close();
    byte[] compressed = baos.toByteArray();
    baos.close();
    return compressed;
  }

  public static HttpResponse postUrl(Context context, String url, StringBuilder payload) throws IOException {
    if (client == null) {
      client = new OkHttpClient();
    }

    Debug.log("POST: " + url);
    RequestBody requestBody = RequestBody.create(MEDIA_TYPE_GZIP, getCompressedPayload(context, payload));

    Request.Builder request = new Request.Builder();
    request.url(url);
    request.post(requestBody);
    request.header("Content-Encoding", "gzip");
    request.header("Content-Type", "application/x-www-form-urlencoded");
    Response response = client.newCall(request.build()).execute();

    return new HttpResponse(response);
  }

  public static HttpResponse getPostResponseForCompressedPayload(Context context, String url, StringBuilder payload) {
    HttpResponse response = null;
    try {
      response = postUrl(context, url, payload);
    } catch (Exception e) {
      Debug.log("Warning could not post to server...");
    }
    return response;
  }

  public static void addToPayload(StringBuilder payload, String name, String value) {
    // A null or empty name or a null value adds nothing, while an empty value still adds the pair.
    // For example, with payload "a=1", name "b" and value "x y", the result is "a=1&b=x+y".
    if ( (name == null) || (value == null) || (name.length() == 0) ) {
      return;
    }
    if (payload.length() > 0) {
      payload.append("&");
    }
    payload.append(name);
    payload.append("=");
    try {
      payload.append(URLEncoder.encode(value, "UTF-8"));
    } catch (Exception e) {
      Debug.log("Warning UnsupportedEncodingException...");
    }
  }
}
