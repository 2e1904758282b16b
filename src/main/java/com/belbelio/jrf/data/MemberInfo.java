/*
 * Base for field and method descriptors that stores declaring class, member index and app ID; only
 * the app ID is checked here, and subclasses check the index.
 */
package com.belbelio.jrf.data;

import com.belbelio.lang.Check;
import com.belbelio.lang.ObjectExtra;

public abstract class MemberInfo extends ObjectExtra {
    public final Class ofClass;
    public final int index;
    public final int appID;

    protected MemberInfo(Class aClass, int aIndex, int anAppID) {
        super();
        Check.isAppIDValid(anAppID);

        ofClass = aClass;
        index = aIndex;
        appID = anAppID;
    }
}
