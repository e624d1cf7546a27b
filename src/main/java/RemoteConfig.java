/*
 * Reads a project path, an XML file name and a package name from the command line, parses every
 * entry element of that project's res/xml file, and passes the result to JavaFileWriter with a
 * RemoteConfig.java target under the package's source folder. Each entry becomes a map key pairing
 * its raw key text with encrypt's result, mapped to encrypt's result for the value.
 */
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RemoteConfig {

    public static void main(String[] args) throws Throwable {

        // Fewer than three arguments throws ArrayIndexOutOfBoundsException before any file is
        // read.
        String projectAbsolutePath = args[0];
        String fileName = args[1];
        String packageName = args[2];

        String originalXmlPath = projectAbsolutePath + "/src/main/res/xml/" + fileName;
        // Dots become folders, so com.example.app yields
        // src/main/java/com/example/app/RemoteConfig.java.
        String generatedJavaPath = projectAbsolutePath + "/src/main/java/" + packageName.replace(".", "/") + "/RemoteConfig.java";

        Map<Pair, String> keysValuesMap = generateKeysValuesMap(originalXmlPath);
        JavaFileWriter javaFileWriter = new JavaFileWriter(generatedJavaPath, keysValuesMap, packageName);
        javaFileWriter.generateFile();
    }

    private static Map<Pair, String> generateKeysValuesMap(String originalXmlPath) throws Throwable {
        // LinkedHashMap keeps entries in the order they appear in the XML.
        Map<Pair, String> keyValuesMap = new LinkedHashMap<>();

        File defaultXmlFile = new File(originalXmlPath);

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        // do not resolve external entities
        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        dbFactory.setExpandEntityReferences(false);
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        Document doc = dBuilder.parse(defaultXmlFile);

        // Merges adjacent text nodes under the root before entries are read.
        doc.getDocumentElement().normalize();

        // nodes which are "entry"
        NodeList nList = doc.getElementsByTagName("entry");

        // loop through "entry"
        for (int temp = 0; temp < nList.getLength(); temp++) {
            Node nNode = nList.item(temp);

            // An entry lacking a key or value child makes item(0) return null, so getTextContent
            // throws NullPointerException.
            if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                // get "key" from "entry"
                String key = ((Element) nNode).getElementsByTagName("key").item(0).getTextContent();
                String encryptedKey = encrypt(key);

                // get "value" from "entry"
                String value = ((Element) nNode).getElementsByTagName("value").item(0).getTextContent();
                String encryptedValue = encrypt(value);

                keyValuesMap.put(new Pair<>(key, encryptedKey), encryptedValue);
            }
        }

        return keyValuesMap;
    }

    /**
     * Returns its argument unchanged, so stored keys and values equal the XML text.
     */
    private static String encrypt(String text) {
        return text;
    }

    private static boolean isDigits(String input) {
        // True only for a nonempty run of ASCII digits; empty input or -1 gives false.
        return input.matches("[0-9]+");
    }

    private static String removeExtraSlashes(String text) {
        // Repeats until no pair remains: four backslashes become two, then one.
        while (text.contains("\\\\")) {
            text = text.replace("\\\\", "\\");
        }
        return text;
    }

}
