/*
 * Reads an XML document with a pull parser and fills one actualitxml object with a locale list, a
 * title, a description and a content text. The locale list comes from an attribute of a tag whose
 * name contains "root". The three texts come from dynamic-content elements, chosen by the name
 * attribute of the most recent dynamic-element start tag. While scanning, the fields text and
 * inItem and the local attribute carry state from one event to the next. Parse errors and I/O
 * errors are printed, and whatever was filled so far is returned.
 */
package com.telvifen.mfpma.utils;

import android.util.Log;

import com.telvifen.mfpma.entities.actualitxml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ActualiteXmlParser {
    /**
     * Result of the last parse call. Before any parse it is the empty object made by the
     * constructor, and that is what getActualite returns.
     */
    private actualitxml actualite;
    /**
     * Each TEXT event overwrites this. At a closing dynamic-content tag it holds the last text
     * chunk read, and if the element had no text it still holds an earlier value.
     */
    private String text;
    /**
     * True between a dynamic-element start tag and its matching end tag. It gates the three text
     * assignments.
     */
    private boolean inItem = false;
    public ActualiteXmlParser() {
        actualite = new actualitxml();
    }

    public actualitxml getActualite() {
        return actualite;
    }

    /**
     * Builds a fresh result for each call and returns it; the same object is also kept for
     * getActualite. The stream is read to the end but is not closed here.
     */
    public actualitxml parse(InputStream is) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            // A null encoding lets the parser detect the encoding from the stream itself.
            parser.setInput(is, null);
            int eventType = parser.getEventType();
            String attribute = "";
            actualite = new actualitxml();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagname = parser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // This is a substring test, so any start tag whose name contains "root"
                        // sets the locale list, not only an exact root tag.
                        if (tagname.contains("root")) {
                            actualite.setLangue(parser.getAttributeValue("", "available-locales"));
                        }
                        if (tagname.contains("dynamic-element")) {
                            inItem = true;
                            // The name is kept across events, so it still applies when the later
                            // closing dynamic-content tag arrives. Example: name="titre" followed
                            // by <dynamic-content>Hello</dynamic-content> leads to
                            // setTitre("Hello").
                            attribute = parser.getAttributeValue(null, "name");
                        }

                        break;
                    case XmlPullParser.TEXT:
                        text = parser.getText();
                        break;

                    case XmlPullParser.END_TAG:
                        // Here "titre" is matched ignoring case. The description and contenu
                        // checks below need the exact lowercase value.
                        if (tagname.contains("dynamic-content") && inItem == true & attribute.equalsIgnoreCase("titre")) {
                            actualite.setTitre(text);
                            Log.e("noooooooonnnn",text+"");
                        }
                        if (tagname.contains("dynamic-content") && inItem == true & attribute.equals("description")){
                            actualite.setDescription(text);
                            Log.e("noooooooonnnn",text+"");}
                        if (tagname.equalsIgnoreCase("dynamic-content") && inItem == true & attribute.equals("contenu")) actualite.setContenu(text);
                        // Closing the element clears the flag. The attribute value stays in place
                        // until the next dynamic-element start tag.
                        if (tagname.equalsIgnoreCase("dynamic-element")&inItem ==true) inItem = false;
                        break;

                    default:
                        break;
                }
                eventType = parser.next();

            }
        } catch (XmlPullParserException e) {
            // On failure, the loop stops and the partly filled object is still returned below.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.e("xml1",actualite.toString());
        return actualite;
    }

}
