/*
 * Gives each element name a fixed int code from 0 to 94 and lists the names in BF_SVG_ELEMENTS in
 * the same order. Each code is therefore the index of its own name, and turning a code into a name
 * is a single array read. No map from name back to code is declared here, so that direction needs
 * a search of the array. IBFSVGConstants extends this interface, so its implementers reach the
 * codes as well.
 */
package com.nokia.mid.impl.isa.util;

/**
 * Interface fields are implicitly public, static and final, and these compile-time int constants
 * are copied into the code that uses them, so renumbering takes effect only after those users are
 * recompiled.
 */
public interface IBFSVGTags {
    /**
     * Codes 0 and 1 share the very same entry in BF_SVG_ELEMENTS, so a name alone cannot tell them
     * apart, and a search of the array from the start meets code 0 first.
     */
    public static final int BF_SVG_ELEMENT_PCDATA                  = 0;
    public static final int BF_SVG_ELEMENT_RESERVED_UNKNOWN        = 1;
    /**
     * Example: BF_SVG_ELEMENT_A is 2, and BF_SVG_ELEMENTS[2] is "a", the third entry; the same
     * pairing holds for every code.
     */
    public static final int BF_SVG_ELEMENT_A                       = 2;
    public static final int BF_SVG_ELEMENT_FOREIGNOBJECT           = 3;
    public static final int BF_SVG_ELEMENT_TEXT                    = 4;
    public static final int BF_SVG_ELEMENT_TSPAN                   = 5;
    /**
     * Names keep their exact mixed case, such as "textArea" and "foreignObject", so String.equals
     * against "textarea" would not match.
     */
    public static final int BF_SVG_ELEMENT_TEXTAREA                = 6;
    /**
     * Several names carry a prefix ending in a colon, such as "sys:dataIfColor". The prefix is
     * part of the stored string, so matching must use the full prefixed form rather than the part
     * after the colon.
     */
    public static final int BF_SVG_ELEMENT_SYS_DATAIFCOLOR         = 7;
    public static final int BF_SVG_ELEMENT_SYS_DATAIFMOTION        = 8;
    public static final int BF_SVG_ELEMENT_SYS_DATAIFTRANSFORM     = 9;
    public static final int BF_SVG_ELEMENT_DESC                    = 10;
    public static final int BF_SVG_ELEMENT_HANDLER                 = 11;
    public static final int BF_SVG_ELEMENT_METADATA                = 12;
    public static final int BF_SVG_ELEMENT_SCRIPT                  = 13;
    /**
     * Codes 14 to 23 are consecutive "scxml:" names, but further "scxml:" names sit at 71 to 75,
     * so a numeric range test for that prefix has to cover both runs.
     */
    public static final int BF_SVG_ELEMENT_SCXML_ANCHOR            = 14;
    public static final int BF_SVG_ELEMENT_SCXML_INVOKE            = 15;
    public static final int BF_SVG_ELEMENT_SCXML_ONCHANGE          = 16;
    public static final int BF_SVG_ELEMENT_SCXML_ONENTRY           = 17;
    public static final int BF_SVG_ELEMENT_SCXML_ONEXIT            = 18;
    public static final int BF_SVG_ELEMENT_SCXML_ONHISTORYBOTTOM   = 19;
    public static final int BF_SVG_ELEMENT_SCXML_ONHISTORYRESET    = 20;
    public static final int BF_SVG_ELEMENT_SCXML_ONHISTORYTOP      = 21;
    public static final int BF_SVG_ELEMENT_SCXML_ONHISTORYUPDATE   = 22;
    public static final int BF_SVG_ELEMENT_SCXML_PARAM             = 23;
    public static final int BF_SVG_ELEMENT_STYLE                   = 24;
    public static final int BF_SVG_ELEMENT_SYS_DATAIF              = 25;
    public static final int BF_SVG_ELEMENT_TITLE                   = 26;
    /**
     * Code 27 is distinct from code 1: its entry is the literal "unknown", so a lookup of the name
     * "unknown" lands here and not at 1.
     */
    public static final int BF_SVG_ELEMENT_UNKNOWN                 = 27;
    /**
     * Codes 28 to 32 name the animate and set elements, and 33 to 36 follow with audio, animation,
     * discard and video, all in one unbroken run.
     */
    public static final int BF_SVG_ELEMENT_ANIMATE                 = 28;
    public static final int BF_SVG_ELEMENT_ANIMATECOLOR            = 29;
    public static final int BF_SVG_ELEMENT_ANIMATEMOTION           = 30;
    public static final int BF_SVG_ELEMENT_ANIMATETRANSFORM        = 31;
    public static final int BF_SVG_ELEMENT_SET                     = 32;
    public static final int BF_SVG_ELEMENT_AUDIO                   = 33;
    public static final int BF_SVG_ELEMENT_ANIMATION               = 34;
    public static final int BF_SVG_ELEMENT_DISCARD                 = 35;
    public static final int BF_SVG_ELEMENT_VIDEO                   = 36;
    /**
     * Codes 37 to 45 run from "circle" to "rect". Any numeric range check over such a run breaks
     * if a code is inserted inside it.
     */
    public static final int BF_SVG_ELEMENT_CIRCLE                  = 37;
    public static final int BF_SVG_ELEMENT_ELLIPSE                 = 38;
    public static final int BF_SVG_ELEMENT_GLYPH                   = 39;
    public static final int BF_SVG_ELEMENT_IMAGE                   = 40;
    public static final int BF_SVG_ELEMENT_LINE                    = 41;
    public static final int BF_SVG_ELEMENT_PATH                    = 42;
    public static final int BF_SVG_ELEMENT_POLYGON                 = 43;
    public static final int BF_SVG_ELEMENT_POLYLINE                = 44;
    public static final int BF_SVG_ELEMENT_RECT                    = 45;
    public static final int BF_SVG_ELEMENT_DEFS                    = 46;
    public static final int BF_SVG_ELEMENT_G                       = 47;
    public static final int BF_SVG_ELEMENT_SWITCH                  = 48;
    public static final int BF_SVG_ELEMENT_USE                     = 49;
    /**
     * Codes 50 to 54 cover the two gradients, clipPath, pattern and solidColor. They come just
     * before the alphabetical tail that begins at 55.
     */
    public static final int BF_SVG_ELEMENT_LINEARGRADIENT          = 50;
    public static final int BF_SVG_ELEMENT_RADIALGRADIENT          = 51;
    public static final int BF_SVG_ELEMENT_CLIPPATH                = 52;
    public static final int BF_SVG_ELEMENT_PATTERN                 = 53;
    public static final int BF_SVG_ELEMENT_SOLIDCOLOR              = 54;

