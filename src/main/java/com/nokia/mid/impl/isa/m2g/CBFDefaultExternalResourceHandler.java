/*
 * Default resource handler that fetches a resource referenced from an SVG image and hands the
 * resulting stream back to the image.
 */
package com.nokia.mid.impl.isa.m2g;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.m2g.ExternalResourceHandler;
import javax.microedition.m2g.ScalableImage;

public class CBFDefaultExternalResourceHandler implements ExternalResourceHandler {
    
    public CBFDefaultExternalResourceHandler() {
    }
    
    public void requestResource(ScalableImage image, String href) {
        InputStream in = null;
        
        try {
            // The href is first opened through Connector; if Connector rejects it as an argument,
            // it is tried as a classpath resource, and any other failure leaves the stream null.
            try {
                in = Connector.openInputStream(href);
            } catch (IllegalArgumentException ex) {
                in = getClass().getResourceAsStream(href);
            } catch (Exception ex) {
            }
            // requestCompleted is called even when no stream was obtained, so in may be null here.
            image.requestCompleted(href, in);
        } catch (IOException ex) {
            // Do nothing
        }
    }
}
