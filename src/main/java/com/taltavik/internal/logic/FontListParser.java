package com.taltavik.internal.logic;

import android.os.Environment;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads the system font families and the file of each family's regular font from the system's
 * font list: etc/fonts.xml (API 21 and up) or etc/system_fonts.xml (older).
 */
public class FontListParser {

    public static class SystemFont {
        public String name;
        public String path;

        public SystemFont(String name, String path) {
            this.name = name;
            this.path = path;
        }
    }

    /**
     * Never throws and never returns an empty list: when no font list can be read, the standard
     * families with their usual files are returned.
     */
    public static ArrayList<SystemFont> safelyGetSystemFonts() {
        ArrayList<SystemFont> fonts = new ArrayList<>();
        File root = Environment.getRootDirectory();
        File fontsDir = new File(root, "fonts");
        try {
            File fontsXml = new File(root, "etc/fonts.xml");
            if (!fontsXml.exists()) {
                fontsXml = new File(root, "etc/system_fonts.xml");
            }
            InputStream in = new FileInputStream(fontsXml);
            try {
                parse(in, fontsDir, fonts);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            fonts.clear();
        }
        if (fonts.isEmpty()) {
            fonts.add(new SystemFont("sans-serif", new File(fontsDir, "Roboto-Regular.ttf").getPath()));
            fonts.add(new SystemFont("serif", new File(fontsDir, "NotoSerif-Regular.ttf").getPath()));
            fonts.add(new SystemFont("monospace", new File(fontsDir, "DroidSansMono.ttf").getPath()));
        }
        return fonts;
    }

    /**
     * A family is named by its name attribute (fonts.xml) or its name elements (system_fonts.xml);
     * its file is the normal font of weight 400, else its first font or file element. Aliases
     * without a weight take the file of the family they point to.
     */
    private static void parse(InputStream in, File fontsDir, ArrayList<SystemFont> fonts) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        ArrayList<String> names = new ArrayList<>();
        ArrayList<String[]> aliases = new ArrayList<>();
        String file = null;
        boolean regular = false;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if ("family".equals(tag)) {
                    names.clear();
                    file = null;
                    regular = false;
                    if (parser.getAttributeValue(null, "name") != null) {
                        names.add(parser.getAttributeValue(null, "name"));
                    }
                } else if ("name".equals(tag)) {
                    names.add(parser.nextText().trim());
                } else if ("font".equals(tag) || "file".equals(tag)) {
                    boolean isRegular = "400".equals(parser.getAttributeValue(null, "weight"))
                            && !"italic".equals(parser.getAttributeValue(null, "style"));
                    String text = readFileName(parser);
                    if (file == null || (isRegular && !regular)) {
                        file = text;
                        regular = isRegular;
                    }
                } else if ("alias".equals(tag) && parser.getAttributeValue(null, "weight") == null) {
                    aliases.add(new String[]{parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "to")});
                }
            } else if (event == XmlPullParser.END_TAG && "family".equals(parser.getName()) && file != null) {
                for (String name : names) {
                    fonts.add(new SystemFont(name, new File(fontsDir, file).getPath()));
                }
            }
        }
        for (String[] alias : aliases) {
            for (int i = 0; i < fonts.size(); i++) {
                if (fonts.get(i).name.equals(alias[1])) {
                    fonts.add(new SystemFont(alias[0], fonts.get(i).path));
                    break;
                }
            }
        }
    }

    /**
     * The file name is the element's text before any nested element, such as an axis.
     */
    private static String readFileName(XmlPullParser parser) throws Exception {
        StringBuilder text = new StringBuilder();
        int depth = parser.getDepth();
        for (int event = parser.next(); !(event == XmlPullParser.END_TAG && parser.getDepth() == depth); event = parser.next()) {
            if (event == XmlPullParser.TEXT && parser.getDepth() == depth) {
                text.append(parser.getText());
            }
        }
        return text.toString().trim();
    }
}