    /**
     * From code 55 to 94 the names are in alphabetical order, "dvs:br" through "xe:listener",
     * while codes 0 to 54 follow no such order. A new name placed in this tail by alphabet shifts
     * every later code by one, for example "svg" from 77 to 78.
     */
    public static final int BF_SVG_ELEMENT_DVS_BR                  = 55;
    public static final int BF_SVG_ELEMENT_DVS_P                   = 56;
    public static final int BF_SVG_ELEMENT_DVS_S                   = 57;
    public static final int BF_SVG_ELEMENT_DVS_STROKE_FONT         = 58;

    /**
     * Codes 59 and 94 are different codes whose names differ only in the prefix before the colon:
     * "ev:listener" and "xe:listener".
     */
    public static final int BF_SVG_ELEMENT_EV_LISTENER             = 59;

    /**
     * Codes 60 to 64 differ only after their shared "font" start, so a prefix test such as
     * startsWith("font") matches all five.
     */
    public static final int BF_SVG_ELEMENT_FONT                    = 60;
    public static final int BF_SVG_ELEMENT_FONT_FACE               = 61;
    public static final int BF_SVG_ELEMENT_FONT_FACE_NAME          = 62;
    public static final int BF_SVG_ELEMENT_FONT_FACE_SRC           = 63;
    public static final int BF_SVG_ELEMENT_FONT_FACE_URI           = 64;

