/*
 * Keeps one in-memory DOM document whose root element is XMI. Callers fetch the root with getRoot
 * and nest elements with attributes through createElement. A final writeXMI call serialises the
 * whole tree, indented, to the path given at construction. Nothing touches the file before
 * writeXMI.
 */
import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Builds the exported model as an XML document in memory and writes it to loc on writeXMI.
 */
public class XMIWriter
{
        private String loc;
        private Document doc;
        private Element root;

        public XMIWriter(String loc)
            throws Exception
        {
            this.loc = loc;
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            root = doc.createElement("XMI");
            doc.appendChild(root);
        }

        public Element getRoot()
        {
            return root;
        }

        /**
         * Appends a new element to parent, with attribute attrNames[i] set to attrValues[i].
         */
        public Element createElement(String name, Element parent, ArrayList attrNames, ArrayList attrValues)
        {
            Element element = doc.createElement(name);
            // Names and values pair by index, so attrValues needs at least as many entries as
            // attrNames, all of them Strings.
            for (int i = 0; i < attrNames.size(); i++)
                element.setAttribute((String) attrNames.get(i), (String) attrValues.get(i));
            parent.appendChild(element);
            return element;
        }

        public void writeXMI()
            throws Exception
        {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            // Two-space indentation through the Apache output property read by the JDK's default
            // transformer; INDENT alone leaves the width to the transformer.
            t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            // Writes to the file at loc, replacing what was there.
            t.transform(new DOMSource(doc), new StreamResult(new File(loc)));
        }
}
