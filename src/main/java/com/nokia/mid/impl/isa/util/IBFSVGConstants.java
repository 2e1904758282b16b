/*
 * Holds string constants for XML and SVG namespaces, namespace prefixes, and a few attribute names
 * and values. It extends IBFSVGTags, so one interface brings in the element codes as well.
 */
package com.nokia.mid.impl.isa.util;

public interface IBFSVGConstants extends IBFSVGTags {
    public static final String SVG_NAMESPACE_URI              = "http://www.w3.org/2000/svg";

    public static final String XLINK_NAMESPACE_URI            = "http://www.w3.org/1999/xlink";

    /**
     * This URI ends in a slash, unlike the others here, so a string equality test needs that
     * slash.
     */
    public static final String XMLNS_NAMESPACE_URI            = "http://www.w3.org/2000/xmlns/";

    public static final String XML_NAMESPACE_URI              = "http://www.w3.org/XML/1998/namespace";

    public static final String EVENT_NAMESPACE_URI            = "http://www.w3.org/2001/xml-events";

    /**
     * The prefixes include their trailing colon, so "xlink:" + XLINK_HREF gives "xlink:href"
     * directly.
     */
    public static final String XLINK_NS_PREFIX                = "xlink:";

    public static final String XMLNS_NS_PREFIX                = "xmlns:";

    /**
     * Same text as XMLNS_NS_PREFIX, but without its colon.
     */
    public static final String XMLNS_NS_LOCAL                 = "xmlns";

    public static final String XML_NS_PREFIX                  = "xml:";

    public static final String XLINK_HREF                     = "href";

    public static final String ZOOM_AND_PAN                   = "zoomAndPan";

    public static final String MAGNIFY                        = "magnify";

    public static final String TRUE                           = "true";

    public static final String FALSE                          = "false";

    public static final String EXTERNAL_RESOURCES_REQUIRED    = "externalResourcesRequired";
}
