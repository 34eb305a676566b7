/*
 * Fetches a URL with an HTTP GET on a new client, returning the body text only for status 200 and
 * null otherwise. Separately parses an XML string whose "li" elements become FaqItem objects. Each
 * item holds a title, the content text with image sources inlined, and the image sources as a
 * comma-joined string.
 */
package com.welrolio.myipcviewer.util;

import android.content.Context;

import com.welrolio.myipcviewer.model.FaqItem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HttpUtil {
	public static HttpClient getHttpClient() {
		// Plain http only: with android-all ahead of httpclient, https through it fails. The timeouts
		// stay under the 10 s push watchdog.
		DefaultHttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 5000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 5000);
		return client;
	}

	/**
	 * The Context is not used; this overload just delegates to the no-argument client factory.
	 */
	public static HttpClient getHttpClient(Context context) {
		return getHttpClient();
	}

	public static String httpGet(Context context, String url) {
		HttpClient client = null;
		HttpGet httpget = null;

		try {
			httpget = new HttpGet(url);
			// A URL without a host, such as a bare relative path, returns null before any client
			// is created.
			if (httpget.getURI().getHost() == null) {
				return null;
			}
			client = getHttpClient(context);

			HttpResponse response = client.execute(httpget);

			// Any status other than 200, e.g. 204 or 404, returns null, as does a 200 response
			// with no entity.
			int status = response.getStatusLine().getStatusCode();

			if (status == 200) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					// EntityUtils.toString decodes with the charset from Content-Type, falling
					// back to ISO-8859-1 when none is given.
					return EntityUtils.toString(entity);
				}
			}
		} catch (ClientProtocolException e) {
			// Protocol and I/O errors, including timeouts, are printed and turned into a null
			// result rather than thrown.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static List parseXmlItems(String xml) {
		List list = new ArrayList();
		InputStream is = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			try {
				// Disables resolution of external general and parameter entities referenced from
				// the parsed document.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// 解析器不支持这些特性时忽略
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			Document doc = builder.parse(is);
			Element root = doc.getDocumentElement();
			// The search covers all descendants in document order, so nested "li" elements would
			// also become items.
			NodeList itemNodes = root.getElementsByTagName("li");

			for (int i = 0; i < itemNodes.getLength(); i++) {
				FaqItem item = new FaqItem();
				Element ele = (Element) itemNodes.item(i);
				Element title = (Element) ele.getElementsByTagName("title")
						.item(0);
				// Only the title's first child value is used. A missing title element or empty
				// title throws, which the catch below turns into the end of parsing.
				item.setTitle(title.getFirstChild().getNodeValue());
				Element content = (Element) ele.getElementsByTagName("content")
						.item(0);
				// Text and img nodes are appended in order. Trace: <content>Hi<img
				// src="a.png"/>bye</content> gives content "Hi\na.png\nbye" and imageUrls
				// "a.png,", with a trailing comma after every source. Other child elements are
				// skipped.
				NodeList contentElements = content.getChildNodes();
				for (int j = 0; j < contentElements.getLength(); j++) {
					Node n = contentElements.item(j);
					if (n.getNodeType() == Element.ELEMENT_NODE) {
						Element e = (Element) n;
						if ("img".equals(e.getNodeName())) {
							if (item.getImageUrls() == null) {
								// Image URLs are kept as a comma-separated list.
								item.setImageUrls(e.getAttribute("src") + ",");
							} else {
								item.setImageUrls(item.getImageUrls() + e.getAttribute("src") + ",");
							}
							if (item.getContent() == null)
								item.setContent("");
							item.setContent(item.getContent() + "\n" + e.getAttribute("src")
									+ "\n");
						}
					} else {
						// Text, CDATA and comment nodes all reach this branch and contribute their
						// text.
						if (item.getContent() == null)
							item.setContent("");
						item.setContent(item.getContent() + n.getTextContent());
					}
				}
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
}
