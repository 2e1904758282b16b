/*
 * Integer ids for zones, grouped by the canvas, screen, item or control named in each prefix and
 * numbered consecutively from 0 to 83 with no gaps or repeats. MAXIMUM_ZONE_ID sits one past the
 * last id, so it can serve as the zone count or as an exclusive array bound.
 */
package com.nokia.mid.impl.isa;

public class ZoneID
{

    public static final int FULL_CANVAS   = 0;
    public static final int MIDP_CANVAS   = 1;

    public static final int MIDP_CANVAS_TICKER   = 2;

    /**
     * Screen ids come as a plain pair (3, 4) and a ticker pair (5, 6) in the same
     * main-then-scrollbar order, so each ticker id is the plain id plus 2.
     */
    public static final int SCREEN_MAIN         = 3;
    public static final int SCREEN_SCROLLBAR    = 4;

    public static final int SCREEN_TICKER_MAIN

         = 5;

    public static final int SCREEN_TICKER_SCROLLBAR   = 6;
    public static final int ITEM_BORDER         = 7;
    public static final int ITEM_LABEL          = 8;
    public static final int ITEM_VALUE          = 9;
    public static final int ITEM_VALUE_NO_LABEL = 10;


    /**
     * Form CG ids form a no-icon pair (box, text) and an icon triple that adds an image zone.
     */
    public static final int FORM_CG_BORDER       = 11;
    public static final int FORM_CG_NOICON_BOX   = 12;
    public static final int FORM_CG_NOICON_TEXT  = 13;
    public static final int FORM_CG_ICON_BOX    = 14;
    public static final int FORM_CG_ICON_TEXT    = 15;
    public static final int FORM_CG_ICON_IMG    = 16;
    

    public static final int POPUP_CG_BORDER = 17;
    public static final int POPUP_CG_NOICON_TEXT = 18;
    public static final int POPUP_CG_ICON_TEXT = 19;
    public static final int POPUP_CG_ICON_IMG = 20;
    public static final int POPUP_CG_LEFT_ARROW = 21;
    public static final int POPUP_CG_RIGHT_ARROW = 22;

    public static final int LIST_CG_MULTI_ICON_IMG = 23;
    public static final int LIST_CG_IMPL_NOICON_TEXT = 24;
    public static final int LIST_CG_IMPL_ICON_TEXT = 25;
    public static final int LIST_CG_IMPL_ICON_IMG = 26;

    /**
     * Single DateField ids: unfocused border and text, their focused counterparts, and one
     * indicator.
     */
    public static final int DATEFIELD_BORDER_ZONE = 27;
    public static final int DATEFIELD_TEXT_ZONE = 28;
    public static final int DATEFIELD_FOCUSED_BORDER_ZONE = 29;
    public static final int DATEFIELD_FOCUSED_TEXT_ZONE = 30;
    public static final int DATEFIELD_IND_ZONE = 31;

