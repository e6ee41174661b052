/*
 * Used in two steps: construct with the answer text and call init to build a DOM, then call
 * parseVideoInfo, which returns null if init failed or was skipped. firstText searches the whole
 * subtree, so the first non-blank url, fn or fvkey anywhere in the document wins.
 */
package com.tencent.qqlive.downloadproxy.tvkhttpproxy.vinfo;

import com.tencent.qqlive.downloadproxy.tvkhttpproxy.aidl.TVKCGIVideoInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads a video info answer in its XML form: the play URL is the first CDN's url with the file
 * name (vi/fn) and the key (vi/fvkey); the format is the definition marked selected (fi with sl 1).
 */
public class TVKCGIParser {
    private final String xml;
    private Document dom;

    public TVKCGIParser(String xml) {
        this.xml = xml;
    }

    /** False when the text is not XML. */
    public boolean init() {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // Rejects documents that carry a DOCTYPE declaration; a parser that lacks this
                // feature throws here, and that is ignored so parsing still goes on.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception ignored) {
            }
            // A null text makes StringReader throw, which also ends in false.
            dom = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            return true;
        } catch (Exception e) {
            dom = null;
            return false;
        }
    }

    public TVKCGIVideoInfo parseVideoInfo() {
        if (dom == null) {
            return null;
        }
        TVKCGIVideoInfo info = new TVKCGIVideoInfo();
        String base = firstText(dom.getDocumentElement(), "url");
        String fileName = firstText(dom.getDocumentElement(), "fn");
        String key = firstText(dom.getDocumentElement(), "fvkey");
        StringBuilder url = new StringBuilder(base);
        if (!fileName.isEmpty()) {
            // A slash goes in only between a non-empty base that does not end in one and the name:
            // base cdn/p and fn a.mp4 give cdn/p/a.mp4.
            if (url.length() > 0 && url.charAt(url.length() - 1) != '/') {
                url.append('/');
            }
            url.append(fileName);
        }
        if (!key.isEmpty()) {
            // The key joins with ? or & depending on whether the URL already has a query:
            // cdn/a.mp4 becomes cdn/a.mp4?vkey=K.
            url.append(url.indexOf("?") < 0 ? '?' : '&').append("vkey=").append(key);
        }
        info.setUrl(url.toString());
        NodeList definitions = dom.getElementsByTagName("fi");
        for (int i = 0; i < definitions.getLength(); i++) {
            Element fi = (Element) definitions.item(i);
            // Every fi is checked and later matches overwrite earlier ones, so the last fi with sl
            // 1 decides the format.
            if ("1".equals(firstText(fi, "sl"))) {
                info.setActualFormat(firstText(fi, "name"));
            }
        }
        return info;
    }

    private static String firstText(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            String text = node.getTextContent();
            if (text != null && !text.trim().isEmpty()) {
                return text.trim();
            }
        }
        return "";
    }
}
