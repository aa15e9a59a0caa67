/*
 * Stand-in for Android's platform SAX parser (Expat, native), which does not run on the JVM: the
 * JDK's parser with Android's default. On Android the XMLReader of
 * SAXParserFactory.newInstance().newSAXParser() processes namespaces unless told not to, so
 * handlers read element names from localName; the JDK's does not. The JVM setting
 * -Djavax.xml.parsers.SAXParserFactory=host.AndroidSaxParserFactory (pom.xml, README) selects it.
 */
package host;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public final class AndroidSaxParserFactory extends SAXParserFactory {

    private final SAXParserFactory jdk = SAXParserFactory.newDefaultInstance();

    public AndroidSaxParserFactory() {
        jdk.setNamespaceAware(true);
    }

    @Override
    public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
        // Only namespace awareness and features reach jdk; setValidating, setXIncludeAware and
        // setSchema called on this factory are not passed on, though a JDK factory applies them.
        return jdk.newSAXParser();
    }

    @Override
    public void setNamespaceAware(boolean awareness) {
        jdk.setNamespaceAware(awareness);
    }

    @Override
    public boolean isNamespaceAware() {
        return jdk.isNamespaceAware();
    }

    @Override
    public void setFeature(String name, boolean value)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        jdk.setFeature(name, value);
    }

    @Override
    public boolean getFeature(String name)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        return jdk.getFeature(name);
    }
}
