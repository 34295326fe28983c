/*
 * Parses XML text into a DOM document and reads node text through XPath, keeping the text of the
 * last match. Call setText and then parse before calling tryMoveTo. A lenient reader swallows
 * parse errors instead of throwing.
 */
package NorviBex;

import java.io.StringReader;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.*;
import org.w3c.dom.*;
import org.xml.sax.InputSource;

/**
 * A lenient reader takes text it cannot parse as an empty document.
 */
public class XmlReader {
   private boolean lenient;
   private String text;
   private Document document;
   private String value;

   public void setLenient(boolean lenient) { this.lenient = lenient; }
   public void setText(String text) { this.text = text; }
   public String getValue() { return this.value; }

   public void parse() throws DataException {
      try {
         this.document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(this.text)));
      } catch (Exception e) {
         if (!this.lenient) {
            // A strict reader reports the parser's message under source "XML".
            throw new DataException("XML", 0, e.getMessage());
         }
      }
   }

   public boolean tryMoveTo(String path) throws DataException {
      try {
         // With no document, every path returns false and clears value. A NODE result is the first
         // match in document order.
         Node node = this.document == null ? null : (Node)XPathFactory.newInstance().newXPath().evaluate(path, this.document, XPathConstants.NODE);
         // Text content joins all descendant text: for "<m><v>8.0.1</v></m>", the path /m/v gives
         // "8.0.1".
         this.value = node == null ? null : node.getTextContent();
         return node != null;
      } catch (Exception e) {
         // A malformed XPath expression also becomes a DataException with source "XML".
         throw new DataException("XML", 0, e.getMessage());
      }
   }
}
