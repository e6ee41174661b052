/*
 * Resolves slash-separated paths such as a/b[2]/c against DOM trees and returns the matched nodes
 * or the text of their first child. Each segment names a child, matched case-insensitively, with
 * an optional 1-based index or [*] for all matches. parseNode follows one match per step and
 * parseNodeArray fans out over every match; both recurse over the split path from the index chosen
 * by the public entry point.
 */
package com.tencent.ads.utility;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 按路径表达式解析XML节点<br>
 */
public class XmlParser {

	/**
	 * 解析字符串名
	 * @param expr
	 * @return
	 */
    private static String getElementName(String expr) {
        // Any bracket suffix is dropped: item[3] and item both give item.
        int index = expr.indexOf("[");
        if (index == -1) {
            return expr;
        } else {
            return expr.substring(0, index);
        }
    }
    
    
    /**
     * No bracket means the first match (1) and [*] means all matches (-1); a non-numeric index
     * throws NumberFormatException to the caller.
     */
    private static int getElementNumber(String expr) {
        int index = expr.indexOf("[");
        if (index == -1) {
            return 1;
        } else {
            String str = expr.substring(index + 1, expr.indexOf("]"));
            if (str.equals("*")) {
                return -1;
            }
            return Integer.parseInt(str);
        }
    }
    
    private static ArrayList<Node> parseNodeArray(ArrayList<Node> nodes,
            String[] exprs, int currentIndex) {

        // currentIndex is the segment that nodes already match, so reaching the last segment ends
        // the walk.
        if (currentIndex == exprs.length - 1) {
            return nodes;
        }

        String expr = exprs[currentIndex + 1];
        String nodeName = getElementName(expr);
        int nodeNumber = getElementNumber(expr);

        ArrayList<Node> result = new ArrayList<Node>();

        for (Node node : nodes) {
            NodeList childNodes = node.getChildNodes();
            int count = 1;
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node child = childNodes.item(i);
                if (child.getNodeName().equalsIgnoreCase(nodeName)) {
                    // A positive index keeps only the nth matching child of each parent, while
                    // zero or negative keeps them all. For example, b[2] over two parents that
                    // each have three b children yields two nodes.
                    if (nodeNumber > 0) {
                        if (count == nodeNumber) {
                            result.add(child);
                            break;
                        }
                    } else {
                        result.add(child);
                    }
                    count++;
                }
            }
        }

        // A step that matches nothing ends the walk with an empty list.
        if (result.size() > 0) {
            return parseNodeArray(result, exprs, currentIndex + 1);
        } else {
            return result;
        }
    }
    /**
     * 解析节点
     * @param node
     * @param exprs
     * @param currentIndex
     * @return
     */
    private static Node parseNode(Node node, String[] exprs, int currentIndex) {

        if (node == null || currentIndex == exprs.length - 1) {
            return node;
        }

        String expr = exprs[currentIndex + 1];
        String nodeName = getElementName(expr);
        int nodeNumber = getElementNumber(expr);

        NodeList childNodes = node.getChildNodes();
        Node child = null;
        int count = 1;
        for (int i = 0; i < childNodes.getLength(); i++) {
            Node childNode = childNodes.item(i);
            if (childNode.getNodeName().equalsIgnoreCase(nodeName)) {
                // count starts at 1, so only a positive index can match, and [*] or [0] here
                // returns null.
                if (count == nodeNumber) {
                    child = childNode;
                    break;
                }
                count++;
            }
        }

        if (child != null) {
            return parseNode(child, exprs, currentIndex + 1);
        } else {
            return null;
        }
    }
    /**
     * 获取节点值
     * @param node
     * @return
     */
    private static String getNodeValue(Node node) {
        if (node == null) {
            return null;
        } else if (node.getFirstChild() == null) {
            return null;
        } else {
            // Only the first child's value is read: text content comes back as its text, an
            // element child gives null, and mixed content yields only its first piece.
            return node.getFirstChild().getNodeValue();
        }
    }
    /**
     * 根据Node获得Text 
     * @param node
     * @param expr
     * @return String
     */
    public static String getNodeTextValue(Node node, String expr) {
        // Starting at index 0 makes the first segment stand for node itself without comparing its
        // name, so a/b returns the text of node's first b child.
        String[] exprs = expr.split("/");
        Node result = parseNode(node, exprs, 0);
        return getNodeValue(result);
    }
    /**
     * 从Document中，根据指定Text获取指定的Node集合
     * @param doc
     * @param expr
     * @return Node数组
     */
    public static ArrayList<Node> getNodeList(Document doc, String expr) {
        String[] exprs = expr.split("/");
        Element root = doc.getDocumentElement();
        ArrayList<Node> nodes = new ArrayList<Node>();
        nodes.add(root);
        // Starting at 1 makes the first segment stand for the root, so ad/item[*]/id gives the
        // first id under every item.
        return parseNodeArray(nodes, exprs, 1);
    }
    /**
     * 从Document中，根据指定Text获取指定的Text
     * @param doc
     * @param expr
     * @return
     */
    public static String getNodeTextValue(Document doc, String expr) {
        String[] exprs = expr.split("/");
        Element root = doc.getDocumentElement();
        Node result = parseNode(root, exprs, 1);
        return getNodeValue(result);
    }
    /**
     * 从Document中，根据指定Text获取指定的Text数组
     * @param doc
     * @param expr
     * @return
     */
    public static String[] getNodeTextValueArray(Document doc, String expr) {
        String[] exprs = expr.split("/");
        Element root = doc.getDocumentElement();
        ArrayList<Node> nodes = new ArrayList<Node>();
        nodes.add(root);
        ArrayList<Node> nodeList = parseNodeArray(nodes, exprs, 1);
        // An entry is null where the matched node has no text as its first child.
        String[] values = new String[nodeList.size()];
        int size = nodeList.size();
        for (int i = 0; i < size; i++) {
            values[i] = getNodeValue(nodeList.get(i));
        }
        return values;
    }
    /**
     * 根据Node和指定Text获取指定的Text集合
     * @param node
     * @param expr
     * @return
     */
    public static ArrayList<String> getNodeTextValueList(Node node, String expr) {
        ArrayList<Node> nodeList = getNodeList(node, expr);
        ArrayList<String> result = new ArrayList<String>();
        int size = nodeList.size();
        for (int i = 0; i < size; i++) {
            result.add(getNodeValue(nodeList.get(i)));
        }
        return result;
    }
    /**
     * 根据Node和指定Text获取指定的Node集合
     * @param node
     * @param expr
     * @return
     */
    public static ArrayList<Node> getNodeList(Node node, String expr) {
        String[] exprs = expr.split("/");
        ArrayList<Node> nodes = new ArrayList<Node>();
        nodes.add(node);
        // Index 0 makes the first segment stand for node itself, the same as in
        // getNodeTextValue(Node, String).
        return parseNodeArray(nodes, exprs, 0);
    }
}