    public static final int BF_SVG_ELEMENT_HKERN                   = 65;
    public static final int BF_SVG_ELEMENT_LAYEREDG                = 66;
    public static final int BF_SVG_ELEMENT_MASK                    = 67;
    public static final int BF_SVG_ELEMENT_MISSING_GLYPH           = 68;
    public static final int BF_SVG_ELEMENT_MPATH                   = 69;
    public static final int BF_SVG_ELEMENT_PREFETCH                = 70;
    /**
     * This second "scxml:" run, 71 to 75, is placed by alphabet within the tail rather than next
     * to 14 to 23.
     */
    public static final int BF_SVG_ELEMENT_SCXML_GLOBALHISTORY     = 71;
    public static final int BF_SVG_ELEMENT_SCXML_HISTORY           = 72;
    public static final int BF_SVG_ELEMENT_SCXML_HISTORYCHANGE     = 73;
    public static final int BF_SVG_ELEMENT_SCXML_STATE             = 74;
    public static final int BF_SVG_ELEMENT_SCXML_TRANSITION        = 75;
    public static final int BF_SVG_ELEMENT_STOP                    = 76;
    public static final int BF_SVG_ELEMENT_SVG                     = 77;
    public static final int BF_SVG_ELEMENT_SYMBOL                  = 78;
    /**
     * Codes 79 to 90 hold one run of "sys:" names. Others sit apart at 7 to 9 and 25, so this
     * prefix does not map to a single code range.
     */
    public static final int BF_SVG_ELEMENT_SYS_ACTION              = 79;
    public static final int BF_SVG_ELEMENT_SYS_CANCELEVENT         = 80;
    public static final int BF_SVG_ELEMENT_SYS_DATAIFGROUP         = 81;
    public static final int BF_SVG_ELEMENT_SYS_DISPATCHEVENT       = 82;
    public static final int BF_SVG_ELEMENT_SYS_EVENT               = 83;
    public static final int BF_SVG_ELEMENT_SYS_EVENTFILTER         = 84;
    public static final int BF_SVG_ELEMENT_SYS_FILTER              = 85;
    public static final int BF_SVG_ELEMENT_SYS_FILTERLISTENER      = 86;
    public static final int BF_SVG_ELEMENT_SYS_FLOWLAYOUT          = 87;
    public static final int BF_SVG_ELEMENT_SYS_INVOKEACTION        = 88;
    public static final int BF_SVG_ELEMENT_SYS_PARAM               = 89;
    public static final int BF_SVG_ELEMENT_SYS_SENDEVENT           = 90;
    public static final int BF_SVG_ELEMENT_TBREAK                  = 91;
    public static final int BF_SVG_ELEMENT_TIMER                   = 92;
    public static final int BF_SVG_ELEMENT_TREF                    = 93;
    /**
     * Code 94 is the largest, and BF_SVG_ELEMENTS has 95 entries, so any code above 94 or below 0
     * used as an index throws ArrayIndexOutOfBoundsException.
     */
    public static final int BF_SVG_ELEMENT_XE_LISTENER             = 94;

