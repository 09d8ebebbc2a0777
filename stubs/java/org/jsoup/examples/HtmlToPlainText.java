// Stand-in for jsoup's example class HtmlToPlainText, which no served jsoup jar holds: the text of an
// element, with a line break around each block element and list items on lines of their own.
package org.jsoup.examples;

import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeTraversor;
import org.jsoup.select.NodeVisitor;

public class HtmlToPlainText {

    public String getPlainText(Element element) {
        StringBuilder text = new StringBuilder();
        NodeTraversor.traverse(new NodeVisitor() {
            @Override
            public void head(Node node, int depth) {
                if (node instanceof TextNode) {
                    text.append(((TextNode) node).text());
                } else if (node.nodeName().equals("li")) {
                    newLine(text);
                    text.append("* ");
                } else if (isBreak(node.nodeName())) {
                    newLine(text);
                }
            }

            @Override
            public void tail(Node node, int depth) {
                if (isBreak(node.nodeName())) {
                    newLine(text);
                }
            }
        }, element);
        return text.toString().trim();
    }

    private static boolean isBreak(String name) {
        return StringUtil.in(name, "br", "p", "div", "h1", "h2", "h3", "h4", "h5", "h6", "tr", "dt", "dd");
    }

    private static void newLine(StringBuilder text) {
        if (text.length() > 0 && text.charAt(text.length() - 1) != '\n') {
            text.append('\n');
        }
    }
}
