/*
 * Sends RsHttpRequest objects through a wrapped Apache HttpClient and turns their JSON replies
 * into RsHttpResponse values. executeRaw builds the concrete request from method, host plus path,
 * params and headers, runs it, and rejects any status other than 200. execute reads that response
 * body into a string and maps one fixed body to NotLoginException. The two executeResponse
 * overloads then parse the string with fastjson and pick the error, data and page fields from it.
 * I/O, encoding, URL and parse failures are rethrown as BethuneException.
 */
package com.norvanor.bethune.net;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.norvanor.bethune.exception.BethuneException;
import com.norvanor.bethune.exception.NotLoginException;
import com.norvanor.bethune.data.model.Page;
import com.norvanor.bethune.net.rpc.Error;
import com.norvanor.bethune.net.rpc.RsHttpRequest;
import com.norvanor.bethune.net.rpc.RsHttpResponse;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import roboguice.util.Ln;

public class RsHttpClient {
	/**
	 * Supplied by the caller through the constructor and used for every request made by
	 * executeRaw.
	 */
	private HttpClient httpClient;
	
	public RsHttpClient(HttpClient httpClient){
		this.httpClient = httpClient;
	}
	
	
	/**
	 * Relies on executeRaw having already rejected non-200 replies, so only a success body is read
	 * here.
	 */
	public String execute(RsHttpRequest req) {
		String responseData;
		try {
			HttpResponse resp = executeRaw(req);

			long start = System.currentTimeMillis();
			responseData = EntityUtils.toString(resp.getEntity());
			long time = System.currentTimeMillis();
			Ln.d("EntityUtils.toString cost " + (time-start));
		} catch (IOException e) {
			throw new BethuneException(e.getMessage(), e);
		}
		// Exact string match, so a body of exactly {"2":null} signals a lost login; any extra
		// whitespace or field makes it an ordinary response.
		if (responseData.equals("{\"2\":null}")) {
			throw new NotLoginException("登录失效");
		}
		Ln.d("response: "+responseData);
		return responseData;
	}
	
