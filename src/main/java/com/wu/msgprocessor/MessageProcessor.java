/*
 * Looks for a preprocess step embedded in an incoming message. The stream version parses the
 * message as XML and takes the text of its dynamic_message element. It wraps that text in a
 * dynamic_message root and parses it again. If exactly one preprocess element is found, a
 * MessagePreProcessor runs on the original stream, and its reset result is returned; every other
 * path resets and returns the input. The string version reads the same field from a JSON object
 * and runs the preprocessor only for its effects.
 */
package com.wu.msgprocessor;

import android.app.Activity;

import com.wu.domhelper.DOMHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MessageProcessor {

	public static InputStream preprocess(Activity context, InputStream is)
	{
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db;
        Document docMsg;

	    try {
	        db = dbf.newDocumentBuilder();
	        docMsg = db.parse(is);
		    docMsg.getDocumentElement().normalize();
	    }
	    catch(Exception e)
	    {
	    	// Posible not an xml
	    	try
	    	{
	    		// Rewinding lets the caller read a non-XML message from its start; this relies on
	    		// the stream supporting reset, and a failed reset is ignored.
	    		is.reset();
	    	}
	    	catch(Exception e1)
	    	{
	    		
	    	}
	    	return(is);
	    }

	    Element dynElement = DOMHelper.getElementByTagName(docMsg.getDocumentElement(), "dynamic_message");
	    
	    if( dynElement != null )
	    {
	    	dynElement.normalize();
	    	
	    	String strRaw = DOMHelper.getTextContent(dynElement);
	    	
	    	if( strRaw != null )
	    	{
	    		// The element text is itself markup, so it is wrapped in a root to parse as one
	    		// document; text a<b/> becomes <dynamic_message>a<b/></dynamic_message>.
	    		String dynamicMsg = "<dynamic_message>"+ strRaw + "</dynamic_message>";

	            Document docDynMsg;

	    		try {
	    	        db = dbf.newDocumentBuilder();
	    	        docDynMsg = db.parse(new ByteArrayInputStream(dynamicMsg.getBytes()));
	    	        docDynMsg.getDocumentElement().normalize();
	    	    }
	    	    catch(Exception e)
	    	    {
	    	    	// Posible not an xml
	    	    	try
	    	    	{
	    	    		is.reset();
	    	    	}
	    	    	catch(Exception e1)
	    	    	{	    		
	    	    	}
	    	    	return(is);
	    	    }

	            NodeList preprocessEl = docDynMsg.getElementsByTagName("preprocess");
	            
	            // Zero or several preprocess elements fall through, and the input is rewound and
	            // returned.
	            if( preprocessEl.getLength() == 1 )
	            {
	            	MessagePreProcessor preprocessor = new MessagePreProcessor(context, preprocessEl.item(0));
	            	// The preprocessor reads the original outer stream, not the extracted text.
	            	InputStream is1 = preprocessor.process(is);
	            	try
	            	{
	            		is1.reset();
	            	}
	            	catch(Exception e)
	            	{
	            		
	            	}
	            	is = is1;
	            	return(is1);
	            }
	    	}
	    }
	    
    	try
    	{
    		is.reset();
    	}
    	catch(Exception e1)
    	{
    		
    	}

    	return(is);
	}
	
	
	public static void preprocess(Activity context, String input)
	{
		try {
            ObjectMapper mapper = new ObjectMapper();
            // JSON parse and mapping failures are caught below and only printed.
            Map<String,Object> root = mapper.readValue(input, Map.class);
            String strRaw = (String)root.get("dynamic_message");

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db;
            Document docDynMsg;

            if( strRaw != null )
            {
                if( strRaw != null )
                {
                    String dynamicMsg = "<dynamic_message>"+ strRaw + "</dynamic_message>";

                    try {
                        db = dbf.newDocumentBuilder();
                        docDynMsg = db.parse(new ByteArrayInputStream(dynamicMsg.getBytes()));
                        docDynMsg.getDocumentElement().normalize();
                    } catch (Exception e) {
                        // Posible not an xml
                        return;
                    }

                    NodeList preprocessEl = docDynMsg.getElementsByTagName("preprocess");

                    if( preprocessEl.getLength() == 1 )
                    {
                        MessagePreProcessor preprocessor = new MessagePreProcessor(context, preprocessEl.item(0));
                        // Unlike the stream version, this call reads the raw dynamic_message text,
                        // and its returned stream is discarded.
                        preprocessor.process(new ByteArrayInputStream(strRaw.getBytes()));
                    }
                }
            }
        } catch(JsonParseException jpe)
        {
            jpe.printStackTrace();
        } catch(JsonMappingException jme)
        {
            jme.printStackTrace();
        } catch(IOException io)
        {
            io.printStackTrace();
        }
	}
}
