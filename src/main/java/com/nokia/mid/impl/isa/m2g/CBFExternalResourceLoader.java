/*
 * Pairs a ScalableImage with a resource handler and forwards each resource URI request for that
 * image to the handler.
 */
package com.nokia.mid.impl.isa.m2g;

import javax.microedition.m2g.ExternalResourceHandler;
import javax.microedition.m2g.ScalableImage;

public class CBFExternalResourceLoader {
    
    
    public CBFExternalResourceLoader(
        final ScalableImage scalableImage, 
        ExternalResourceHandler externalResourceHandler) {

        // A null handler is replaced by the default one, so resources still load when the caller
        // supplies none.
        if (externalResourceHandler == null) {
            externalResourceHandler = new CBFDefaultExternalResourceHandler();
        }
        m_scalableImage = scalableImage;
        m_externalResourceHandler = externalResourceHandler;
    }
    
    public void loadResource(final String uri) {
        // A null image or a null or empty URI is dropped without calling the handler.
        if (m_externalResourceHandler != null &&
                m_scalableImage != null &&
                uri != null &&
                uri.length() > 0) {

            m_externalResourceHandler.requestResource(m_scalableImage, uri);
        }
    }
    
    private ScalableImage m_scalableImage;
    private ExternalResourceHandler m_externalResourceHandler;
}
