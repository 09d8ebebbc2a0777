// Stand-in for the messaging engine library "wcl" that is not here: shadow of VCard's native methods (the engine reads and writes vCard files, 2.1 and 3.0).
package com.dortatra.wcl.shadows;

import com.dortatra.wcl.vcard.VCard;
import com.dortatra.wcl.vcard.VCardParam;
import com.dortatra.wcl.vcard.VCardProperty;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Cards are read line by line (folded lines joined, a quoted-printable value's soft breaks kept
 * for VCardProperty to decode); each property keeps its value's bytes as written and its
 * parameters by group: TYPE values 0, ENCODING 1, CHARSET 2, a bare value 3 (a bare encoding, as
 * vCard 2.1 writes it, 1). BEGIN, END and VERSION are the file's frame, not properties.
 */
@Implements(VCard.class)
public class ShadowVCard {

    @Implementation
    protected static List<VCard> loadFromFile(String filePath) {
        try {
            return parse(new String(Files.readAllBytes(new File(filePath).toPath()), StandardCharsets.ISO_8859_1));
        } catch (IOException | RuntimeException e) {
            return new ArrayList<>();
        }
    }

    @Implementation
    protected static List<VCard> fromByteArray(String vCardText) {
        return parse(new String(vCardText.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1));
    }

    @Implementation
    protected static boolean saveToFile(List<VCard> vCards, String filePath, int version) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (VCard card : vCards) {
                out.write(("BEGIN:VCARD\r\nVERSION:" + (version == 21 ? "2.1" : "3.0") + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                for (VCardProperty property : card.getProperties()) {
                    StringBuilder line = new StringBuilder(property.getName());
                    for (VCardParam param : property.getParams()) {
                        String value = param.getValue();
                        line.append(';').append(param.getGroup() == 1 ? "ENCODING=" + value
                                : param.getGroup() == 2 ? "CHARSET=" + value
                                : param.getGroup() == 0 && version != 21 ? "TYPE=" + value : value);
                    }
                    out.write(line.append(':').toString().getBytes(StandardCharsets.ISO_8859_1));
                    out.write(property.getValue());
                    out.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
                }
                out.write("END:VCARD\r\n".getBytes(StandardCharsets.ISO_8859_1));
            }
            File file = new File(filePath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            Files.write(file.toPath(), out.toByteArray());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The cards of a text whose characters are the file's bytes (ISO-8859-1). */
    private static List<VCard> parse(String text) {
        List<VCard> cards = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\r\n|\n|\r")) {
            if (!lines.isEmpty() && (line.startsWith(" ") || line.startsWith("\t"))) {
                lines.set(lines.size() - 1, lines.get(lines.size() - 1) + line.substring(1));
            } else if (!lines.isEmpty() && lines.get(lines.size() - 1).endsWith("=")
                    && lines.get(lines.size() - 1).toUpperCase().contains("QUOTED-PRINTABLE")) {
                lines.set(lines.size() - 1, lines.get(lines.size() - 1) + "\n" + line);
            } else {
                lines.add(line);
            }
        }
        VCard card = null;
        for (String line : lines) {
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String[] head = line.substring(0, colon).split(";");
            String name = head[0].substring(head[0].indexOf('.') + 1).toUpperCase();
            String value = line.substring(colon + 1);
            if (name.equals("BEGIN") && value.trim().equalsIgnoreCase("VCARD")) {
                card = new VCard();
            } else if (name.equals("END") && card != null) {
                cards.add(card);
                card = null;
            } else if (card != null && !name.equals("VERSION")) {
                List<VCardParam> params = new ArrayList<>();
                for (int i = 1; i < head.length; i++) {
                    int eq = head[i].indexOf('=');
                    String key = eq < 0 ? "" : head[i].substring(0, eq).toUpperCase();
                    for (String v : head[i].substring(eq + 1).split(",")) {
                        boolean encoding = v.equalsIgnoreCase("BASE64") || v.equalsIgnoreCase("QUOTED-PRINTABLE");
                        int group = key.equals("TYPE") ? 0 : key.equals("ENCODING") ? 1 : key.equals("CHARSET") ? 2
                                : key.isEmpty() ? (encoding ? 1 : 3) : -1;
                        if (group >= 0) {
                            params.add(new VCardParam(v, group));
                        }
                    }
                }
                card.addProperty(new VCardProperty(name, value.getBytes(StandardCharsets.ISO_8859_1), params));
            }
        }
        return cards;
    }
}
