/*
 * Turns a plist-style XML stream into nested maps and keeps the result in a shared static map that
 * dotted-key lookups read. initialize passes a non-null stream to parseDictionary. parseDictionary
 * walks pull-parser events while tracking the current map, the last key and any open array. It
 * publishes the root map through setDictionary only when a closing plist tag is reached. The
 * getters read that static field and return null until a parse has completed.
 */
package com.elmelia.ads.lw;

import android.annotation.SuppressLint;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

// Parses plist-style dict xml into nested hash maps
public class LVDOAppResolverData

{
    /**
     * Null until the first completed parse, and set back to null by a parse that ends without a
     * closing plist tag.
     */
    static HashMap<String, Object> dictionary;

    /**
     * The first call copies the parsed map into a new map; once a map exists, the new one is
     * stored under its "dict" entry rather than replacing it.
     */
    static synchronized void setDictionary ( HashMap<String,Object> dict )
    {
    	if (dictionary != null)
        	dictionary.put("dict", dict);
    	else
        	dictionary = new HashMap<String, Object> (dict);
    }

    static synchronized String getStringValue(String key)
    {
    	return (String)getValue(key);
    }

    static synchronized Integer getIntValue(String key)
    {
    	// A value of another type, such as the String "5", throws on the cast and leaves this 0; a
    	// missing key casts null and returns null.
    	Integer number = 0;
    	try{
    		number = (Integer)getValue(key);
    	}catch (Exception e) {
			e.printStackTrace();
		}
    	return number;
    }

    /**
     * A dotted key walks nested maps. For example, "a.b" on {a={b=5}} gives 5. The walk returns
     * the first value that is not a map, so later segments are not checked. If every segment
     * resolves to a map, the last map reached is returned.
     */
    static Object getValue(String key) {
    	// if key has period, then index hashmap (by splitting on period)
    	String[] hash_keys = key.split("\\.");

		// A key such as "a." splits into one part, since split drops trailing empty parts, so it
		// is looked up whole at the top level.
		if (hash_keys.length > 1 && dictionary != null) {
			HashMap hash = dictionary;
			for (int i=0; i<hash_keys.length; i++) {
				// A missing segment gives null, which is returned at once, so "x.b" on {a={b=5}}
				// yields null.
				Object value = hash.get(hash_keys[i]);
	    		if (value instanceof HashMap)
	    			hash = (HashMap)value;
	    		else
	    			return value;
			}
			return hash;
		}

        if (dictionary != null)
            return dictionary.get(key);
        else
            return null;
    }


    /**
     * Builds the tree in a local map and publishes it only at the end. For example, a plist whose
     * root dict maps key a to a dict holding key b with integer 5 yields {a={b=5}}. Integer text
     * that is not numeric throws NumberFormatException out of here, leaving the shared map
     * unchanged.
     */
    @SuppressLint("UseValueOf")
	static void parseDictionary ( InputStream inputStream ) throws XmlPullParserException, IOException
    {
        boolean done = false;
        ArrayList<Object> array = null;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, null);
        int event = parser.getEventType();
        Stack<HashMap> dictStack = new Stack<HashMap>();
        // Shadows the static field of the same name, so the shared map is untouched while the loop
        // runs.
        HashMap<String,Object> dictionary = new HashMap<String, Object>();
        HashMap current_dictionary = null;
        String key = null;
        boolean array_mode = false;
        int array_depth = 0;
        while (event != XmlPullParser.END_DOCUMENT && done != true)
        {
            switch (event)
            {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if (name.equalsIgnoreCase("dict"))
                    {
                        if (key == null) // handles the root dict, which has no key
                        {
                        	dictionary.clear();
                        	current_dictionary = dictionary;
                        }
                        else if (array_mode) // handles dict(s) within arrays
                        {
                            HashMap newDict = new HashMap ();
                            array.add(newDict);
                            // The parent is pushed before switching, and the matching closing dict
                            // tag pops it back.
                            dictStack.push(current_dictionary);
                            current_dictionary = newDict;
                        }
                        else
                        {
                            HashMap newDict = new HashMap ();
                            current_dictionary.put(key,newDict);
                            dictStack.push(current_dictionary);
                            current_dictionary = newDict;
                        }
                    }
                    else if (name.equalsIgnoreCase("key"))
                    {
                        key = parser.nextText();
                        if (key.equalsIgnoreCase("error"))
                            done = false;
                    }
                    else if (name.equalsIgnoreCase("integer"))
                    {
                        current_dictionary.put(key, new Integer(parser.nextText()));
                    }
                    else if (name.equalsIgnoreCase("string"))
                    {
                    	// if within array (and this string is at same depth as first element of array), add string to array
                    	if (array_mode && parser.getDepth() == array_depth+1) {
                    		array.add(parser.nextText()); // add string text as object to array (listing of strings)
                    	}
                    	else {
                    		current_dictionary.put(key, parser.nextText()); // otherwise just cache tag text to key
                    	}
                    }
                    else if (name.equalsIgnoreCase("array"))
                    {
                        array = new ArrayList<Object>();
                        current_dictionary.put(key,array);
                        array_depth = parser.getDepth();
                        array_mode = true;
                    }
                    break;
                case XmlPullParser.END_TAG:
                    String endName = parser.getName();
                    if (endName.equalsIgnoreCase("dict"))
                    {
                        // The root dict's closing tag finds the stack empty, so the root stays
                        // current.
                        if (dictStack.empty() == false)
                        {
                            current_dictionary = dictStack.pop();
                        }
                    }
                    else if (endName.equalsIgnoreCase("array"))
                    {
                        array = null;
                        array_mode = false;
                    }
                    else if (endName.equalsIgnoreCase("plist"))
                    {
                        done = true;
                    }
                    break;


                default:
                    break;
            }
            event = parser.next();
        }
        if (done)
        {
            LVDOAppResolverData.setDictionary(dictionary);
        }
        else
        {
        	dictionary.clear();
            LVDOAppResolverData.dictionary = null;
        }
    }

    /**
     * A null stream is ignored, leaving any previously loaded map in place.
     */
    public static void initialize ( InputStream inputStream ) throws XmlPullParserException, IOException{
        if (inputStream != null)
        	parseDictionary ( inputStream  );
    }

}
