/* Stand-in for the PSGN SDK's action names. */
package com.quabelia.psgn;

public class PSGNConst
{
    public static final String PSGN_SHOW_ICON = "PSGN_SHOW_ICON";
    public static final String PSGN_HIDE_ICON = "PSGN_HIDE_ICON";
}