	@Deprecated
	public HttpResponse executeRaw(RsHttpRequest req){
		String urlString = req.getHost() + req.getPath();
		String requestMethod = req.getMethod();
		URL url = null;
		HttpRequestBase request = null;
		try {
			url = new URL(urlString);
		} catch (MalformedURLException e) {
			Ln.e(e.getMessage(), e);
			throw new BethuneException(e.getMessage(), e);
		}
		url.getPath();

		// A null or unrecognised method falls through to the final else and is sent as GET.
		if ("GET".equalsIgnoreCase(requestMethod)) {
			request = new HttpGet(url.toString());
		} else if ("POST".equalsIgnoreCase(requestMethod)) {
			request = new HttpPost(url.toString());
		} else if ("PUT".equalsIgnoreCase(requestMethod)) {
			request = new HttpPut(url.toString());
		} else if ("DELETE".equalsIgnoreCase(requestMethod)) {
			request = new HttpDelete(url.toString());
		}else {
			request = new HttpGet(url.toString());
		}
		
		// Replaces the caller's spelling with the request object's own upper-case method name, so
		// the exact equals checks below also match inputs like "post".
		requestMethod = request.getMethod();
		Map<String , Object> params = req.getParams();
		if ("GET".equals(requestMethod)) {
			if (params != null && params.size()>0) {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();

				for (Map.Entry<String, Object> entry : params.entrySet()) {
					if (entry.getValue() != null) {
						
						String value = String.valueOf(entry.getValue());
						pairs.add(new BasicNameValuePair(entry.getKey(), value)); 
					}
				}
				UrlEncodedFormEntity entity = null;
				try {
					entity = new UrlEncodedFormEntity(pairs, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					Ln.w(e.getMessage(), e);
					throw new BethuneException(e.getMessage(), e);
				}
				
				String strParams = null;
				try {
					strParams = EntityUtils.toString(entity);
				} catch (IOException e) {
					throw new BethuneException(e.getMessage(), e);
				}

				String u = request.getURI().toString();
				String newUrl;
				if(u.contains("?")){
					newUrl = u+"&"+strParams;
				}else{
					newUrl = u+"?"+strParams;
				}
				try {
					request.setURI(new URI(newUrl));
				} catch (URISyntaxException e) {
					throw new BethuneException(e.getMessage(), e);
				}
			}
			Ln.d(requestMethod + " " + request.getURI());
		}else if ("POST".equals(requestMethod) || "PUT".equals(requestMethod)
				|| "DELETE".equals(requestMethod)) {
			
			// Branch order matters: a non-multipart POST always takes form encoding, even when a
			// "json" key is present. The "json" branch is reached only by PUT, DELETE or a
			// multipart POST. In every branch an entity is attached only to POST and PUT requests.
			if("POST".equalsIgnoreCase(requestMethod) && !req.isMultipart()){
				if (params != null && params.size()>0) {
					List<NameValuePair> pairs = new ArrayList<NameValuePair>();

					for (Map.Entry<String, Object> entry : params.entrySet()) {
						if (entry.getValue() != null) {
							String value = String.valueOf(entry.getValue());
							pairs.add(new BasicNameValuePair(entry.getKey(), value)); 
						}
					}
					try {
						UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
								pairs, "UTF-8");
						if ("POST".equals(requestMethod)) {
							((HttpPost) request).setEntity(entity);
						}
					} catch (UnsupportedEncodingException e) {
						Ln.w(e.getMessage(), e);
						throw new BethuneException(e.getMessage(), e);
					}
				}
			}else if (params != null && params.get("json")!=null) {
				// Only the "json" value is sent, as a raw UTF-8 body; all other params are
				// ignored, and the value must be a String for this cast.
				String strParams = (String) params.get("json");
				StringEntity entity;
				try {
					entity = new StringEntity(strParams,"UTF-8");
					
					if ("POST".equals(requestMethod)) {
						((HttpPost) request).setEntity(entity);
					}else if("PUT".equals(requestMethod)){
						((HttpPut) request).setEntity(entity);
					}
					Ln.d("params: "+strParams );
				} catch (IOException e) {
					throw new BethuneException(e.getMessage(), e);
				}
				
			}else if (params != null && req.isMultipart()){
				// Each non-null value becomes one part: a ContentBody is used as is, a File
				// becomes a FileBody, and a String or any other object becomes UTF-8 text via
				// toString.
				MultipartEntity entity = new MultipartEntity();
				try {
					for(String name : params.keySet()){
						
						Object o = params.get(name);
						if(o == null){
							continue;
						}
						if(o instanceof ContentBody){
							entity.addPart(name, (ContentBody)o);
						}else if(o instanceof String){
							String s = (String) o;
							StringBody strBody = new StringBody(s,Charset.forName("UTF-8"));
							entity.addPart(name,strBody);
						}else if(o instanceof File){
							FileBody fileBody = new FileBody((File) o);
							entity.addPart(name,fileBody);
						}else{
							StringBody strBody = new StringBody(o.toString(),Charset.forName("UTF-8"));
							entity.addPart(name,strBody);
						}
					}
					if ("POST".equals(requestMethod)) {
						((HttpPost) request).setEntity(entity);
					}else if("PUT".equals(requestMethod)){
						((HttpPut) request).setEntity(entity);
					}
				} catch (UnsupportedEncodingException e) {
					throw new BethuneException(e.getMessage(), e);
				}
			}else if (params != null && params.size()>0) {
				String strParams;
				StringEntity entity;
				try {
					// The whole params map is serialised as one JSON object, e.g. {id:3} is sent
					// as the body {"id":3}.
					strParams = JSON.toJSONString(params);
					entity = new StringEntity(strParams,"UTF-8");
					
					if ("POST".equals(requestMethod)) {
						((HttpPost) request).setEntity(entity);
					}else if("PUT".equals(requestMethod)){
						((HttpPut) request).setEntity(entity);
					}
					Ln.d("params: "+strParams );
				} catch (IOException e) {
					throw new BethuneException(e.getMessage(), e);
				}
				
			}
			Ln.d(requestMethod + " " + request.getURI());
		}

		// Headers are applied last and setHeader replaces any same-named header; each value is
		// stringified, so getHeaders must not return null.
		for(String key : req.getHeaders().keySet()){
			request.setHeader(key, String.valueOf(req.getHeaders().get(key)));
		}
		HttpResponse httpResponse = null;
		try {
			long begin = System.currentTimeMillis();
			httpResponse = httpClient.execute(request);
			long duration = System.currentTimeMillis() - begin;
			Ln.d("RESP " + request.getURI() + " (" + duration + "ms)");
			
			StatusLine statusLine = httpResponse.getStatusLine();

			// Any status other than exactly 200, including 204 or 302, is treated as failure;
			// abort releases the connection before the status line is thrown as the message.
			if(statusLine.getStatusCode() != 200){
				request.abort();
				throw new BethuneException(statusLine.toString());
			}
			return httpResponse;
			
		} catch (IOException e) {
			Ln.i(request.getURI()+" -> "+e.getMessage(), e);
			request.abort();
			throw new BethuneException(e.getMessage(),e);
		}
	}
	
	
	/**
	 * Body classification: a status above 2 that is ≤100 or ≥300 yields Error(status, errorMsg),
	 * e.g. 500. A status from 101 to 299 goes on to read data, e.g. 200. A missing status or one
	 * ≤2 yields an error only if an "error" object is present. Otherwise "data" is bound to clazz
	 * and "page", when present, is attached.
	 */
	public <T> RsHttpResponse<T> executeResponse(RsHttpRequest req,Class<T> clazz) {
		String result = execute(req);
		long start = System.currentTimeMillis();
		try {
			JSONObject jsonObject = JSON.parseObject(result);
			Ln.d(result);
			Integer status = jsonObject.getObject("status", Integer.class);
			if (status!=null && status>2) {
				if (status<=100 || status>=300) {
					String errorMsg = jsonObject.getString("errorMsg");
					Error error = new Error(status, errorMsg);
					return RsHttpResponse.<T>error(error); 
				}
			} else {
				Error error = jsonObject.getObject("error", Error.class);
				if (error!=null) {
					return RsHttpResponse.<T>error(error); 
				}
			}
			
			T data = jsonObject.getObject("data", clazz);
			Page page = jsonObject.getObject("page", Page.class);
			if (page!=null) {
				return RsHttpResponse.create(data, page);
			}
			return RsHttpResponse.create(data);
		} catch (Exception e) {
			Ln.w(e.getMessage(),e);
			throw new BethuneException("Failed to parse response",e);
		} finally {
			long time = System.currentTimeMillis();
			Ln.d("json to Object cost " + (time-start));
		}
	}
	