    /**
     * Entries are positional and carry no key: the trailing comment on each names the constant it
     * must sit under. Removing or reordering one line remaps every later code to a different name.
     */
    public static final String[] BF_SVG_ELEMENTS = {
        "",                         //BF_SVG_ELEMENT_PCDATA
        "",                         //BF_SVG_ELEMENT_RESERVED_UNKNOWN
        "a",                        //BF_SVG_ELEMENT_A
        "foreignObject",            //BF_SVG_ELEMENT_FOREIGNOBJECT
        "text",                     //BF_SVG_ELEMENT_TEXT
        "tspan",                    //BF_SVG_ELEMENT_TSPAN
        "textArea",                 //BF_SVG_ELEMENT_TEXTAREA
        "sys:dataIfColor",          //BF_SVG_ELEMENT_SYS_DATAIFCOLOR
        "sys:dataIfMotion",         //BF_SVG_ELEMENT_SYS_DATAIFMOTION
        "sys:dataIfTransform",      //BF_SVG_ELEMENT_SYS_DATAIFTRANSFORM
        "desc",                     //BF_SVG_ELEMENT_DESC
        "handler",                  //BF_SVG_ELEMENT_HANDLER
        "metadata",                 //BF_SVG_ELEMENT_METADATA
        "script",                   //BF_SVG_ELEMENT_SCRIPT
        "scxml:anchor",             //BF_SVG_ELEMENT_SCXML_ANCHOR
        "scxml:invoke",             //BF_SVG_ELEMENT_SCXML_INVOKE
        "scxml:onchange",           //BF_SVG_ELEMENT_SCXML_ONCHANGE
        "scxml:onentry",            //BF_SVG_ELEMENT_SCXML_ONENTRY
        "scxml:onexit",             //BF_SVG_ELEMENT_SCXML_ONEXIT
        "scxml:onhistorybottom",    //BF_SVG_ELEMENT_SCXML_ONHISTORYBOTTOM
        "scxml:onhistoryreset",     //BF_SVG_ELEMENT_SCXML_ONHISTORYRESET
        "scxml:onhistorytop",       //BF_SVG_ELEMENT_SCXML_ONHISTORYTOP
        "scxml:onhistoryupdate",    //BF_SVG_ELEMENT_SCXML_ONHISTORYUPDATE
        "scxml:param",              //BF_SVG_ELEMENT_SCXML_PARAM
        "style",                    //BF_SVG_ELEMENT_STYLE
        "sys:dataIf",               //BF_SVG_ELEMENT_SYS_DATAIF
        "title",                    //BF_SVG_ELEMENT_TITLE
        "unknown",                  //BF_SVG_ELEMENT_UNKNOWN
        "animate",                  //BF_SVG_ELEMENT_ANIMATE
        "animateColor",             //BF_SVG_ELEMENT_ANIMATECOLOR
        "animateMotion",            //BF_SVG_ELEMENT_ANIMATEMOTION
        "animateTransform",         //BF_SVG_ELEMENT_ANIMATETRANSFORM
        "set",                      //BF_SVG_ELEMENT_SET
        "audio",                    //BF_SVG_ELEMENT_AUDIO
        "animation",                //BF_SVG_ELEMENT_ANIMATION
        "discard",                  //BF_SVG_ELEMENT_DISCARD
        "video",                    //BF_SVG_ELEMENT_VIDEO
        "circle",                   //BF_SVG_ELEMENT_CIRCLE
        "ellipse",                  //BF_SVG_ELEMENT_ELLIPSE
        "glyph",                    //BF_SVG_ELEMENT_GLYPH
        "image",                    //BF_SVG_ELEMENT_IMAGE
        "line",                     //BF_SVG_ELEMENT_LINE
        "path",                     //BF_SVG_ELEMENT_PATH
        "polygon",                  //BF_SVG_ELEMENT_POLYGON
        "polyline",                 //BF_SVG_ELEMENT_POLYLINE
        "rect",                     //BF_SVG_ELEMENT_RECT
        "defs",                     //BF_SVG_ELEMENT_DEFS
        "g",                        //BF_SVG_ELEMENT_G
        "switch",                   //BF_SVG_ELEMENT_SWITCH
        "use",                      //BF_SVG_ELEMENT_USE
        "linearGradient",           //BF_SVG_ELEMENT_LINEARGRADIENT
        "radialGradient",           //BF_SVG_ELEMENT_RADIALGRADIENT
        "clipPath",                 //BF_SVG_ELEMENT_CLIPPATH
        "pattern",                  //BF_SVG_ELEMENT_PATTERN
        "solidColor",               //BF_SVG_ELEMENT_SOLIDCOLOR
        "dvs:br",                   //BF_SVG_ELEMENT_DVS_BR
        "dvs:p",                    //BF_SVG_ELEMENT_DVS_P
        "dvs:s",                    //BF_SVG_ELEMENT_DVS_S
        "dvs:stroke-font",          //BF_SVG_ELEMENT_DVS_STROKE_FONT
        "ev:listener",              //BF_SVG_ELEMENT_EV_LISTENER
        "font",                     //BF_SVG_ELEMENT_FONT
        "font-face",                //BF_SVG_ELEMENT_FONT_FACE
        "font-face-name",           //BF_SVG_ELEMENT_FONT_FACE_NAME
        "font-face-src",            //BF_SVG_ELEMENT_FONT_FACE_SRC
        "font-face-uri",            //BF_SVG_ELEMENT_FONT_FACE_URI
        "hkern",                    //BF_SVG_ELEMENT_HKERN
        "layeredG",                 //BF_SVG_ELEMENT_LAYEREDG
        "mask",                     //BF_SVG_ELEMENT_MASK
        "missing-glyph",            //BF_SVG_ELEMENT_MISSING_GLYPH
        "mpath",                    //BF_SVG_ELEMENT_MPATH
        "prefetch",                 //BF_SVG_ELEMENT_PREFETCH
        "scxml:globalHistory",      //BF_SVG_ELEMENT_SCXML_GLOBALHISTORY
        "scxml:history",            //BF_SVG_ELEMENT_SCXML_HISTORY
        "scxml:historyChange",      //BF_SVG_ELEMENT_SCXML_HISTORYCHANGE
        "scxml:state",              //BF_SVG_ELEMENT_SCXML_STATE
        "scxml:transition",         //BF_SVG_ELEMENT_SCXML_TRANSITION
        "stop",                     //BF_SVG_ELEMENT_STOP
        "svg",                      //BF_SVG_ELEMENT_SVG
        "symbol",                   //BF_SVG_ELEMENT_SYMBOL
        "sys:action",               //BF_SVG_ELEMENT_SYS_ACTION
        "sys:cancelEvent",          //BF_SVG_ELEMENT_SYS_CANCELEVENT
        "sys:dataIfGroup",          //BF_SVG_ELEMENT_SYS_DATAIFGROUP
        "sys:dispatchEvent",        //BF_SVG_ELEMENT_SYS_DISPATCHEVENT
        "sys:event",                //BF_SVG_ELEMENT_SYS_EVENT
        "sys:eventFilter",          //BF_SVG_ELEMENT_SYS_EVENTFILTER
        "sys:filter",               //BF_SVG_ELEMENT_SYS_FILTER
        "sys:filterListener",       //BF_SVG_ELEMENT_SYS_FILTERLISTENER
        "sys:flowLayout",           //BF_SVG_ELEMENT_SYS_FLOWLAYOUT
        "sys:invokeAction",         //BF_SVG_ELEMENT_SYS_INVOKEACTION
        "sys:param",                //BF_SVG_ELEMENT_SYS_PARAM
        "sys:sendEvent",            //BF_SVG_ELEMENT_SYS_SENDEVENT
        "tbreak",                   //BF_SVG_ELEMENT_TBREAK
        "timer",                    //BF_SVG_ELEMENT_TIMER
        "tref",                     //BF_SVG_ELEMENT_TREF
        "xe:listener",              //BF_SVG_ELEMENT_XE_LISTENER
    };
}