    /**
     * Ids 32 to 45 belong to the DATEFIELDS group, whose names pair date and time border and text
     * zones with different focus combinations.
     */
    public static final int DATEFIELDS_DATE_BORDER_ZONE = 32;
    public static final int DATEFIELDS_DATE_TEXT_ZONE = 33;
    public static final int DATEFIELDS_TIME_BORDER_ZONE = 34;
    public static final int DATEFIELDS_TIME_TEXT_ZONE = 35;
    public static final int DATEFIELDS_IND_DATE_FOCUSED_ZONE = 36;
    public static final int DATEFIELDS_DATE_FOCUSED_BORDER_ZONE = 37;
    public static final int DATEFIELDS_DATE_FOCUSED_TEXT_ZONE = 38;
    public static final int DATEFIELDS_FOCUSED_TIME_BORDER_ZONE = 39;
    public static final int DATEFIELDS_FOCUSED_TIME_TEXT_ZONE = 40;
    public static final int DATEFIELDS_IND_TIME_FOCUSED_ZONE = 41;
    public static final int DATEFIELDS_FOCUSED_DATE_BORDER_ZONE = 42;
    public static final int DATEFIELDS_FOCUSED_DATE_TEXT_ZONE = 43;
    public static final int DATEFIELDS_TIME_FOCUSED_BORDER_ZONE = 44;
    public static final int DATEFIELDS_TIME_FOCUSED_TEXT_ZONE = 45;

   
    /**
     * After the non-interactive pair come an _S set (48 to 53) and an _L set (54 to 59) in
     * identical order, so each _L id equals its _S id plus 6, e.g. GAUGE_MIN_VALUE_S 51 + 6 =
     * GAUGE_MIN_VALUE_L 57.
     */
    public static final int GAUGE_BORDER_ZONE_NO_INTERACTIVE = 46;
    public static final int GAUGE_GRAPHIC_ZONE_NO_INTERACTIVE = 47;
    public static final int GAUGE_BORDER_ZONE_S = 48;
    public static final int GAUGE_GRAPHIC_ZONE_S = 49;
    public static final int GAUGE_INLINE_EDIT_VALUE_S = 50;
    public static final int GAUGE_MIN_VALUE_S = 51;
    public static final int GAUGE_MAX_VALUE_S = 52;
    public static final int GAUGE_INLINE_EDIT_BORDER_S = 53;
    public static final int GAUGE_BORDER_ZONE_L = 54;
    public static final int GAUGE_GRAPHIC_ZONE_L = 55;
    public static final int GAUGE_INLINE_EDIT_VALUE_L = 56;
    public static final int GAUGE_MIN_VALUE_L = 57;

    public static final int GAUGE_MAX_VALUE_L = 58;
    public static final int GAUGE_INLINE_EDIT_BORDER_L = 59;

    /**
     * The normal set (60 to 63) and the ticker set (64 to 67) list text, border and two status
     * zones in the same order, so a ticker id is the normal id plus 4, e.g. 62 + 4 = 66.
     */
    public static final int TEXTBOX_TEXT_NORMAL_ZONE = 60;
    public static final int TEXTBOX_BORDER_NORMAL_ZONE = 61;
    public static final int TEXTBOX_NORMAL_STATUS_ZONE_1 = 62;
    public static final int TEXTBOX_NORMAL_STATUS_ZONE_2 = 63;

    public static final int TEXTBOX_TEXT_TICKER_ZONE = 64;

    public static final int TEXTBOX_BORDER_TICKER_ZONE = 65;
    public static final int TEXTBOX_TICKER_STATUS_ZONE_1 = 66;
    public static final int TEXTBOX_TICKER_STATUS_ZONE_2 = 67;

    /**
     * Status zones exist only in unfocused form, while border and text also have focused ids.
     */
    public static final int TEXTFIELD_BORDER_ZONE = 68;
    public static final int TEXTFIELD_TEXT_ZONE = 69;
    public static final int TEXTFIELD_STATUS_ZONE_1 = 70;
    public static final int TEXTFIELD_STATUS_ZONE_2 = 71;
    public static final int TEXTFIELD_FOCUSED_BORDER_ZONE = 72;
    public static final int TEXTFIELD_FOCUSED_TEXT_ZONE = 73;
    
    /**
     * Same no-icon text, icon text, icon image pattern as the CG groups above.
     */
    public static final int TRUNCATED_NOICON_TEXT = 74;
    public static final int TRUNCATED_ICON_TEXT = 75;
    public static final int TRUNCATED_ICON_IMG = 76;

    public static final int DYNAMIC_STATUS_INDICATOR_ZONE = 77;
    
    public static final int ALERT_BORDER = 78;
    public static final int ALERT_TICKER_BORDER = 79;
    public static final int ALERT_REL_IMG = 80;
    public static final int ALERT_REL_IND = 81;
    public static final int ALERT_REL_SMALL_TEXT = 82;
    public static final int ALERT_REL_LARGE_TEXT = 83;
    /**
     * 84 equals the number of ids from 0 to 83, so valid ids satisfy 0 <= id < MAXIMUM_ZONE_ID.
     */
    public static final int MAXIMUM_ZONE_ID = 84; /* this is the upper limit value */

}