	@SuppressWarnings("unchecked")
	public <T> RsHttpResponse<T> executeResponse(RsHttpRequest req,Type type) {
		String result = execute(req);
		long start = System.currentTimeMillis();
		try {
			JSONObject jsonObject = JSON.parseObject(result);
			Integer status = jsonObject.getObject("status", Integer.class);
			if (status!=null && status>2) {
				if (status<=100 || status>=300) {
					String errorMsg = jsonObject.getString("errorMsg");
					Error error = new Error(status, errorMsg);
					return RsHttpResponse.<T>error(error); 
				}
			} else {
				Error error = jsonObject.getObject("error", Error.class);
				if (error!=null) {
					return RsHttpResponse.<T>error(error); 
				}
			}
			Object d = jsonObject.get("data");
			T data;
			Page page = jsonObject.getObject("page", Page.class);
			// When "data" is absent, the whole top-level object is bound to type instead.
			if (d==null) {
				d = jsonObject;
			}
			// Objects and arrays are re-serialised and parsed against type, which keeps generic
			// element types that a plain Class lookup would lose.
			if (d instanceof JSONObject) {
				data = (T)JSON.parseObject(((JSONObject) d).toJSONString(), type, new Feature[0]);
			} else if (d instanceof JSONArray) {
				data = (T)JSON.parseObject(((JSONArray) d).toJSONString(), type, new Feature[0]);
			} else {
				// Scalar data is read with type cast to a Class, so this path expects type to be a
				// plain Class.
				data = jsonObject.getObject("data", (Class<T>)type);
			}
			if (page!=null) {
				return RsHttpResponse.create(data, page);
			}
			return RsHttpResponse.create(data);
		} catch (Exception e) {
			Ln.w(e.getMessage(),e);
			// The full response body is put in the message to show what failed to parse.
			throw new BethuneException("Failed to parse response : " + result,e);
		} finally {
			long time = System.currentTimeMillis();
			Ln.d("json to Object cost " + (time-start));
		}
	}
	
	
}
